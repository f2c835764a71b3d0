/*
 * Shows one photo gallery as a swipeable pager of images with prev, next, play and back buttons,
 * and fetches the gallery by POST when no data is held yet. onCreateView wires the views, then
 * either calls showView on held data or calls initData, whose request reports back to
 * httpRequestDidFinish or httpRequestDidFail. A successful parse fills mPhotoDetailShowInfor and
 * calls showView, which builds one AppsImageView per photo into the list the adapter shares. Page
 * changes go through onPageSelected, which recolours the buttons and retitles the page. Auto-play
 * is a self-reposting message on mHandler, and tapping an image stops it and pushes the zoom
 * fragment for that photo.
 */
package com.quamerio.shell.tabs.photo_gallery.layout1;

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
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class Photo_GalleryLayout1_Detail_Fragment extends AppsRootFragment
		implements View.OnClickListener, ViewPager.OnPageChangeListener,
		AppsShowPageAdapter.AppsShowImageViewListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener {
	private Context mContext;
	private ViewPager mViewPager;
	private AppsShowPageAdapter mAppsPageAdapter;
	/**
	 * Page views, one per photo in list order, so a pager position is also an index into
	 * getPhotoGalleryDetailVOList; the adapter is built on this same list.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	/**
	 * Message code for the auto-play step; it is posted, handled and removed on mHandler.
	 */
	private final int SHOW_VIEW = 1;
	/**
	 * True while auto-play messages are being reposted; it also chooses the play button's label.
	 */
	private boolean isPlayAuto = false;
	private TextView mPreBt, mNextBt, mPlayBt, mBackBt;
	/**
	 * Map handed to every startLoadImage call; onDestroy recycles any bitmaps found in it.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();
	private Resources resources;
	private AppsEmptyView mAppsEmptyView;
	private LinearLayout mLayoutContent;
	private AppsLoadingDialog loginDialog;
	private String tabContentId;
	private String customizeTabId;
	private PhotoDetailShowInfor mPhotoDetailShowInfor;
	private String ServerUrL;
	private AppsHttpRequest request;
	private String mUrl;
	private Photo_GalleryLayout1_Detail_Zoom_Fragment mZoomShowPhotoGallerylayout2DetailFragment;
	String showTitle;
	private int SelectPhoto = 0;
	/**
	 * Last selected page, set in onPageSelected and read back by showView and onResume to restore
	 * the page and title.
	 */
	private int selectPosition = 0;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_layout1_detail, container,
				false);
		// getArguments must be non-null here; both ids are sent as POST parameters by initData.
		tabContentId = this.getArguments().getString("tabContentId");
		customizeTabId = this.getArguments().getString("customizeTabId");
		// A fresh list on each view creation, because showView appends to it and would otherwise
		// duplicate pages from an earlier view.
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_emtyView);
		mLayoutContent = (LinearLayout) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_content);
		resources = mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mViewPager = (ViewPager) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_image_viewPager);
		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);

		mPreBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_prev);
		mNextBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_next);
		mPlayBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_play);
		mBackBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_back);
		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		resources = getResources();

		// Gallery data from an earlier load is reused, so a recreated view is rebuilt without a
		// new request.
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			showView();
		} else {
			initData();
		}

		return view;
	}

	/**
	 * Builds the request URL as the server base followed by "/wc_mg/tabs_getPhotoGallery.action",
	 * shows the loading dialog and posts; the reply comes back through httpRequestDidFinish or
	 * httpRequestDidFail.
	 */
	public void initData() {
		// One AppsHttpRequest is created lazily and reused for later calls.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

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
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mPhotoDetailShowInfor != null &&
				mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0)
		{
			// The counter is appended straight after the title, e.g. title "Trip", selectPosition
			// 2 and 5 photos give "Trip3/5".
			setTitle(mPhotoDetailShowInfor.getTitle()+String.format("%d/%d",selectPosition+1,mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()));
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

		// 回收缓存中的图片
		Iterator<Map.Entry<String, Object>> iter = lmap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = (Map.Entry) iter.next();
			Bitmap val = entry.getValue();
			if (val != null && !val.isRecycled()) {
				Log.i("gg", "recycle3");
				val.recycle();
			}
		}
		// Drops any pending auto-play step so the handler does not move the pager after destroy.
		mHandler.removeMessages(SHOW_VIEW);

	}

	/**
	 * Builds one page per photo, hands the list to the adapter, then restores selectPosition and
	 * recolours the buttons for it.
	 */
	public void showView() {
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			try {
				setTitle(mPhotoDetailShowInfor.getTitle()+String.format("%d/%d",selectPosition+1,mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()));
				AppsImageView mAppsImageView = null;
				for (int i = 0; i < mPhotoDetailShowInfor
						.getPhotoGalleryDetailVOList().size(); i++) {
					mAppsImageView = new AppsImageView(mContext);
					// An entry that is null or has an empty URL still gets a page, just with no
					// image loading, so pager positions stay aligned with list indices.
					if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
							.get(i) != null 
							&& 
							!TextUtils.isEmpty(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
									.get(i).getPictureURL())) 
					{
						mAppsImageView
								.startLoadImage(
										mPhotoDetailShowInfor
												.getPhotoGalleryDetailVOList()
												.get(i).getPictureURL(), 0,
										true, lmap);
					}
					AppsImageViewList.add(mAppsImageView);
				}
				if (AppsImageViewList.size() > 0) {
					mAppsPageAdapter.setCount(AppsImageViewList);
					setTitle(mPhotoDetailShowInfor.getTitle()+String.format("%d/%d",1,mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()));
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
		case R.id.show_photo_gallery_layout1_detail_prev:
			showPre();
			break;
		case R.id.show_photo_gallery_layout1_detail_next:
			showNext();
			break;
		case R.id.show_photo_gallery_layout1_detail_play:
			// Starting play schedules the first step 3000 ms later; stopping removes the pending
			// step and restores the play label.
			if (!isPlayAuto) {
				isPlayAuto = true;
				mPlayBt.setText(resources.getString(R.string.stop));
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
			} else {
				isPlayAuto = false;
				mPlayBt.setText(resources.getString(R.string.play));
				mHandler.removeMessages(SHOW_VIEW);
			}
			break;
		case R.id.show_photo_gallery_layout1_detail_back: {
			// The pending step is cleared before popping, so it cannot fire after leaving the
			// page.
			mHandler.removeMessages(SHOW_VIEW);
			navigationFragment.pop();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Moves back one page; on page 0 nothing happens.
	 */
	public void showPre() {
		int myCurrentPostion = mViewPager.getCurrentItem();
		if (myCurrentPostion > 0) {
			myCurrentPostion -= 1;
			mViewPager.setCurrentItem(myCurrentPostion);
		}
	}

	/**
	 * Moves forward one page but stops at the last index, e.g. with 5 photos page 4 is not below 4
	 * so it stays.
	 */
	public void showNext() {
		int myCurrentPostion = mViewPager.getCurrentItem();
		if (mPhotoDetailShowInfor != null && myCurrentPostion < mPhotoDetailShowInfor
				.getPhotoGalleryDetailVOList().size() - 1) {
			myCurrentPostion += 1;
			mViewPager.setCurrentItem(myCurrentPostion);
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Also fires for page changes made by the buttons and by auto-play, so selectPosition and the
	 * title follow every change.
	 */
	@Override
	public void onPageSelected(int position) {
		refreshView(position);
		selectPosition = position;
		setTitle(mPhotoDetailShowInfor.getTitle()+String.format("%d/%d",position+1,mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()));
	}

	/**
	 * position indexes the same list the pager uses; a null entry is ignored.
	 */
	@Override
	public void didClick(View view, int position) {
		PhotoGalleryDetailVO myPhotoGalleryDetailVO = mPhotoDetailShowInfor
				.getPhotoGalleryDetailVOList().get(position);
		if (myPhotoGalleryDetailVO == null) {
			return;
		}

		mHandler.removeMessages(SHOW_VIEW);
		isPlayAuto = false;
		mPlayBt.setText(resources.getString(R.string.play));
		// The zoom fragment reads the "url" and "showTitle" keys set here.
		mZoomShowPhotoGallerylayout2DetailFragment = new Photo_GalleryLayout1_Detail_Zoom_Fragment(
				this, 0);
		Bundle bundle = new Bundle();
		bundle.putString("url", myPhotoGalleryDetailVO.getPictureURL());
		bundle.putString("showTitle", mPhotoDetailShowInfor.getTitle());
		mZoomShowPhotoGallerylayout2DetailFragment.setArguments(bundle);
		
		pushNext(mZoomShowPhotoGallerylayout2DetailFragment, true);
	}

	// 触发线程自动播放
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_VIEW: {
				if (mPhotoDetailShowInfor == null) {
					break;
				}
				// Steps to the next page and wraps past the end, e.g. with 5 photos, page 4
				// becomes 5, which is above 4, so it goes to 0.
				int myCurrentPostion = mViewPager.getCurrentItem();
				myCurrentPostion += 1;
				if (myCurrentPostion <= 0) {
					 myCurrentPostion = mPhotoDetailShowInfor
								.getPhotoGalleryDetailVOList().size() - 1;
				} else if (myCurrentPostion > mPhotoDetailShowInfor
						.getPhotoGalleryDetailVOList().size() - 1) {
					 myCurrentPostion = 0;
				}
				mViewPager.setCurrentItem(myCurrentPostion);
				// Reposts itself every 3000 ms, so play continues until the message is removed.
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Colours prev and next: both breif_content for a single photo, prev breif_content and next
	 * white on the first page, the reverse on the last, and both white in between.
	 */
	public void refreshView(int position) {
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() == 1) {
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
			} else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
					.size() > 1 && position == 0) {

				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
				mNextBt.setTextColor(resources
						.getColor(net.sourceforge.simcpux.R.color.white));
			} else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
					.size() > 1
					&& position == mPhotoDetailShowInfor
							.getPhotoGalleryDetailVOList().size() - 1) {

				mPreBt.setTextColor(resources
						.getColor(net.sourceforge.simcpux.R.color.white));
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
			} else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
					.size() > 1) {
				mNextBt.setTextColor(resources
						.getColor(net.sourceforge.simcpux.R.color.white));
				mPreBt.setTextColor(resources
						.getColor(net.sourceforge.simcpux.R.color.white));
			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog is dismissed first on every outcome.
		onCancelLoadingDialog();
		// An empty response shows the empty view.
		if (TextUtils.isEmpty(responseData)) {
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
			return;
		}

		if (responseData != null) {
			try {
				// A parse error is only printed and leaves mPhotoDetailShowInfor unchanged, so the
				// null or empty check below decides between pages and the empty view.
				JSONObject mJsonObject = MainTools
						.subStringToJSONObject(responseData);
				mPhotoDetailShowInfor = PhotoDetailShowInfor
						.createFromJSON(mJsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mPhotoDetailShowInfor != null
					&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
							.size() > 0) {
				showView();
			} else {
				mLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
	}

	/**
	 * A failed request hides the content and shows the no-network state of the empty view.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mLayoutContent.setVisibility(View.GONE);
		mAppsEmptyView.setNotNetShow();
	}
}
