/*
 * Lists the logged-in member's posts page by page in a refreshable list: every resume reloads page
 * 1, pulling up asks for the next page until the last one, and each reply is parsed into an
 * SQPageInfo whose items are appended to m_aPageInfos. That list is shared with the adapter, and
 * showList switches between the list and the empty view. Tapping a row opens the detail screen for
 * that post's id.
 */
package com.quamerio.base.lynx.post;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in member's own posts on the supply/demand boards (mctab_getMemberPhotoInfo by
 * memberId), paged, newest first; a row opens the post. Opened from More ("my_supply").
 */
public class LynxPhoto_Info_Post_TabLayout1MyPostsFragment extends AppsNormalFragment implements
		AppsHttpRequest.AppsHttpRequestListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener {

	private Context mContext;
	private AppsHttpRequest request;
	private AppsRefreshListView m_vListView;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Owned here and handed to the adapter in onCreate; it is cleared only when page 1 arrives, so
	 * loaded pages accumulate.
	 */
	private final ArrayList<SQPageInfo> m_aPageInfos = new ArrayList<SQPageInfo>();
	private LynxPhoto_Info_Post_TabLayout1Adapter mAdapter;
	/**
	 * The page number the server last returned, taken from the reply rather than from the request.
	 */
	private int current = 1;
	/**
	 * Set once the loaded items reach the total count the server reports; onLoadMore then sends
	 * nothing.
	 */
	private boolean isLastPage = false;

	public LynxPhoto_Info_Post_TabLayout1MyPostsFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		request = new AppsHttpRequest(mContext);
		mAdapter = new LynxPhoto_Info_Post_TabLayout1Adapter(m_aPageInfos, mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lynx_post_my_posts, container, false);
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		m_vListView.setAdapter(mAdapter);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.post_my_posts));
		// Resuming always reloads from page 1, so the list is rebuilt each time the screen comes
		// back.
		onRefresh();
	}

	private void load(int page) {
		Map<String, String> params = new HashMap<String, String>();
		// The member id is read from local config with an empty default, so with no stored id the
		// request carries an empty memberId.
		params.put("memberId", (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", "", AppsLocalConfig.TYPE_STRING));
		params.put("current", String.valueOf(page));
		params.put("jsoncallback", "vzmappcallback");
		request.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/mctab_getMemberPhotoInfo.action", params);
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		if (!isLastPage) {
			load(current + 1);
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		m_vListView.stopRefresh();
		m_vListView.stopLoadMore();
		SQPageInfo page = null;
		try {
			// A parse error is handled as a failed request, which keeps the list if it already has
			// items.
			page = SQPageInfo.createPhotoInfoTabFromJSON(MainTools.subStringToJSONObject(responseData));
		} catch (JSONException e) {
			e.printStackTrace();
			httpRequestDidFail(request, action);
			return;
		}
		if (page != null) {
			current = page.getCurrent();
			if (current == 1) {
				m_aPageInfos.clear();
			}
			m_aPageInfos.addAll(page.getPageInfolist());
			mAdapter.setCount(m_aPageInfos);
			// With a reported count of 25 and 10 items a page, pages 1 and 2 give 20, still below
			// 25; page 3 brings 25 and sets the flag. Page 1 always replaces the list first.
			isLastPage = m_aPageInfos.size() >= page.getCount();
			m_vListView.setIsLastPage(isLastPage);
		}
		// A null page leaves the list as it was but still updates which view is shown.
		showList();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		m_vListView.stopRefresh();
		m_vListView.stopLoadMore();
		// With items already shown, a failure only stops the spinners; the no-network view appears
		// only for an empty list.
		if (m_aPageInfos.isEmpty()) {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	private void showList() {
		if (m_aPageInfos.isEmpty()) {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		} else {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the loaded list are ignored before it is indexed.
		if (position < 0 || position >= m_aPageInfos.size()) {
			return;
		}
		AppsFragmentInfo info = new AppsFragmentInfo();
		// The detail screen gets this tab's identity with the my-posts title and is pushed with
		// container id 0.
		info.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
		info.setTitle(getString(R.string.post_my_posts));
		info.setSysTabName(fragmentInfo.getSysTabName());
		info.setLayout(fragmentInfo.getLayout());
		LynxPhoto_Info_Post_TabLayout1DetailFragment detail = new LynxPhoto_Info_Post_TabLayout1DetailFragment(
				navigationFragment, 0, m_aPageInfos.get(position).getId());
		detail.fragmentInfo = info;
		navigationFragment.pushNext(detail, true);
	}
}
