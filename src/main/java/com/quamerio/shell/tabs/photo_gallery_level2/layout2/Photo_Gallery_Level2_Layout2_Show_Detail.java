/*
 * Shows the pictures of one gallery entry in a ViewPager, with previous, next, play and back
 * buttons and a title giving the position. onCreateView either rebuilds the pages from data it
 * already holds or calls initData, which posts the gallery id to the server. The reply arrives in
 * httpRequestDidFinish or httpRequestDidFail, which parse it, cache it or fall back to cached
 * data, then call showView or show the empty view. Autoplay runs through mHandler, advancing one
 * page every 3000 ms and wrapping to the first. Tapping a page stops autoplay, remembers the
 * position and pushes the zoom fragment for that picture.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.SpecialPhotoGalleryDetailVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class Photo_Gallery_Level2_Layout2_Show_Detail extends AppsRootFragment
		implements View.OnClickListener, ViewPager.OnPageChangeListener,
		AppsShowPageAdapter.AppsShowImageViewListener,AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener
{
	/**
	 * Message code for one autoplay step and the only code the handler acts on.
	 */
	private final int SHOW_VIEW = 1;
	private Photo_Gallery_Level2_Layout2_Detail_Zoom_Fragment mDetail_Zoom_Fragment;
	// 循环播放标志
	private boolean isPlayAuto = false;
	private ViewPager mViewPager;
	private TextView mBackBt;
	private LinearLayout mLinearLayoutOperation;
	private TextView mPreBt;
	private TextView mNextBt;
	private TextView mPlayBt;
	private ArrayList<AppsImageView> AppsImageViewList;
	private AppsShowPageAdapter mAppsPageAdapter;
	/**
	 * Passed to every AppsImageView load in showView, so all pages share this one map.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();
	private SpecialPhotoGalleryDetailVO mPhotoDetailShowInfor;
	private int SelectPhoto = 0;
	// 展示图片的控件
	private RelativeLayout mLayoutContent;
	// 无数据或无网络时的提示控件
	private AppsEmptyView mAppsEmptyView;
	
	private String photoGalleryDetailId;
	private String mUrl;
	private Context mContext;
	private Resources resources;
	private String ServerUrL;
	private AppsLoadingDialog loginDialog;
	private AppsHttpRequest request;
	String showTitle;
	// 实现自动轮播的handle
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SHOW_VIEW:
				// Ignores steps that arrive before data is loaded.
				if (mPhotoDetailShowInfor == null || mPhotoDetailShowInfor.getPictureArray() == null)
				{
					break;
				}
			    int myCurrentPostion = mViewPager.getCurrentItem();
                // Steps forward and wraps past the end: with 5 pictures, item 4 becomes 5, which
                // is more than 4, so playback returns to item 0.
                myCurrentPostion++;
                if (myCurrentPostion <= 0)
                {
                    myCurrentPostion = mPhotoDetailShowInfor.getPictureArray()
                            .size() - 1;
                }
                else if (myCurrentPostion > mPhotoDetailShowInfor
                        .getPictureArray().size() - 1)
                {
                    myCurrentPostion = 0;
                }
                mViewPager.setCurrentItem(myCurrentPostion);
				// Reposts itself, so autoplay keeps running until SHOW_VIEW is removed by the play
				// toggle, the back button, a tap into the zoom view or onDestroy.
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
				break;
			default:
				break;
			}
		}
	};

	public Photo_Gallery_Level2_Layout2_Show_Detail()
	{
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Whether replies are cached and read back; read from local config, with false as the
		// default.
		mOpenCache = (Boolean)AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		resources = mContext.getResources();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		AppsImageViewList = new ArrayList<AppsImageView>();
		// The adapter is built once and shares AppsImageViewList, so showView fills that list and
		// the adapter sees the pages.
		mAppsPageAdapter = new AppsShowPageAdapter(
				mContext, AppsImageViewList);
		// 将适配器注册在该类中接收方法
		mAppsPageAdapter.setAppsShowImageViewListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	protected Boolean mOpenCache = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_level2_layout2_show_detail,
				container, false);
		photoGalleryDetailId = getArguments().getString(
				"photoGalleryDetailId");
		mAppsEmptyView = (AppsEmptyView)view.findViewById(R.id.photo_gallery_level2_layout2_show_detail_emtyView);
		mLayoutContent = (RelativeLayout)view.findViewById(R.id.photo_gallery_level2_layout2_show_detail_content);
		resources = mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mLinearLayoutOperation = (LinearLayout) view
				.findViewById(R.id.photo_gallery_level2_layout2_show_detail_operation);
		// 设置透明背景
		mLinearLayoutOperation.getBackground().setAlpha(128);
		mViewPager = (ViewPager) view
				.findViewById(R.id.photo_gallery_level2_layout2_show_detail_viewPager);
		// 设置adapter
		mViewPager.setAdapter(mAppsPageAdapter);
		// 设置滑动的页面切换
		mViewPager.setOnPageChangeListener(this);
		// 底部按钮事件设置
		mPreBt = (TextView) view
				.findViewById(R.id.photo_gallery_level2_layout2_show_detail_prev);
		mNextBt = (TextView) view
				.findViewById(R.id.photo_gallery_level2_layout2_show_detail_next);
		mPlayBt = (TextView) view
				.findViewById(R.id.photo_gallery_level2_layout2_show_detail_play);
		mBackBt = (TextView) view
				.findViewById(R.id.photo_gallery_level2_layout2_show_detail_back);
		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);

		
		resources = getResources();
		// Data outlives the view, for example when returning from the zoom view, so the pages are
		// rebuilt from it without a new request; otherwise the page to open is reset to 0 and the
		// data is fetched.
		if(mPhotoDetailShowInfor!=null && mPhotoDetailShowInfor.getPictureArray()!=null && mPhotoDetailShowInfor.getPictureArray().size()>0){
			showView();
		}else{
			selectPostion = 0;
			initData();
		}
		return view;
	}
	
	public void initData(){
		if(request == null){
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("photoGalleryDetailId", photoGalleryDetailId);  
		params.put("jsoncallback", "vzmappcallback");// 返回数据格式
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoGalleryLevel2.action");
		// mUrl is also the cache key that ReadCacheDate and httpRequestDidFinish pass to the cache
		// manager, so initData must run before either of them.
		mUrl = stringBuffer.toString();
		if(loginDialog != null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// The result comes back through httpRequestDidFinish or httpRequestDidFail, and both close
		// the dialog.
		request.post(this, mUrl, params);
	}

	/**
	 * Page shown in the title; onPageSelected updates it.
	 */
	private int selectPosition = 0;
	/**
	 * Page to open when the pages are rebuilt; set by didClick and reset to 0 before a fresh load.
	 */
	private int selectPostion = 0;
	@Override
	public void onResume()
	{
		super.onResume();
		if(mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPictureArray()!=null && mPhotoDetailShowInfor.getPictureArray().size()>0){
			// Title gives position, count and gallery title, for example "3/10(Title)" for the
			// third of ten pictures.
			setTitle(String.format("%d/%d", selectPosition + 1,
					mPhotoDetailShowInfor.getPictureArray().size()) + "("+mPhotoDetailShowInfor.getTitle()+")");
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops autoplay so the handler does not keep stepping the pager after destruction.
		mHandler.removeMessages(SHOW_VIEW);
		System.gc();
	}

	// 根据图片列表构建各页的显示内容
	public void showView()
	{
		if(mPhotoDetailShowInfor==null || mPhotoDetailShowInfor.getPictureArray()==null || mPhotoDetailShowInfor.getPictureArray().size()<=0){
				return;
		}
		try
		{
			// 清除掉之前的所有view信息，比如状态或者滑动的距离
			AppsImageViewList.clear();
			mAppsPageAdapter.notifyDataSetChanged();
			setTitle(String.format("%d/%d", selectPosition + 1,
					mPhotoDetailShowInfor.getPictureArray().size()) +" ("+mPhotoDetailShowInfor.getTitle()+")");
			for (int i = 0; i < mPhotoDetailShowInfor.getPictureArray().size(); i++)
			{
				AppsImageView imageView = new AppsImageView(mContext);
				// 加载网络图片
				if(!TextUtils.isEmpty(mPhotoDetailShowInfor.getPictureArray().get(i))){
					imageView.startReSizeLoadImage(mPhotoDetailShowInfor.getPictureArray().get(i), 0, true, lmap);
				}
				AppsImageViewList.add(imageView);
			}
			if (AppsImageViewList.size() > 0)
			{
				// 将数据加入adapter，设置循环滑动的信息
				mAppsPageAdapter.setCount(AppsImageViewList);
				setTitle(String.format("%d/%d", selectPosition + 1,
						mPhotoDetailShowInfor.getPictureArray().size())  +"("+mPhotoDetailShowInfor.getTitle()+")");
				// Restores the page tapped before opening the zoom view, or 0 after a fresh load.
				mViewPager.setCurrentItem(selectPostion);
				// 刷新上一张/下一张按钮的状态
				refreshView(selectPostion);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 上一个
		case R.id.photo_gallery_level2_layout2_show_detail_prev:
			showPre();
			break;
		// 播放
		case R.id.photo_gallery_level2_layout2_show_detail_play:
			// The first step is sent at once, then each step reposts itself with a 3000 ms delay.
			if (!isPlayAuto)
			{
				isPlayAuto = true;
				mPlayBt.setText(resources.getString(R.string.stop));
				mHandler.sendEmptyMessage(SHOW_VIEW);
			}
			else
			{
				isPlayAuto = false;
				mPlayBt.setText(resources.getString(R.string.play));
				mHandler.removeMessages(SHOW_VIEW);
			}
			break;
        // 下一个
		case R.id.photo_gallery_level2_layout2_show_detail_next:
			showNext();
			break;
		// 返回
		case R.id.photo_gallery_level2_layout2_show_detail_back:
			// 关闭
			mHandler.removeMessages(SHOW_VIEW);
			// Autoplay is stopped before the pop, so no step fires afterwards.
			navigationFragment.pop();
			break;
		}
	}

	public void showPre(){
		int myCurrentPostion = mViewPager.getCurrentItem();
		// Stops at the first page and does not wrap.
		if (myCurrentPostion > 0)
		{
			myCurrentPostion--;
			mViewPager.setCurrentItem(myCurrentPostion);
		}
	}
	public void showNext(){
		int myCurrentPostion = mViewPager.getCurrentItem();
		// Needs loaded picture data. Nothing happens while mPhotoDetailShowInfor is missing.
		if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPictureArray() != null
				&& myCurrentPostion < mPhotoDetailShowInfor.getPictureArray().size() - 1)
		{
			myCurrentPostion++;
			mViewPager.setCurrentItem(myCurrentPostion);
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		refreshView(position);
		selectPosition = position;
		// Pages exist only after showView, which requires a non-empty picture list, so the data is
		// loaded whenever this runs.
		setTitle(String.format("%d/%d", selectPosition + 1,
				mPhotoDetailShowInfor.getPictureArray().size())  +"("+mPhotoDetailShowInfor.getTitle()+")");
	}

	@Override
	public void didClick(View view, int position)
	{
		if(mPhotoDetailShowInfor!=null ){
			mHandler.removeMessages(SHOW_VIEW);
			isPlayAuto = false;
			mPlayBt.setText(resources.getString(R.string.play));
			// Remembered so that showView reopens this page when the view is rebuilt after the
			// zoom view is popped.
			selectPostion = position;
			mDetail_Zoom_Fragment = new Photo_Gallery_Level2_Layout2_Detail_Zoom_Fragment(Photo_Gallery_Level2_Layout2_Show_Detail.this, 0);
			Bundle bundle = new Bundle();
			bundle.putString("url", mPhotoDetailShowInfor.getPictureArray().get(position));
			bundle.putString("showTitle", mPhotoDetailShowInfor.getTitle());
			mDetail_Zoom_Fragment.setArguments(bundle);
			pushNext(mDetail_Zoom_Fragment, true);
		}
	}

	public void refreshView(int position)
	{
		// With one picture both buttons use the breif_content colour; on the first page only
		// previous does, on the last page only next does, and on any middle page both are white.
		// For example, with 5 pictures, position 4 gives next the breif_content colour.
		if (mPhotoDetailShowInfor!=null && mPhotoDetailShowInfor.getPictureArray().size() > 0)
		{
			if (mPhotoDetailShowInfor.getPictureArray().size() == 1)
			{
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
			}
			else if (mPhotoDetailShowInfor.getPictureArray().size() > 1
					&& position == 0)
			{
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
				mNextBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
			}
			else if (mPhotoDetailShowInfor.getPictureArray().size() > 1
					&& position == mPhotoDetailShowInfor.getPictureArray().size() - 1)
			{
				mPreBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
			}
			else if (mPhotoDetailShowInfor.getPictureArray().size() > 1)
			{
				mNextBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
				mPreBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
			}
		}
	}

	@Override
	public void onCancelLoadingDialog()
	{
		if(loginDialog != null)loginDialog.dismiss();
	}
	public void DealCacheView(boolean isHasNetWork){
		
		// With caching on, a cached copy replaces the held data whenever one is found; otherwise
		// the held data is kept.
		if(mOpenCache){
			SpecialPhotoGalleryDetailVO mySpecialPhotoGalleryDetailVO = ReadCacheDate();
			if(mySpecialPhotoGalleryDetailVO != null){
				mPhotoDetailShowInfor = mySpecialPhotoGalleryDetailVO;
			}
		}
		if(mPhotoDetailShowInfor!=null && mPhotoDetailShowInfor.getPictureArray()!=null && mPhotoDetailShowInfor.getPictureArray().size()>0){
			showView();
		}else{
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			// Picks the empty-content message after a reply and the no-network message after a
			// failed request.
			if (isHasNetWork)
			{
				mAppsEmptyView.setEmptyContentShow();
			}
			else
			{
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	
	public SpecialPhotoGalleryDetailVO ReadCacheDate(){
		SpecialPhotoGalleryDetailVO mySpecialPhotoGalleryDetailVO = null;
		if(mOpenCache){
		// Returns null when caching is off.
		mySpecialPhotoGalleryDetailVO = AppsCacheManager.defaultManager().ReadSpecialPhotoGalleryDetailVOLayout2Cache(mContext, mUrl,photoGalleryDetailId);
		}
		return mySpecialPhotoGalleryDetailVO;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// An empty reply is treated as no data and falls back to the cache.
		if (TextUtils.isEmpty(responseData))
		{
			//数据为空，读缓存
			DealCacheView(true);
			return;
		}
		
		if (!TextUtils.isEmpty(responseData))
		{
			try
			{
				JSONObject mJsonObject = MainTools
						.subStringToJSONObject(responseData);
				// If parsing throws, mPhotoDetailShowInfor keeps its earlier value and the check
				// below works from that.
				mPhotoDetailShowInfor = SpecialPhotoGalleryDetailVO.createFromJSON(mJsonObject);
				if(mOpenCache && mPhotoDetailShowInfor!=null){
					// The raw response is cached only once it parses.
					AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, photoGalleryDetailId, responseData, 1);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if(mPhotoDetailShowInfor!=null && mPhotoDetailShowInfor.getPictureArray()!=null && mPhotoDetailShowInfor.getPictureArray().size()>0){
				showView();
			}else{
				// A reply without pictures also falls back to the cache, and then to the empty
				// view.
				DealCacheView(true);
			}
		}
	
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// Without caching, the no-network view is shown directly rather than through
		// DealCacheView.
		if(mOpenCache){
			DealCacheView(false);
		}else{
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}
	}
}
