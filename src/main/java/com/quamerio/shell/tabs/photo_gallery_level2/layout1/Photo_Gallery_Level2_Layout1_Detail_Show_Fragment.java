/*
 * Shows a photo gallery as a swipeable pager with previous, next, play and back controls. The
 * gallery is fetched by an HTTP POST, and the fragment falls back to a cached copy or to an empty
 * view when it has no pictures. onCreateView wires the views and then either redisplays data it
 * already holds through showView or calls initData. The two request callbacks parse and optionally
 * cache the reply, then route to showView or DealCacheView. A Handler runs the slideshow, which
 * must be cancelled by removing SHOW_VIEW messages. onDestroy recycles the bitmaps held in lmap,
 * the map handed to every image view's load call.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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
import com.quamerio.shell.tabs.photo_gallery.layout1.Photo_GalleryLayout1_Detail_Zoom_Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own listener for button clicks, page changes, image taps (didClick),
 * loading-dialog cancels and HTTP results.
 */
public final class Photo_Gallery_Level2_Layout1_Detail_Show_Fragment extends AppsRootFragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener, AppsShowPageAdapter.AppsShowImageViewListener,AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener {

	/**
	 * Created lazily by initData and reused for later requests.
	 */
	private AppsHttpRequest request;
	private ViewPager mViewPager;
	private Photo_GalleryLayout1_Detail_Zoom_Fragment mDetail_Zoom_Fragment;
 	private TextView mPreBt, mNextBt, mPlayBt, mBackBt;
	private AppsLoadingDialog loginDialog;
	private String ServerUrL;
	/**
	 * Null until a reply parses or a cache read succeeds; it outlives view recreation, so a
	 * rebuilt view redisplays it without refetching.
	 */
	private SpecialPhotoGalleryDetailVO mPhotoDetailShowInfor;
	private AppsShowPageAdapter mAppsPageAdapter;
	private LinearLayout mLinearLayoutOperation;
	private RelativeLayout mLayoutContent;
	/**
	 * This is the same list instance given to the adapter in onCreate, so clearing or filling it
	 * changes what the pager shows.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	private Context mContext;
	private String photoGalleryDetailId;
	private AppsEmptyView mAppsEmptyView;
	private Resources resources;
	/**
	 * Set by initData and also used as the cache key in ReadCacheDate and saveAndClear, so cache
	 * access depends on initData having run.
	 */
	private String mUrl;
	private final int   SHOW_VIEW = 1;
	/**
	 * Survives onStop, so onResume can restart the slideshow when this is still true.
	 */
	private  boolean isPlayAuto =false;
	String showTitle;
	/**
	 * Every startReSizeLoadImage call receives this map; onDestroy treats its values as bitmaps
	 * and recycles them.
	 */
	HashMap<String, Object> lmap=new HashMap<String, Object>();
	private int SelectPhoto=0;
	/**
	 * The page shown in the title, kept up to date by onPageSelected.
	 */
	private int selectPosition=0;
	/**
	 * Read once in onCreate; it gates both reading and writing the cache.
	 */
	protected Boolean mOpenCache=false;
	/**
	 * The page that showView jumps to; didClick sets it, and it is reset to 0 before a fresh
	 * fetch.
	 */
	private int selectPostion = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Missing config yields false, which leaves caching off.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				AppsLocalConfig.TYPE_BOOLEAN);
		resources=mContext.getResources();
	    ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
	    AppsImageViewList = new ArrayList<AppsImageView>();
		// The adapter and its list are built here rather than in onCreateView, so they persist
		// when the view is recreated.
		mAppsPageAdapter = new AppsShowPageAdapter(mContext,AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);
	}

	// Slideshow: moves to the next photo (wrapping around) and reschedules itself every 3 seconds
	private  final Handler mHandler = new Handler() 
		{
	        @Override
	        public void handleMessage(Message msg) {
	        	// The data guard makes a stray message before loading a no-op and ends the loop.
	        	// For example, with 5 pictures the index goes from 3 to 4, then 4 becomes 5, which
	        	// exceeds size-1=4 and is reset to 0.
	        	if(msg.what == SHOW_VIEW&&mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPictureArray()!=null){
	        		int myCurrentPostion = mViewPager.getCurrentItem();
					myCurrentPostion++;
					if (myCurrentPostion <= 0) {
						myCurrentPostion = mPhotoDetailShowInfor.getPictureArray()
								.size() - 1;
					} else if (myCurrentPostion > mPhotoDetailShowInfor.getPictureArray()
							.size() - 1) {
						myCurrentPostion = 0;
					}
					mViewPager.setCurrentItem(myCurrentPostion);

					// onStop, the play toggle, the back button and didClick all stop the loop with
					// removeMessages(SHOW_VIEW).
					mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
	        	}
	        }
	    };

	public Photo_Gallery_Level2_Layout1_Detail_Show_Fragment() {


	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_level2_layout1_secrond_detail,
				container, false);
		mContext = mContext;
		// The arguments bundle must exist; getArguments() returning null would throw here.
		photoGalleryDetailId = getArguments().getString("photoGalleryDetailId");
		mAppsEmptyView=(AppsEmptyView)view.findViewById(R.id.photo_gallery_level2_layout1_second_detail_emtyView);
		mLayoutContent=(RelativeLayout)view.findViewById(R.id.show_photo_gallery_level2_layout1_detail_content);
		mLinearLayoutOperation=(LinearLayout)view.findViewById(R.id.show_photo_gallery_level2_layout1_detail_operation);
		// Alpha 128 out of 255 makes the control bar's background half transparent.
		mLinearLayoutOperation.getBackground().setAlpha(128);
		
		resources=mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mViewPager = (ViewPager) view
				.findViewById(R.id.show_photo_gallery_level2_layout1_detail_viewPager);
		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		mPreBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_level2_layout1_detail_prev);
		mNextBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_level2_layout1_detail_next);
		mPlayBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_level2_layout1_detail_play);
		mBackBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_level2_layout1_detail_back);
		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		resources=getResources();
		// If the view is rebuilt while pictures are already held, they are shown again at
		// selectPostion instead of being refetched.
		if(mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPictureArray()!=null&&mPhotoDetailShowInfor.getPictureArray().size()>0)
		{
			showView();
		}else{

			selectPostion  = 0;
			initData();
		}

 		return view;
	}
	/**
	 * Posts the gallery id and a jsoncallback parameter to the server URL plus
	 * "/wc_mg/tabs_getPhotoGalleryLevel2.action". The result arrives in httpRequestDidFinish or
	 * httpRequestDidFail.
	 */
	public void initData()
	{
		if(this.request==null)
		{
			this.request=new AppsHttpRequest(this.mContext);
		}
		Map<String, String> params=new HashMap<String, String>();
		params.put("photoGalleryDetailId",photoGalleryDetailId);
		params.put("jsoncallback","vzmappcallback");

		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoGalleryLevel2.action");
		mUrl=stringBuffer.toString();
		// Both response callbacks dismiss this dialog through onCancelLoadingDialog.
		if(loginDialog!=null)
		{
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		this.request.post(this,mUrl, params);
	}

	@Override
	public void onResume() {
		super.onResume();
		 if(mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPictureArray()!=null&&mPhotoDetailShowInfor.getPictureArray().size()>0)
		 {
			// The title uses a 1-based position. For example, selectPosition 2 of 7 pictures in a
			// gallery titled "Trip" gives "3/7(Trip)".
			setTitle(String.format("%d/%d", selectPosition+1,
					mPhotoDetailShowInfor.getPictureArray().size())
					+ "(" + mPhotoDetailShowInfor.getTitle() + ")"); 
			if(isPlayAuto)
			{
				mPlayBt.setText(resources.getString(R.string.stop));
				// Removing before sending leaves only one pending tick, so resuming cannot stack
				// timers and speed up the slideshow.
				mHandler.removeMessages(SHOW_VIEW);
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
			}
		 } 
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {

		
		// Stops the timer while the fragment is hidden; isPlayAuto is left as is so onResume can
		// resume.
		mHandler.removeMessages(SHOW_VIEW);
 		super.onStop();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
        // Runs after super.onDestroy and recycles each bitmap in lmap that is not already
        // recycled; those bitmaps can't be drawn afterwards.
        Iterator iter = lmap.entrySet().iterator();
 		while (iter.hasNext()) {

  			Map.Entry<String, Bitmap> entry = (Map.Entry) iter.next();
   			Bitmap val = entry.getValue();
  			if(val!=null&&!val.isRecycled())
  			{
  				Log.i("gg", "recycle3");
 			   val.recycle();
   			}
  		}
	}
	
	public void showView() {
		if(mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPictureArray()!=null&&mPhotoDetailShowInfor.getPictureArray().size()>0)
		{
			try {
				// Clearing and notifying first makes the pager drop old pages before they are
				// rebuilt.
				AppsImageViewList.clear();
				mAppsPageAdapter.notifyDataSetChanged();
				setTitle(String.format("%d/%d", selectPosition+1,
						mPhotoDetailShowInfor.getPictureArray().size())
						+ "(" + mPhotoDetailShowInfor.getTitle() + ")");

				// One view is added per entry even when the URL is empty, so page indices stay
				// equal to picture indices.
				for (int i = 0; i < mPhotoDetailShowInfor.getPictureArray()
						.size(); i++) {
					AppsImageView imageView = new AppsImageView(mContext);
					if (!TextUtils.isEmpty(mPhotoDetailShowInfor
							.getPictureArray().get(i))) {

						String pathURL = mPhotoDetailShowInfor.getPictureArray()
								.get(i);
						imageView.startReSizeLoadImage(pathURL, 0, true,lmap);
					}
					AppsImageViewList.add(imageView);
				}
				if (AppsImageViewList.size() > 0) {
					mAppsPageAdapter.setCount(AppsImageViewList);
					setTitle(String.format("%d/%d", selectPosition+1,
							mPhotoDetailShowInfor.getPictureArray().size())
							+ "(" + mPhotoDetailShowInfor.getTitle() + ")");

					// The button colours are refreshed explicitly because ViewPager does not call
					// onPageSelected when the item is already current, for example 0.
					mViewPager.setCurrentItem(selectPostion);
					refreshView(selectPostion);
				}
			} catch (Exception e) {

				// On any failure the pager keeps whatever pages were already added.
				e.printStackTrace();
			}
		}
 	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.show_photo_gallery_level2_layout1_detail_prev:
			showPre();

			break;
		case R.id.show_photo_gallery_level2_layout1_detail_next:
			showNext();
			break;
		case R.id.show_photo_gallery_level2_layout1_detail_play:
			// sendEmptyMessage (without delay) makes the first advance immediate, then one every 3
			// seconds; pressing again cancels the pending tick.
			if(!isPlayAuto)
			{
				isPlayAuto = true;
				mPlayBt.setText(resources.getString(R.string.stop));
				mHandler.sendEmptyMessage(SHOW_VIEW);
			}else{
				isPlayAuto = false;
				mPlayBt.setText(resources.getString(R.string.play));
				mHandler.removeMessages(SHOW_VIEW);
			}
			break;
		case R.id.show_photo_gallery_level2_layout1_detail_back:
			// The timer is cancelled before popping so no tick reaches a fragment that is leaving.
			mHandler.removeMessages(SHOW_VIEW);
			navigationFragment.pop();
			break;
		}
	}

	public void showPre() {
		int myCurrentPostion = mViewPager.getCurrentItem();
		// Stops at the first page, unlike the slideshow, which wraps.
		if (myCurrentPostion > 0) {
			myCurrentPostion--;
			mViewPager.setCurrentItem(myCurrentPostion);
		}

	}

	public void showNext() {
		int myCurrentPostion = mViewPager.getCurrentItem();

		// Nothing happens while mPhotoDetailShowInfor is not loaded.
		if (mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPictureArray()!=null
				&& myCurrentPostion < mPhotoDetailShowInfor.getPictureArray().size() - 1) {
			myCurrentPostion++;
			mViewPager.setCurrentItem(myCurrentPostion);
			
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {


	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		

	}

	@Override
	public void onPageSelected(int position) {
		// Pages exist only after showView, so mPhotoDetailShowInfor is loaded when this runs.
		refreshView(position);
		selectPosition = position;
		
		setTitle( String.format("%d/%d", selectPosition + 1,
				mPhotoDetailShowInfor.getPictureArray().size())
				+ "(" + mPhotoDetailShowInfor.getTitle() + ")");
		
	}

	@Override
	public void didClick(View view, int position) {
		// Pauses the slideshow and stores the tapped page in selectPostion so showView can restore
		// it when this view is rebuilt. The zoom fragment receives the picture URL and gallery
		// title; isPlayAuto stays set, so onResume restarts the slideshow.
		if(mPhotoDetailShowInfor!=null){
			mHandler.removeMessages(SHOW_VIEW);
			selectPostion = position;
			mDetail_Zoom_Fragment=new Photo_GalleryLayout1_Detail_Zoom_Fragment(this, 0);
			Bundle bundle=new Bundle();
	 		bundle.putString("url",mPhotoDetailShowInfor.getPictureArray().get(position));
			bundle.putString("showTitle",mPhotoDetailShowInfor.getTitle());
			mDetail_Zoom_Fragment.setArguments(bundle);
			pushNext(mDetail_Zoom_Fragment, true);
		}
	}

	public void refreshView(int position) {

		// Dims a button with breif_content where no page exists in that direction, and shows white
		// otherwise. One picture dims both buttons; with 4 pictures at position 3, previous is
		// white and next is dimmed.
		if ((mPhotoDetailShowInfor!=null) && mPhotoDetailShowInfor.getPictureArray().size() > 0) {
			if (mPhotoDetailShowInfor.getPictureArray().size() == 1) {
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));

			} else if (mPhotoDetailShowInfor.getPictureArray().size() > 1
					&& position == 0) {
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
 				mNextBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
			} else if (mPhotoDetailShowInfor.getPictureArray().size() > 1
					&& position == mPhotoDetailShowInfor.getPictureArray()
							.size() - 1) {
 				mPreBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));

			} else if (mPhotoDetailShowInfor!=null && mPhotoDetailShowInfor.getPictureArray().size() > 1) {
 				mNextBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
				mPreBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
			}
		}
	}
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null)
		{
			loginDialog.dismiss();
		}
	}


	/**
	 * The flag only chooses the empty-content or no-network message. Cached data replaces the
	 * current gallery only when the read returns non-null.
	 */
	public void DealCacheView(boolean isHasNetWork)
	{
		if(mOpenCache)
		{
			SpecialPhotoGalleryDetailVO mySpecialPhotoGalleryDetailVO=ReadCacheDate();
			if(mySpecialPhotoGalleryDetailVO!=null)
			{
				mPhotoDetailShowInfor=mySpecialPhotoGalleryDetailVO;
			}

		}
		if(mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPictureArray()!=null&&mPhotoDetailShowInfor.getPictureArray().size()>0)
		{
			showView();
		}else{

			// Neither the reply nor the cache gave pictures, so the content is hidden and the
			// empty view shown in white text.
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			if(isHasNetWork)
			{

				mAppsEmptyView.setEmptyContentShow();
			}else{

				mAppsEmptyView.setNotNetShow();


			}
		}

	}

	public SpecialPhotoGalleryDetailVO ReadCacheDate()
	{
		SpecialPhotoGalleryDetailVO mySpecialPhotoGalleryDetailVO=null;
		if(mOpenCache)
		{
			 // Keyed by both mUrl and the gallery id.
			 mySpecialPhotoGalleryDetailVO = AppsCacheManager.defaultManager().ReadSpecialPhotoGalleryDetailVOLayout2Cache(mContext,mUrl,photoGalleryDetailId);
		}
		return mySpecialPhotoGalleryDetailVO;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// An empty body is treated as a reachable server with no data, so the cache is tried with
		// the empty-content message.
		if(TextUtils.isEmpty(responseData))
		{
			DealCacheView(true);
		}
		else{
			if ( !TextUtils.isEmpty(responseData)) {
 				try {
					// The raw response is cached only once it parses. If parsing throws,
					// mPhotoDetailShowInfor keeps its previous value.
					JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
					if (mJsonObject!=null) {
						mPhotoDetailShowInfor=SpecialPhotoGalleryDetailVO.createFromJSON(mJsonObject);
						if (mOpenCache) {
							// The raw reply text is stored under the same mUrl and id that
							// ReadCacheDate uses.
							AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, photoGalleryDetailId, responseData, 1);
						}
 					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				// Fresh pictures are shown; otherwise it falls back to the cache as in the
				// empty-body case.
				if (mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPictureArray() != null&& mPhotoDetailShowInfor.getPictureArray().size() > 0) {
					showView();
 				} else {
					DealCacheView(true);
				}
 			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// With caching on, cached data is shown if present, else the no-network view; with caching
		// off, the no-network view is shown directly.
		if(mOpenCache)
		{
			DealCacheView(false);
		}else{
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
	}
}
}
