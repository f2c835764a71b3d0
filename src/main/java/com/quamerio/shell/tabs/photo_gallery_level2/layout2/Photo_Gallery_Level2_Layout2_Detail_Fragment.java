/*
 * Shows the pictures of one gallery in a pull-to-refresh list, two pictures per row, and opens a
 * detail screen when a picture is tapped. onResume starts a POST through initDataView unless rows
 * are already held. httpRequestDidFinish parses the JSON array into picturesList,
 * convertToListViewPageInfoList pairs those pictures into row objects, and the inner adapter binds
 * each row's two cells. When the OpenCache setting is on, each parsed reply is saved under the
 * request URL and gallery id, and DealCacheView falls back to that copy when a reply yields no
 * pictures or the request fails.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout2;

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

/**
 * Acts as its own refresh-list, loading-dialog and HTTP listener, so every callback below works on
 * the fields of this one instance.
 */
public final class Photo_Gallery_Level2_Layout2_Detail_Fragment extends AppsRootFragment implements View.OnClickListener,AppsRefreshListView.AppsRefreshListViewListener,AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener{

	private Resources resources;
	
	private AppsEmptyView mAppsEmptyView;
	
	private Context mContext;
	private AppsRefreshListView mAppsRefreshListView;
	private String photoGalleryId;
	private String ServerUrL;
	private String mUrl;
	public PhotoinfoLayout1 photoinfol;
	private AppsHttpRequest request;
	private AppsPhotoInfors mPhotoInfors;
	private PhotoDetailShowInfor mPhotoDetailShowInfor;
	/**
	 * Rows of up to two pictures built from picturesList; this is the list given to the adapter at
	 * construction and on every setCount call.
	 */
	private ArrayList<Photo_Gallery_FirstPictureVOList>  mPhoto_Gallery_FirstPictureVOListToList;
	/**
	 * Flat list of pictures from the last parse or cache read; both places that clear it refill it
	 * right away.
	 */
	private ArrayList<Photo_Gallery_FirstPictureVO> picturesList;
	/**
	 * Read once in onCreate from the local config and false by default; while false, replies are
	 * neither saved nor read back from the cache.
	 */
	protected Boolean mOpenCache=false;
	
	public Photo_Gallery_Level2_layout2_Detail_Adapter mImageAndTextListAdapter;
	
	PageReq pageReq;
	protected AppsLoadingDialog loginDialog;
	private int	current=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();

		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				AppsLocalConfig.TYPE_BOOLEAN);
		
		resources = mContext.getResources();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		picturesList  = new ArrayList<Photo_Gallery_FirstPictureVO>();
		mPhoto_Gallery_FirstPictureVOListToList  = new ArrayList<Photo_Gallery_FirstPictureVOList>();
		// Built before any view exists, so onCreateView attaches this same adapter each time it
		// builds the view, and onResume can rebind rows it already holds.
		mImageAndTextListAdapter=new Photo_Gallery_Level2_layout2_Detail_Adapter(mPhoto_Gallery_FirstPictureVOListToList,mContext);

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
				R.layout.fragment_tabs_photo_gallery_level2_layout2_list_detail,
				container, false);
		
		// The caller must supply the gallery id as a String argument; it is sent as the request
		// parameter and is part of the cache key.
		photoGalleryId = (String) getArguments().get("photoGalleryId");
		mAppsRefreshListView = (AppsRefreshListView) view
				.findViewById(R.id.listView);
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.photo_gallery_level2_layout1_detail_emtyView);

		mAppsRefreshListView.setRefreshListViewListener(this);
		// Only pull-down refresh is enabled; it reaches initDataView through onRefresh, and
		// onLoadMore does nothing.
		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setHeadAndFootTextViewColor();
		mAppsRefreshListView.setDividerHeight(0);
		// The dialog is created here, so a call to initDataView before the view exists posts
		// without showing it.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		mAppsRefreshListView.setAdapter(mImageAndTextListAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Rows are kept when the screen comes back; only an empty row list triggers a network
		// load, so pull-to-refresh is how a screen that already has data reloads.
		if (mPhoto_Gallery_FirstPictureVOListToList != null
				&& mPhoto_Gallery_FirstPictureVOListToList.size() > 0) {			
			mImageAndTextListAdapter.setCount(mPhoto_Gallery_FirstPictureVOListToList);		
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
		// release empties and drops the adapter's list and context; nulling the field makes the
		// null checks in DealCacheView and httpRequestDidFinish treat any later reply as having no
		// rows.
		if(mImageAndTextListAdapter!=null)
		{
			mImageAndTextListAdapter.release();
			mImageAndTextListAdapter=null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}

	/**
	 * Binds one row object per list position, each holding up to two pictures shown side by side
	 * in two clickable cells.
	 */
	public class Photo_Gallery_Level2_layout2_Detail_Adapter extends
			AppsMyBaseAdapter<Photo_Gallery_FirstPictureVOList> {

		private LayoutInflater inflater;
		/**
		 * One map shared by all cells and passed to every startLoadImage call.
		 */
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();
		public Photo_Gallery_Level2_layout2_Detail_Adapter(List<Photo_Gallery_FirstPictureVOList> listObject,
				                                Context mContext) {
			super(listObject, mContext);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder reuse: the cell layout is inflated and its six child views looked up only for
			// a new view; recycled views get them back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_photo_gallery_level2_layout2__detail_cell, null);
				holder.imageView = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_level2_layout2_detail_image_view);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.photo_gallery_level2_layout2_detail_text_view);
				holder.imageView2 = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_level2_layout2_detail_image2_view);
				holder.mTextView2 = (TextView) convertView
						.findViewById(R.id.photo_gallery_level2_layout2_detail_text2_view);
				holder.mRelativeLayout1 = (RelativeLayout) convertView
						.findViewById(R.id.photo_gallery_level2_layout2_detail_relative1);
				holder.mRelativeLayout2 = (RelativeLayout) convertView
						.findViewById(R.id.photo_gallery_level2_layout2_detail_relative2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A position outside the list leaves the recycled cell's earlier content in place.
			if (listObject != null && position < listObject.size()) {					
				//当有第一张
				if(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()!=null&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=1
						&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0)!=null){
					// The left cell shows the row's first picture; an empty URL clears the image
					// background and hides it as INVISIBLE, so the cell keeps its size.
					holder.mRelativeLayout1.setVisibility(View.VISIBLE);
					holder.mTextView.setText(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getTitle());
					if (!TextUtils.isEmpty(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getPictureURL())) {
						String	imageUrl=listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getPictureURL();
										holder.imageView.setVisibility(View.VISIBLE);
										// The URL is rewritten by AppsBitmapUtils.dealImageURL
										// with the suffix "_r232x232" before loading, and the
										// right cell uses the same suffix.
										imageUrl=AppsBitmapUtils.dealImageURL(imageUrl, "_r232x232");
										holder.imageView.startLoadImage(imageUrl, 0, true, lmapImage);
												
								} else {
										holder.imageView.setBackgroundDrawable(null);
										holder.imageView.setVisibility(View.INVISIBLE);
								}
						
				}else{
					holder.mRelativeLayout1.setVisibility(View.INVISIBLE);
				}
				//当有第二张
				if(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()!=null&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=2
						&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1)!=null){
					// The right cell needs a second picture; the last row of an odd count, such as
					// the fifth of five pictures, holds only one, so its right cell goes INVISIBLE
					// and the left cell keeps its place.
					holder.mRelativeLayout2.setVisibility(View.VISIBLE);
					holder.mTextView2.setText(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getTitle());
					if (!TextUtils.isEmpty(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getPictureURL())) {
							String imageUrl=listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getPictureURL();
										holder.imageView2.setVisibility(View.VISIBLE);
										imageUrl=AppsBitmapUtils.dealImageURL(imageUrl, "_r232x232");
										holder.imageView2.startLoadImage(imageUrl, 0, true, lmapImage);
												
								} else {
										holder.imageView2.setBackgroundDrawable(null);
										holder.imageView2.setVisibility(View.INVISIBLE);
								}
				}else{
					holder.mRelativeLayout2.setVisibility(View.INVISIBLE);
				}

			}			
			// Listeners are set again on every bind so a recycled view opens the picture at its
			// current position; the check repeats the bind-time test, so an empty cell does
			// nothing when tapped.
			holder.mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()!=null&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=1
							&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0)!=null){
						Photo_Gallery_Level2_Layout2_Show_Detail mNewsDetailFragment = new Photo_Gallery_Level2_Layout2_Show_Detail();
					   	Bundle bundle = new Bundle();
					   	Photo_Gallery_FirstPictureVO pageChild=listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0);
					   	// The detail screen gets only the picture's photoGalleryDetailId, and
					   	// pushNext puts it on top of this one.
					   	bundle.putString("photoGalleryDetailId", pageChild.getPhotoGalleryDetailId());
					   	mNewsDetailFragment.setArguments(bundle);
					   	pushNext(mNewsDetailFragment, true);	
					}					
				}
			});
			holder.mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					if(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()!=null&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=2
							&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1)!=null){
						Photo_Gallery_Level2_Layout2_Show_Detail mNewsDetailFragment = new Photo_Gallery_Level2_Layout2_Show_Detail();
					    Bundle bundle = new Bundle();
					    Photo_Gallery_FirstPictureVO pageChild=listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1);
					    bundle.putString("photoGalleryDetailId", pageChild.getPhotoGalleryDetailId());
					    mNewsDetailFragment.setArguments(bundle);
					   	pushNext(mNewsDetailFragment, true);	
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

			// Empties the list and notifies while it is still set, then drops both the list and
			// the context.
			if (listObject != null) {
				listObject.clear();
				this.notifyDataSetChanged();
				listObject = null;
			}
			mContext = null;

		}

		class ViewHolder {
			AppsImageView imageView;
			AppsImageView	imageView2;
			TextView mTextView;
			TextView mTextView2;
			RelativeLayout mRelativeLayout1;
			RelativeLayout	mRelativeLayout2;
		}

	}
	
	public void initDataView() {
		// The request object is created on the first load and reused by later refreshes.
		if (request == null) {
			request = new AppsHttpRequest(mContext);			
		}
		String action="wc_mg";
		Map<String, String> params=new HashMap<String, String>();
		params.put("photoGalleryId",photoGalleryId);
		params.put("jsoncallback", "vzmappcallback");		
		// Builds ServerUrL + "/wc_mg/tabs_getFirstPictureInTheLevel2.action"; mUrl is also the
		// cache key, so it must be set here before the reply or failure callbacks read or save the
		// cache.
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append(action);
		stringBuffer.append("/");
		stringBuffer.append("tabs_getFirstPictureInTheLevel2.action");
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}	
		// The result arrives in httpRequestDidFinish or httpRequestDidFail, and both dismiss the
		// dialog shown above.
		request.post(this, mUrl, params);
	}
	
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}	
	}
	
	/**
	 * Returns null while caching is off, and otherwise whatever the cache manager holds for mUrl
	 * and photoGalleryId; the caller checks for both null and empty.
	 */
	public ArrayList<Photo_Gallery_FirstPictureVO> ReadCacheDate() {
		ArrayList<Photo_Gallery_FirstPictureVO> mTempPageInfoList = null;
		if (mOpenCache) {
			mTempPageInfoList = AppsCacheManager.defaultManager().ReadPhoto_Gallery_FirstPictureVOfromDetailCache(mContext, mUrl,photoGalleryId);
		}			
		return mTempPageInfoList;
		
	}
	
	/**
	 * isHasNetWork only picks the empty message: true gives the no-content view after a reply,
	 * false the no-network view after a failure.
	 */
	public void DealCacheView(boolean isHasNetWork) {

		if (mOpenCache) {
			ArrayList<Photo_Gallery_FirstPictureVO> mTempPageInfoList = this.ReadCacheDate(); 
			// A missing or empty cache leaves picturesList untouched, so pictures from an earlier
			// load are shown again instead of the empty view.
			if (mTempPageInfoList != null && mTempPageInfoList.size() > 0) {
				picturesList.clear();
				picturesList.addAll(mTempPageInfoList);
			} 
		}
		if (mImageAndTextListAdapter != null
				&& (picturesList != null && picturesList.size() > 0)) {
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// The rows are rebuilt from scratch on each call, so repeated calls never duplicate
			// rows.
			mPhoto_Gallery_FirstPictureVOListToList.clear();
			mImageAndTextListAdapter.notifyDataSetChanged();
			mPhoto_Gallery_FirstPictureVOListToList.addAll(convertToListViewPageInfoList(picturesList));
			mImageAndTextListAdapter.setCount(mPhoto_Gallery_FirstPictureVOListToList);	
		
		
		} else {
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			// The empty text is set to white whenever the empty view is shown, here and in
			// httpRequestDidFail.
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	
	}
	public ArrayList<Photo_Gallery_FirstPictureVOList> convertToListViewPageInfoList(ArrayList<Photo_Gallery_FirstPictureVO> TempPageInfo) {
		// Packs the flat picture list into rows of two, in order. count stays 2 until the last
		// row, which takes the remainder. Example: 5 pictures give j = (5+1)/2 = 3 rows, holding 2,
		// 2 and 5-4 = 1 pictures (indices 0-1, 2-3, 4). With one or two pictures, j is 1 and the
		// single row takes all of them.
		int j = (TempPageInfo.size() + 1) / 2;// 行数，每行2个
		int count=2;
		ArrayList<Photo_Gallery_FirstPictureVOList> mTempPageInfoList = new ArrayList<Photo_Gallery_FirstPictureVOList>();
		for (int k = 0; k < j; k++) {
			Photo_Gallery_FirstPictureVOList mPageInfoList = new Photo_Gallery_FirstPictureVOList();
			ArrayList<Photo_Gallery_FirstPictureVO> mTemplistdata = new ArrayList<Photo_Gallery_FirstPictureVO>();
			// With zero pictures j is 0 and no rows are built; both callers pass only a non-empty
			// list.
			if (j < 2) {
				count = TempPageInfo.size();
			} else  {
				if (k == j-1) {// 最后一行时取出剩余的条目
					count = TempPageInfo.size() - k * 2;
				}
			}
			for (int i = 0; i < count; i++) {
				// 每两条分一行
				mTemplistdata.add(TempPageInfo.get(k * 2 + i));
			}
			mPageInfoList.setmPhoto_Gallery_FirstPictureVOList(mTemplistdata);
			mTempPageInfoList.add(mPageInfoList);
		}
		return mTempPageInfoList;

	}
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		initDataView();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog and both pull animations are ended first, so the list leaves its loading
		// state whatever the reply holds.
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// An empty reply is handled like one without pictures: the cache or the pictures already
		// held are shown, and otherwise the no-content view.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		} else {
			if (!TextUtils.isEmpty(responseData)) {
				try {
					// A null array leaves picturesList and the cache unchanged; an exception while
					// parsing is only logged, and the pictures added before it stay in the list.
					JSONArray jSONArray = MainTools
							.subStringToJSONArray(responseData);
					if (jSONArray != null) {
						if (mOpenCache) {
							// The raw response is stored under mUrl and photoGalleryId once it
							// holds an array. ReadCacheDate later returns what this call saved.
							AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, photoGalleryId, responseData, 1);
						}
						picturesList.clear();
						for (int i = 0; i < jSONArray.length(); i++) {
							picturesList.add(Photo_Gallery_FirstPictureVO
									.createFromJSON(jSONArray.getJSONObject(i)));
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				if (mImageAndTextListAdapter != null) {
					mImageAndTextListAdapter.notifyDataSetChanged();
				}

				// Each parsed object becomes one picture, so 3 objects give rows of 2 and 1; with
				// none, DealCacheView(true) tries the cache and then the no-content view.
				if (mImageAndTextListAdapter != null
						&& (picturesList != null && picturesList.size() > 0)) {
					
					mAppsRefreshListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					mPhoto_Gallery_FirstPictureVOListToList.clear();
					mPhoto_Gallery_FirstPictureVOListToList.addAll(convertToListViewPageInfoList(picturesList));
					mImageAndTextListAdapter.setCount(mPhoto_Gallery_FirstPictureVOListToList);	
					
				} else {
					DealCacheView(true);
				}

			}
		}
		

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// Same cleanup as a finished request, so a failed refresh does not leave the dialog or
		// pull header showing.
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		
		// With caching on, the cache is tried before the "no network" view. Without it, rows
		// loaded earlier stay shown.
		if (mOpenCache) {
			this.DealCacheView(false);
		} else if (picturesList.isEmpty()) {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}

	}


}
