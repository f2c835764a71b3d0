/*
 * Shows a tab's photo gallery categories as a pull-to-refresh list with two cells per row, loaded
 * a page at a time by HTTP POST. onResume calls onRefresh, and initDataView posts the page number.
 * httpRequestDidFinish parses the reply into photoinfol, gathers the items of every page in
 * PhotoFristList, and regroups them into two-item rows in mPageChildList, the same list the
 * adapter renders. When the cache flag is on, the first page's reply is saved, and an empty or
 * failed reply falls back to it through DealCacheView. Tapping a cell opens a detail fragment with
 * that item's photoGalleryId.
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
import android.widget.AdapterView;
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
import com.quamerio.base.vo.nh.PageChild;
import com.quamerio.base.vo.nh.PageChildList;
import com.quamerio.base.vo.nh.PhotoinfoLayout1;
import com.quamerio.base.vo.nh.Promotions;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//相册效果图二级页模版布局一
public final class Photo_Gallery_Level2Layout1Fragment extends AppsRootFragment
		implements View.OnClickListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
	/**
	 * Set by initDataView and also used, with the tab id, as the cache key in saveAndClear and
	 * ReadCacheDate.
	 */
	private String mUrl;
	private Context mContext;
	private Resources resources;
	/**
	 * Last parsed page (server or cache); its getCount is the total item count used to decide
	 * whether more pages exist.
	 */
	public PhotoinfoLayout1 photoinfol;
	/**
	 * Flat list of all items loaded so far across pages; cleared when page 1 arrives with items,
	 * appended to for later pages.
	 */
	public ArrayList<PageChild> PhotoFristList;
	/**
	 * Rows of up to two items, rebuilt from PhotoFristList after each load; this instance is
	 * handed to the adapter, so it is only ever cleared and refilled in place.
	 */
	public ArrayList<PageChildList> mPageChildList;
	public Photo_Gallery_Level2_layout1Adapter mImageAndTextListAdapter;
	private AppsRefreshListView mAppsRefreshListView;
	private PageChild mPhotoInfors;
	private String ServerUrL;
    private Promotions mPromotions;
	/**
	 * Read from local config in onCreate, false when the key is absent; gates both cache writes
	 * and cache reads.
	 */
	protected Boolean mOpenCache = false;
   
	 /**
	  * Page number of the last parsed reply; onLoadMore asks for current + 1.
	  */
	 private int current = 1;
	/**
	 * Set when PhotoFristList holds at least photoinfol.getCount() items; blocks further
	 * onLoadMore requests.
	 */
	protected boolean isLastPage = false;

	// 网络请求
	private AppsHttpRequest request;
	private AppsEmptyView mAppsEmptyView;
	 private AppsLoadingDialog loginDialog;

	@Override
	public void onClick(View v) {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, AppsLocalConfig.TYPE_BOOLEAN);
		PhotoFristList = new ArrayList<PageChild>();
		mPageChildList = new ArrayList<PageChildList>();

		// Built before any view exists and bound to mPageChildList, so later clear/addAll calls on
		// that list are what the adapter shows.
		mImageAndTextListAdapter = new Photo_Gallery_Level2_layout1Adapter(
				mPageChildList, mContext);
		// Base server address; initDataView appends the action path to it.
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer() ;
		 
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_level2_layout1_view,
				container, false);
		mAppsRefreshListView = (AppsRefreshListView) view
				.findViewById(R.id.listView);
		// This fragment receives the list's onRefresh and onLoadMore callbacks.
		mAppsRefreshListView.setRefreshListViewListener(this);
		mAppsRefreshListView.setPullLoadEnable(true);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setHeadAndFootTextViewColor();
		mAppsRefreshListView.setDividerHeight(0);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.photo_gallery_level2_base_emtyView);
		resources = mContext.getResources();
		// The dialog reports cancellation back through onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);

		mAppsRefreshListView.setAdapter(mImageAndTextListAdapter);
		return view;
	}
	/**
	 * Posts customizeTabId, the callback name and the page number to ServerUrL +
	 * "/wc_mg/tabs_getPhotoGalleryLevel2ByPage.action"; onLoadMore after page 2 sends current=3.
	 * The reply arrives in httpRequestDidFinish or httpRequestDidFail. The request object is
	 * created once and reused.
	 */
	public void initDataView(int mycurrent) {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId",  fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		params.put("current", String.valueOf(mycurrent));
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoGalleryLevel2ByPage.action");
		mUrl =stringBuffer.toString();
		
		// loginDialog is created in onCreateView, so this check only matters if a request is made
		// before the view exists.
		if(loginDialog!=null){
	    	
	        loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
	    }
	   request.post(this,mUrl, params);	    

	}
	@Override
	public void onResume() {
		// Coming back to the fragment with rows already loaded, for example after the detail page,
		// just rebinds the adapter instead of refetching page 1.
		if (mPageChildList != null && mPageChildList.size() > 0) {
			mImageAndTextListAdapter.setCount(mPageChildList);
		} else {
			onRefresh();
		}
		super.onResume();

	}

	/**
	 * Groups the flat photo list into rows of two for the two-cell list layout. For 5 items j=3
	 * and the rows hold [0,1], [2,3], [4]. For 4 items j=2 and the rows hold [0,1], [2,3]. For
	 * 1 or 2 items j=1 and the single row takes every item; 0 items give no row.
	 */
	public ArrayList<PageChildList> convertToListViewPageInfoList(
			ArrayList<PageChild> TempPageInfo) {
		int j, k;
		int count = 2;
		j = (TempPageInfo.size() + 1) / 2;
		ArrayList<PageChildList> mTempPageInfoList = new ArrayList<PageChildList>();

		for (k = 0; k < j; k++) {
			PageChildList mPageInfoList = new PageChildList();
			ArrayList<PageChild> mTemplistdata = new ArrayList<PageChild>();

			// Only a list of 1 or 2 items gives j<2. Otherwise count stays 2 until the last row,
			// which takes the remainder.
			if (j < 2) {
				count = TempPageInfo.size();

			} else if (k == j - 1) {
				count = TempPageInfo.size() - k * 2;
			}

			for (int i = 0; i < count; i++) {
				// Row k starts at flat index k*2; for 5 items the last row (k=2) has count 5-4=1
				// and takes index 4.
				mTemplistdata.add(TempPageInfo.get(k * 2 + i));
			}

			mPageInfoList.setPageChildList(mTemplistdata);
			mTempPageInfoList.add(mPageInfoList);
		}

		return mTempPageInfoList;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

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
	 * Releasing the adapter also empties mPageChildList, since the adapter holds that same list.
	 */
	@Override
	public void onDestroy() {
		if (mImageAndTextListAdapter != null) {
			mImageAndTextListAdapter.release();
			mImageAndTextListAdapter = null;
		}
		super.onDestroy();
	}

	/**
	 * Each list row holds up to two cells, filled from the row's PageChildList entries 0 and 1.
	 */
	public class Photo_Gallery_Level2_layout1Adapter extends
			AppsMyBaseAdapter<PageChildList> {
		private LayoutInflater inflater;
		/**
		 * One map shared by every startLoadImage call made by this adapter.
		 */
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();

		public Photo_Gallery_Level2_layout1Adapter(
				ArrayList<PageChildList> listObject, Context mContext) {
			super(listObject, mContext);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_tabs_photo_gallery_level2_layout1_cell, null);
				holder.imageView = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_level2_layout1_image_view);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_text_view);
				holder.imageView2 = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_level2_layout1_image2_view);
				holder.mTextView2 = (TextView) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_text2_view);
				holder.mRelativeLayout1 = (RelativeLayout) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_relative1);
				holder.mRelativeLayout2 = (RelativeLayout) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_relative2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A position outside the list leaves the recycled row's old contents and visibility
			// unchanged.
			if (listObject != null && position < listObject.size()) {

				// The left cell shows only when the row has a non-null first item; otherwise it
				// becomes INVISIBLE, which keeps its space so the right cell stays in place.
				if (listObject.get(position).getPageChildList() != null
						&& listObject.get(position).getPageChildList().size() >= 1
						&& listObject.get(position).getPageChildList().get(0) != null) {
					holder.mRelativeLayout1.setVisibility(View.VISIBLE);

					holder.mTextView.setText(listObject.get(position)
							.getPageChildList().get(0).getCategory());

					if (!TextUtils.isEmpty(listObject.get(position)
							.getPageChildList().get(0).getCategoryPicture())) {
						String imageUrl = listObject.get(position)
								.getPageChildList().get(0).getCategoryPicture();
						holder.imageView.setVisibility(View.VISIBLE);
						// The picture URL is passed through AppsBitmapUtils.dealImageURL with the
						// "_r232x232" suffix before loading.
						imageUrl = AppsBitmapUtils.dealImageURL(imageUrl,
								"_r232x232");
						holder.imageView.startLoadImage(imageUrl, 0, true,
								lmapImage);
				        
					} else {

						// Without a picture, the image view is cleared and hidden so a recycled
						// row does not keep another item's image.
						holder.imageView.setBackgroundDrawable(null);
						holder.imageView.setVisibility(View.INVISIBLE);

					}

				} else {
					holder.mRelativeLayout1.setVisibility(View.INVISIBLE);
				}
				// The right cell needs a second non-null item; a row from an odd-sized list has
				// one item, so its right cell is hidden.
				if ( listObject.get(position).getPageChildList() != null
						&& listObject.get(position).getPageChildList().size() >= 2
						&& listObject.get(position).getPageChildList().get(1) != null) {
					holder.mRelativeLayout2.setVisibility(View.VISIBLE);
				
					holder.mTextView2.setText(listObject.get(position)
							.getPageChildList().get(1).getCategory());

					if (!TextUtils.isEmpty(listObject.get(position)
							.getPageChildList().get(1).getCategoryPicture())) {
						String imageUrl = listObject.get(position)
								.getPageChildList().get(1).getCategoryPicture();
						holder.imageView2.setVisibility(View.VISIBLE);
					
						imageUrl = AppsBitmapUtils.dealImageURL(imageUrl,
								"_r232x232");
						holder.imageView2.startLoadImage(imageUrl, 0, true,
								lmapImage);
					
					} else {

						holder.imageView2.setBackgroundDrawable(null);
						holder.imageView2.setVisibility(View.INVISIBLE);
					}

				} else {
					holder.mRelativeLayout2.setVisibility(View.INVISIBLE);
				}

			}
			// Listeners are reattached on every bind because they capture this call's position; a
			// recycled row gets the listener for its new position.
			holder.mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listObject.get(position).getPageChildList() != null
							&& listObject.get(position).getPageChildList()
									.size() >= 1) {
						if (listObject.get(position).getPageChildList().get(0) != null) {

								Photo_Gallery_Level2_Layout1_Detail_Fragment fragmen = new Photo_Gallery_Level2_Layout1_Detail_Fragment();  	
				                // The tapped item is kept in the fragment field mPhotoInfors and
				                // its id is passed to the detail fragment under "photoGalleryId".
				                mPhotoInfors=listObject.get(position)
				                		.getPageChildList().get(0);
				                Bundle bundle=new Bundle();
                                bundle.putSerializable("photoGalleryId", mPhotoInfors.getPhotoGalleryId());
                                fragmen.setArguments(bundle);
 								// pushNext comes from AppsRootFragment; the detail fragment is
 								// shown with the second argument true.
 								pushNext(fragmen, true);
						}
					}

				}
			});
			holder.mRelativeLayout2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listObject.get(position).getPageChildList() != null
							&& listObject.get(position).getPageChildList()
									.size() >= 2) {
						if (listObject.get(position).getPageChildList().get(1) != null) {
                            
							Photo_Gallery_Level2_Layout1_Detail_Fragment fragmen = new Photo_Gallery_Level2_Layout1_Detail_Fragment();  	
			                mPhotoInfors=listObject.get(position)
			              .getPageChildList().get(1);
			                Bundle bundle=new Bundle();
                            bundle.putSerializable("photoGalleryId", mPhotoInfors.getPhotoGalleryId());
                            fragmen.setArguments(bundle);
							pushNext(fragmen, true);
						}
					}

				}
			});
			return convertView;

		}

		class ViewHolder {
			RelativeLayout mRelativeLayout1, mRelativeLayout2;
			TextView mTextView;
			TextView mTextView2;
			AppsImageView imageView;
			AppsImageView imageView2;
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
	}
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {

			loginDialog.dismiss();

		}
	}
	/**
	 * Rebuilds the display without a fresh server result. With caching on, PhotoFristList is
	 * replaced by the cached first page and current by its page number. With caching off, it
	 * redraws what is already loaded. isHasNetWork picks the empty-view message: empty content
	 * when true, no network when false.
	 */
	public void DealCacheView(boolean isHasNetWork){
		if(mOpenCache){
			// Starts from an empty list, so if nothing usable is cached or held, the empty view is
			// shown.
			PhotoFristList = new ArrayList<PageChild>();
			PhotoinfoLayout1 myPhotoinfoLayout1=ReadCacheDate();
		    if(myPhotoinfoLayout1!=null){
		    	photoinfol=myPhotoinfoLayout1;
		        current=photoinfol.getCurrent();
		    }
		}
		// photoinfol may still hold the last server result when the cache is empty.
		if(mOpenCache&&photoinfol!=null&&photoinfol.getPageList().size()>0){
			PhotoFristList = new ArrayList<PageChild>(photoinfol.getPageList());
		}
		// With getCount() 10 and 10 items held, the list is marked as having no further page and
		// load-more stops.
		if (PhotoFristList != null && photoinfol!=null && PhotoFristList.size() >= photoinfol.getCount()) {
			isLastPage = true;
			mAppsRefreshListView.setIsLastPage(true);

		} else {
			isLastPage = false;
			mAppsRefreshListView.setIsLastPage(false);
			mAppsRefreshListView.setPullLoadEnable(true);

		}
		if (mImageAndTextListAdapter != null
				&& PhotoFristList != null&&PhotoFristList.size()>0) {
	
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// Rows are always rebuilt from the full flat list, so appending page 2 regroups every
			// item, not just the new ones.
			mPageChildList.clear();
			mImageAndTextListAdapter.notifyDataSetChanged();
			mPageChildList.addAll(convertToListViewPageInfoList(PhotoFristList));
			mImageAndTextListAdapter.setCount(mPageChildList);
			return;
		}
		// 显示空显示框
		mAppsRefreshListView.setVisibility(View.GONE);
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		if(isHasNetWork) mAppsEmptyView.setEmptyContentShow();
		else mAppsEmptyView.setNotNetShow();
		
	}
	/**
	 * Returns null when caching is off; reads with the same mUrl and tab id that
	 * httpRequestDidFinish uses to save, so it must run after initDataView has set mUrl.
	 */
	public PhotoinfoLayout1 ReadCacheDate(){
		PhotoinfoLayout1 myPhotoinfoLayout1=null;
		if(mOpenCache){
			myPhotoinfoLayout1=AppsCacheManager.defaultManager().ReadPhotoinfoLayout1Cache(mContext, mUrl,  fragmentInfo.getCustomizeTabId());
		}
		return myPhotoinfoLayout1;
	}// 请求成果返回

	/**
	 * Stops the dialog and the list's refresh and load-more indicators, then parses the reply. An
	 * empty reply goes to the cache path. Page 1 replaces the held items and later pages append.
	 * With count 25 and 10 items per page, pages 1 and 2 leave 20 items and load-more enabled;
	 * page 3 reaches 25 and marks the last page.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,String responseData) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		if (TextUtils.isEmpty(responseData)) {
		
			DealCacheView(true);
			return;
		}else if (!TextUtils.isEmpty(responseData)) {
			
			try {
				
				JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
				if (jsonObject != null) {
					photoinfol = PhotoinfoLayout1.createListFromJSONObject(jsonObject);
				} else {
					// A reply that does not parse to a JSON object leaves photoinfol null, so the
					// held items and flags stay as they were.
					photoinfol = null;
				}
				if (photoinfol != null) {

					current = photoinfol.getCurrent();

					// Only the first page's raw reply is written to the cache, so a cache read
					// always yields page 1.
					if (mOpenCache&&current==1) {
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl,
								fragmentInfo.getCustomizeTabId(),responseData, 1);
					}

					// A page with no items changes nothing, even when it is page 1.
					if (photoinfol.getPageList().size() > 0) {
						if (current == 1) {
							PhotoFristList.clear();
						}
						PhotoFristList.addAll(photoinfol
								.getPageList());
					}
					if (PhotoFristList != null
							&& PhotoFristList.size() >= photoinfol
									.getCount()) {
						isLastPage = true;
						mAppsRefreshListView.setIsLastPage(true);

					} else {
						isLastPage = false;
						mAppsRefreshListView.setIsLastPage(false);
						mAppsRefreshListView.setPullLoadEnable(true);

					}

				}
			} catch (Exception e) {
				// Parse errors are only printed; the display below still runs with whatever
				// PhotoFristList already holds.
				e.printStackTrace();
				
			}
			// Any held items are regrouped into rows and shown, even if this reply added none.
			if (mImageAndTextListAdapter != null
					&& PhotoFristList != null
					&& PhotoFristList.size() > 0) {
			
				mAppsRefreshListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				mPageChildList.clear();
				mImageAndTextListAdapter.notifyDataSetChanged();
				mPageChildList.addAll(convertToListViewPageInfoList(PhotoFristList));
				mImageAndTextListAdapter.setCount(mPageChildList);
				return;
			}
			// 显示空显示框
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
	 	 mAppsRefreshListView.stopLoadMore();  
	 	 mAppsRefreshListView.stopRefresh(); 
	 	 // With caching on, a failed request falls back to the cached first page. Without it, the
	 	 // no-network view is shown when nothing is loaded yet.
	 	 if (mOpenCache) {
				                 DealCacheView(false);
		} else if (PhotoFristList.isEmpty()) {
		  mAppsEmptyView.setVisibility(View.VISIBLE);
		  mAppsRefreshListView.setVisibility(View.GONE);
		  mAppsEmptyView.setNotNetShow();
		  mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);

	     }
		
	}

	@Override
	public void onRefresh() {
		initDataView(1);
	}

	@Override
	public void onLoadMore() {
		// Once the last page is reached, pull-to-load-more sends no further request.
		if (!isLastPage) {
			initDataView(current + 1);
		}
	}

}
