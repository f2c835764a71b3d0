/*
 * Fetches one photo gallery's details from the server for the tab ids passed in the arguments and
 * shows each picture as a page of a ViewPager, with prev/next buttons, an auto-play slideshow and
 * a tap-to-zoom view. onCreateView wires the views, then either calls initData to post the request
 * or calls showView when gallery data is already held. The HTTP callbacks parse the JSON into
 * mPhotoDetailShowInfor, save or read a local cache when enabled, and then call showView or show
 * the empty view. onPageSelected keeps selectPosition, the "n/total(title)" title and the button
 * colours in step. mHandler drives auto-play by re-posting itself every 3000 ms until it is
 * stopped.
 */
package com.quamerio.shell.tabs.photo_gallery.layout2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.shell.tabs.photo_gallery.layout1.Photo_GalleryLayout1_Detail_Zoom_Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own listener for button clicks, page changes, image taps, HTTP results and
 * loading-dialog cancel, so all of these callbacks share the fields below.
 */
public final class Photo_GalleryLayout2_Detail_Fragment extends AppsRootFragment
		implements View.OnClickListener,
		ViewPager.OnPageChangeListener,
		AppsShowPageAdapter.AppsShowImageViewListener,
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {

	private ViewPager mViewPager;
	private AppsShowPageAdapter mAppsPageAdapter;

	private AppsEmptyView mAppsEmptyView;
	private RelativeLayout mLayoutContent;

	private LinearLayout mLinearLayoutOperation;

	/**
	 * Created lazily in initData and reused if initData runs again.
	 */
	private AppsHttpRequest request;

	private Context mContext;

	/**
	 * Handed to the adapter and filled by showView with one view per detail entry, so page index i
	 * matches index i of the detail list, which didClick relies on.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;

	private String customizeTabId, tabContentId;

	private TextView mPreBt, mNextBt, mPlayBt, mBackBt;

	// 显示图片
	private final int SHOW_VIEW = 1;
	// 是否是自动播放
	private boolean isPlayAuto = false;

	private AppsLoadingDialog loginDialog;

	/**
	 * Null until a response or cache read succeeds; onCreateView checks it so a recreated view
	 * reuses data this instance already holds instead of fetching again.
	 */
	private PhotoDetailShowInfor mPhotoDetailShowInfor;

	private Resources resources;

	private String ServerUrL;

	/**
	 * Built in initData and also used as the cache key when saving and reading cached data.
	 */
	private String mUrl;
	
	/**
	 * Passed to every image load in showView; onDestroy treats each value as a Bitmap and recycles
	 * it.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();
	private int SelectPhoto = 0;
	private Photo_GalleryLayout1_Detail_Zoom_Fragment mZoomShowPhotoGallerylayout2DetailFragment;
	
	//选择的是哪个图片
	private int selectPosition = 0;
	String showTitle;
	
	/**
	 * Read from local config in onCreateView before any request, so the HTTP callbacks know
	 * whether to save or read the cache.
	 */
	protected Boolean mOpenCache = false;
	
	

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
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout2_detail, container, false);
		
		mContext = getActivity();
		// Defaults to false when the config holds no value.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data",
	              "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		
		
		tabContentId = getArguments().getString("tabContentId");
		customizeTabId = getArguments().getString("customizeTabId");

		AppsImageViewList = new ArrayList<AppsImageView>();
		// 初始化ViewPager适配器
		mAppsPageAdapter = new AppsShowPageAdapter(mContext,
				AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);		
		
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.show_photo_gallery_layout2_detail_emtyView);
		
		mLayoutContent = (RelativeLayout) view.findViewById(R.id.show_photo_gallery_layout2_detail_content);

		resources = mContext.getResources();

		mLinearLayoutOperation = (LinearLayout) view
				.findViewById(R.id.show_photo_gallery_layout2_detail_operation);

		// 128 of 255 makes the button bar about half transparent over the pictures.
		mLinearLayoutOperation.getBackground().setAlpha(128);

		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);

		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

		// 列表内容
		mViewPager = (ViewPager) view.findViewById(R.id.show_photo_gallery_layout2_detail_image_viewPager);
		mViewPager.setAdapter(mAppsPageAdapter);
		// 监听页面切换
		mViewPager.setOnPageChangeListener(this);

		mPreBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout2_detail_prev);
		mNextBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout2_detail_next);
		mPlayBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout2_detail_play);
		mBackBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout2_detail_back);

		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		
		resources = getResources();

		
		// Fetch only when no usable data is held; an empty detail list counts as no data.
		if (mPhotoDetailShowInfor == null || mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() <= 0) {
			initData();
		}else{
			showView();
		}
		return view;
	}
	
	/**
	 * Posts the tab ids to the server; the answer arrives in httpRequestDidFinish or
	 * httpRequestDidFail.
	 */
	public void initData(){

		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("tabContentId", tabContentId);
		params.put("jsoncallback", "vzmappcallback");
		// 元素之间拼接
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");

		
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoGallery.action");
		mUrl = stringBuffer.toString();

		// Shown before the post; both HTTP callbacks close it through onCancelLoadingDialog.
		if (loginDialog!=null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Restores the title when the fragment returns to view, for example from the zoom view;
		// the second of five pictures gives "2/5(title)".
		if(mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()>0){
			setTitle(String.format("%d/%d", selectPosition + 1,mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "(" + mPhotoDetailShowInfor.getTitle() +")");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// A value that is not a Bitmap would throw ClassCastException here; recycled or null
		// bitmaps are skipped.
		Iterator<Map.Entry<String, Object>> iter = lmap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			Bitmap val = (Bitmap) entry.getValue();
			if(val!=null&&!val.isRecycled()){
				Log.i("gg", "recycle3");
				val.recycle();
			}
		}
		// Drops any pending auto-play step so the handler does not move the pager after the
		// fragment is gone.
		mHandler.removeMessages(SHOW_VIEW);
	}

	/**
	 * Builds one AppsImageView per detail entry and hands the list to the adapter.
	 */
	public void showView() {

		if (mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
				.size() > 0) {
			try {

				setTitle(String.format("%d/%d", selectPosition + 1,mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "(" + mPhotoDetailShowInfor.getTitle() +")");
				
				for (int i = 0; i < mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
						.size(); i++) {

					AppsImageView imageView = new AppsImageView(mContext);

					// Entries with a null value or empty URL still get a blank view, so page
					// indexes stay aligned with the detail list.
					if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
							.get(i) != null
							&& !TextUtils
									.isEmpty(mPhotoDetailShowInfor
											.getPhotoGalleryDetailVOList().get(i)
											.getPictureURL()))
						imageView.startReSizeLoadImage(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
								.get(i).getPictureURL(), 0,true,lmap);
					
					AppsImageViewList.add(imageView);
				}

				// 刷新列表项
				if (AppsImageViewList.size() > 0) {					
					mAppsPageAdapter.setCount(AppsImageViewList);					
					setTitle(String.format("%d/%d", 1,mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "(" + mPhotoDetailShowInfor.getTitle() +")");
					// refreshView is called directly so the button colours are set even when the
					// page index does not change.
					mViewPager.setCurrentItem(selectPosition);
					refreshView(selectPosition);
				}

			} catch (Exception e) {
				// An exception here is only printed, leaving the pager with the views added so
				// far.
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_photo_gallery_layout2_detail_next:
			showNext();
			break;
		case R.id.show_photo_gallery_layout2_detail_prev:
			showPre();
			break;
		case R.id.show_photo_gallery_layout2_detail_back:
			navigationFragment.pop();
			break;
		case R.id.show_photo_gallery_layout2_detail_play:
			// The first tap schedules one step after 3000 ms and the handler keeps re-posting; the
			// second tap removes the pending message, which ends the chain.
			if (isPlayAuto == false) {
				isPlayAuto = true;

				mPlayBt.setText(resources.getString(R.string.stop));
				// 3秒后自动切换到下一张
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);

			} else {
				isPlayAuto = false;

				mPlayBt.setText(resources.getString(R.string.play));

				mHandler.removeMessages(SHOW_VIEW);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 向左边滚动
	 */
	public void showPre() {
		// Stops at index 0 with no wrap, unlike auto-play.
		int myCurrentPostion = mViewPager.getCurrentItem();
		if (myCurrentPostion > 0) {
			myCurrentPostion--;
			mViewPager.setCurrentItem(myCurrentPostion);
		}

	}

	/**
	 * 向右边滚动
	 */
	public void showNext() {
		// Stops at the last index; with five pictures, index 4 does not move.
		int myCurrentPostion = mViewPager.getCurrentItem();
		if (mPhotoDetailShowInfor!=null&&myCurrentPostion < mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
				.size()-1) {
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
		// Assumes mPhotoDetailShowInfor is set, which holds because pages exist only after
		// showView; selectPosition is kept for onResume and showView.
		refreshView(position);		
		selectPosition = position;	
		setTitle(String.format("%d/%d", position + 1,mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "(" + mPhotoDetailShowInfor.getTitle() +")");
		
	}

	@Override
	public void didClick(View view, int position) {
		
		// The position comes from the adapter and indexes the detail list directly; the zoom view
		// receives the picture URL and gallery title through its arguments.
		PhotoGalleryDetailVO myPhotoGalleryDetailVO = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
				.get(position);
		if (myPhotoGalleryDetailVO != null) {
			mZoomShowPhotoGallerylayout2DetailFragment = new Photo_GalleryLayout1_Detail_Zoom_Fragment(
					this, 0);
			Bundle bundle = new Bundle();
			bundle.putString("url", myPhotoGalleryDetailVO.getPictureURL());
			bundle.putString("showTitle", mPhotoDetailShowInfor.getTitle());
			mZoomShowPhotoGallerylayout2DetailFragment.setArguments(bundle);
			pushNext(mZoomShowPhotoGallerylayout2DetailFragment, true);
		}
	}

	/*
	 * 用于更新向左向右按钮文字颜色 当处于索引为0的位置时候将左按钮置灰 处于最后一个时将右按钮置灰
	 */
	public void refreshView(int position) {

		// Greys prev at index 0 and next at the last index; with three pictures, position 2 greys
		// next and whitens prev, and a single picture greys both.
		if (mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			
			if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()==1) {
				mNextBt.setTextColor(resources
						.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
			}else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()>1&&position == 0) {
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
				mNextBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
			} else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()>1&&position == mPhotoDetailShowInfor
					.getPhotoGalleryDetailVOList().size()-1) {
				mPreBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
				mNextBt.setTextColor(resources
						.getColor(R.color.breif_content));
			} else if(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()>1){
				mNextBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
				mPreBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
			}
		}
	}

	/**
	 * Runs on the thread that creates the fragment, so it can move the pager directly.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_VIEW: { // 显示
				if (mPhotoDetailShowInfor == null) {
					break;
				}
				// 获取当前索引
				int myCurrentPostion = mViewPager.getCurrentItem();
				// Advances one page and wraps past the end; with three pictures at index 2, 3
				// exceeds 2 and the pager returns to 0.
				myCurrentPostion++;
				if (myCurrentPostion <= 0) {
					myCurrentPostion = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
							.size()-1;
				} else if (myCurrentPostion > mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
						.size()-1) {
					myCurrentPostion = 0;
				}
				mViewPager.setCurrentItem(myCurrentPostion);

				// Each step schedules the next, so the slideshow runs until the play button or
				// onDestroy removes the message.
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
				break;
			}

			}
		};
	};

	@Override
	public void onCancelLoadingDialog() {
		// Also called by both HTTP callbacks to close the loading dialog.
		if (loginDialog!=null) {
			loginDialog.dismiss();
		}

	}
	
	/**
	 * 读取缓存数据
	 */
	public PhotoDetailShowInfor ReadCacheDate() {
		PhotoDetailShowInfor myPhotoDetailShowInfor = null;
		if (mOpenCache) {
			myPhotoDetailShowInfor = AppsCacheManager.defaultManager()
					.ReadPhotoDetailShowInforCacheHasCategorycode(mContext, mUrl, customizeTabId, tabContentId);
		}
		return myPhotoDetailShowInfor;
	}
	
	/**
	 * isHasNetWork only picks the empty-view message: empty content when true, no network when
	 * false.
	 */
	public void DealCacheView(boolean isHasNetWork){
		// With caching off mPhotoDetailShowInfor keeps its current value, so without earlier data
		// the empty view is shown.
		if (mOpenCache) {
			mPhotoDetailShowInfor = ReadCacheDate();
		}

		if (mPhotoDetailShowInfor == null
				|| mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() <= 0) {
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		} else {
			showView();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

		// The dialog is closed before any outcome is handled.
		onCancelLoadingDialog();
		
		// For an empty body, the cached copy is shown when caching is on, otherwise the empty view.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		}
		
		if (responseData != null) {
			try {
				JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
				if (mJsonObject != null) {
					//保存缓存数据
					if (mOpenCache) {
						// The raw response is saved before parsing, so a body that later fails to
						// parse is still cached.
						AppsCacheManager.defaultManager()
								.saveAndClearBycategoryId(
										mContext,
										mUrl,
										fragmentInfo.getCustomizeTabId(),
										responseData,
										1,
										tabContentId);
					}
					
					// A parse exception leaves the previous value of mPhotoDetailShowInfor in
					// place.
					mPhotoDetailShowInfor = PhotoDetailShowInfor
							.createFromJSON(mJsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Parsed data with at least one picture is shown; anything else shows the
			// empty-content view.
			if (mPhotoDetailShowInfor == null
					|| mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() <= 0) {
				mLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				showView();
			}
		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// With caching on, cached data is shown if present, else the no-network view.
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			// Without cache the no-network view is shown at once.
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}

	}

}
