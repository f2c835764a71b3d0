/*
 * Shows one photo gallery as swipeable pages with prev, next, play and back controls, and keeps
 * the title and button colors in step with the selected page. onCreateView either rebuilds pages
 * from data already held or calls initData, whose POST ends in httpRequestDidFinish or
 * httpRequestDidFail; these parse the response, fall back to cache or show the empty view, then
 * call showView. showView makes one image view per photo entry and calls refreshView. Auto-play is
 * a Handler message that reposts itself, and onDestroy removes it and recycles the bitmaps
 * collected in lmap. Tapping a page pushes a zoom fragment for that photo's URL.
 */
package com.quamerio.shell.tabs.photo_gallery.layout5;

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
 * Implements the pager, page adapter, dialog and HTTP listener interfaces itself, so every
 * callback in this screen arrives on this one object and shares its fields.
 */
public final class Photo_GalleryLayout5_Detail_Show_Fragment extends AppsRootFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, AppsShowPageAdapter.AppsShowImageViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	private Context mContext;

	private String ServerUrL, mUrl;

	private ViewPager mViewPager;

	private ArrayList<AppsImageView> AppsImageViewList;

	private AppsShowPageAdapter mAppsPageAdapter;

	private TextView mBackBt, mPreBt, mNextBt, mPlayBt;

	private RelativeLayout mLayoutContent;

	private Resources resources;

	private AppsHttpRequest request;
	private AppsLoadingDialog loginDialog;
	private PhotoDetailShowInfor mPhotoDetailShowInfor;
	private String tabContentId;

	private String customizeTabId;

	private LinearLayout bottomMaskLayout;// 底部菜单

	private Photo_GalleryLayout1_Detail_Zoom_Fragment mPhoto_GalleryLayout5_Detail_Zoom_Fragment;

	public Photo_GalleryLayout5_Detail_Show_Fragment() {
		super();
	}

	private AppsEmptyView mAppsEmptyView;

	String showTitle;

	private final int SHOW_VIEW = 1;
	private boolean isPlayAuto = false;
	/**
	 * Passed to every image load in showView; onDestroy casts each value to Bitmap and recycles
	 * it, so only Bitmap values may be stored here or that cast fails.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	/**
	 * selectPosition is the zero-based page index; titles show it plus one, and it survives view
	 * recreation so onResume and showView return to the same page.
	 */
	private int SelectPhoto = 0, selectPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout5_detail_show, container, false);

		// Defaults to false when the key is missing; when false, responses are never saved and
		// failures never read the cache.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		// getArguments() must be non-null here, so the fragment has to be created with a Bundle
		// holding these two ids.
		tabContentId = getArguments().getString("tabContentId");
		customizeTabId = getArguments().getString("customizeTabId");
		mViewPager = (ViewPager) view.findViewById(R.id.show_photo_gallery_layout5_detail_image_viewPager);
		// The list is recreated on every onCreateView, which matters because showView appends to
		// it rather than clearing it.
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.show_photo_gallery_layout5_detail_emtyView);
		mLayoutContent = (RelativeLayout) view.findViewById(R.id.show_photo_gallery_layout5_detail_content);

		bottomMaskLayout = (LinearLayout) view.findViewById(R.id.bottomMaskLayout);
		// Alpha 128 of 255 makes the bottom bar background roughly half transparent.
		bottomMaskLayout.getBackground().setAlpha(128);

		resources = mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		// 加载URL
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		mPreBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout5_detail_prev);
		mNextBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout5_detail_next);
		mPlayBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout5_detail_play);
		mBackBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout5_detail_back);
		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		resources = getResources();
		// Data kept from an earlier load, for example on return from the zoom fragment, is reused
		// instead of being fetched again.
		if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0)
			showView();
		else
			// 获取图片数据
			initData();
		return view;
	}

	@Override
	public void onResume() {
		// 更新标题Title
		super.onResume();
		// For selectPosition 2 in a gallery of 5 photos titled Cats this sets "3/5(Cats)".
		if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0)
			setTitle(String.format("%d/%d", selectPosition + 1, mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "(" + mPhotoDetailShowInfor.getTitle() + ")");

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * messages run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_VIEW:// 自动播放图片
				if (mPhotoDetailShowInfor == null)
					break;
				// 当前显示的是那张图片没有播放完，没关系播完自动跳到下张
				int myCurrentPostion = mViewPager.getCurrentItem();
				// Moves one page forward and wraps after the last; with 5 photos and current item
				// 4, the index becomes 5, which is greater than 4, so it resets to 0.
				if (++myCurrentPostion <= 0)
					myCurrentPostion = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1;
				else if (myCurrentPostion > mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1)
					myCurrentPostion = 0;
				mViewPager.setCurrentItem(myCurrentPostion);
				// Reschedules itself every 3000 ms, so play continues until the play button
				// or onDestroy removes the pending SHOW_VIEW message.
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending message stops auto-play from reaching a pager that belongs to a
		// destroyed view.
		mHandler.removeMessages(SHOW_VIEW);
		Iterator<Map.Entry<String, Object>> iter = lmap.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) (Map.Entry) iter.next();

			Bitmap val = entry.getValue();
			if (val != null && !val.isRecycled()) {
				Log.i("gg", "recycle3");
				val.recycle();
			}
		}
	}

	/**
	 * Call only with an empty AppsImageViewList, since each call appends one view per entry.
	 */
	public void showView() {
		if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			try {
				setTitle(String.format("%d/%d", selectPosition + 1, mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "(" + mPhotoDetailShowInfor.getTitle() + ")");

				for (int i = 0; i < mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size(); i++) {
					AppsImageView imageView = new AppsImageView(mContext);
					// A null entry or empty URL still gets a blank view, so page index i always
					// matches entry index i, which didClick and the navigation methods rely on.
					if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i) != null) {
						if (!TextUtils.isEmpty(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i).getPictureURL())) {
							imageView.startReSizeLoadImage(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i).getPictureURL(), 0, true, lmap);
						}
					}
					AppsImageViewList.add(imageView);
				}

				if (AppsImageViewList.size() > 0) {
					mAppsPageAdapter.setCount(AppsImageViewList);
					setTitle(String.format("%d/%d", selectPosition + 1, mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "(" + mPhotoDetailShowInfor.getTitle() + ")");
					// refreshView is called directly so the button colors are set even when
					// selecting the page reports no change.
					mViewPager.setCurrentItem(selectPosition);
					refreshView(selectPosition);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_photo_gallery_layout5_detail_prev:
			showPre();
			break;
		case R.id.show_photo_gallery_layout5_detail_next:
			showNext();
			break;
		case R.id.show_photo_gallery_layout5_detail_play:
			// Toggles auto-play; sendEmptyMessage advances one page at once, and the handler then
			// repeats every 3000 ms.
			if (!isPlayAuto) {
				isPlayAuto = true;
				mPlayBt.setText(resources.getString(R.string.stop));
				mHandler.sendEmptyMessage(SHOW_VIEW);
			} else {
				isPlayAuto = false;
				mPlayBt.setText(resources.getString(R.string.play));
				mHandler.removeMessages(SHOW_VIEW);
			}
			break;
		case R.id.show_photo_gallery_layout5_detail_back:
			navigationFragment.pop();
			break;
		}
	}

	// 得到上一张，并更新viewPage的内容
	public void showPre() {
		// Stops at the first page instead of wrapping, unlike auto-play.
		int myCurrentPostion = mViewPager.getCurrentItem();
		if (myCurrentPostion > 0) {
			myCurrentPostion--;
			mViewPager.setCurrentItem(myCurrentPostion);
		}
	}

	// 得到下一张，并更新viewPage的内容
	public void showNext() {
		int myCurrentPostion = mViewPager.getCurrentItem();
		// Stops at the last page, and does nothing while no data has loaded.
		if (mPhotoDetailShowInfor != null && myCurrentPostion < mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1) {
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
		// Storing the position lets onResume and a rebuilt view restore the same page; pages exist
		// only after data loads, so mPhotoDetailShowInfor is set here.
		refreshView(position);
		selectPosition = position;
		setTitle(String.format("%d/%d", position + 1, mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "(" + mPhotoDetailShowInfor.getTitle() + ")");
	}

	@Override
	public void didClick(View view, int position) {
		// The position indexes the same list the pages were built from; get throws if the index is
		// out of range.
		PhotoGalleryDetailVO myPhotoGalleryDetailVO = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(position);
		if (myPhotoGalleryDetailVO == null)
			return;
		// Passes the photo URL and gallery title under the keys "url" and "showTitle".
		mPhoto_GalleryLayout5_Detail_Zoom_Fragment = new Photo_GalleryLayout1_Detail_Zoom_Fragment(this, 0);
		Bundle bundle = new Bundle();
		bundle.putString("url", myPhotoGalleryDetailVO.getPictureURL());
		bundle.putString("showTitle", mPhotoDetailShowInfor.getTitle());
		mPhoto_GalleryLayout5_Detail_Zoom_Fragment.setArguments(bundle);
		pushNext(mPhoto_GalleryLayout5_Detail_Zoom_Fragment, true);
	}

	/**
	 * Dims the arrow that cannot move: with 5 photos, position 0 dims prev, position 4 dims next,
	 * 2 leaves both white, and a single photo dims both.
	 */
	public void refreshView(int position) {

		if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() == 1) {

				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));

			} else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 1 && position == 0) {
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
				mNextBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));

			} else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 1 && position == mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1) {
				mPreBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));

			} else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 1) {
				mNextBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
				mPreBt.setTextColor(resources.getColor(net.sourceforge.simcpux.R.color.white));
			}
		}
	}

	/**
	 * Builds the request URL as ServerUrL + "/wc_mg/tabs_getPhotoGallery.action", and mUrl doubles
	 * as the cache key for both saving and reading.
	 */
	public void initData() {

		if (request == null)
			request = new AppsHttpRequest(mContext);
		// POST方法请求
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("tabContentId", tabContentId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoGallery.action");
		mUrl = stringBuffer.toString();
		// The dialog stays up until one of the two HTTP callbacks dismisses it through
		// onCancelLoadingDialog.
		if (null != loginDialog)
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		request.post(this, mUrl, params);

	}

	@Override
	public void onCancelLoadingDialog() {
		if (null != loginDialog)
			loginDialog.dismiss();
	}

	protected Boolean mOpenCache = false;

	/**
	 * Returns null when caching is off or when no entry matches the URL and both tab ids.
	 */
	public PhotoDetailShowInfor ReadCacheDate() {
		PhotoDetailShowInfor myPhotoDetailShowInfor = null;

		if (mOpenCache)
			myPhotoDetailShowInfor = AppsCacheManager.defaultManager().ReadPhotoDetailShowInforCacheHasCategorycode(mContext, mUrl, customizeTabId, tabContentId);

		return myPhotoDetailShowInfor;
	}

	/**
	 * isHasNetWork picks the empty message: true shows no content, false shows no network; with
	 * caching off, whatever data is already held is used.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache)
			mPhotoDetailShowInfor = ReadCacheDate();

		if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0)
			showView();
		else {
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork)
				mAppsEmptyView.setEmptyContentShow();
			else
				mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		onCancelLoadingDialog();
		// An empty body is treated as a reachable server with nothing to show, so the cache is
		// tried with the no-content message.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
		} else {
			try {
				if (responseData != null) {
					JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
					if (mJsonObject != null) {
						// 判断有无缓存
						if (mOpenCache)
							AppsCacheManager.defaultManager().saveAndClearBycategoryId(mContext, mUrl, fragmentInfo.getCustomizeTabId(), responseData, 1, tabContentId);
						mPhotoDetailShowInfor = PhotoDetailShowInfor.createFromJSON(mJsonObject);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse failure leaves the earlier data in place, null on a first load, and goes
			// straight to the empty view without trying the cache.
			if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0)
				showView();
			else {
				mLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}

		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {

		onCancelLoadingDialog();

		// A failed request falls back to the cache when caching is on, otherwise it shows the
		// no-network view.
		if (mOpenCache)
			DealCacheView(false);
		else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}
}
