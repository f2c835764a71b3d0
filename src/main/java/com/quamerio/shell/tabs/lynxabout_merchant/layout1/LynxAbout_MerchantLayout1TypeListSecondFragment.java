/*
 * Lists the second-level categories under one first-level category so the user can pick a filter
 * for a shop list. onCreate builds the adapter over mCategoryVOList. onCreateView reads
 * "customizeTabId" and "code" from the arguments. onResume either redraws rows already held or
 * calls initData to request them. httpRequestDidFinish rebuilds the list with a local "all" row in
 * front of the parsed rows. A tap sends the choice as a broadcast whose action ends in
 * customizeTabId, then closes two screens a moment later.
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
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The second-level categories of the category passed as "code"
 * (tabs_getPhotoInfoTabCategoryFromL1toL2). Row 0 is a local "all" entry: it filters the shop
 * list by the first-level category ("category" broadcast, mCategorycode); any other row filters by
 * that second-level category ("productId" broadcast). Then both category screens close.
 */
public class LynxAbout_MerchantLayout1TypeListSecondFragment extends AppsNormalFragment implements
		AppsRefreshListView.OnRefreshListViewItemClickListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	/**
	 * Holds the same list object as mCategoryVOList, so the list is filled in place and passed to
	 * setCount to redraw.
	 */
	private LynxAbout_MerchantLayout1TypeListAdapter mAdapter;
	protected Context mContext;
	protected ArrayList<CategoryVO> mCategoryVOList;
	protected AppsRefreshListView m_vListView;
	protected AppsEmptyView mAppsEmptyView;
	protected AppsLoadingDialog loginDialog;
	protected AppsHttpRequest request;
	protected String ServerUrL;
	private AppsFragmentInfo mFragmentInfo;
	private String customizeTabId;
	private String code;

	public LynxAbout_MerchantLayout1TypeListSecondFragment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		// May be null; onResume sets the title only when it is not.
		mFragmentInfo = MainTools.getLynxShopNameListFragmentInfo(mContext);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mCategoryVOList = new ArrayList<CategoryVO>();
		// The adapter keeps this list instance, which httpRequestDidFinish clears and refills;
		// replacing the field with a new list would leave the adapter showing the old one.
		mAdapter = new LynxAbout_MerchantLayout1TypeListAdapter(mCategoryVOList, mContext);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_type_view, container, false);
		// Both arguments are read here, and onResume (where initData sends them) runs after
		// onCreateView, so the request always carries them.
		customizeTabId = (String) getArguments().get("customizeTabId");
		code = (String) getArguments().get("code");
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.sq_merchant_type_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(mAdapter);
		// onLoadMore is empty, so paging is off and only pull-to-refresh re-runs initData.
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.sq_merchant_type_emptyview_base);
		return view;
	}

	@Override
	public void onResume() {
		// Rows kept from an earlier load, such as when coming back to this screen, are redrawn
		// without a new request. An empty list, including one left empty by a failed first load,
		// starts a fresh request.
		if (mCategoryVOList.size() > 0) {
			mAdapter.setCount(mCategoryVOList);
		} else {
			initData();
		}
		super.onResume();
		if (mFragmentInfo != null) {
			setTitle(mFragmentInfo.getTitle());
		}
	}

	/**
	 * One AppsHttpRequest is reused, and its reply comes back to this fragment's
	 * httpRequestDidFinish or httpRequestDidFail. The loading dialog shown here is dismissed in
	 * both.
	 */
	protected void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("categoryCode", code);
		params.put("jsoncallback", "vzmappcallback");
		String url = ServerUrL + "/wc_mg/tabs_getPhotoInfoTabCategoryFromL1toL2.action";
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		// Row 0 is the local entry marked isFirst. For example, tapping it sends the first-level
		// code received as "code", while tapping row 3 sends that row's own code as "productId".
		if (mCategoryVOList.get(position).isFirst()) {
			// The customizeTabId suffix keeps one tab's broadcasts apart from another's, so a
			// receiver must register exactly this action string.
			intent = new Intent("SQAbout_MerchantLayout1Fragmentcategory" + customizeTabId);
			intent.putExtra("mCategorycode", code);
		} else {
			intent = new Intent("SQAbout_MerchantLayout1FragmentproductId" + customizeTabId);
			intent.putExtra("productId", mCategoryVOList.get(position).getCode());
		}
		mContext.sendBroadcast(intent);
		// pop(2) removes this screen and the one below it. It is posted to run 100 ms after the
		// broadcast has been sent.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				navigationFragment.pop(2);
			}
		}, 100);
	}

	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		// The dialog and the refresh header are ended before the empty check, so an empty reply
		// still ends loading but leaves the rows already shown untouched.
		onCancelLoadingDialog();
		m_vListView.stopRefresh();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		// Each reply rebuilds the list from scratch, so a refresh replaces rows rather than
		// appending. The "all" row is added even when the reply holds no categories.
		mCategoryVOList.clear();
		CategoryVO all = new CategoryVO();
		all.setItemName(mContext.getResources().getString(R.string.all_content));
		all.setFirst(true);
		mCategoryVOList.add(all);
		try {
			// A null array counts as zero rows through the loop guard. On a JSONException the rows
			// parsed so far stay behind the "all" row.
			JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				mCategoryVOList.add(CategoryVO.createFromJSON(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The list is shown even when it holds only the "all" row.
		mAppsEmptyView.setVisibility(View.GONE);
		m_vListView.setVisibility(View.VISIBLE);
		mAdapter.setCount(mCategoryVOList);
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopRefresh();
		// The "all" row is added only on success, so the list is empty only when nothing has
		// loaded yet. Only then is the no-network view shown; a failed refresh keeps the rows
		// already on screen.
		if (mCategoryVOList.isEmpty()) {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}
}
