/*
 * Shows the pictures of one photo gallery as a pull-to-refresh list with two pictures per row, and
 * opens a detail screen when a picture is tapped. onResume calls initDataView unless rows already
 * exist, and initDataView posts the request. The reply arrives in httpRequestDidFinish or
 * httpRequestDidFail. These fill the flat picturesList, turn it into two-picture rows with
 * convertToListViewPageInfoList, and hand the rows to the inner adapter. When the local
 * "OpenCache" flag is set, each parsed reply is saved under the request URL and gallery id, and
 * DealCacheView falls back to that cache when the network gives nothing.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.AppsPhotoInfors;
import com.quamerio.base.vo.nh.PageReq;
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVO;
import com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVOList;
import com.quamerio.base.vo.nh.PhotoinfoLayout1;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Photo_Gallery_Level2_Layout1_Detail_Fragment extends
		AppsRootFragment implements View.OnClickListener,
		AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener {

	private Context mContext;
	private String mUrl;
	private String ServerUrL;
	PageReq pageReq;
	private Resources resources;
	/**
	 * Flat list of pictures from the last parsed reply or from the cache; it keeps its contents
	 * when a later reply brings nothing, so the old pictures can be shown again.
	 */
	private ArrayList<Photo_Gallery_FirstPictureVO> picturesList;
	/**
	 * The same pictures grouped into rows of up to two; this is the list the adapter is built on
	 * and is given again through setCount.
	 */
	private ArrayList<Photo_Gallery_FirstPictureVOList> mPhoto_Gallery_FirstPictureVOListToList;
	private int current = 0;
	/**
	 * Read once in onCreate from local config and defaulting to false; it decides whether replies
	 * are written to the cache and whether DealCacheView reads from it.
	 */
	protected Boolean mOpenCache = false;
	protected AppsLoadingDialog loginDialog;

	private PhotoDetailShowInfor mPhotoDetailShowInfor;
	private AppsPhotoInfors mPhotoInfors;
	private AppsRefreshListView mAppsRefreshListView;

	public Photo_Gallery_Level2_layout1_Detail_Adapter mImageAndTextListAdapter;
	private AppsHttpRequest request;

	public PhotoinfoLayout1 photoinfol;
	private String photoGalleryId;
	private AppsEmptyView mAppsEmptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is used as the context for config, resources, server address, adapter,
		// dialog and HTTP request, so this fragment must be attached before onCreate runs.
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		resources = mContext.getResources();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		picturesList = new ArrayList<Photo_Gallery_FirstPictureVO>();
		mPhoto_Gallery_FirstPictureVOListToList = new ArrayList<Photo_Gallery_FirstPictureVOList>();
		// The adapter is built before any view exists, over a row list that is still empty;
		// onCreateView then attaches it to the list view.
		mImageAndTextListAdapter = new Photo_Gallery_Level2_layout1_Detail_Adapter(
				mPhoto_Gallery_FirstPictureVOListToList, mContext);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_level2_layout1_detail,
				container, false);
		// The caller must supply arguments holding "photoGalleryId"; without arguments
		// getArguments() returns null and this line throws.
		photoGalleryId = (String) getArguments().get("photoGalleryId");
		mAppsRefreshListView = (AppsRefreshListView) v
				.findViewById(R.id.listView);
		mAppsEmptyView = (AppsEmptyView) v
				.findViewById(R.id.photo_gallery_level2_layout1_detail_emtyView);
		mAppsRefreshListView
				.setRefreshListViewListener(Photo_Gallery_Level2_Layout1_Detail_Fragment.this);
		// Only pull-to-refresh is enabled, which matches the empty onLoadMore: the whole gallery
		// comes back in one reply.
		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);

		mAppsRefreshListView.setHeadAndFootTextViewColor();
		mAppsRefreshListView.setDividerHeight(0);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mAppsRefreshListView.setAdapter(mImageAndTextListAdapter);

		return v;
	}

	/**
	 * Builds the endpoint as server + "/wc_mg/tabs_getFirstPictureInTheLevel2.action" and posts
	 * the gallery id. mUrl is kept because it is also the cache key, so ReadCacheDate and the
	 * cache save only work after this has run once.
	 */
	public void initDataView() {
		// One request object is created lazily and reused for every refresh.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("photoGalleryId", photoGalleryId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer buffer = new StringBuffer();
		buffer.append(ServerUrL);
		buffer.append("/");
		buffer.append("wc_mg");
		buffer.append("/");
		buffer.append("tabs_getFirstPictureInTheLevel2.action");
		mUrl = buffer.toString();
		// The dialog is created in onCreateView, so this check skips the loading indicator if the
		// method runs before the view exists.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows already loaded are shown again without a new request, so returning from the detail
		// screen does not reload the gallery; only an empty list triggers a fetch.
		if (mPhoto_Gallery_FirstPictureVOListToList != null
				&& mPhoto_Gallery_FirstPictureVOListToList.size() > 0) {
			mImageAndTextListAdapter
					.setCount(mPhoto_Gallery_FirstPictureVOListToList);
		} else {
			initDataView();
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
		// After release the adapter is set to null, which is why the render paths check
		// mImageAndTextListAdapter before using it.
		if (null != mImageAndTextListAdapter) {
			mImageAndTextListAdapter.release();
			mImageAndTextListAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Returns null when caching is off; otherwise whatever the cache manager holds for the current
	 * URL and gallery id.
	 */
	public ArrayList<Photo_Gallery_FirstPictureVO> ReadCacheDate() {
		ArrayList<Photo_Gallery_FirstPictureVO> mVectPhotoInfor = null;
		if (mOpenCache) {
			mVectPhotoInfor = AppsCacheManager.defaultManager()
					.ReadPhoto_Gallery_FirstPictureVOfromDetailCache(mContext,
							mUrl, photoGalleryId);
		}
		return mVectPhotoInfor;
	}

	/**
	 * Cached pictures replace picturesList only when the cache has at least one entry; otherwise
	 * the pictures already in memory are kept. If neither source has any, the empty view is shown,
	 * with the "empty" message when isHasNetWork is true and the "no network" message when it is
	 * false.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			ArrayList<Photo_Gallery_FirstPictureVO> mVectPhotoInfor = ReadCacheDate();
			if (mVectPhotoInfor != null && mVectPhotoInfor.size() > 0) {
				picturesList.clear();
				picturesList.addAll(mVectPhotoInfor);
			}
		}
		if (mImageAndTextListAdapter != null && picturesList != null
				&& picturesList.size() > 0) {
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// The rows are cleared and the change is announced before they are refilled, so the
			// list sees an empty set before the new rows are given with setCount.
			mPhoto_Gallery_FirstPictureVOListToList.clear();
			mImageAndTextListAdapter.notifyDataSetChanged();
			mPhoto_Gallery_FirstPictureVOListToList
					.addAll(convertToListViewPageInfoList(picturesList));
			mImageAndTextListAdapter
					.setCount(mPhoto_Gallery_FirstPictureVOListToList);
		} else {
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}

	// Groups the pictures into rows of two for the list.
	public ArrayList<Photo_Gallery_FirstPictureVOList> convertToListViewPageInfoList(
			ArrayList<Photo_Gallery_FirstPictureVO> TempPageInfo) {
		// Two pictures per row, matching the two cells in each adapter view.
		int pageNums = 2;
		// Row count is size / 2 rounded up, so 5 pictures give 3 rows of 2, 2 and 1, and 4 pictures
		// give 2 rows of 2.
		int j = (TempPageInfo.size() + 1) / pageNums;
		ArrayList<Photo_Gallery_FirstPictureVOList> mTempPageInfoList = new ArrayList<Photo_Gallery_FirstPictureVOList>();
		for (int k = 0; k < j; k++) {
			Photo_Gallery_FirstPictureVOList mPageInfoList = new Photo_Gallery_FirstPictureVOList();
			ArrayList<Photo_Gallery_FirstPictureVO> mTemplistdata = new ArrayList<Photo_Gallery_FirstPictureVO>();
			int count = pageNums;
			// j is 1 only when there are 1 or 2 pictures; that single row then holds all of them.
			if (j < pageNums) {
				count = TempPageInfo.size();
			} else if (k == j - 1) {
				// The last row takes what is left: for 5 pictures, k = 2 gives 5 - 2 * 2 = 1
				// picture; for 4 pictures, k = 1 gives 4 - 1 * 2 = 2.
				count = TempPageInfo.size() - k * pageNums;
			}
			for (int i = 0; i < count; i++) {
				// Row k starts at picture k * 2, so row 1 holds pictures 2 and 3.
				mTemplistdata.add(TempPageInfo.get(k * pageNums + i));
			}
			mPageInfoList.setmPhoto_Gallery_FirstPictureVOList(mTemplistdata);
			mTempPageInfoList.add(mPageInfoList);
		}
		return mTempPageInfoList;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog, refresh header and footer are stopped before the reply is examined, so the
		// list never stays in a loading state, whatever the result.
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		int length = 0;
		// An empty reply is treated as "network present but no data": the cache, or the pictures
		// already in memory, are shown, and if there are none the empty message appears.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
		} else if (responseData != null) {
			try {
				JSONArray jsonArray = MainTools
						.subStringToJSONArray(responseData);
				// picturesList is cleared, and the raw response cached, only once a JSON array is
				// found; otherwise the pictures from an earlier load or the cache are shown.
				if (jsonArray != null) {
					if (mOpenCache) {
						// The raw reply text is saved, not the parsed list, under the same URL and
						// gallery id that ReadCacheDate uses as its key.
						AppsCacheManager.defaultManager()
								.saveAndClear(mContext, mUrl, photoGalleryId,
										responseData, 1);
					}
					picturesList.clear();
					length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						Photo_Gallery_FirstPictureVO mPhotoInfor = Photo_Gallery_FirstPictureVO
								.createFromJSON(jsonObj);
						picturesList.add(mPhotoInfor);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mImageAndTextListAdapter != null && picturesList != null
					&& picturesList.size() > 0) {
				mAppsRefreshListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				mPhoto_Gallery_FirstPictureVOListToList.clear();
				mImageAndTextListAdapter.notifyDataSetChanged();
				mPhoto_Gallery_FirstPictureVOListToList
						.addAll(convertToListViewPageInfoList(picturesList));
				mImageAndTextListAdapter
						.setCount(mPhoto_Gallery_FirstPictureVOListToList);
			} else {
				// When the reply held no usable pictures, rendering falls back to the cache or to
				// the pictures already in memory.
				DealCacheView(true);
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// With caching on, the cache is tried and "no network" appears only if nothing is found.
		// With caching off, the no-network view replaces the list only when no pictures are held;
		// otherwise the current rows stay visible.
		if (mOpenCache) {
			DealCacheView(false);
		} else if (picturesList.isEmpty()) {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onRefresh() {
		initDataView();
	}

	@Override
	public void onLoadMore() {
	}

	public class Photo_Gallery_Level2_layout1_Detail_Adapter extends
			AppsMyBaseAdapter<Photo_Gallery_FirstPictureVOList> {

		private LayoutInflater inflater;
		/**
		 * One map shared by every cell and passed to each image load call.
		 */
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();

		public Photo_Gallery_Level2_layout1_Detail_Adapter(
				List<Photo_Gallery_FirstPictureVOList> listObject, Context context) {
			super(listObject, context);
		}

		/**
		 * Each row shows up to two pictures. A missing second picture hides its cell with
		 * INVISIBLE rather than GONE, so the cell keeps its space and a lone last picture stays in
		 * the left column.
		 */
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder = null;
			// 获得指定项的数据
			if (convertView == null) {
				holder = new ViewHolder();
				// 用LayoutInflater的inflate方法将XML布局文件转换成View，称作填充器
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_tabs_photo_gallery_level2_layout1__detail_cell,
						null);

				holder.imageView = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_level2_layout1_detail_image_view);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_detail_text_view);
				holder.imageView2 = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_level2_layout1_detail_image2_view);
				holder.mTextView2 = (TextView) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_detail_text2_view);
				holder.mRelativeLayout1 = (RelativeLayout) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_detail_relative1);
				holder.mRelativeLayout2 = (RelativeLayout) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_detail_relative2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every visibility and text is set again on each call, because a reused convertView
			// still carries the previous row's state.
			if (listObject != null && position < listObject.size()) {
				if (listObject.get(position)
						.getmPhoto_Gallery_FirstPictureVOList() != null
						&& listObject.get(position)
								.getmPhoto_Gallery_FirstPictureVOList().size() >= 1
						&& listObject.get(position)
								.getmPhoto_Gallery_FirstPictureVOList().get(0) != null) {
					holder.mRelativeLayout1.setVisibility(View.VISIBLE);
					holder.mTextView.setText(listObject.get(position)
							.getmPhoto_Gallery_FirstPictureVOList().get(0)
							.getTitle());
					if (!TextUtils.isEmpty(listObject.get(position)
							.getmPhoto_Gallery_FirstPictureVOList().get(0)
							.getPictureURL())) {
						String url = listObject.get(position)
								.getmPhoto_Gallery_FirstPictureVOList().get(0)
								.getPictureURL();
						holder.imageView.setVisibility(View.VISIBLE);
						// The picture URL is passed through dealImageURL with the "_r232x232"
						// suffix before loading; the same suffix is used for both cells.
						url = AppsBitmapUtils.dealImageURL(url, "_r232x232");
						holder.imageView.startLoadImage(url, 0, true, lmapImage);
					} else {
						// A cell without a URL has its background cleared and the image hidden, so
						// a reused view does not keep showing another row's picture.
						holder.imageView.setBackgroundDrawable(null);
						holder.imageView.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.mRelativeLayout1.setVisibility(View.INVISIBLE);
				}
				if (listObject.get(position)
						.getmPhoto_Gallery_FirstPictureVOList() != null
						&& listObject.get(position)
								.getmPhoto_Gallery_FirstPictureVOList().size() >= 2
						&& listObject.get(position)
								.getmPhoto_Gallery_FirstPictureVOList().get(1) != null) {
					holder.mRelativeLayout2.setVisibility(View.VISIBLE);
					holder.mTextView2.setText(listObject.get(position)
							.getmPhoto_Gallery_FirstPictureVOList().get(1)
							.getTitle());
					if (!TextUtils.isEmpty(listObject.get(position)
							.getmPhoto_Gallery_FirstPictureVOList().get(1)
							.getPictureURL())) {
						String url = listObject.get(position)
								.getmPhoto_Gallery_FirstPictureVOList().get(1)
								.getPictureURL();
						holder.imageView2.setVisibility(View.VISIBLE);
						String resizedUrl = AppsBitmapUtils
								.dealImageURL(
										url,
										"_r232x232");
						holder.imageView2.startLoadImage(resizedUrl, 0, true, lmapImage);
					} else {
						holder.imageView2.setBackgroundDrawable(null);
						holder.imageView2.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.mRelativeLayout2.setVisibility(View.INVISIBLE);
				}
			}
			// The listeners are set again on every call because the position they capture changes
			// when a view is reused. Each click checks again that the picture exists, then opens
			// the show fragment with that picture's photoGalleryDetailId through pushNext.
			holder.mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listObject.get(position)
							.getmPhoto_Gallery_FirstPictureVOList() != null
							&& listObject.get(position)
									.getmPhoto_Gallery_FirstPictureVOList()
									.size() >= 1
							&& listObject.get(position)
									.getmPhoto_Gallery_FirstPictureVOList()
									.get(0) != null) {
						Photo_Gallery_Level2_Layout1_Detail_Show_Fragment f = new Photo_Gallery_Level2_Layout1_Detail_Show_Fragment();
						Bundle bundle = new Bundle();
						Photo_Gallery_FirstPictureVO childInfo2 = listObject
								.get(position)
								.getmPhoto_Gallery_FirstPictureVOList().get(0);
						bundle.putString("photoGalleryDetailId",
								childInfo2.getPhotoGalleryDetailId());
						f.setArguments(bundle);
						pushNext(f, true);
					}
				}
			});
			holder.mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listObject.get(position)
							.getmPhoto_Gallery_FirstPictureVOList() != null
							&& listObject.get(position)
									.getmPhoto_Gallery_FirstPictureVOList()
									.size() >= 2
							&& listObject.get(position)
									.getmPhoto_Gallery_FirstPictureVOList()
									.get(1) != null) {
						Photo_Gallery_Level2_Layout1_Detail_Show_Fragment f = new Photo_Gallery_Level2_Layout1_Detail_Show_Fragment();
						Bundle bundle = new Bundle();
						Photo_Gallery_FirstPictureVO childInfo2 = listObject
								.get(position)
								.getmPhoto_Gallery_FirstPictureVOList().get(1);
						bundle.putString("photoGalleryDetailId",
								childInfo2.getPhotoGalleryDetailId());
						f.setArguments(bundle);
						pushNext(f, true);
					}
				}
			});
			return convertView;
		}

		private double Float(int i) {
			return 0;
		}

		@Override
		public void release() {
			if (listObject != null) {
				listObject.clear();
				this.notifyDataSetChanged();
				listObject = null;
			}
			mContext = null;
		}

		/**
		 * Holds the six child views looked up once per inflated cell and stored as the view's tag,
		 * so reused views skip findViewById.
		 */
		class ViewHolder {
			AppsImageView imageView;
			AppsImageView imageView2;
			TextView mTextView;
			TextView mTextView2;
			RelativeLayout mRelativeLayout1;
			RelativeLayout mRelativeLayout2;
		}

	}
}
