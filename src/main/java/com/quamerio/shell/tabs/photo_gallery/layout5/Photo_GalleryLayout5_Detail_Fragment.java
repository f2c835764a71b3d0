/*
 * Loads one photo gallery tab from the server, optionally caches the raw response, and shows the
 * photos three to a row in a pull-to-refresh list; tapping a cell opens
 * Photo_GalleryLayout5_Detail_Show_Fragment. onCreateView wires the list to an adapter built over
 * PhotoGalleryDetailVOListToList. onResume either re-feeds the existing rows or starts a request
 * through initDataView. The HTTP callbacks then parse the response or fall back to cached or
 * earlier data. They rebuild the flat photoGalleryDetailVOList and regroup it into rows. mUrl is
 * set only in initDataView, and the cache read and write both key on it, so a request must be
 * issued before either.
 */
package com.quamerio.shell.tabs.photo_gallery.layout5;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quamerio.base.AppsNormalFragment;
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
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVOList;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Photo_GalleryLayout5_Detail_Fragment extends AppsNormalFragment
implements View.OnClickListener, AppsRefreshListView.AppsRefreshListViewListener,
AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
	/**
	 * Set in onAttach, which runs before onCreateView, where it is first used for config,
	 * resources and the dialog.
	 */
	private Context mContext;
	private AppsHttpRequest request;
	private String mUrl;
	private AppsRefreshListView mAppsRefreshListView;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Flat list of photos from the latest non-empty response or cache read; when new data arrives
	 * it is replaced by a new list rather than appended to.
	 */
	private ArrayList<PhotoGalleryDetailVO> photoGalleryDetailVOList;
	/**
	 * Rows of up to three photos; this same list is handed to the adapter, and the fragment clears
	 * and refills it whenever the display changes.
	 */
	private ArrayList<PhotoGalleryDetailVOList> PhotoGalleryDetailVOListToList;
	public Photo_Gallery_layout5_detailAdapter mDetailAdapter; 
	private Resources resources;
	/**
	 * Loading dialog shown while a request runs; this fragment is its cancel listener.
	 */
	private AppsLoadingDialog loginDialog;
	/**
	 * Base server address, read in onCreateView and used as the prefix of every request URL.
	 */
	private String ServerUrL;
	private String tabContentId;
	private String customizeTabId;
	/**
	 * Last parsed response or cache read; it persists between calls, so later code can reapply it
	 * when nothing newer arrives.
	 */
	private PhotoDetailShowInfor mPhotoDetailShowInfor;
	private AppsPhotoInfors mPhotoInfors;//刚开始设计的数据类型(舍弃)
	/**
	 * Read from local config in onCreateView and gates both reading and writing the cache;
	 * defaults to false.
	 */
	protected Boolean mOpenCache = false;

	public Photo_GalleryLayout5_Detail_Fragment(AppsRootFragment aRootFragment,
			int aResourceId) {
		super(aRootFragment, aResourceId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before onCreateView, so the adapter receives a non-null list and
		// onResume's size check cannot fail.
		PhotoGalleryDetailVOListToList = new ArrayList<PhotoGalleryDetailVOList>();
		photoGalleryDetailVOList = new  ArrayList<PhotoGalleryDetailVO>();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_layout5_detail,
				container, false);
		// Re-read every time the view is created, so a config change takes effect on the next view
		// creation.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		mAppsRefreshListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mAppsRefreshListView.setRefreshListViewListener(this);
		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setHeadAndFootTextViewColor();
		mAppsRefreshListView.setDividerHeight(0);
		mAppsEmptyView =(AppsEmptyView)view.findViewById(R.id.photo_gallery_layout5_detail_emtyView);
		resources = mContext.getResources();
		// Both ids come from the fragment arguments and are reused as request parameters, cache
		// keys and arguments for the detail fragment.
		tabContentId = getArguments().getString("tabContentId");
		customizeTabId = getArguments().getString("customizeTabId");
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mDetailAdapter = new Photo_Gallery_layout5_detailAdapter(
				PhotoGalleryDetailVOListToList, mContext);
		mAppsRefreshListView.setAdapter(mDetailAdapter);

		return view;

	}

	/**
	 * 内容数据请求
	 * */
	public void initDataView() {
		// One request object is created lazily and reused for every refresh.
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
		// With a server value S, the URL is S/wc_mg/tabs_getPhotoGallery.action; it is kept in
		// mUrl because the cache is keyed on it.
		mUrl = stringBuffer.toString();

		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}

		// The post completes asynchronously, calling httpRequestDidFinish or httpRequestDidFail on
		// this fragment.
		request.post(this, mUrl, params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On return from the detail screen the existing rows are reused without a new request;
		// only an empty row list triggers a fetch, so an empty gallery is requested again on every
		// resume.
		if (PhotoGalleryDetailVOListToList.size() > 0) {
			mDetailAdapter.setCount(PhotoGalleryDetailVOListToList);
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
		// Setting the adapter to null makes request callbacks that arrive after destruction return
		// early.
		if (mDetailAdapter != null) {
			mDetailAdapter.release();
			mDetailAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Pull-to-load-more is disabled in onCreateView, so there is nothing to do here.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		// A pull refresh reissues the same request; the shown rows stay until new data arrives.
		initDataView();

	}

	@Override
	public void onCancelLoadingDialog() {
		// Also called at the start of both request callbacks so the dialog is hidden however the
		// request ends.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}

	/**
	 * 返回读取缓存的内容
	 * */
	public PhotoDetailShowInfor ReadCacheDate() {
		// Returns null without touching the cache when caching is off.
		PhotoDetailShowInfor mMyPictureShowInfor = null;
		if(mOpenCache){
			mMyPictureShowInfor = AppsCacheManager.defaultManager().ReadPhotoDetailShowInforCacheHasCategorycode(mContext,
					mUrl, customizeTabId, tabContentId);
		}
		return mMyPictureShowInfor;
	}

	/**
	 * 把图片列表每3个图片合并为一组,作为列表的一行
	 * */
	public ArrayList<PhotoGalleryDetailVOList> convertToListViewPageInfoList(
			ArrayList<PhotoGalleryDetailVO> TempPageInfo) {
		// 取出TempPageInfo分成0,1,2的过渡对象
		int j = (TempPageInfo.size() + 2) / 3;
		// The row count (size + 2) / 3 rounds up: 7 photos give 3 rows, 6 give 2, and an empty
		// list gives no rows.
		ArrayList<PhotoGalleryDetailVOList> mTempPageInfoList = new ArrayList<PhotoGalleryDetailVOList>();
		for (int k = 0; k < j; k++) {
			PhotoGalleryDetailVOList mPageInfoList = new PhotoGalleryDetailVOList();
			ArrayList<PhotoGalleryDetailVO> mTemplistdata = new ArrayList<PhotoGalleryDetailVO>();
			int count = TempPageInfo.size();
			int f = k * 3;
			// Only the last row can be short; for 7 photos, k = 2 gives 7 <= 9, so that row takes
			// just index 6, while earlier rows take exactly three items.
			if (count <= (k + 1) * 3) {
				for (int i = f; i < count; i++) {
					mTemplistdata.add(TempPageInfo.get(i));
					f = i + 1;
				}
				mPageInfoList.setPhotoGalleryDetailVOList(mTemplistdata);
			}else{

				for (int i = f; i < (k + 1) * 3; i++) {
					mTemplistdata.add(TempPageInfo.get(i));
					f = i + 1;
				}
				mPageInfoList.setPhotoGalleryDetailVOList(mTemplistdata);
			}

			mTempPageInfoList.add(mPageInfoList);
		}

		return mTempPageInfoList;
	}

	/**
	 * 读取缓存数据并处理界面 isHasNetWork 是否有网
	 * */
	public void DealCacheView(boolean isHasNetWork) {

		// With caching on, the cache read replaces mPhotoDetailShowInfor; with caching off, the
		// last parsed response is reused as it stands.
		if(mOpenCache){
			mPhotoDetailShowInfor = ReadCacheDate();
		}
		// Only non-empty data replaces the flat list, so if the cache holds nothing the photos
		// already shown remain.
		if (mPhotoDetailShowInfor != null&&mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			photoGalleryDetailVOList.clear();
			photoGalleryDetailVOList = new ArrayList<PhotoGalleryDetailVO>(mPhotoDetailShowInfor
					.getPhotoGalleryDetailVOList());
		}

		if (photoGalleryDetailVOList != null && photoGalleryDetailVOList.size() > 0) {
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);

			// Rows are rebuilt from the whole flat list each time rather than added to the old
			// rows.
			PhotoGalleryDetailVOListToList.clear();
			mDetailAdapter.notifyDataSetChanged();// 数据清空一次，防止刷新时数据重复
			PhotoGalleryDetailVOListToList
			.addAll(convertToListViewPageInfoList(photoGalleryDetailVOList));
			mDetailAdapter.setCount(PhotoGalleryDetailVOListToList);

		} else {
			mAppsRefreshListView
			.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			// isHasNetWork is true when the server answered with an empty body and false after a
			// failed request; this picks between the empty-content message and the no-network
			// message.
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String businessResponseData) {
		onCancelLoadingDialog();
		// A null adapter means onDestroy has run, so the views are no longer updated.
		if (mDetailAdapter == null) {
			return;
		}
		// Both pull indicators are stopped so whichever gesture started this request is finished.
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// An empty body is handled like missing data: cached content is used when caching is on,
		// otherwise the last parsed response, and the empty-content view is shown if neither has
		// photos.
		if (TextUtils.isEmpty(businessResponseData)) {
			DealCacheView(true);
		}else{
			if (businessResponseData != null) {
				try {
					JSONObject mJsonObject = MainTools
							.subStringToJSONObject(businessResponseData);
					if (mJsonObject != null) {
						// The raw response string is cached before it is parsed, keyed by mUrl,
						// fragmentInfo's customize-tab id and tabContentId, so a body whose
						// parsing throws is still stored.
						if(mOpenCache){
							//按当前的url和请求参数ID作为key值放入缓存
							AppsCacheManager
							.defaultManager()
							.saveAndClearBycategoryId(
									mContext,
									mUrl,
									fragmentInfo.getCustomizeTabId(),
									businessResponseData,
									1,
									tabContentId);}
						mPhotoDetailShowInfor = PhotoDetailShowInfor
								.createFromJSON(mJsonObject);

					}
					// If the JSON could not be extracted, mPhotoDetailShowInfor still holds the
					// previous result, and that result is reapplied here.
					if (mPhotoDetailShowInfor != null&&mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
						photoGalleryDetailVOList.clear();
						photoGalleryDetailVOList = new ArrayList<PhotoGalleryDetailVO>(mPhotoDetailShowInfor
								.getPhotoGalleryDetailVOList());
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (photoGalleryDetailVOList != null &&photoGalleryDetailVOList.size() > 0) {
					mAppsRefreshListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					
					PhotoGalleryDetailVOListToList.clear();
					mDetailAdapter.notifyDataSetChanged();// 数据清空一次，防止刷新时数据重复
					PhotoGalleryDetailVOListToList.addAll(convertToListViewPageInfoList(photoGalleryDetailVOList));
					mDetailAdapter.setCount(PhotoGalleryDetailVOListToList);
				} else {
					mAppsRefreshListView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyContentShow();
				}
			}}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (mDetailAdapter == null) {
			return;
		}
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// A failed request falls back to the cache only when caching is on. Otherwise it goes
		// to the no-network view when no photos are shown yet.
		if (mOpenCache) {
			DealCacheView(false);
		}else if (photoGalleryDetailVOList.isEmpty()) {

			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}

	}

	/**
	 * 图片列表
	 * 
	 * */
	public class Photo_Gallery_layout5_detailAdapter extends
			AppsMyBaseAdapter<PhotoGalleryDetailVOList> {
		/**
		 * A single map passed to every image load in this adapter.
		 */
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();

		public Photo_Gallery_layout5_detailAdapter(
				List<PhotoGalleryDetailVOList> listObject, Context mContext) {
			super(listObject, mContext);
		}

		private LayoutInflater inflater;

		/**
		 * Holds the three cells of one row; each LinearLayout is a tappable cell wrapping one
		 * image.
		 */
		class ViewHolder {
			AppsImageView imageView;
			AppsImageView imageView2;
			AppsImageView imageView3;
			LinearLayout mLinearLayout1;
			LinearLayout mLinearLayout2;
			LinearLayout mLinearLayout3;

		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Views and sizes are set up only when a row view is first inflated; recycled rows
			// reuse them through the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_tabs_photo_gallery_layout5_detail_cell,
						null);
				holder.imageView = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_layout5_detail_image_view);
				holder.imageView2 = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_layout5_detail_image2_view);
				holder.imageView3 = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_layout5_detail_image3_view);
				holder.mLinearLayout1 = (LinearLayout) convertView
						.findViewById(R.id.show_photo_gallery_layout5_detail_linear1);
				holder.mLinearLayout2 = (LinearLayout) convertView
						.findViewById(R.id.show_photo_gallery_layout5_detail_linear2);
				holder.mLinearLayout3 = (LinearLayout) convertView
						.findViewById(R.id.show_photo_gallery_layout5_detail_linear3);

				// The screen width minus 20 px is split three ways, and the height is 1.4 times
				// that: a 1080 px screen gives (1080 - 20) / 3 = 353 and a height of 494. Only the
				// height is applied, since the image width stays MATCH_PARENT. mContext must be an
				// Activity for the cast.
				int width = (((Activity) mContext).getWindow()
						.getWindowManager().getDefaultDisplay().getWidth() - 20) /3;

				int heigth = (int) (width * 1.4);

				holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, heigth));
				holder.imageView2.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, heigth));
				holder.imageView3.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, heigth));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Guards against a position beyond the current rows, for example right after the list
			// was cleared.
			if (listObject != null && position < listObject.size()) {

				// 图片
				if (listObject.get(position).getPhotoGalleryDetailVOList() != null
						&&listObject.get(position).getPhotoGalleryDetailVOList().size() >= 1&&
						listObject.get(position).getPhotoGalleryDetailVOList().get(0) != null) {
					// Because rows are recycled, every branch sets visibility explicitly. A
					// missing photo makes its cell INVISIBLE rather than GONE, so a short last row
					// keeps the three-column spacing. An empty URL hides only the image.
					holder.mLinearLayout1.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(listObject.get(position).getPhotoGalleryDetailVOList().get(0).getPictureURL())) {
						holder.imageView.setVisibility(View.VISIBLE);
						String imageUrl;
						imageUrl = listObject.get(position).getPhotoGalleryDetailVOList().get(0).getPictureURL();
						// Each URL is passed through AppsBitmapUtils.dealImageURL with the same
						// "_r232x232" argument before loading.
						imageUrl = AppsBitmapUtils.dealImageURL(imageUrl, "_r232x232");
						holder.imageView.startLoadImage(imageUrl, 0,
								true, lmapImage);
					}else{
						holder.imageView.setVisibility(View.INVISIBLE);
					}							
				} else {
					holder.mLinearLayout1.setVisibility(View.INVISIBLE);
				}


				if (listObject.get(position).getPhotoGalleryDetailVOList() != null&&
						listObject.get(position).getPhotoGalleryDetailVOList().size() >= 2&&
						listObject.get(position).getPhotoGalleryDetailVOList().get(1) != null) {
					holder.mLinearLayout2.setVisibility(View.VISIBLE);

					if (!TextUtils.isEmpty(listObject.get(position).getPhotoGalleryDetailVOList().get(1).getPictureURL())) {
						holder.imageView2.setVisibility(View.VISIBLE);
						String imageUrl;
						imageUrl = listObject.get(position).getPhotoGalleryDetailVOList().get(1).getPictureURL();
						imageUrl = AppsBitmapUtils.dealImageURL(imageUrl, "_r232x232");
						holder.imageView2.startLoadImage(imageUrl, 0,
								true, lmapImage);}else{
									holder.imageView2.setVisibility(View.INVISIBLE);

								}
				} else {
					holder.mLinearLayout2.setVisibility(View.INVISIBLE);
				}

				if (listObject.get(position).getPhotoGalleryDetailVOList() != null&&
						listObject.get(position).getPhotoGalleryDetailVOList().size() >= 3&&
						listObject.get(position).getPhotoGalleryDetailVOList().get(2) != null) {
					holder.mLinearLayout3.setVisibility(View.VISIBLE);

					if (!TextUtils.isEmpty(listObject.get(position).getPhotoGalleryDetailVOList().get(2).getPictureURL())) {
						holder.imageView3.setVisibility(View.VISIBLE);
						String imageUrl;
						imageUrl = listObject.get(position).getPhotoGalleryDetailVOList().get(2).getPictureURL();
						imageUrl = AppsBitmapUtils.dealImageURL(imageUrl, "_r232x232");
						holder.imageView3.startLoadImage(imageUrl, 0,
								true, lmapImage);}else{
									holder.imageView3.setVisibility(View.INVISIBLE);

								}
				} else {
					holder.mLinearLayout3.setVisibility(View.INVISIBLE);
				}

				/**
				 * 图片详情
				 * */
				holder.mLinearLayout1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Adding the ids after setArguments still works because the fragment holds
						// this same Bundle object. The bundle carries only the two tab ids, which
						// are identical for every cell and row.
						Photo_GalleryLayout5_Detail_Show_Fragment mShow_Fragment = new Photo_GalleryLayout5_Detail_Show_Fragment();
						Bundle mBundle = new Bundle();
						mShow_Fragment.setArguments(mBundle);
						mBundle.putString("tabContentId", tabContentId);
						mBundle.putString("customizeTabId", customizeTabId);
						navigationFragment.pushNext(mShow_Fragment, true);

					}
				});
				/**
				 * 图片详情
				 * */
				holder.mLinearLayout2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Photo_GalleryLayout5_Detail_Show_Fragment mShow_Fragment = new Photo_GalleryLayout5_Detail_Show_Fragment();
						Bundle mBundle = new Bundle();
						mShow_Fragment.setArguments(mBundle);
						mBundle.putString("tabContentId", tabContentId);
						mBundle.putString("customizeTabId", customizeTabId);
						navigationFragment.pushNext(mShow_Fragment, true);

					}
				});
				/**
				 * 图片详情
				 * */
				holder.mLinearLayout3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Photo_GalleryLayout5_Detail_Show_Fragment mShow_Fragment = new Photo_GalleryLayout5_Detail_Show_Fragment();
						Bundle mBundle = new Bundle();
						mShow_Fragment.setArguments(mBundle);
						mBundle.putString("tabContentId", tabContentId);
						mBundle.putString("customizeTabId", customizeTabId);
						navigationFragment.pushNext(mShow_Fragment, true);

					}
				});

			}
			return convertView;
		}

		@Override
		public void release() {
			// The null check makes a second release call leave the list alone; notifying before
			// dropping the list lets the attached view empty itself.
			if (listObject != null) {
				listObject.clear();
				notifyDataSetChanged();
				listObject = null;
			}
			mContext = null;
		}
	}

}
