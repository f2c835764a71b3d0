/*
 * Runs one region-list screen of the checkout. A subclass supplies the server action, the
 * parent-region parameter, the title and what happens on a pick. onCreateView starts the request
 * only while names is empty, so returning to a kept fragment does not fetch again. The answer
 * fills ids and names at matching indexes. A tap passes the pair at that index to pick, then pops
 * back to the checkout.
 */
package com.quamerio.base.lynx.car.area;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.lynx.car.LynxProductListLayout1SubmitOrderCarFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the checkout's region pickers share: a list of regions (id, name) from one server action;
 * tapping one hands it to the checkout and goes back to it.
 */
abstract class AreaListFragment extends AppsNormalFragment implements AdapterView.OnItemClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	protected LynxProductListLayout1SubmitOrderCarFragment submitFragment;
	protected Context mContext;
	private AppsLoadingDialog loginDialog;
	private AppsHttpRequest request;
	private ListView mListView;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Parallel to names: index i of each list describes the same region. Both are filled in the
	 * same loop and cleared together.
	 */
	private final List<String> ids = new ArrayList<String>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	AreaListFragment(LynxProductListLayout1SubmitOrderCarFragment submitFragment) {
		// Uses the checkout's navigation, so the pop after a pick returns to it.
		super(submitFragment.navigationFragment, 0);
		this.submitFragment = submitFragment;
	}

	/** The action of the server that lists the regions. */
	protected abstract String action();

	/** The request's own fields (the parent region). */
	protected abstract void putParams(Map<String, String> params);

	/** The screen's title. */
	protected abstract String title();

	/** Hands the chosen region to the checkout. */
	protected abstract void pick(String id, String name);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		// The adapter reads names itself, so calling notifyDataSetChanged after refilling names is
		// enough.
		mAdapter = new ArrayAdapter<String>(mContext, R.layout.adapter_base_lynx_area_item, R.id.area_item_name, names);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynx_area_view, container, false);
		mListView = (ListView) view.findViewById(R.id.area_listView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.area_emptyview);
		// A fragment whose list is already filled shows it again without a new request.
		if (names.isEmpty()) {
			initData();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(title());
	}

	private void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new java.util.HashMap<String, String>();
		putParams(params);
		// Added after putParams, so it overrides any same-named key a subclass sets.
		params.put("jsoncallback", "vzmappcallback");
		loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		// The URL is the server plus /wc_mg/ plus the action plus ".action", e.g.
		// .../wc_mg/tabs_getDistrictList.action.
		request.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/" + action() + ".action", params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// pick runs before pop, so the checkout already holds the region when it shows again.
		pick(ids.get(position), names.get(position));
		navigationFragment.pop();
	}

	@Override
	public void onCancelLoadingDialog() {
		loginDialog.dismiss();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		// The loading dialog closes on both success and failure.
		onCancelLoadingDialog();
		// Clearing first means an empty or unparsable answer ends in the empty view.
		ids.clear();
		names.clear();
		if (!TextUtils.isEmpty(responseData)) {
			JSONArray array = MainTools.subStringToJSONArray(responseData);
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				// Entries that are not objects are skipped. A missing id or name becomes "", which
				// is optString's default.
				if (json != null) {
					ids.add(json.optString("id"));
					names.add(json.optString("name"));
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		if (names.isEmpty()) {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyShow();
		} else {
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// The lists stay as they were. Only the no-network state is shown.
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mAppsEmptyView.setNotNetShow();
	}
}
