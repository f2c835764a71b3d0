/*
 * Shows a paged list of posts fetched from the server under two categories chosen by tabs:
 * supplyAndDemand value 2 (the default, supply tab) or 1 (buy tab). Each category keeps its own
 * accumulated list, current page and last-page flag, and m_aPageInfos, the list the adapter shows,
 * is refilled from whichever category is selected. SetData either reuses the selected category's
 * list or asks onRefresh for page 1, while onLoadMore asks for the next page. httpRequestDidFinish
 * parses each reply, records its page number, may cache it, and hands it to
 * processPhotoInfoTabList to merge. Setting isFresh, by a tab switch, a search or a broadcast,
 * makes the next SetData fetch again.
 */
package com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1Adapter;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1DetailFragment;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1PulishFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LynxPhoto_Info_Post_TabLayout7Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener {
	private TextView mPulishMessage;
	private TextView mSupplyTextView1;
	private TextView mBuyTextView2;
	protected TextView mTextViewSearchAll;
	protected AppsEmptyView mAppsEmptyView;
	protected AppsHttpRequest request;
	protected Button mButton;
	private Context mContext;
	/**
	 * Latest page parsed from a reply; processPhotoInfoTabList reads its item list, page number
	 * and total count.
	 */
	SQPageInfo vo;
	private BroadcastReceiver mPostInforBroadcastReceiver;
	private View mSupplyLine;
	private View mBuyLine;
	private boolean refreshView = false;

	protected AppsLoadingDialog loginDialog;
	private LynxPhoto_Info_Post_TabLayout1Adapter mSQAdapter;
	protected AppsRefreshListView m_vListView;

	protected TextView searchBt;
	protected EditText searchEditText;

	protected String mUrl;
	/**
	 * Read from local config in onCreate; when true, the first page of results with no search key
	 * is saved to the cache.
	 */
	protected Boolean mOpenCache = false;

	/**
	 * The adapter is built on this instance, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	protected ArrayList<SQPageInfo> m_aPageInfos;
	private ArrayList<SQPageInfo> mSupplyaPageInfos;
	private ArrayList<SQPageInfo> mBuyaPageInfos;
	/**
	 * Paging state kept separately per category, so switching tabs restores where each list
	 * stopped; page numbers start at 1.
	 */
	private boolean isSupplyiisLastPage=false;
	private boolean isBuyaiisLastPage=false;
	private int mSupplycurrent = 1;
	private int mBuycurrent = 1;

	protected String ServerUrL;
	protected String msaechKey;
	/**
	 * When true, the next SetData ignores the stored category list and requests page 1; SetData
	 * clears it again so it triggers one reload only.
	 */
	private boolean isFresh=false;
	
	//默认供应
	private int supplyAndDemand=2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Lists and adapter are created here, before onCreateView, because iniView hands this
		// adapter to the list view; mContext is set first because the receiver registration uses
		// it.
		mContext = getActivity();
		m_aPageInfos = new ArrayList<SQPageInfo>();
		mSupplyaPageInfos = new ArrayList<SQPageInfo>();
		mBuyaPageInfos = new ArrayList<SQPageInfo>();
		mSQAdapter = new LynxPhoto_Info_Post_TabLayout1Adapter(m_aPageInfos,
				mContext);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, AppsLocalConfig.TYPE_BOOLEAN);
		RegisterReeiverBoast();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back from another screen redraws the tabs and reloads if
		// a broadcast set isFresh meanwhile.
		setTabSelectStatus();
		SetData();
		super.onResume();
	}
	
	/**
	 * If the selected category already holds items and isFresh is false, copies them into the
	 * shown list and restores its last-page state with no request; otherwise requests page 1.
	 * Example: supply holds 20 items, isFresh false, so they are shown at once; after a search
	 * sets isFresh, page 1 is fetched with the key.
	 */
	public void  SetData(){
		if(supplyAndDemand==2){
			if (mSupplyaPageInfos != null && mSupplyaPageInfos.size() > 0&&!isFresh) {
				if(mSupplyaPageInfos.size()>0){
					m_aPageInfos.clear();
					// The adapter is notified while the list is empty, then setCount receives the
					// refilled list.
					mSQAdapter.notifyDataSetChanged();
					m_aPageInfos.addAll(mSupplyaPageInfos);
					m_vListView.setVisibility(View.VISIBLE);
					mSQAdapter.setCount(m_aPageInfos);
					if(isSupplyiisLastPage){
						mSQAdapter.setCount(m_aPageInfos);
						m_vListView.setIsLastPage(true);
					}else{
						m_vListView.setIsLastPage(false);
						m_vListView.setPullLoadEnable(true);
					}
				}
			}else {
				if(isFresh){
					isFresh=false;
				}
				onRefresh();
			}
		}else{
			if (mBuyaPageInfos != null && mBuyaPageInfos.size() > 0&&!isFresh) {
				if(mBuyaPageInfos.size()>0){
					m_aPageInfos.clear();
					mSQAdapter.notifyDataSetChanged();
					m_aPageInfos.addAll(mBuyaPageInfos);
					m_vListView.setVisibility(View.VISIBLE);
					mSQAdapter.setCount(m_aPageInfos);
					if(isBuyaiisLastPage){
						mSQAdapter.setCount(m_aPageInfos);
						m_vListView.setIsLastPage(true);
					}else{
						m_vListView.setIsLastPage(false);
						m_vListView.setPullLoadEnable(true);
					}
				}
			}else {
				if(isFresh){
					isFresh=false;
				}
				onRefresh();
			}
			
		}
		
		
	}
	
	public void setTabSelectStatus() {
		// The selected tab gets a black underline and black text; the other gets a white underline
		// and the regist_compersonal text colour.
		if(supplyAndDemand==2){
			mSupplyLine.setBackgroundColor(getResources().getColor(com.quamerio.apn.client.R.color.black));
	        mBuyLine.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
	        mSupplyTextView1.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
	        mBuyTextView2.setTextColor(mContext.getResources().getColor(R.color.regist_compersonal));
		}else{
			 mSupplyLine.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
		     mBuyLine.setBackgroundColor(getResources().getColor(com.quamerio.apn.client.R.color.black));
		     mSupplyTextView1.setTextColor(mContext.getResources().getColor(R.color.regist_compersonal));
		     mBuyTextView2.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
		}
	}

	/**
	 * Called from onCreateView; binds views and click handlers and starts an automatic refresh of
	 * the list.
	 */
	protected void iniView(View view) {
		mTextViewSearchAll = (TextView) view.findViewById(R.id.search_all_list);
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mPulishMessage=(TextView) view.findViewById(R.id.pushlish_infor);
		mSupplyTextView1=(TextView) view.findViewById(R.id.supply_bt);
		mBuyTextView2=(TextView) view.findViewById(R.id.buy_bt);
		mSupplyLine = view.findViewById(R.id.supply_bt_line);
		mBuyLine=view.findViewById(R.id.buy_bt_line);
		mSupplyTextView1.setOnClickListener(this);
		mBuyTextView2.setOnClickListener(this);
		mPulishMessage.setOnClickListener(this);
		m_vListView.setAdapter(mSQAdapter);
		// Loading more stays off until a reply or the stored state shows there are further pages.
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.autoRefresh();
		
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		
		
		searchBt=(TextView) view.findViewById(R.id.search_le2);
		searchEditText=(EditText) view.findViewById(R.id.ed_search_le2);
		searchBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏软件盘
				AppsCommonUtil.hideKeyboard(mContext, searchEditText.getWindowToken());
				// The key is trimmed, and an empty key becomes "", so onRefresh leaves out
				// searchKey and the first page may be cached again.
				msaechKey=searchEditText.getText().toString();
				if (!TextUtils.isEmpty(msaechKey)) {
					msaechKey = msaechKey.trim();
				}
				if (TextUtils.isEmpty(msaechKey)) {
					msaechKey="";
				}
				// Forces SetData to fetch page 1 with the new key even when the category list is
				// already filled.
				isFresh=true;
				SetData();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxcpost_tab_info_view, container,
				false);
		iniView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		unRegisterReeiverBoast();
		super.onDestroy();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pushlish_infor:
			// Publishing needs a logged-in user; otherwise the member screen is opened instead.
			if (!MainTools.isLogin(mContext)) {
				MainTools.JumpToMember(mContext);
			} else {
				// The pushed fragment receives a copy of this tab's id, title, system tab name and
				// layout, assigned after pushNext.
				AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
				fragmentInfo.setCustomizeTabId(this.fragmentInfo
						.getCustomizeTabId());
				fragmentInfo.setTitle(this.fragmentInfo.getTitle());
				fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
				fragmentInfo.setLayout(this.fragmentInfo.getLayout());
				LynxPhoto_Info_Post_TabLayout1PulishFragment Sqpulish = new LynxPhoto_Info_Post_TabLayout1PulishFragment(
						navigationFragment, 0);
				navigationFragment.pushNext(Sqpulish, true);
				Sqpulish.fragmentInfo = fragmentInfo;
			}
			break;
		case R.id.supply_bt:
			// Tapping the tab already selected does nothing; switching clears the search key and
			// forces a reload of page 1 for the new category.
			if(supplyAndDemand==2){
				return;
			}
			msaechKey="";
			supplyAndDemand=2;
			setTabSelectStatus();
			isFresh=true;
			SetData();
			break;
		case R.id.buy_bt:
			if(supplyAndDemand==1){
				return;
			}
			msaechKey="";
			supplyAndDemand=1;
			setTabSelectStatus();
			isFresh=true;
			SetData();
			break;
		default:
			break;
		}
	}

	
	/**
	 * The receiver only sets isFresh, so the reload happens at the next SetData, for example in
	 * onResume. It listens for the action "postinfor" followed by the project's appID, and one
	 * receiver object is reused if already created.
	 */
	public void RegisterReeiverBoast() {
		if (mPostInforBroadcastReceiver == null) {
			mPostInforBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					isFresh=true;
				}
			};
		}
		String loginout_action = "postinfor"
				+ AppsProjectInfo.getInstance(mContext).appID;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(loginout_action);
		mContext.registerReceiver(mPostInforBroadcastReceiver, intentFilter);
	}

	/**
	 * Any exception from unregistering is caught and printed, so onDestroy still reaches the
	 * superclass call.
	 */
	public void unRegisterReeiverBoast() {
		try {
			mContext.unregisterReceiver(mPostInforBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		//隐藏软件盘
		AppsCommonUtil.hideKeyboard(mContext, searchEditText.getWindowToken());
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
		fragmentInfo.setCustomizeTabId(this.fragmentInfo
				.getCustomizeTabId());
		fragmentInfo.setTitle(this.fragmentInfo.getTitle());
		fragmentInfo.setSysTabName(this.fragmentInfo
				.getSysTabName());
		fragmentInfo.setLayout(this.fragmentInfo
				.getLayout());
		// The tapped position indexes the shown list, and that item's id tells the detail fragment
		// which post to open.
		String id1 = m_aPageInfos.get(position).getId();
		LynxPhoto_Info_Post_TabLayout1DetailFragment mSQAbout_MerchantLayout1DetailFragment = new LynxPhoto_Info_Post_TabLayout1DetailFragment(
				navigationFragment, 0, id1);
		pushNext(mSQAbout_MerchantLayout1DetailFragment, true);
		mSQAbout_MerchantLayout1DetailFragment.fragmentInfo = fragmentInfo;
	}

	/**
	 * Page 1 clears the selected category's list so a refresh starts over; later pages are
	 * appended. The shown list is then rebuilt from the whole category list, and the category is
	 * marked as on its last page once its size reaches the server's total count. Example: count
	 * 25, page 1 brings 10, so more can load; after pages 2 and 3 the list holds 25, so it is the
	 * last page.
	 */
	protected void processPhotoInfoTabList() {
		if (vo != null) {
			if (vo.getPageInfolist().size() >= 0) {
				m_aPageInfos.clear();
				mSQAdapter.notifyDataSetChanged();
				if (vo.getCurrent() == 1) {
					if(supplyAndDemand==2){
						mSupplyaPageInfos.clear();
					}else{
						mBuyaPageInfos.clear();
					}
				}
				if(supplyAndDemand==2){
					mSupplyaPageInfos.addAll(vo.getPageInfolist());
					m_aPageInfos.addAll(mSupplyaPageInfos);
				}else{
					mBuyaPageInfos.addAll(vo.getPageInfolist());
					m_aPageInfos.addAll(mBuyaPageInfos);
				}
				
				mSQAdapter.setCount(m_aPageInfos);
			}
		}
		if(supplyAndDemand==2){
			if (mSupplyaPageInfos != null
					&& mSupplyaPageInfos.size() >= vo.getCount()) {
				isSupplyiisLastPage = true;
				m_vListView.setIsLastPage(true);
			} else {
				isSupplyiisLastPage = false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}
			// With no items the list is hidden and the empty view is shown instead.
			if (mSupplyaPageInfos == null || mSupplyaPageInfos.size() == 0) {
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		}else{
			if (mBuyaPageInfos != null
					&& mBuyaPageInfos.size() >= vo.getCount()) {
				isBuyaiisLastPage = true;
				m_vListView.setIsLastPage(true);
			} else {
				isBuyaiisLastPage = false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}
			if (mBuyaPageInfos == null || mBuyaPageInfos.size() == 0) {
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

		// The loading dialog and the list's refresh and load-more indicators are stopped before
		// parsing, so every reply, even an empty one, ends the loading state.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// 如果没有相关数据则不进行相关的操作
		if (TextUtils.isEmpty(responseData)) {
			// An empty reply leaves lists, paging state and the empty view exactly as they were.
			return;
		}
		if (responseData != null) {
			JSONObject jsonObject = null;
			SQPageInfo myvo = null;
			try {

				jsonObject = MainTools.subStringToJSONObject(responseData);
				myvo = SQPageInfo.createPhotoInfoTabFromJSON(jsonObject);
				if (myvo != null) {
					this.vo = myvo;
					// The page number is recorded under whichever category is selected when the
					// reply is handled, and onLoadMore adds one to it.
					if(supplyAndDemand==2){
						mSupplycurrent = myvo.getCurrent();
					}else{
						mBuycurrent=myvo.getCurrent();
					}
				}
				if(supplyAndDemand==2){
					// Only page 1 of an unsearched list is cached, keyed by URL and tab id, with
					// "2" or "1" marking the category as supplyAndDemand does.
					if (mOpenCache && mSupplycurrent == 1&&TextUtils.isEmpty(msaechKey)) {
						AppsCacheManager.defaultManager().saveHasCateGoryID(
								mContext, mUrl,
								fragmentInfo.getCustomizeTabId(), responseData,
								1,"2");
					}
				}else{
					if (mOpenCache && mBuycurrent == 1&&TextUtils.isEmpty(msaechKey)) {
						AppsCacheManager.defaultManager().saveHasCateGoryID(
								mContext, mUrl,
								fragmentInfo.getCustomizeTabId(), responseData,
								1,"1");
					}
				}
				// A reply that doesn't parse to a page counts as a failed request, so the last
				// page is not merged again.
				if (myvo != null) {
					processPhotoInfoTabList();
				} else {
					httpRequestDidFail(request, action);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				httpRequestDidFail(request, action);
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if(supplyAndDemand==2){
			if (mSupplyaPageInfos == null || mSupplyaPageInfos.size() == 0) {
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		}else{
			if(mBuyaPageInfos==null||mBuyaPageInfos.size()==0){
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}else{
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Posts one page request for the selected category, including searchKey only when it is not
	 * empty. One request object is created on first use and reused afterwards. The URL is stored
	 * in mUrl so the cache entry saved in httpRequestDidFinish uses the same key.
	 */
	protected void onRefresh(int mycurrent) {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		params.put("supplyAndDemand", String.valueOf(supplyAndDemand));
		if(!TextUtils.isEmpty(msaechKey)){
			params.put("searchKey",msaechKey);
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("mctab_searchPhotoInfo.action");
		mUrl = stringBuffer.toString();
		request.post(this,mUrl, params);
		Log.i("cx", "mUrl----------"+mUrl);
		Log.i("cx", "params-----------"+params);
	}

	@Override
	public void onRefresh() {
		onRefresh(1);
	}

	@Override
	public void onLoadMore() {
		if(supplyAndDemand==2){
			if (!isSupplyiisLastPage) {
				onRefresh(mSupplycurrent + 1);
			}
		}else{
			if (!isBuyaiisLastPage) {
				onRefresh(mBuycurrent + 1);
			}
		}
	}
}
