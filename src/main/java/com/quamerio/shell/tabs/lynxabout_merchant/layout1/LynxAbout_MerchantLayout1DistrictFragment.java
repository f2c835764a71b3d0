/*
 * Shows the districts of one city as the last step of the merchant location picker. Picking the
 * leading "all" row broadcasts the city id, and picking a district broadcasts that district's id
 * under "area". Each choice then pops the navigation stack with argument 3 after 100 ms. The city
 * and tab ids come from the arguments set by the city screen: initData posts them, and
 * httpRequestDidFinish parses the reply into mDistrictList behind an added first entry. If the
 * request fails and caching is switched on, the list is rebuilt from a cache entry keyed by the
 * same URL, tab and city id.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.AppsDocDistrictsENtity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class LynxAbout_MerchantLayout1DistrictFragment extends
		AppsNormalFragment implements AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsHttpRequest.AppsHttpRequestListener {

	protected Context mContext;
	
	private LynxAbout_MerchantLayout1DistrictsAdapter mAdapter;
	protected String mUrl;
	protected View rootView;
	protected AppsLoadingDialog loginDialog;

	protected AppsHttpRequest request;
	protected AppsRefreshListView m_vListView;
	protected AppsEmptyView mAppsEmptyView;//空view，包含网络异常常，内容为空，数据加载中
	protected String ServerUrL;			// 服务器配置
	protected boolean isLastPage;
	/**
	 * The adapter is constructed with this same list, which is rebuilt in place on each successful
	 * load or cache read.
	 */
	private ArrayList<AppsDocDistrictsENtity> mDistrictList;
	private String id;
	private String customizeTabId;//配置界面菜单的id
	private int SelectPosition = -1;
	private View SelectView;
	
	/**
	 * Read from local config in onCreate with default false; it gates the cache write on success
	 * and the cache read on failure.
	 */
	protected Boolean mOpenCache = false; // 缓存
	
	public LynxAbout_MerchantLayout1DistrictFragment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		fragmentInfo = MainTools.getLynxShopNameListFragmentInfo(mContext);

		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		// 获取应用信息
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

		// Both must exist before onCreateView, because initView attaches the adapter.
		mDistrictList = new ArrayList<AppsDocDistrictsENtity>();
		mAdapter = new LynxAbout_MerchantLayout1DistrictsAdapter(mDistrictList, mContext);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxinabout_merchant_layout1_district_view,
				container, false);
		// The city screen stores the id under cityId; here it is sent as cityId and is part of the
		// cache key.
		id = (String)getArguments().get("cityId");
		customizeTabId = (String)getArguments().getSerializable("customizeTabId");
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// Loaded districts are kept across resumes, so the server is asked again only while the
		// list is empty.
		if (mDistrictList != null && mDistrictList.size() > 0) {
			mAdapter.setCount(mDistrictList);
		} else {
			initData();
		}
		super.onResume();
		setTitle(fragmentInfo.getTitle());
	}

	/**
	 * 初始化组件
	 * */
	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.branches_layout3_district_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0); // 不显示分隔线
		m_vListView.setAdapter(mAdapter);

		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.branches_layout3_district_emptyview_base);
		
		m_vListView.setPullLoadEnable(false);//不允许加载更多
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
	}

	/**
	 * 首次加载数据
	 * */
	protected void initData() {
		// Created on the first load and reused by refreshes.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		params.put("cityId", id);
		
		// mUrl keeps this value so the cache read after a failure uses the same key as the write
		// after a success.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("mctab_getExitBranchDistricts.action");
		mUrl = stringBuffer.toString();
		
		if (loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		request.post(this, mUrl, params);
	}
	
	/**
	 * 加载更多的实现
	 * */
	@Override
	public void onLoadMore() {

	}

	/**
	 * 下拉刷新
	 * */
	@Override
	public void onRefresh() {
		// Pull-to-refresh simply repeats the load.
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id2) {
		// The size check keeps get(position) from running on an empty list; after a load, position
		// 0 is the "all" entry flagged first.
		if (mDistrictList.size() > 0 && mDistrictList.get(position).isFirst()) {
			// The action string ends with customizeTabId, so it matches only receivers filtering
			// on this tab's action; it carries the city id.
			String sq_action = "SQAbout_MerchantLayout1Fragmentcity" + customizeTabId;
	        Intent mIntent = new Intent(sq_action);
	        mIntent.putExtra("cityId", id);
	        mContext.sendBroadcast(mIntent);
			new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	navigationFragment.pop(3);
	            }
	        }, 100);
		} else {
			// A real district sends its own id under "area" on a differently named action, again
			// suffixed with the tab id.
			String sq_action = "SQAbout_MerchantLayout1Fragmenttownship" + customizeTabId;
	        Intent mIntent = new Intent(sq_action);
	        mIntent.putExtra("area", mDistrictList.get(position).getId());
	        mContext.sendBroadcast(mIntent);
			// As in the other branch, the pop runs 100 ms later on a Handler bound to the current
			// thread's looper, after the broadcast has been sent.
			new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	navigationFragment.pop(3);
	            }
	        }, 100);
		}


	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request,
			String action, String responseData) {
		// The dialog and refresh indicator are stopped before the empty-reply early return.
		onCancelLoadingDialog();
		m_vListView.stopRefresh();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (responseData != null) {
			// A null array skips parsing and keeps the current list.
			JSONArray jsonarray = MainTools.subStringToJSONArray(responseData);
			if (jsonarray != null) {
				ArrayList<AppsDocDistrictsENtity> myAppsDocDistrictsENtityList;
				try {
					myAppsDocDistrictsENtityList = AppsDocDistrictsENtity
							.createFromJSON(jsonarray);
					if (myAppsDocDistrictsENtityList != null
							&& myAppsDocDistrictsENtityList.size() > 0) {
						/** 缓存写入 */
						if(mOpenCache){
							// The raw response is cached once it parses, keyed by mUrl and the city id.
							AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, mUrl, customizeTabId, responseData, 1, id);
						}
						mDistrictList.clear();
						mAdapter.notifyDataSetChanged();

						// Only a non-empty parse rebuilds the list: the "all" entry first, then
						// the districts, so 5 districts give 6 rows.
						AppsDocDistrictsENtity mDistrictsENtity = new AppsDocDistrictsENtity();
						mDistrictsENtity.setDistrictsName(mContext.getResources().getString(R.string.all_content));
						mDistrictsENtity.setFirst(true);
						mDistrictList.add(mDistrictsENtity);
						
						mDistrictList.addAll(myAppsDocDistrictsENtityList);
						mAdapter.setCount(mDistrictList);
					}
				} catch (Exception e) {
					// Exceptions are only logged; the previous list remains.
					e.printStackTrace();
				}
			}
			// Emptiness is judged on mDistrictList rather than on this reply, so earlier data
			// stays visible when a reply is unusable.
			if (mDistrictList != null && mDistrictList.size() > 0) {
				mAppsEmptyView.setVisibility(View.GONE);
				m_vListView.setVisibility(View.VISIBLE);
				mAdapter.setCount(mDistrictList);
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);//没有数据显示空
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyShow();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopRefresh();
		/** 缓存读取 */
		if(mOpenCache){
			// With caching on, DealFirstLevelCacheView decides; false selects the no-network
			// message if nothing is cached either.
			DealFirstLevelCacheView(false);//请求失败，加载缓存已存项
		}else if (mDistrictList.size() == 0) {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);	
			mAppsEmptyView.setNotNetShow();		
		}
	}
	
	/**
	 * Returns the cached districts for the current URL, tab and city, or an empty list when
	 * caching is off; initData must have set mUrl first.
	 */
	public ArrayList<AppsDocDistrictsENtity>  ReadFirstCacheDate(){
		ArrayList<AppsDocDistrictsENtity> volist = new ArrayList<AppsDocDistrictsENtity>();
		if(mOpenCache){
			volist = AppsCacheManager.defaultManager().ReadAppsDocDistrictsENtityfromDetailCacheByCityId(mContext, mUrl, customizeTabId, id);
		}
		return volist;
	}
	
	/**
	 * Rebuilds mDistrictList from the cache with the same leading "all" entry a live reply gets.
	 * If the cache is empty, existing rows stay; only an empty list shows the empty view, with the
	 * message picked by isHasNetWork.
	 */
	public void DealFirstLevelCacheView(boolean isHasNetWork){
		//判断开关是否打开
		if(mOpenCache){
			//读缓存
			ArrayList<AppsDocDistrictsENtity> myAppsDocDistrictsENtityList = ReadFirstCacheDate();
			if (myAppsDocDistrictsENtityList != null && myAppsDocDistrictsENtityList.size() > 0) {
				mDistrictList.clear();
				mAdapter.notifyDataSetChanged();

				AppsDocDistrictsENtity mDistrictsENtity = new AppsDocDistrictsENtity();
				mDistrictsENtity.setDistrictsName(mContext.getResources().getString(R.string.all_content));
				mDistrictsENtity.setFirst(true);
				mDistrictList.add(mDistrictsENtity);
				
				mDistrictList.addAll(myAppsDocDistrictsENtityList);
			} 
			if (mDistrictList != null && mDistrictList.size() > 0) {
				mAdapter.setCount(mDistrictList);
			} else {
				// true shows the empty-content state and false the no-network state; the only
				// caller here passes false.
				if (isHasNetWork) {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyContentShow();
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vListView.setVisibility(View.GONE);
					mAppsEmptyView.setNotNetShow();
				}

			}
		}
	}


}
