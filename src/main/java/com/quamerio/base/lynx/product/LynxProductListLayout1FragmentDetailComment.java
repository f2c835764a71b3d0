/*
 * Shows a product's comments in a refreshable list: onCreate reads the product id from the
 * arguments, onCreateView wires the list and its inner adapter, and load posts one page request
 * with its own listener. A reply parsed into AppsCommentInfors replaces the list on page 1 or is
 * appended on later pages, updates the last-page flag and redraws; show then chooses between the
 * list, the empty view and the no-network view.
 */
package com.quamerio.base.lynx.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.AppsCommentInfors;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentCommentListViewIormation;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All the comments of a product (arguments id, title), paged by tabs_getCommentList: pull to
 * refresh, load more; an empty list shows the empty view.
 */
public class LynxProductListLayout1FragmentDetailComment extends AppsNormalFragment implements
		AppsRefreshListView.AppsRefreshListViewListener, AppsRefreshListView.OnRefreshListViewItemClickListener {

	private Context mContext;
	private String id;
	private AppsHttpRequest request;
	private AppsRefreshListView mListView;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Shared by the page loads and CommentAdapter, which reads it directly for the count, the
	 * items and the rows.
	 */
	private final ArrayList<CommentVO> comments = new ArrayList<CommentVO>();
	private CommentAdapter mAdapter;
	/**
	 * Page of the last successful load, taken from the requested page, so onLoadMore asks for the
	 * one after it.
	 */
	private int current = 1;
	private boolean isLastPage;

	public LynxProductListLayout1FragmentDetailComment() {
		super();
	}

	public LynxProductListLayout1FragmentDetailComment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// With no arguments the id is an empty string; arguments without "id" give null.
		id = getArguments() == null ? "" : getArguments().getString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynx_product_comment_list, container, false);
		mListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		mAdapter = new CommentAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setRefreshListViewListener(this);
		mListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		setTitle(mContext.getString(R.string.sqphoto_info_base_comment_all_title));
		// Loading only when the list is empty keeps the pages already loaded when the screen is
		// resumed.
		if (comments.isEmpty())
			load(1);
	}

	private void load(final int page) {
		// Made on the first load and reused for later pages.
		if (request == null)
			request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", id);
		params.put("current", String.valueOf(page));
		params.put("jsoncallback", "vzmappcallback");
		String url = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/tabs_getCommentList.action";
		// The anonymous listener captures page, so each reply is applied to the page it asked for.
		request.post(new AppsHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
				mListView.stopRefresh();
				mListView.stopLoadMore();
				AppsCommentInfors infors = null;
				try {
					// An empty or unparseable reply leaves infors null; the exception is printed
					// and swallowed, so it is treated as a success with no new data.
					if (!TextUtils.isEmpty(responseData)) {
						JSONObject json = MainTools.subStringToJSONObject(responseData);
						infors = AppsCommentInfors.createFromJSON(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (infors != null) {
					current = page;
					if (page == 1)
						comments.clear();
					comments.addAll(infors.getPageList());
					// With a count of 23 and 10 comments a page, page 1 gives 10, below 23; page 3
					// brings the list to 23 and sets the flag, after which onLoadMore sends
					// nothing.
					isLastPage = comments.size() >= infors.getCount();
					mListView.setIsLastPage(isLastPage);
					mAdapter.notifyDataSetChanged();
				}
				// Even with no new data this counts as reaching the network, so an empty list
				// shows the empty-content view, not the no-network one.
				show(true);
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				mListView.stopRefresh();
				mListView.stopLoadMore();
				show(false);
			}
		}, url, params);
	}

	/**
	 * net picks the empty state and matters only when no comments are loaded; with comments the
	 * list stays visible even after a failed load-more.
	 */
	private void show(boolean net) {
		if (comments.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (net)
				mAppsEmptyView.setEmptyShow();
			else
				mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		if (!isLastPage)
			load(current + 1);
	}

	/**
	 * Taps on comments do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on every call and convertView is not reused.
			return new Home_PageLayaoutBaseLynxFragmentCommentListViewIormation().getView(mContext, comments.get(position));
		}
	}
}
