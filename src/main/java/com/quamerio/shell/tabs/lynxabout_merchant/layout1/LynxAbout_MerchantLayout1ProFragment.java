/*
 * Loads and lists the provinces that have shops for a tab. onResume requests them with initData
 * only while the list is empty, and otherwise redraws the rows it already has. The asynchronous
 * reply lands in httpRequestDidFinish, which rebuilds provinces and toggles the list and empty
 * views, while httpRequestDidFail shows a no-network view only when nothing was loaded.
 * Pull-to-refresh calls initData again, and a row tap pushes the city screen for that province.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.os.Bundle;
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
import com.quamerio.base.vo.nh.AppsDocCityENtity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The provinces in which the shop list has shops (mctab_getBranchProvinces: id, provinceName).
 * A row opens the cities of that province (LynxAbout_MerchantLayout1CityFragment, arguments id
 * and customizeTabId), whose "all" row filters by the province and closes both screens. The rows
 * are shown with the city screen's row and adapter, the province name in the name field.
 */
public class LynxAbout_MerchantLayout1ProFragment extends AppsNormalFragment implements
		AppsRefreshListView.OnRefreshListViewItemClickListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	protected Context mContext;
	private LynxAbout_MerchantLayout1CityAdapter mAdapter;
	/**
	 * The same list object is handed to the adapter in onCreate and in each setCount, so it is
	 * filled in place.
	 */
	private ArrayList<AppsDocCityENtity> provinces;
	protected AppsRefreshListView m_vListView;
	protected AppsEmptyView mAppsEmptyView;
	protected AppsLoadingDialog loginDialog;
	protected AppsHttpRequest request;
	protected String ServerUrL;
	private AppsFragmentInfo mFragmentInfo;
	private String customizeTabId;

	public LynxAbout_MerchantLayout1ProFragment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		mFragmentInfo = MainTools.getLynxShopNameListFragmentInfo(mContext);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		provinces = new ArrayList<AppsDocCityENtity>();
		mAdapter = new LynxAbout_MerchantLayout1CityAdapter(provinces, mContext);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_city_view, container, false);
		customizeTabId = (String) getArguments().getSerializable("customizeTabId");
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.branches_layout3_city_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(mAdapter);
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.branches_layout3_city_emptyview_base);
		return view;
	}

	@Override
	public void onResume() {
		// Once provinces are loaded, returning to the screen redraws them without a new request.
		// An empty list, whether from a failed or an empty reply, requests again on every resume.
		if (provinces.size() > 0) {
			mAdapter.setCount(provinces);
		} else {
			initData();
		}
		super.onResume();
		if (mFragmentInfo != null) {
			setTitle(mFragmentInfo.getTitle());
		}
	}

	protected void initData() {
		// One request object is created lazily and reused for every load and refresh.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		String url = ServerUrL + "/wc_mg/mctab_getBranchProvinces.action";
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// The post is asynchronous; the dialog stays up until one of the two callbacks dismisses
		// it.
		request.post(this, url, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("customizeTabId", customizeTabId);
		// The position indexes provinces directly, and the tapped province's id becomes the city
		// screen's filter.
		bundle.putSerializable("id", provinces.get(position).getId());
		LynxAbout_MerchantLayout1CityFragment city = new LynxAbout_MerchantLayout1CityFragment(navigationFragment, 0);
		city.setArguments(bundle);
		navigationFragment.pushNext(city, true);
	}

	@Override
	public void onRefresh() {
		initData();
	}

	/**
	 * Left empty because loading more is turned off in onCreateView.
	 */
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
		// The dialog and the refresh spinner are stopped first, so both end on every reply, even
		// an empty one.
		onCancelLoadingDialog();
		m_vListView.stopRefresh();
		if (TextUtils.isEmpty(responseData)) {
			// An empty reply returns before touching the list or the views, so whatever was shown
			// stays.
			return;
		}
		JSONArray array = MainTools.subStringToJSONArray(responseData);
		// When the reply does not yield an array, the old provinces are not cleared and are shown
		// again below.
		if (array != null) {
			provinces.clear();
			try {
				// A JSONException stops the loop, but the provinces parsed before it are kept and
				// shown.
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					AppsDocCityENtity province = new AppsDocCityENtity();
					// optString returns "" for a missing key, so a malformed entry gives a row
					// with an empty id or name rather than an error.
					province.setId(json.optString("id"));
					// The province name is stored in the city-name field, because the rows are
					// drawn by the city adapter.
					province.setCityName(json.optString("provinceName"));
					provinces.add(province);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (provinces.size() > 0) {
			mAppsEmptyView.setVisibility(View.GONE);
			m_vListView.setVisibility(View.VISIBLE);
			mAdapter.setCount(provinces);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyShow();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopRefresh();
		// When provinces were already shown, a failed refresh keeps them on screen; only an empty
		// list switches to the no-network view.
		if (provinces.isEmpty()) {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}
}
