/*
 * Drives a paged, pull-to-refresh list of team entries fetched from the server, with an optional
 * cache of the first page. Setup runs in onCreate (config, server address, loading dialog) and
 * then onCreateView (list view, empty view, listeners), and each onResume either requests page 1
 * or rebinds the list already held. onRefresh posts a page number, and httpRequestDidFinish parses
 * the reply into the shared Pagination vo. It then hands the entries to processPhotoInfoTabList,
 * which replaces the list for page 1 and appends to it otherwise. The shared fields current, vo,
 * m_aPageInfos and isLastPage decide which page loads next and when loading stops, while
 * subclasses supply the adapter and the item click.
 */
package com.quamerio.shell.tabs.about_team.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
import com.quamerio.base.vo.Pagination;
import com.quamerio.base.vo.VO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AboutTeamLayoutBaseFragment<AboutTeamVO extends VO>
		extends AppsRootFragment implements
		AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
	protected AppsRefreshListView m_vListView;
	protected View rootView;
	public AboutTeamLayoutBaseFragment(){}
	public AboutTeamLayoutBaseFragment(AppsFragmentActivity fragmentActivity,int rootLayout) {
		super(fragmentActivity,rootLayout);
	} 

	protected AppsHttpRequest request;
	protected ArrayList<AboutTeamVO> m_aPageInfos;
	protected Context mContext;
	protected AppsLoadingDialog loginDialog;
	protected boolean isLastPage;
	protected AppsEmptyView mAppsEmptyView;
	protected Boolean isLoadMoreEnable = true;
	/**
	 * Whether page 1 is cached and used as a fallback; it stays false until onCreate reads it from
	 * local config.
	 */
	protected Boolean mOpenCache = false;
	/**
	 * Last parsed or cached page. Its getCount() is the total item count used to detect the last
	 * page, and initData treats null as nothing loaded yet.
	 */
	Pagination vo;
	/**
	 * Last page number taken from a reply or from the cache, reset to 1 by onRefresh(); load-more
	 * asks for current+1.
	 */
	protected int current=1;
	protected String ServerUrL;
	protected String mUrl;
	/**
	 * Operation codes for processPhotoInfoTabList: RELOAD replaces the list and builds a new
	 * adapter, ADD appends and notifies the existing adapter, and any other value throws.
	 */
	protected static final byte LISTOPER_RELOAD = 0x00;
	protected static final byte LISTOPER_ADD = 0x01;
	private AppsBaseAdapter<AboutTeamVO> mListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		// A missing setting defaults to false, so caching is off unless the "OpenCache" key of
		// "cache.data" is true.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		AppsDataInfo test = AppsDataInfo.getInstance(mContext);
		ServerUrL = test.getServer();
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				com.quamerio.zhongguorengongzhinengpingtai.R.layout.fragment_tabs_about_team_base,
				container, false);
		
		rootView = view;
		initView(view);
		initListener();
		
		return view;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so returning to the fragment either retries the first load or
		// rebinds the held list without a network call.
		initData();
		super.onResume();
	}

	protected void initData() {
		// A null vo or an empty list means nothing has loaded yet, so page 1 is requested.
		// Otherwise the held entries are rebound, and vo is then non-null, which the count check
		// in processPhotoInfoTabList needs.
		if (vo == null || m_aPageInfos == null
				|| m_aPageInfos.size() <= 0) {
			onRefresh();
		} else {
			processPhotoInfoTabList(m_aPageInfos, LISTOPER_RELOAD);
		}
		return;
	}

	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setRefreshListViewListener(this);
		// need set divider to 0, or will display parent divider line on
		// listview
		// items top.
		m_vListView.setDividerHeight(0);
		// emptyview
		mAppsEmptyView = (AppsEmptyView) view.findViewById(
				R.id.emptyview_base);
		setRefreshListViewLoadMoreEnable();
		return;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("data", m_aPageInfos);
		return;
	}

	public void initListener() {
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);

		return;
	}

	/**
	 * ListSubView item/cell/row click
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// These guards stop a click on a position past the loaded entries, such as an index equal
		// to the size, from reaching the typed onItemClick.
		if (this.m_aPageInfos == null) {
			return;
		}
		if (index >= this.m_aPageInfos.size()) {
			return;
		}
		this.onItemClick(this.m_aPageInfos.get(index));

		return;
	}

	/**
	 * Applies one page of entries to the list, then sets the visibility of the list and empty view
	 * and the last-page state from the whole held list.
	 */
	protected void processPhotoInfoTabList(ArrayList<AboutTeamVO> aPageInfos,
			byte oper) {
		if (oper == LISTOPER_RELOAD) {
			if ((aPageInfos != null) && (mContext != null)) {
				m_aPageInfos = aPageInfos;
				mListAdapter = getListViewAdapyer(aPageInfos);
				m_vListView
						.setAdapter(mListAdapter);
			}
		} else if (oper == LISTOPER_ADD) {
			if ((aPageInfos != null) && (aPageInfos.size() > 0)) {
				m_aPageInfos.addAll(aPageInfos);
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
			}
		} else {
			throw new RuntimeException(
					"oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");
		}

		if ((m_aPageInfos == null || m_aPageInfos.size() == 0)) {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		} else {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// The last page is reached when the held count reaches vo's total. With a total of 25
			// and pages of 10, sizes 10 and 20 leave load-more on; the third page brings the size
			// to 25, which sets isLastPage so onLoadMore stops.
			if (m_aPageInfos.size() >= vo.getCount()) {
				isLastPage = true;
				m_vListView.setIsLastPage(true);
			} else {
				isLastPage = false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}

			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);

		}
		return;
	}
	/**
	 * Get LayoutActivity custimizetabId
	 * 
	 * @return Activity custimizeatabId
	 */
	protected String getCustomizeTabId(){
		return fragmentInfo.getCustomizeTabId();
	}

	/**
	 * Hook for subclasses to read arguments from a bundle.
	 * 
	 * @param intent
	 */
	protected void onPutArguments(Bundle intent) {
		return;
	}

	/**
	 * SubClass override the method,to give itemListOnclick delegate method, that
	 * is invoke AboutTeamLayoutBaseFragment# onItemClick()//
	 * 
	 * @param dataInfo
	 */
	protected void onItemClick(AboutTeamVO dataInfo) {
		return;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected abstract AppsBaseAdapter<AboutTeamVO> getListViewAdapyer(
			List<AboutTeamVO> aData);

	/**
	 * 刷新数据操作 进入页面 设置1
	 */ 
	@Override
	public void onRefresh() {
		// Pull-to-refresh always restarts at page 1, whose reply then replaces the list.
		current=1;
		onRefresh(current);

	}
	/**
	 * 这里是请求数据
	 * 
	 * @param current
	 */
	protected void onRefresh(int current) {

		// The parameter shadows the field, so the field current changes only when a reply arrives.
		// The request object is created once and reused.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("customizetabId", getCustomizeTabId());
		parameters.put("current", String.valueOf(current));
		parameters.put("jsoncallback",
				"vzmappcallback");
		StringBuffer sb = new StringBuffer();
		// Builds the endpoint as the configured server address followed by
		// /wc_mg/tabs_getAboutTeamByPage.action.
		sb.append(ServerUrL).append("/")
				.append("wc_mg").append("/")
				.append("tabs_getAboutTeamByPage.action");
		mUrl = sb.toString();
		// The reply comes back through httpRequestDidFinish or httpRequestDidFail on this
		// fragment.
		request.post(this, mUrl, parameters);
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last one received; once processPhotoInfoTabList has marked
		// the last page, nothing is sent.
		if (!isLastPage){
			onRefresh(current+1); 
		}
	}

	/**
	 * Load Cache
	 */
	public Pagination ReadCacheDate() {
		Pagination vo = null;
		// Returns null when caching is off, so callers must handle a missing page.
		if(mOpenCache){
			vo = AppsCacheManager.defaultManager().ReadPaginationCache(mContext, mUrl,
					fragmentInfo.getCustomizeTabId());
		}
		return vo;
	}

	public void DealCacheView(boolean isHasNetWork) {
		if(mOpenCache){
			// Replaces the shared vo with the cached page, which then also drives current and the
			// last-page check.
			vo = ReadCacheDate();
		}
		if(vo!=null){
			current = vo.getCurrent();
		}
		if (vo != null && vo.getAboutTeamPageList() != null && vo.getAboutTeamPageList().size() > 0) {
			// The double cast through a raw ArrayList passes Pagination's entry list as the
			// subclass's type argument without a check, so the type parameter must match the
			// entries Pagination creates.
			processPhotoInfoTabList(
					(ArrayList<AboutTeamVO>) (ArrayList) vo.getAboutTeamPageList(), 
					vo.getCurrent()==1?LISTOPER_RELOAD:LISTOPER_ADD);
		}

		// Visibility is decided again here because there may have been no cached entries to apply.
		// The no-network view shows only when the caller passes false after a failed request.
		if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		} else {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}

	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String response) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// An empty reply leaves the list as it is, apart from falling back to the cache when that
		// is enabled. Passing true there shows the empty-content view rather than the no-network
		// one.
		if (TextUtils.isEmpty(response)) {
			if (mOpenCache) {
				DealCacheView(true);
			}
			return;
		}
		if (response != null) {
			JSONObject jsondata;
			try {
				jsondata = MainTools.subStringToJSONObject(response);
				if (jsondata != null) {
					vo = Pagination.createAboutTeamFromJSON(jsondata);
				}

				if (jsondata != null && vo != null) {
					current = vo.getCurrent();
					// Only a page-1 reply is written to the cache, keyed by the URL and the tab
					// id.
					if (mOpenCache && current == 1) {
						AppsCacheManager.defaultManager().saveAndClear(mContext,
								mUrl, fragmentInfo.getCustomizeTabId(),
								response, 1);
					}
					processPhotoInfoTabList(
							(ArrayList<AboutTeamVO>) (ArrayList) vo
									.getAboutTeamPageList(),
							vo.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure keeps already-loaded entries on screen and shows the empty view
				// only when nothing has been loaded.
				if (m_aPageInfos == null || m_aPageInfos.size() == 0) {
					m_vListView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyContentShow();
				}
			}
		}
	}

	public void setRefreshListViewLoadMoreEnable() {
		isLoadMoreEnable = true;
		m_vListView.setPullLoadEnable(true);
		return;
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String errorMessage) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if (mOpenCache) {
			// current still holds the last page received, or 1 after a pull-to-refresh, because
			// onLoadMore does not change it before the reply. A failed load-more after only page 1
			// therefore also falls back to the cache.
			if (current == 1) {
				DealCacheView(false);
			}
		} else {
			// Without caching, any failure hides the list and shows the no-network view, even if
			// entries were loaded earlier.
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}

	}

	@Override
	public void onCancelLoadingDialog() {
		// The dialog is created in onCreate, so it may be null before that.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}

}
