/*
 * Fetches the branch list for the current tab from the server, shows it in a pull-to-refresh list
 * or an empty view, and falls back to cached data when the reply is empty, cannot be parsed, or
 * the request fails. onCreate reads the cache flag and server address, onCreateView wires the
 * list, and onResume either redraws items already held or calls onRefresh, which posts the
 * request. The HTTP callbacks refill m_aPageInfos and call processPhotoInfoTabList, and that
 * shared list is what item clicks index into. Subclasses supply the adapter and may override the
 * item click, the tab id and the argument hook.
 */
package com.quamerio.shell.tabs.branches_enquiry.base;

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
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class Branches_Enquiry_BaseModuleFragment extends AppsRootFragment
implements
AppsLoadingDialog.AppsLoadingDialogListener,
AppsRefreshListView.AppsRefreshListViewListener,AppsRefreshListView.OnRefreshListViewItemClickListener,
AppsHttpRequest.AppsHttpRequestListener{
	
	protected View rootView;
	
	protected Context mContext;

	protected static final byte LISTOPER_RELOAD = 0;
	protected static final byte LISTOPER_ADD = 1;
	
	protected AppsRefreshListView   m_vListView;
    protected ArrayList<BranchesInfors> m_aPageInfos;
    /**
     * Base server address read in onCreate; onRefresh puts it in front of the request path.
     */
    protected String ServerUrL;
    
    protected Boolean isLoadMoreEnable=true;
	/**
	 * Read from local config in onCreate with a default of false; it gates both reading and
	 * writing the cache.
	 */
	protected Boolean mOpenCache=false;
	/**
	 * Built by onRefresh and also used as the cache key, so it is null until the first refresh has
	 * run.
	 */
	protected String mUrl;
	protected  AppsEmptyView  mAppsEmptyView;
	
	protected AppsHttpRequest request;
	protected AppsLoadingDialog loginDialog;

	public Branches_Enquiry_BaseModuleFragment() {
		super();
	}
	public Branches_Enquiry_BaseModuleFragment(
			AppsFragmentActivity rootActivity, int index) {
		super(rootActivity, index);
	}
	
	
	protected abstract AppsBaseAdapter<BranchesInfors> getListViewAdapyer(
			List<BranchesInfors> datas);
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because the config read, the loading dialog and the server
		// lookup below all need it.
		mContext=getActivity();
		m_aPageInfos = new ArrayList<BranchesInfors>();
		mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data",
				"OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer();
		super.onCreate(savedInstanceState);
			}
	
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	View view = inflater.inflate(
			R.layout.fragment_tabs_branches_enquiry_base,
			container, false);
	rootView = view;
	initView(view);
	return view;
}
	
	
	
	@Override
	public void onResume() {
		// Runs on every resume: a non-empty list is redrawn from memory without a request, and
		// only an empty list triggers a network fetch.
		initData();
		super.onResume();
	}
	
	
	protected void initData() {
	 if (m_aPageInfos != null&&m_aPageInfos.size()>0) {
			processPhotoInfoTabList();
		} else {
			onRefresh();
		}
		
	}
	
	
	public void initView(View view) {
		m_vListView=(AppsRefreshListView) view.findViewById(R.id.listView);
		// Only pull-to-refresh is enabled, which matches the empty onLoadMore.
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.emptyview_base);
		initListener();
	}

	
	public void initListener() {
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
		
	}
	
		
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (m_aPageInfos == null) {
				return;
			}
			// Positions past the end of the data list are ignored instead of throwing
			// IndexOutOfBoundsException.
			if (position >= m_aPageInfos.size()) {
				return;
			}
			onItemClick(m_aPageInfos.get(position));
		}
	



	
	/**
	 * called when the data has been readied, you may refresh your views in this
	 * method
	 */
	protected void processPhotoInfoTabList() {

		// The adapter is replaced only when there is data; for an empty list the old adapter stays
		// attached but the list is hidden.
		if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
			m_vListView
					.setAdapter(getListViewAdapyer(m_aPageInfos));
		}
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
	
	
	
	
	
	
	
	
	// The next several methods<- end ->maybe be overwrite by subclass
		protected String getCustomizeTabId() {
			return fragmentInfo.getCustomizeTabId();
		}
		
		protected void onItemClick(BranchesInfors data) {
			
			
			
		}

		protected void onPutArguments(Bundle bundle) {

		}

	@Override
	public void onRefresh() {
		onRefresh(1);
		
	}



	/**
	 * Posts to "S/wc_mg/tabs_getAllBranchInfo.action" for server address S, sending only the tab
	 * id and the callback name. The request object is created once and reused, and the results
	 * come back through httpRequestDidFinish or httpRequestDidFail.
	 */
	protected void onRefresh(int startIndex) {
		
		if (request==null) {
			request = new AppsHttpRequest(mContext);
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		
		StringBuffer buf=new StringBuffer();
		buf.append(ServerUrL);
		buf.append("/");
		buf.append("wc_mg");
		buf.append("/");
		buf.append("tabs_getAllBranchInfo");
		buf.append(".action");
		mUrl=buf.toString();
		request.post(this, mUrl,params );
				
	}
		

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Returns null when caching is off; otherwise it returns whatever the cache manager holds for
	 * mUrl and this tab id.
	 */
	public List<BranchesInfors> ReadCacheDate()
	{
		List<BranchesInfors> mySimpleCouponVOList=null;
		if (mOpenCache) {
			mySimpleCouponVOList=AppsCacheManager.defaultManager().ReadBranchesInforsCache(mContext,
					mUrl, fragmentInfo.getCustomizeTabId());
		}
		
		return mySimpleCouponVOList;
	}
	
	public void DealCacheView(boolean isHasNetWork)
	{
		// The list is cleared first, so the fallback shows only cached items and never stale ones
		// from memory.
		m_aPageInfos.clear();
		if (mOpenCache) {
			List<BranchesInfors> myBranchesInforsList=ReadCacheDate();
			if (myBranchesInforsList != null
					&& myBranchesInforsList.size() > 0) {
				m_aPageInfos.addAll(myBranchesInforsList);
			}
		}
		if (m_aPageInfos.size()>0) {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processPhotoInfoTabList();
		} else {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			// The flag only picks the empty message: true shows the empty-content view and false
			// shows the no-network view.
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
			    mAppsEmptyView.setNotNetShow();
			}
		} 
		
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request,
			String action, String responseData) {
		onCancelLoadingDialog();
		
		

		m_vListView
		.stopLoadMore();
        m_vListView.stopRefresh();

		// An empty reply is treated as connected but without data, so the cache fallback shows the
		// empty-content message rather than no-network.
		if (TextUtils.isEmpty(responseData)) {
		  	DealCacheView(true);
			
		}else if (!TextUtils.isEmpty(responseData)) {
			try {
				JSONArray jsonArray=MainTools.subStringToJSONArray(responseData);
				 
				List<BranchesInfors> vo = BranchesInfors.createFromJSON(jsonArray);

				// The raw response is cached only after it has been parsed, so a reply that fails
				// to parse is not stored.
				if (mOpenCache && jsonArray != null) {
					AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl,
						    getCustomizeTabId(), responseData,
							1);
				}
				// An empty parse result leaves the previous items in place, and
				// processPhotoInfoTabList then redraws whatever is still held.
				if (vo != null && vo.size() > 0) {
					
					m_aPageInfos.clear();
					m_aPageInfos.addAll(vo);
				}

				processPhotoInfoTabList();

			} catch (Exception e) {
			  e.printStackTrace();
			  // Any parse failure falls back to the cache as if the network had worked.
			  DealCacheView(true);
			}
			
		}
		
		
		
		
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView
		.stopLoadMore();
        m_vListView.stopRefresh();
		// Without the cache, the list contents are left as they are but hidden behind the
		// no-network view.
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			 mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
    	}
		
	}
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog!=null) {
			loginDialog.dismiss();
		}
		
		
	}
}
