/*
 * Shows a two-pane product category browser: a list of top-level categories on the left and a grid
 * of the selected category's subcategories on the right. Both are filled from two server actions.
 * onCreate reads the activity, dialog and arguments, and onCreateView resolves the tab id and
 * server URL before wiring views and listeners. onResume fetches data only once and reattaches the
 * existing adapters on later resumes. The top-level response fills the left list and at once
 * requests the first category's subcategories, and every other response fills the grid; tapping a
 * grid item opens a product list for that subcategory.
 */
package com.quamerio.base.lynx.product;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LynxProductListLayoutSortFragment extends AppsRootFragment
implements AppsLoadingDialog.AppsLoadingDialogListener,
AppsHttpRequest.AppsHttpRequestListener,AppsShowHomePageAdapter.AppsShowHomePageAdapterListener,View.OnClickListener {

	private static final String TAG = LynxProductListLayoutSortFragment.class.getSimpleName();

	/**
	 * Left-column categories, replaced by each top-level parse and set to null when fastjson
	 * rejects the text.
	 */
	private List<ProductCategoryBean> list_category;
	/**
	 * Grid subcategories; null until the first subcategory response has been parsed by Gson.
	 */
	private List<ProductCategoryBean> right_list_category;
	private GridView gridView;
	private ListView homepage_produt_sort_left;

	private AppsHttpRequest request;
	private AppsHttpRequest rightRequest;
	private LynxProductListLayoutLeftSortAdapter adapter;
	private LynxProductListLayoutSortAdapter rightAdapter;
	/**
	 * Shown only by initData and dismissed by every finish or failure callback, so it also closes
	 * after subcategory requests that never opened it.
	 */
	private AppsLoadingDialog loginDialog;

	private FragmentActivity mContext;
	private String serverUrL;			// 连接的服务器的URL
	private String customizedTabId;

	private Boolean mOpenCache;
	/**
	 * Set after the first initData so that later onResume calls reuse fetched data instead of
	 * requesting it again.
	 */
	private boolean isload = false;

	private AppsEmptyView mAppsEmptyView;
	private LinearLayout data_view;

	/**
	 * Last tapped left category; while null, a grid tap falls back to the first left entry.
	 */
	private ProductCategoryBean currentProductCategory;

	/**
	 * fromPage=from page 跳转
	 */
	private String fromPage;

	public LynxProductListLayoutSortFragment() {
		super();

	}


	public LynxProductListLayoutSortFragment(AppsRootFragment rootFragment, int index) {
		super();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(
				R.layout.fragment_home_page_base_lynx_product_sort, container,
				false);

		// When no fragment info exists the tab id becomes an empty string, which is still sent as
		// customizeTabId.
		if(MainTools.getLynxProductListFragmentInfo(mContext)==null){
			customizedTabId = "";
		}else{
			customizedTabId = MainTools.getLynxProductListFragmentInfo(mContext).getCustomizeTabId();
		}

		// Needed before any request is built, and httpRequestDidFinish compares the action against
		// URLs built from this value.
		serverUrL=AppsDataInfo.getInstance(mContext).getServer();

		initView(view);
		initListener();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();

		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog, this);

		fragmentInfo = MainTools.getLynxProductListFragmentInfo(mContext);
		list_category = new ArrayList<ProductCategoryBean>();

		// fromPage stays null when there are no arguments or no such key.
		if (this.getArguments()!=null&&this.getArguments().getString("fromPage")!=null) {
			fromPage = this.getArguments().getString("fromPage");
		}else {
			fromPage=null;
		}


	}

	@Override
	public void onResume() {
		super.onResume();

		// The configured title wins only when it is non-empty; otherwise the product_cata string
		// resource is used.
		if(fragmentInfo!=null&&!TextUtils.isEmpty(fragmentInfo.getTitle())){
			setTitle(fragmentInfo.getTitle());
		}else {
			setTitle(mContext.getResources().getString(R.string.product_cata));
		}

		// 判断是否加载过，已加载过则直接显示出来
		if (!isload) {
			initData();
			isload = true;
		} else {
			// Views inflated again by onCreateView start without adapters, so the adapters from
			// the first load are reattached rather than refetched.
			homepage_produt_sort_left.setAdapter(adapter);
			gridView.setAdapter(rightAdapter);
		}
		super.showNavigationBar(true);
	}

	/* 初始化View控件 */
	public void initView(View view) {

		data_view=(LinearLayout)view.findViewById(R.id.data_view);

		homepage_produt_sort_left = (ListView) view
				.findViewById(R.id.homepage_produt_sort_left);
		gridView = (GridView) view.findViewById(R.id.homepage_produt_sort_grid);

		mAppsEmptyView=(AppsEmptyView)view.findViewById(R.id.homepage_produt_sort_emtyView);


	}

	/* 初始化Listener */
	public void initListener() {
		homepage_produt_sort_left
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// 点击左边的条目，切换右侧的状态。
				adapter.selectItem(position);
				adapter.notifyDataSetChanged();

				// Created lazily and shared with the automatic subcategory request issued after
				// the first load.
				if (rightRequest == null) {
					rightRequest = new AppsHttpRequest(mContext);
				}
				currentProductCategory = list_category.get(position);
				// When the tapped category has no code, no request is sent and the grid keeps its
				// previous subcategories.
				if(currentProductCategory!=null&&currentProductCategory.getCode()!=null){
					Map<String, String> params = new HashMap<String, String>();
					params.put("customizeTabId",customizedTabId);
					params.put("categoryCode",currentProductCategory.getCode());
					params.put("jsoncallback", "vzmappcallback");
					StringBuffer stringBuffer = new StringBuffer();
					stringBuffer.append(serverUrL);
					stringBuffer.append("/");
					stringBuffer.append("wc_mg");
					stringBuffer.append("/");
					// With server S the URL is
					// "S/wc_mg/tabs_getPhotoInfoTabCategoryFromL1toL2.action"; its response is
					// handled by the non-matching branch of httpRequestDidFinish.
					stringBuffer.append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");
					String url = stringBuffer.toString();
					rightRequest.post(LynxProductListLayoutSortFragment.this, url, params);
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {

				// Ignores positions past the end of the parsed subcategory list.
				if (position < right_list_category.size()) {
					try {
						// With no left tap yet, the parent is the first category, which matches
						// the subcategories fetched automatically after the first load.
						if(currentProductCategory==null){
							currentProductCategory = list_category.get(0);
						}

						Home_PageBaseLynxProductsListFragment fragment = new Home_PageBaseLynxProductsListFragment();
						Bundle bundle = new Bundle();
						bundle.putString("smallCategoryName",right_list_category.get(position).getItemName());
						bundle.putString("bigCategory",currentProductCategory.getCode());
						bundle.putString("customizeTabId",customizedTabId);
						bundle.putString("categoryCode",right_list_category.get(position).getCode());
						bundle.putString("fromMore","fromMore");
						bundle.putString("REGUST_TYPE","2");
						fragment.setArguments(bundle);
						// Any exception while building or pushing the fragment is printed and
						// swallowed, so the grid stays in place.
						navigationFragment.push(fragment, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	/* 获取数据 */
	public void initData() {

		// Requests the top-level categories; the response is recognised in httpRequestDidFinish by
		// the exact URL built here.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId",customizedTabId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(serverUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabCategory.action");
		String url = stringBuffer.toString();

		if (null != loginDialog){
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(LynxProductListLayoutSortFragment.this, url, params);

	}

	//取消加载的对话框
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}
	@Override
	public void didClick(View view, int position) {

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String acttion) {
		// A failure only closes the dialog, and both panes keep whatever they showed before.
		onCancelLoadingDialog();
	}
	/**
	 * Dispatches on the action: an exact match with the top-level URL fills the left list, and any
	 * other action is treated as a subcategory response for the grid.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		try {
			Log.i(TAG, "httpRequestDidFinish responseData="+responseData);
			//取消加载的对话框
			onCancelLoadingDialog();

			// An empty body closes the dialog and changes nothing else; the empty view is not
			// shown.
			if(TextUtils.isEmpty(responseData))return;
			if (action.equals(serverUrL + "/wc_mg/tabs_getPhotoInfoTabCategory.action")) {
				// 长度大于15时才截取数据部分
				String resuilt="";
				// Bodies of 15 characters or fewer skip subString, and the empty string is parsed
				// instead.
				if(responseData.length()>15){
					resuilt=MainTools.subString(responseData);
				}
				try {
					list_category = JSON.parseArray(resuilt,ProductCategoryBean.class);
				} catch (JSONException e) {
					Log.e(TAG, Log.getStackTraceString(e));
					// A parse failure is handled like an empty result, so the empty view is shown
					// below.
					list_category = null;
				}

				if (list_category != null && list_category.size() > 0) {
					// The adapter is built once with the first list, and later responses only
					// reattach and refresh it.
					if (adapter == null) {
						adapter = new LynxProductListLayoutLeftSortAdapter(
								list_category, mContext);

					}
					homepage_produt_sort_left.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				// For a non-empty result, the subcategories of index 0 are fetched at once so the
				// grid is not blank on first display.
				if(list_category != null && list_category.size()>0){
					data_view.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);

					//第一次加载时获取右边的数据信息
					if (rightRequest == null) {
						rightRequest = new AppsHttpRequest(mContext);
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("customizeTabId",customizedTabId);
					params.put("categoryCode",list_category.get(0).getCode());
					params.put("jsoncallback", "vzmappcallback");
					StringBuffer stringBuffer = new StringBuffer();
					stringBuffer.append(serverUrL);
					stringBuffer.append("/");
					stringBuffer.append("wc_mg");
					stringBuffer.append("/");
					stringBuffer.append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");
					String url = stringBuffer.toString();
					rightRequest.post(LynxProductListLayoutSortFragment.this, url, params);

				}else{
					// With no categories, the data panes are hidden and the empty view is shown
					// instead.
					mAppsEmptyView.setVisibility(View.VISIBLE);
					data_view.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyShow();
				}

			} else {
				// A JsonSyntaxException here is caught by the outer handler and logged, and the
				// grid keeps its old adapter.
				String json = MainTools.subString(responseData);
				Gson gson = new Gson();
				right_list_category = gson.fromJson(json, new TypeToken<List<ProductCategoryBean>>() {
				}.getType());

				// A new adapter is made for each response, because every left tap brings a
				// different subcategory list.
				if (right_list_category != null) {
					rightAdapter = new LynxProductListLayoutSortAdapter(
							right_list_category, mContext);
					gridView.setAdapter(rightAdapter);
					rightAdapter.notifyDataSetChanged();
				}

			}
		} catch (JsonSyntaxException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}
}
