/*
 * Abstract base for a paged photo-gallery list; subclasses supply only the row adapter. onCreate
 * prepares the context, loading dialog, server address and an empty list, and onCreateView
 * inflates and wires the refresh list. onResume then calls initData, which either requests page 1
 * or rebinds rows already held. Pull-to-refresh posts page 1 and load-more posts current + 1.
 * httpRequestDidFinish parses the reply into vo, replaces or appends rows, updates current,
 * isLastPage and the page-1 cache, and falls back to the cache on empty or failed replies. Tapping
 * a row pushes a detail fragment carrying that row.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.PageChild;
import com.quamerio.base.vo.nh.PhotoinfoLayout1;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class Photo_Gallery_Level2_Layout_LevelFragment extends AppsRootFragment
		implements 	AppsLoadingDialog.AppsLoadingDialogListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener, AppsHttpRequest.AppsHttpRequestListener {
	
	/* 通用基础部分 */
	protected boolean isLastPage;
	protected View rootView;
	protected Context mContext;
	protected AppsLoadingDialog loginDialog;
	protected String mUrl;
	protected AppsHttpRequest request;
	protected String ServerUrL;
	/**
	 * Operation codes for processPhotoInfoTabList: RELOAD replaces the rows, ADD appends them, and
	 * any other value throws.
	 */
	protected static final byte LISTOPER_RELOAD = 0;
	protected static final byte LISTOPER_ADD = 1;

	/* 文章列表页 */
	protected List<PageChild> m_aPageInfos;
	protected AppsRefreshListView m_vListView;
	protected AppsEmptyView mAppsEmptyView;
	// 是否开放上拉加载功能标识
	protected Boolean isLoadMoreEnable = true;
	/**
	 * Read from local config in onCreateView, defaulting to false; it gates both cache reads and
	 * cache writes.
	 */
	protected Boolean mOpenCache = false;
	/**
	 * The last parsed or cached page; it supplies the page number and the total row count used for
	 * the last-page test.
	 */
	PhotoinfoLayout1 vo;
	/**
	 * Number of the last page successfully parsed; load-more asks for the page after it.
	 */
	protected int current = 1;

	public Photo_Gallery_Level2_Layout_LevelFragment() {
		super();
	}

	public Photo_Gallery_Level2_Layout_LevelFragment(AppsFragmentActivity parent, int layoutId) {
		super(parent, layoutId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// These fields are set before super.onCreate, so they already exist when the base class
		// runs.
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		m_aPageInfos = new ArrayList<PageChild>();
		super.onCreate(savedInstanceState);

	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_tabs_photo_gallery_level2_base_list, container, false);
		
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
	
		this.rootView = rootView;
		initView(rootView);
		initListener();
		return rootView;
	}

	/**
	 * With no rows or no vo, it fetches page 1. Otherwise it rebinds the kept rows, for example
	 * when coming back from the detail screen, and recomputes the last-page state: 20 rows held
	 * against a count of 45 leaves load-more on.
	 */
	protected void initData() {
		if (m_aPageInfos == null || m_aPageInfos.size() <= 0 || vo == null) {
			onRefresh();
		} else {
			processPhotoInfoTabList(m_aPageInfos, LISTOPER_RELOAD);
			if (m_aPageInfos != null && m_aPageInfos.size() < vo.getCount()) {
				isLastPage = false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			} else {
				isLastPage = true;
				m_vListView.setIsLastPage(true);
			}
		}

	}

	public void initView(View rootView) {
		m_vListView = (AppsRefreshListView) rootView.findViewById(R.id.listView);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		mAppsEmptyView = (AppsEmptyView) rootView.findViewById(R.id.emptyview_base);
		setRefreshListViewLoadMoreEnable();

	}

	@Override
	public void onResume() {
		initData();
		super.onResume();
	}

	public void initListener() {
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (m_aPageInfos == null) {
			return;
		}
		// Positions at or past the end of the data are ignored.
		if (position >= m_aPageInfos.size()) {
			return;
		}

		onItemClick(m_aPageInfos.get(position));

	}

	protected void processPhotoInfoTabList(List<PageChild> aPageFromServer, byte oper) {
		if (oper == LISTOPER_RELOAD) {
			if (aPageFromServer != null && mContext != null) {
				this.m_aPageInfos = aPageFromServer;

				// RELOAD needs a non-null list and context; it swaps the list reference and builds
				// a fresh adapter from the subclass.
				m_vListView.setAdapter(getListViewAdapyer(aPageFromServer));
			}

		} else if (oper == LISTOPER_ADD) {
			if (aPageFromServer != null && aPageFromServer.size() > 0) {
				this.m_aPageInfos.addAll(aPageFromServer);
				ListAdapter adapter = m_vListView.getAdapter();
				// ListView wraps the adapter in a HeaderViewListAdapter when headers or footers
				// are present, so it is unwrapped before notifying.
				if (adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				}
				if (adapter instanceof BaseAdapter) {
					((BaseAdapter) adapter).notifyDataSetChanged();
				}
			}
		} else
			throw new RuntimeException("oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");

		// Whatever the operation, an empty result hides the list and shows the empty-content view.
		if (m_aPageInfos == null || m_aPageInfos.size() == 0) {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		} else {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	protected String getCustomizeTabId() {
		return fragmentInfo.getCustomizeTabId();
	}

	protected abstract AppsBaseAdapter<PageChild> getListViewAdapyer(List<PageChild> pageInfoList);

	/**
	 * Puts the row under "pageinfo" and lets subclasses add keys, such as "show_price", through
	 * onPutArguments before pushing the detail fragment.
	 */
	protected void onItemClick(PageChild pageinfo) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("pageinfo", pageinfo);
		onPutArguments(bundle);
		Photo_Gallery_Level2_LayoutDetail_Content_Fragment fragment = new Photo_Gallery_Level2_LayoutDetail_Content_Fragment(this, 0);
		fragment.setArguments(bundle);
		pushNext(fragment, true);
	}

	@Override
	public void onRefresh() {
		onRefresh(1);

	}

	protected void onPutArguments(Bundle bundle) {

	}

	/**
	 * Creates the request object lazily and posts the tab id, page number and callback name to
	 * server + "/wc_mg/tabs_getPhotoGalleryLevel2ByPage.action".
	 */
	protected void onRefresh(int mycurrent) {

		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL);
		sb.append("/");
		sb.append("wc_mg");
		sb.append("/");
		sb.append("tabs_getPhotoGalleryLevel2ByPage.action");

		// mUrl is kept because it is also the cache key for ReadCacheDate and saveAndClear.
		mUrl = sb.toString();
		request.post(this, mUrl, params);

	}

	@Override
	public void onLoadMore() {
		// With current at 2 and more rows remaining, this requests page 3.
		if (!isLastPage) {
			onRefresh(current + 1);
		}

	}

	/**
	 * 处理无网络时操作
	 */
	public void DealCacheView(boolean isHasNetWork) {
		// 置空加载容器
		m_aPageInfos.clear();
		// 加载缓存数据
		if (mOpenCache) {
			// vo and current are replaced only when the cache returns something; on a miss the
			// previous vo stays in place.
			PhotoinfoLayout1 myvo = ReadCacheDate();
			if (myvo != null) {
				this.vo = myvo;
				if (vo != null) {
					current = vo.getCurrent();
				}
			}
		}
		// If there is still no usable page, the empty view shows the no-network message when
		// isHasNetWork is false, and the empty-content message otherwise.
		if (vo == null || vo.getPageList() == null || vo.getPageList().size() <= 0) {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		} else {
			// The list was cleared above, so a cached page 1 replaces it; a page above 1 appends
			// to the now-empty list.
			processPhotoInfoTabList(vo.getPageList(), vo.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD);
		}

	}

	/**
	 * Returns null when caching is off; the lookup key is mUrl and the tab id.
	 */
	public PhotoinfoLayout1 ReadCacheDate() {
		PhotoinfoLayout1 myvo = null;
		// 加载缓存数据
		if (mOpenCache) {
			myvo = AppsCacheManager.defaultManager().ReadPhotoinfoLayout1Cache(mContext, mUrl, fragmentInfo.getCustomizeTabId());
		}
		return myvo;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String url, String responseObject) {
		// The dialog and the refresh and load-more indicators are stopped first, whatever the
		// reply.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();

		// 无网络
		if (TextUtils.isEmpty(responseObject)) {
			// With nothing shown, an empty body falls back to the cache, but shows the empty-content
			// message rather than no-network.
			if (m_aPageInfos.isEmpty()) {
				DealCacheView(true);
			}
			return;
		}
		
		// 有网络
		if (!TextUtils.isEmpty(responseObject)) {
			try {
				JSONObject jo = MainTools.subStringToJSONObject(responseObject);
				vo = PhotoinfoLayout1.createListFromJSONObject(jo);

				if (vo != null) {
					current = vo.getCurrent();
				}
				if (mOpenCache && vo != null) {
					// Only a parsed page 1 is written to the cache, so the cache never holds later
					// pages.
					if (current == 1) {
						// Saved under the same mUrl and tab id that ReadCacheDate looks up.
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, fragmentInfo.getCustomizeTabId(), responseObject,
								1);
					}
				}

				if (vo == null || vo.getPageList() == null || vo.getPageList().size() <= 0) {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyContentShow();
				} else {
					mAppsEmptyView.setVisibility(View.GONE);
					// Page 1 replaces the rows and any later page appends to them.
					processPhotoInfoTabList(vo.getPageList(), vo.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD);
				}

				// Compares the rows held with the server total: 40 rows against a count of 40
				// marks the last page and stops further load-more requests.
				if (m_aPageInfos != null && m_aPageInfos.size() < vo.getCount()) {
					isLastPage = false;
					m_vListView.setIsLastPage(false);
					m_vListView.setPullLoadEnable(true);
				} else {
					isLastPage = true;
					m_vListView.setIsLastPage(true);
					
				}

			} catch (Exception e) {
				// Any exception in the parse-and-display block is only printed; no error view is
				// shown.
				e.printStackTrace();

			}

		}
	}

	public void setRefreshListViewLoadMoreEnable() {

		// isLoadMoreEnable is assigned only here.
		isLoadMoreEnable = true;
		m_vListView.setPullLoadEnable(true);
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String url) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if (mOpenCache) {
			// current changes only on success. So a failed load-more while only page 1 is held
			// also takes this path, which clears the list and redraws it from the cache.
			if (current == 1) {
				DealCacheView(false);
			}
		} else if (m_aPageInfos.isEmpty()) {
			// Without a cache, the no-network view is shown only when no rows are on screen;
			// otherwise the existing rows are kept.
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();

		}
	}
}
