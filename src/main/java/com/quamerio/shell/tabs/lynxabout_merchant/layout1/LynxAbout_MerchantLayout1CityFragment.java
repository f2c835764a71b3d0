/*
 * Shows the cities of one province for a merchant tab. The user either picks a city, which opens
 * the district list, or picks the leading "all" row, which broadcasts the province back and pops
 * the navigation stack. Data flows from initData, which posts the province and tab ids to the
 * server, to httpRequestDidFinish, which parses the reply into citys behind a synthetic first
 * entry and hands it to the adapter. When caching is switched on and the request fails, a cached
 * copy keyed by the same URL and ids is shown. SelectPosition and SelectView track the highlighted
 * row, and the adapter's per-position views let onResume restyle it.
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
import android.widget.ImageView;
import android.widget.TextView;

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
import com.quamerio.base.vo.nh.AppsDocCityENtity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class LynxAbout_MerchantLayout1CityFragment extends AppsNormalFragment
		implements AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsHttpRequest.AppsHttpRequestListener {

	protected Context mContext;
	
	private LynxAbout_MerchantLayout1CityAdapter mAdapter;
	protected String mUrl;
	protected View rootView;
	protected AppsLoadingDialog loginDialog;

	protected AppsHttpRequest request;
	protected AppsRefreshListView m_vListView;
	
	protected AppsEmptyView mAppsEmptyView;//空view，包含网络异常常，内容为空，数据加载中
	
	protected String ServerUrL;			// 服务器配置
	protected boolean isLastPage;
	
	private String id;
	private String customizeTabId;//配置界面菜单的id
	/**
	 * -1 means no city is highlighted; onItemClick sets it and initData resets it.
	 */
	private int SelectPosition = -1;
	/**
	 * The adapter is built with this same list instance, so clearing and refilling it in place
	 * changes what the adapter shows.
	 */
	private ArrayList<AppsDocCityENtity> citys;
	private View SelectView;
	
	/**
	 * Read from local config in onCreate with default false; it gates both the cache write after a
	 * successful parse and the cache read after a failed request.
	 */
	protected Boolean mOpenCache = false; // 缓存

	public LynxAbout_MerchantLayout1CityFragment(AppsRootFragment root,
			int containerId) {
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

		// The list and adapter must exist before onCreateView, because initView attaches the
		// adapter to the list view.
		citys = new ArrayList<AppsDocCityENtity>();
		mAdapter = new LynxAbout_MerchantLayout1CityAdapter(citys, mContext);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxinabout_merchant_layout1_city_view,
				container, false);
		// The province id arrives under the key "id"; it is sent as provinceId and is also part of
		// the cache key.
		id = (String)getArguments().get("id");
		customizeTabId = (String)getArguments().getSerializable("customizeTabId");
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// When cities are already loaded, for example on returning from the district screen, the
		// list is reused instead of refetched.
		if (citys != null && citys.size() > 0) {
			mAdapter.setCount(citys);
			if (SelectPosition >= 0) {
				// Because the adapter keeps one View per position, this returns the row object the
				// list already shows, so restyling it restores the highlight.
				SelectView = mAdapter.getView(SelectPosition, null, null);
				if (SelectView != null) {
					TextView textview = (TextView) SelectView.findViewById(R.id.city_textview_title);
					textview.setBackgroundResource(R.drawable.select_bg);
					ImageView mImageView = (ImageView) SelectView.findViewById(R.id.city_selectimage);						
					mImageView.setVisibility(View.VISIBLE);
				}
			}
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
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.branches_layout3_city_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0); // 不显示分隔线
		m_vListView.setAdapter(mAdapter);

		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.branches_layout3_city_emptyview_base);
		
		m_vListView.setPullLoadEnable(false);//不允许加载更多
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
	}

	/**
	 * 首次加载数据
	 * */
	protected void initData() {
		// A reload may put different cities at each position, so the old highlight is cleared and
		// the selection forgotten first.
		if(SelectView != null){
			TextView textview = (TextView)SelectView.findViewById(R.id.city_textview_title);
			textview.setBackgroundDrawable(null);
			ImageView mImageView = (ImageView)SelectView.findViewById(R.id.city_selectimage);						
			mImageView.setVisibility(View.INVISIBLE);
		}
		SelectView = null;
		SelectPosition = -1;
		// Created on the first load and reused by every later refresh.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		params.put("provinceId", id);
		
		// mUrl keeps this value because the same string keys the cache write on success and the
		// cache read on failure.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("mctab_getBranchCitys.action");
		mUrl = stringBuffer.toString();
		
		if (loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		// The reply comes back through httpRequestDidFinish or httpRequestDidFail.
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
		// Pull-to-refresh repeats the full load, which also clears the selection.
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id2) {
		// After a load, position 0 holds the synthetic "all" entry, the only entry flagged as
		// first.
		if (citys.get(position).isFirst()) {
			String sq_action = "SQAbout_MerchantLayout1Fragmentpro" + customizeTabId;
	        Intent mIntent = new Intent(sq_action);
	        mIntent.putExtra("provinceId", id);
	        mContext.sendBroadcast(mIntent);
			// The pop with argument 2 runs 100 ms later on a Handler bound to the current thread's
			// looper, after the broadcast has already been sent.
			new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	navigationFragment.pop(2);
	            }
	        }, 100);
		} else {
			SelectPosition = position;
			// Only one row stays highlighted: the previous row's background and check image are
			// reset before the tapped row is styled.
			if(SelectView != null){
				TextView textview = (TextView)SelectView.findViewById(R.id.city_textview_title);
				textview.setBackgroundDrawable(null);
				ImageView mImageView = (ImageView)SelectView.findViewById(R.id.city_selectimage);						
				mImageView.setVisibility(View.INVISIBLE);
			}
			SelectView = view;
			TextView textview = (TextView)SelectView.findViewById(R.id.city_textview_title);
			textview.setBackgroundResource(R.drawable.select_bg);
			ImageView mImageView = (ImageView)SelectView.findViewById(R.id.city_selectimage);						
			mImageView.setVisibility(View.VISIBLE);
			
			// The district screen reads cityId and customizeTabId from these arguments in its
			// onCreateView.
			Bundle bundle = new Bundle();
			bundle.putSerializable("customizeTabId", customizeTabId);
			bundle.putSerializable("cityId", citys.get(position).getId());
			LynxAbout_MerchantLayout1DistrictFragment mMallAllContentFragment = new LynxAbout_MerchantLayout1DistrictFragment(navigationFragment,0);
			navigationFragment.pushNext(mMallAllContentFragment, true);
			mMallAllContentFragment.setArguments(bundle);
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
		// The dialog and both pull indicators are stopped before the empty-reply early return, so
		// an empty reply still ends the loading state.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (responseData != null) {
			// A null array skips parsing and leaves citys as it was.
			JSONArray jsonarray = MainTools.subStringToJSONArray(responseData);
			if (jsonarray != null) {
				ArrayList<AppsDocCityENtity> mAppsDocProENtity;
				try {
					mAppsDocProENtity = AppsDocCityENtity
							.createFromJSON(jsonarray);
					if (mAppsDocProENtity != null
							&& mAppsDocProENtity.size() > 0) {
						/** 缓存写入 */
						if(mOpenCache){
							// The raw response is cached once it parses, keyed by mUrl and the province id.
							AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, mUrl, customizeTabId, responseData, 1, id);
						}
						citys.clear();
						mAdapter.notifyDataSetChanged();
						// The list is rebuilt only when at least one city parsed: an "all" entry
						// flagged first, then the cities. For example, 3 cities from the server
						// give 4 rows, with "all" at position 0.
						AppsDocCityENtity mcityENtity = new AppsDocCityENtity();
						mcityENtity.setCityName(mContext.getResources().getString(R.string.all_content));
						mcityENtity.setFirst(true);
						citys.add(mcityENtity);
						citys.addAll(mAppsDocProENtity);
					}
				} catch (Exception e) {
					// A parse exception is only logged; whatever citys held before stays in the
					// list.
					e.printStackTrace();
				}
			}
			// Emptiness is judged on citys, not on this reply, so an unusable reply after an
			// earlier success keeps the old list visible.
			if (citys != null && citys.size() > 0) {
				mAppsEmptyView.setVisibility(View.GONE);
				m_vListView.setVisibility(View.VISIBLE);
				mAdapter.setCount(citys);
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
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		/** 缓存读取 */
		if(mOpenCache){
			// With caching on, DealFirstLevelCacheView decides what to show; passing false picks
			// the no-network message if the cache is empty too.
			DealFirstLevelCacheView(false);//请求失败，加载缓存已存项
		}else if (citys == null || citys.size() == 0) {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);	
			mAppsEmptyView.setNotNetShow();		
		}
	}
	
	/**
	 * Returns the cached cities for the current URL, tab and province, or an empty list when
	 * caching is off; mUrl must already have been set by initData.
	 */
	public ArrayList<AppsDocCityENtity>  ReadFirstCacheDate(){
		ArrayList<AppsDocCityENtity> volist = new ArrayList<AppsDocCityENtity>();
		if(mOpenCache){
			volist = AppsCacheManager.defaultManager().ReadAppsDocCityENtityfromDetailCacheByProvinceId(mContext, mUrl, customizeTabId, id);
		}
		return volist;
	}
	
	/**
	 * Replaces citys with the cached cities behind a leading "all" entry, the same shape a live
	 * reply produces. If the cache is empty, an existing list stays on screen; only an empty list
	 * shows the empty view, with the message chosen by isHasNetWork.
	 */
	public void DealFirstLevelCacheView(boolean isHasNetWork){
		//判断开关是否打开
		if(mOpenCache){
			//读缓存
			ArrayList<AppsDocCityENtity> myAppsDocCityENtityList = ReadFirstCacheDate();
			if (myAppsDocCityENtityList != null && myAppsDocCityENtityList.size() > 0) {
				citys.clear();
				mAdapter.notifyDataSetChanged();

				AppsDocCityENtity mcityENtity = new AppsDocCityENtity();
				mcityENtity.setCityName(mContext.getResources().getString(R.string.all_content));
				mcityENtity.setFirst(true);
				citys.add(mcityENtity);
				
				citys.addAll(myAppsDocCityENtityList);
			} 
			if (citys != null && citys.size() > 0) {
				mAdapter.setCount(citys);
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
