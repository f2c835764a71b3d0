/*
 * Shows one circle comment in detail (author, avatar, text, picture, time, distance and city)
 * above a paged list of its replies, and adds a reply button to the activity's shared navigation
 * bar. On resume it posts a detail request for commentId. A successful detail response fills the
 * header and then requests reply page 1, and the list's load-more callback requests later pages.
 * Both requests report to the same listener methods, which tell them apart by comparing the action
 * string with UserURL or CommentUri. With the OpenCache setting on, responses are saved through
 * AppsCacheManager and read back when a request fails, and a matching broadcast sets isRefresh so
 * the next resume fetches everything again.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsDateUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsExpansListView;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.CirclePages;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleLayout1Fragment_tabs_Comment_Detail_layout1 extends AppsRootFragment implements
		AppsRefreshListView.OnRefreshListViewItemClickListener, AppsExpansListView.AppsExpansListViewLoadMoreListenter,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener {
	private CommentVO mCommentVO;//当前查询的评论
	private AppsExpansListView mAppsRefreshListView;
	private Context mContext;
	private AppsImageLoader imageLoader = new AppsImageLoader();
	private String title;
	private TextView user;//评论上传人
	private TextView commentTitle;//评论标题
	private RoundImageView mImageView;//评论上传人头像
	private TextView mPublish_Or_Comment;//是否是发布还是评论
	private TextView responseBody;//分享内容
	TextView dataTextView, distansTextView, cityTextView;//评论时间    离得距离  所在城市
	String lat, lon;//当前经度纬度信息
	private boolean isFromLocalMainPage = false;//是否是从用户个人中心跳转到评论详情的
	TextView commentNumTextView;//评论数
	private AppsFitnessImageView mAppsFitnessImageView;//评论图片
	/**
	 * Set to true by the broadcast receiver; onResume clears it and refetches the detail and reply
	 * page 1 instead of rebinding what is in memory.
	 */
	public boolean isRefresh=false;//是否需要刷新评论
	private BroadcastReceiver mCommentBroadcastReceiver;
	CircleLayout1CommentDetailAdapter mDetailAdapter;
	/**
	 * Reply rows collected across pages: a response for page 1 replaces the contents and later
	 * pages append. onResume builds a new adapter around this same list each time.
	 */
	private ArrayList<CommentVO> AppsCommentList;
	private ImageView mCommentSettingBt;
	private View mCommentSettingBtView;
	/**
	 * Server root read once in onCreate; it prefixes both request URLs.
	 */
	private String ServerUrL;
	private RelativeLayout navigationBarLayout;
	private String commentId;
	private AppsHttpRequest Userrequest;
	private AppsHttpRequest Commentrequest;
	protected AppsLoadingDialog loginDialog;
	/**
	 * UserURL and CommentUri are assigned only when their request is built, and they serve both as
	 * the action keys that route callbacks and as cache keys, so they must be set before a cache
	 * read.
	 */
	private String UserURL;
	/**
	 * Becomes true once the number of loaded replies reaches the total count reported by the
	 * server; while true, onLoadMore requests nothing.
	 */
	protected boolean isLastPage;
	/**
	 * Page number taken from the last reply response or cached page; it decides replace versus
	 * append and the next page to ask for.
	 */
	private int current;
	private String CommentUri;
	/**
	 * Cache mode flag, read from local config in onCreate with false as the default.
	 */
	protected Boolean mOpenCache=false;
	private AppsEmptyView mAppsEmptyView;
	private ScrollView mScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		//获取是否是缓存模式
		mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache",
				false, AppsLocalConfig.TYPE_BOOLEAN);
		// Registered in onCreate and unregistered only in onDestroy, so the receiver stays active
		// while the fragment sits on the back stack without a view and can flag a refresh while
		// another screen is on top.
		RegisterReeiverBoast();
		// The stored location defaults to the string "0" for each coordinate when none has been
		// saved.
		lat = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
				"UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
		lon = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
				"UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
		AppsCommentList = new ArrayList<CommentVO>();
		 ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_tabs_circle_layout1_comment_detail,
				container, false);

		// Arguments must carry title and commentId; isFromLocalUserMain falls back to false when
		// absent, as Bundle.getBoolean does.
		title = getArguments().getString("title");
		commentId = getArguments().getString("commentId");
		fragmentInfo.setTitle(title);
		
		isFromLocalMainPage = getArguments().getBoolean("isFromLocalUserMain");
		// The host activity is assumed to be an AppsFragmentActivity, since its navigation bar
		// receives the reply button.
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		navigationBarLayout = (RelativeLayout) activity
				.appsFragmentGetNavigationView();
		//添加评论设置
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		mCommentSettingBtView = inflater.inflate(
				R.layout.fragment_tabs_circle_layout1_enter_comment_view, null);
		// Adds the reply button to the activity's shared navigation bar; onDestroyView removes it
		// again, otherwise each recreation of the view would stack another copy.
		navigationBarLayout.addView(mCommentSettingBtView, lp);
		mCommentSettingBt = (ImageView) mCommentSettingBtView
				.findViewById(R.id.comment_setting_Button);
		mCommentSettingBt.setOnClickListener(this);
		initView(view);
		return view;

	}

	public void RegisterReeiverBoast() {
		if (mCommentBroadcastReceiver == null)
			mCommentBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					isRefresh = true;
				}
			};
			// The action is "comment" followed by the app ID; the receiver only records that a
			// refresh is needed and leaves the UI alone until onResume.
			String circle_action = "comment"
					+ AppsProjectInfo.getInstance(mContext).appID;
			IntentFilter filter = new IntentFilter();
			filter.addAction(circle_action);
			mContext.registerReceiver(mCommentBroadcastReceiver, filter);
	}

	public void unRegisterReeiverBoast() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; it is caught and logged so onDestroy still reaches super.
		try {
			mContext.unregisterReceiver(mCommentBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		if (Userrequest == null) {
			Userrequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		// The detail request sends the fixed jsoncallback value and the commentId from the
		// arguments.
		params.put("jsoncallback", "vzmappcallback");
		params.put("commentId", commentId);
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getCommentDetail.action");
		UserURL=stringBuffer.toString();
		// The loading dialog is shown only for the detail request; onCancelLoadingDialog runs in
		// both the finish and fail callbacks, including for reply-list responses.
		if(loginDialog!=null)
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		Userrequest.post(this, UserURL, params);
	}

	public void initView(View view) {

		mAppsRefreshListView = (AppsExpansListView) view
				.findViewById(R.id.cicle_listView);
		// Registers this fragment for load-more events, which drive paging through onLoadMore.
		mAppsRefreshListView
		.setMAppsExpansListViewLoadMoreListenter(this);
		mImageView = (RoundImageView) view.findViewById(R.id.imageView1);
		mImageView.setOnClickListener(this);
		user = (TextView) view.findViewById(R.id.circle_comment_datail_user_textview);
		commentTitle = (TextView) view
				.findViewById(R.id.comment_datail_comment_content_textview);
		mPublish_Or_Comment = (TextView) view
				.findViewById(R.id.comment_datail_comment_publish_or_comment_textview);
		responseBody = (TextView) view
				.findViewById(R.id.comment_datail_cell_body);
		dataTextView = (TextView) view
				.findViewById(R.id.comment_datail_cell_data);
		distansTextView = (TextView) view
				.findViewById(R.id.comment_datail_cell_distans);
		cityTextView = (TextView) view
				.findViewById(R.id.comment_datail_cell_city);
		commentNumTextView = (TextView) view
				.findViewById(R.id.comment_datail_cell_comment_num);
		mAppsFitnessImageView = (AppsFitnessImageView) view
				.findViewById(R.id.comment_datail_cell_image);
		mAppsFitnessImageView.setOnClickListener(this);
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.emptyview_base);
		mScrollView=(ScrollView) view.findViewById(R.id.circle_detail_scrollview);
	}

	public void ShowCommentView(){
		//学相关信息显示到界面
		if(mCommentVO != null && mCommentVO.getmMemberVo()!=null){
			user.setText(mCommentVO.getmMemberVo().getSurname());
			commentTitle.setText(mCommentVO.getTitle());
			if(!TextUtils.isEmpty(mCommentVO.getPic())){
				mAppsFitnessImageView.setVisibility(View.VISIBLE);
				// Inserts a size suffix before the last dot: "a/b.jpg" becomes "a/b_r110x110.jpg",
				// shown in a 55dp square.
				String msize = String.format("_r%dx%d", 110, 110);
				String imageURl = mCommentVO.getPic();
				String newURL = 
						imageURl.substring(0,imageURl.lastIndexOf("."))
						+ msize
						+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
				mAppsFitnessImageView.startLoadImage(newURL, 0, true, new int[]{
						AppsPxUtil.dip2px(mContext, 55) ,AppsPxUtil.dip2px(mContext, 55)});
			}else{
				mAppsFitnessImageView.setVisibility(View.GONE);
			}
			commentNumTextView.setText(""+mCommentVO.getCommentNum());
			// An empty parentId marks a top-level post, labelled publish_issue with its title
			// hidden; otherwise the comment_issue label is shown along with the title.
			if(TextUtils.isEmpty(mCommentVO.getParentId())){
				mPublish_Or_Comment.setText(mContext.getResources().getString(R.string.publish_issue));
				//只有评论的时候会有评论标题
				commentTitle.setVisibility(View.GONE);
			}else{
				commentTitle.setVisibility(View.VISIBLE);
				mPublish_Or_Comment.setText(mContext.getResources().getString(R.string.comment_issue));
				commentTitle.setText(mCommentVO.getTitle());
			}
			responseBody.setText(mCommentVO.getComment());
			if (mCommentVO != null && mCommentVO.getmMemberVo() != null) {
				if (!TextUtils.isEmpty(mCommentVO.getmMemberVo()
						.getHeadPortrait())) {
					// Same suffix rule for the avatar at 120 by 120: "h/p.png" becomes
					// "h/p_r120x120.png".
					String size = String.format("_r%dx%d", 120, 120);
					String imageURl = mCommentVO.getmMemberVo()
							.getHeadPortrait();
					String newURL = imageURl
							.substring(0, imageURl.lastIndexOf("."))
							+ size
							+ imageURl
									.substring(imageURl.lastIndexOf("."),
											imageURl.length());
					// Glide shows a placeholder and a 0.1-scale thumbnail first, caches on disk,
					// and skips the fade so the round view gets the bitmap directly.
					Glide.with(mContext)
					.load(newURL)
					.asBitmap()
					.thumbnail( 0.1f )
					.placeholder( R.drawable.defuilt_img )
					.dontAnimate()
					.diskCacheStrategy( DiskCacheStrategy.ALL )
					.into(mImageView);	
				}else {
					// With no avatar URL the default head drawable is set as background.
					mImageView.setBackgroundResource(R.drawable.quan_head_portrait);
				}
			}
			// A date that fails to parse is logged and the date text keeps its previous value.
			try {
				dataTextView.setText(AppsDateUtil
						.getStringFromDate(AppsDateUtil
								.getMothDateFromString(mCommentVO
										.getCreateDate())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stays 1 when any coordinate fails to parse, such as a missing latitude, so the label
			// then reads 1 followed by the meter text.
			int distans = 1;
			try {
				distans = (int) MainTools.getDistance(
						Double.valueOf(lat), Double.valueOf(lon),
						Double.valueOf(mCommentVO.getLatitude()),
						Double.valueOf(mCommentVO.getLongitude()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Values above 1000 are shown in whole kilometers by integer division: 2500 gives "2"
			// plus kilometer text, while exactly 1000 still shows "1000" plus meter text.
			if (distans > 1000) {
				int mydistanse = distans / 1000;
				distansTextView.setText(
						String.valueOf(mydistanse)
								+ mContext.getResources().getString(
										R.string.kilometer));
			} else {
				distansTextView.setText(String.valueOf(distans)
						+ mContext.getResources()
								.getString(R.string.meter));
			}
			// The city comes from the static MainTools.city, not from the comment.
			cityTextView.setText(MainTools.city);
		}
		
	}

	@Override
	public void onResume() {
		// A new adapter is built on every resume, before super.onResume, around the existing reply
		// list.
		mDetailAdapter = new CircleLayout1CommentDetailAdapter(
				AppsCommentList, mContext);

		super.onResume();
		this.setTitle(title);
		// First resume has no comment yet, so it fetches; a flagged refresh fetches again;
		// otherwise the in-memory state is reused.
		if(mCommentVO == null){
			initData();
			isLastPage = false;
		}else if (isRefresh) {
			isRefresh = false;
			isLastPage = false;
			initData();
		}else{
			// Returning with rows already loaded rebinds the header and list with no network call
			// and restores the last-page state.
			if(AppsCommentList != null && AppsCommentList.size() > 0 ){
				ShowCommentView();
				mDetailAdapter.setCount(AppsCommentList);
				mAppsRefreshListView.setAdapter(mDetailAdapter);
				if(isLastPage){
					mAppsRefreshListView.setIsLastPage(isLastPage);
				}
			}else{
				// The detail is known but no replies are loaded, so only page 1 of the replies is
				// requested.
				ShowCommentView();
				onRefresh(1);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			// Opened from the user's own page, the avatar pops back to that page instead of
			// pushing a profile screen.
			if (isFromLocalMainPage) {
				navigationFragment.pop();
			} else {
				if (mCommentVO != null && mCommentVO.getmMemberVo() != null) {
					CircleLayout1ShowOtherUserFragment OtherUserFragment = new CircleLayout1ShowOtherUserFragment();
					OtherUserFragment.fragmentInfo
							.setCustomizeTabId(this.fragmentInfo
									.getCustomizeTabId());
					Bundle bundle1 = new Bundle();
					bundle1.putString("showTitle", this.title);
					bundle1.putString("customizeTabId",
							this.fragmentInfo.getCustomizeTabId());
					// The profile screen receives the author's member ID, the display title and
					// the custom tab ID.
					bundle1.putString("memberId", mCommentVO.getmMemberVo()
							.getId());
					OtherUserFragment.setArguments(bundle1);
					this.navigationFragment.pushNext(OtherUserFragment, true);
				}
			}
			break;

		case R.id.comment_datail_cell_image: 
			// Tapping the picture pushes a zoom screen with the full picture URL, not the resized
			// one shown in the header.
			if(!TextUtils.isEmpty(mCommentVO.getPic())){
	    		CircleLayout1Fragment_tabs_Comment_Zoom_layout1 Zoom_Fragment=new CircleLayout1Fragment_tabs_Comment_Zoom_layout1(navigationFragment, 0);
	    		Bundle bundle=new Bundle();
	    		bundle.putString("url", mCommentVO.getPic());
	    		bundle.putString("showTitle",fragmentInfo.getTitle());
	    		Zoom_Fragment.setArguments(bundle);
	    		navigationFragment.pushNext(Zoom_Fragment, true);
	    		}
			break;
		case R.id.comment_setting_Button:
			// MainTools.isNoComment blocks replying with a one-button dialog; otherwise the
			// comment screen is pushed with announce false and this commentId.
			if(!MainTools.isNoComment){
				Bundle                                       bundle1    =   new Bundle();
				bundle1.putBoolean("announce", false);
				bundle1.putString("title", fragmentInfo.getTitle());
				bundle1.putString("commentId", commentId);
				CircleLayout1Fragment_tabs_Comment_layout1   mcCircleLayout1Fragment_tabs_Comment_layout1   =  new CircleLayout1Fragment_tabs_Comment_layout1();
				mcCircleLayout1Fragment_tabs_Comment_layout1.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				mcCircleLayout1Fragment_tabs_Comment_layout1.setArguments(bundle1);
				pushNext(mcCircleLayout1Fragment_tabs_Comment_layout1, true);
			}else{
				createDialog(mContext.getResources().getString(R.string.comment_can_not_comment));
			}
			
			break;
			
		}
	}
	/**
     *  描述：此方法是用来读取CommentVO  对象的缓存的
     * @return
     */
	public CommentVO ReadCommentVOCacheDate(){
		// Returns null when cache mode is off or nothing is stored under UserURL and commentId.
		CommentVO mCommentVO = null;
		if(mOpenCache){
			mCommentVO = AppsCacheManager.defaultManager().ReadCommentVOCache(mContext, UserURL, commentId);
		}
		return mCommentVO;	
	}
	/**
     *  描述： 如果是读取本地的缓存的数据就跟新界面
     */
	
	public void DealCommentVOCacheView() {
		 if(mOpenCache){
				 CommentVO mCommentVO =  ReadCommentVOCacheDate();
				// A cache miss keeps any comment already in memory; the empty "no network" view
				// appears only when neither exists.
				if(mCommentVO != null){
					this.mCommentVO = mCommentVO;
				}
				// 将信息显示到界面上
				if (this.mCommentVO != null) {
					mAppsEmptyView.setVisibility(View.GONE);
					mScrollView.setVisibility(View.VISIBLE);
					ShowCommentView();
					// Even after showing cached detail, reply page 1 is still requested from the
					// network, and its failure falls back to the cached reply page.
					onRefresh(1);
				}else{
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mScrollView.setVisibility(View.GONE);
					mAppsEmptyView
					.setNotNetShow();
				}
			}
		}
	 /**
     *  描述：此方法是用来读取CirclePages  对象的缓存的
     * @return
     */
	public CirclePages ReadCirclePagesCacheDate(){
		 CirclePages mCirclePages = null;
		 if(mOpenCache){
			 mCirclePages = AppsCacheManager.defaultManager().ReadCirclePagesCache(mContext, CommentUri, commentId);
		 }
		return mCirclePages;
		
	}
	/**
     *  描述： 如果是读取本地的缓存的数据就跟新界面
     */
	
	public void DealCirclePagesCacheView() {
		 if(mOpenCache){
				 CirclePages mCirclePages =  ReadCirclePagesCacheDate();
					if (mCirclePages != null) {
						// Restores the page number from the cached page so processPhotoInfoTabList
						// replaces rather than appends when it was page 1.
						current = mCirclePages.getCurrent();
					}
						
					if (mCirclePages != null && mCirclePages.getPageList() != null
							&& mCirclePages.getPageList().size() > 0) {
						mAppsRefreshListView.setVisibility(View.VISIBLE);
						processPhotoInfoTabList(mCirclePages.getPageList());
						// With a cached count of 25 and 25 rows now in the list, isLastPage
						// becomes true and load-more stops.
						if (AppsCommentList.size() >= mCirclePages.getCount()) {
							isLastPage = true;
							mAppsRefreshListView.setIsLastPage(isLastPage);
						} else {
							isLastPage = false;
							mAppsRefreshListView.setIsLastPage(isLastPage);
						}
					} else {
						mAppsRefreshListView.setVisibility(View.INVISIBLE);
					}
				}
			}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		onCancelLoadingDialog();
		// An empty response is ignored after the dialog is dismissed, leaving the views as they
		// were.
		if(!TextUtils.isEmpty(responseData)){
			if(action.equals(UserURL)){//是请求评论用户信息的的请求
				if(mOpenCache){
					// The raw detail response is stored under UserURL and commentId for replay
					// when a later request fails.
					AppsCacheManager.defaultManager().saveAndClear(mContext, UserURL, commentId, responseData,1);
				}
				JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
				// A null parse result shows the empty-content view instead of the header and list.
				mCommentVO = CommentVO.createFromJSON(mJsonObject);
				if(mCommentVO != null){
					mAppsEmptyView.setVisibility(View.GONE);
					mScrollView.setVisibility(View.VISIBLE);
					ShowCommentView();
					onRefresh(1);
				}else{
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mScrollView.setVisibility(View.GONE);
					mAppsEmptyView
					.setEmptyContentShow();
				}
			}else if(action.equals(CommentUri)){//是请求评论列表的的请求
				JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
				CirclePages mCirclePages = null;
				mCirclePages = CirclePages.createFromJSON(mJsonObject);
				if (mCirclePages != null) {
					current = mCirclePages.getCurrent();
				}
				// Only page 1 of the replies is cached, so a cached replay after failure shows at
				// most the first page.
				if(mOpenCache && current==1){
					AppsCacheManager.defaultManager().saveAndClear(mContext, CommentUri, commentId, responseData,1);
				}
				if (mCirclePages != null && mCirclePages.getPageList() != null	&& mCirclePages.getPageList().size()>0) {
					mAppsRefreshListView.setVisibility(View.VISIBLE);
					processPhotoInfoTabList(mCirclePages.getPageList());
					// Example: the server reports 30 replies and 20 are loaded, so isLastPage
					// stays false and load-more can ask for the next page.
					if(AppsCommentList.size()>=mCirclePages.getCount()){
						isLastPage=true;
						mAppsRefreshListView.setIsLastPage(isLastPage);
					}else{
						isLastPage=false;
						mAppsRefreshListView.setIsLastPage(isLastPage);
					}
				}else {
					// A reply response without rows hides the list but keeps its space in the
					// layout (INVISIBLE, not GONE).
					mAppsRefreshListView.setVisibility(View.INVISIBLE);
				}
			}
			
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// A failed detail request falls back to the cache in cache mode; otherwise the header is
		// replaced by the "no network" empty view.
		if(action.equals(UserURL)){//是请求评论用户信息的的请求
			if(mOpenCache){
				DealCommentVOCacheView();
			}else{
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
				mAppsEmptyView
				.setNotNetShow();
			}
		}else if(action.equals(CommentUri)){//是请求评论列表的的请求
			if(mOpenCache){
				DealCirclePagesCacheView();
			}else{
				// Without cache mode a failed reply request just hides the list; the header stays
				// visible.
				mAppsRefreshListView.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null)
		loginDialog.dismiss();
		
	}
	
	/**
	 * Requests one reply page: the page number goes in "current", one AppsHttpRequest is reused,
	 * and CommentUri is rebuilt so the callback and cache can match it.
	 */
	protected void onRefresh(int mycurrent) {
		if (Commentrequest == null) {
			Commentrequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		params.put("commentId", commentId);
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getCircleComments.action");
		CommentUri=stringBuffer.toString();
		Commentrequest.post(this, CommentUri, params);
	}
	@Override
	public void onLoadMore() {
		if(!isLastPage){
			// Asks for the page after the last one received: with current at 2, page 3 is
			// requested.
			onRefresh(current+1);
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		
	}
	protected void processPhotoInfoTabList(ArrayList<CommentVO> CircleMessageList) {
		// Page 1 replaces the list, so a refetch after a refresh does not duplicate rows; other
		// pages are appended in arrival order.
		if (current == 1){
			AppsCommentList.clear();
			// The adapter is notified right after clearing so it does not keep showing rows that
			// were removed.
			mDetailAdapter.notifyDataSetChanged();
			if(CircleMessageList.size()>0){
				AppsCommentList.addAll(CircleMessageList);
			}
			
		}else{
			if(CircleMessageList.size()>0){
				AppsCommentList.addAll(CircleMessageList);
			}
		}
		// The adapter is reset and rebound after each page; the caller then sets isLastPage again
		// from the new row count.
		mDetailAdapter.setCount(AppsCommentList);
		mAppsRefreshListView.setAdapter(mDetailAdapter);
		mAppsRefreshListView.setIsLastPage(isLastPage);
	}
	  @Override 
	  public void onDestroyView()    { 
		  // Hides and removes the button added in onCreateView, since the navigation bar outlives
		  // this fragment's view.
		  mCommentSettingBtView.setVisibility(View.GONE);
		if (navigationBarLayout != null && mCommentSettingBtView!=null)
				navigationBarLayout.removeView(mCommentSettingBtView);
	  super.onDestroyView();
	 }
	  @Override
		public void onDestroy() {
			// Unregisters the receiver registered in onCreate before the fragment is destroyed.
			unRegisterReeiverBoast();
			super.onDestroy();
		}
		/**
		 * Shows a one-button message dialog; only the single button's callback closes it, and the
		 * other callbacks do nothing.
		 */
		private void createDialog(String message) {
			final AppsDialogView appsDialogView = new AppsDialogView(
					mContext, AppsDialogView.TYPE_ONE_BUTTON);
			appsDialogView.show();
			appsDialogView.setDialogMessage(message);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
				
				@Override
				public void callBack() {
				}
				
				@Override
				public void DialogRigtBTOnClick() {
				}
				
				@Override
				public void DialogLeftBTOnClick() {
				}
				
				@Override
				public void DialogOneButton() {
					appsDialogView.DialgCancel();
					
				}
			});
		}
}
