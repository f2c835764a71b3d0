/*
 * Shows the subcategories of one category, whose code and name arrive in the arguments, in a grid
 * fetched from the tabs_getPhotoInfoTabCategoryFromL1toL2 action. onCreate reads the arguments,
 * and onCreateView resolves the tab id and server URL before wiring the grid. onResume fetches
 * once and only reattaches the adapter afterwards. Tapping a subcategory pushes
 * LynxProductListLayoutConditionFragment with the parent and child codes. If the response yields
 * no subcategories, that fragment is pushed directly with isNoData set to true.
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

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsNormalFragment;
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
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LynxProductListLayoutSortSecondFragment extends AppsNormalFragment
implements AppsLoadingDialog.AppsLoadingDialogListener,
AppsHttpRequest.AppsHttpRequestListener,AppsShowHomePageAdapter.AppsShowHomePageAdapterListener,View.OnClickListener {

	private LynxProductListLayoutSortAdapter adapter;
	/**
	 * Parsed subcategories; replaced by each response and possibly null after parsing.
	 */
	private List<ProductCategoryBean> list_category;

	private GridView grid;

	private AppsHttpRequest request;
	private AppsLoadingDialog loginDialog;

	private FragmentActivity mContext;
	private String serverUrL;			// 连接的服务器的URL
	private String customizedTabId;

	/*传过来的参数*/
	private String categoryCode;
	private String fromPage;

	private String categoryName;

	private Boolean mOpenCache;
	/**
	 * Set after the first initData so that returning to this fragment reattaches the adapter
	 * instead of requesting again.
	 */
	private boolean isload = false;

	private AppsEmptyView mAppsEmptyView;

	public LynxProductListLayoutSortSecondFragment() {
		super();

	}


	public LynxProductListLayoutSortSecondFragment(AppsRootFragment rootFragment, int index) {
		super(rootFragment, index);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(
				R.layout.fragment_home_page_base_lynx_product_sort, container,
				false);


		// Unlike the two-pane fragment, there is no null check here, so the lynx product list
		// fragment info must exist.
		customizedTabId = MainTools.getLynxProductListFragmentInfo(mContext).getCustomizeTabId();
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

		list_category = new ArrayList<ProductCategoryBean>();


		// Requires an arguments bundle; categoryCode, fromPage and categoryName are null when
		// their keys are absent.
		categoryCode = this.getArguments().getString("categoryCode");
		fromPage = this.getArguments().getString("fromPage");
		categoryName = this.getArguments().getString("categoryName");

	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is the category name passed in, not a configured title.
		setTitle(categoryName);
		// 判断是否加载过，已加载过则直接显示出来
		if (!isload) {
			initData();
			isload = true;
		} else {
			grid.setAdapter(adapter);
		}
		super.showNavigationBar(true);
	}

	/* 初始化View控件 */
	public void initView(View view) {

		grid = (GridView) view.findViewById(R.id.homepage_produt_sort_grid);
		mAppsEmptyView=(AppsEmptyView)view.findViewById(R.id.homepage_produt_sort_emtyView);


	}

	/* 初始化Listener */
	public void initListener() {

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {

				// Ignores positions past the end of the parsed list.
				if (position < list_category.size()) {
					LynxProductListLayoutConditionFragment fragment = new LynxProductListLayoutConditionFragment();
					Bundle bundle = new Bundle();
					bundle.putString("bigCategory",categoryCode);
					// The tab id comes from the tapped item, not from this fragment's own
					// customizedTabId.
					bundle.putString("customizeTabId",list_category.get(position).getCustomizeTabId());
					bundle.putString("smallCategoryName",list_category.get(position).getItemName());
					bundle.putString("code",list_category.get(position).getCode());
					bundle.putString("projectId",list_category.get(position).getId());
					bundle.putString("fromPage",fromPage);
					// fromMore is passed through unchanged from this fragment's own arguments.
					String fromMore =getArguments().getString("fromMore");
					bundle.putString("fromMore",fromMore);
					// A static field, so setting it to 1 affects every
					// LynxProductListLayoutConditionFragment and not only the one pushed here.
					LynxProductListLayoutConditionFragment.isFromMore = 1;
					fragment.setArguments(bundle);

					navigationFragment.push(fragment, true);

				}
			}
		});
	}

	/* 获取数据 */
	public void initData() {

		// Requests the subcategories of categoryCode and shows the loading dialog until a callback
		// dismisses it.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId",customizedTabId);
		params.put("categoryCode",categoryCode);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(serverUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");
		String url = stringBuffer.toString();

		if (null != loginDialog){
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(LynxProductListLayoutSortSecondFragment.this, url, params);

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
		// A failure only closes the dialog, leaving the grid and empty view unchanged.
		onCancelLoadingDialog();
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		Log.i("data--------",responseData);
		//取消加载的对话框
		onCancelLoadingDialog();
		// An empty body closes the dialog and leaves both the grid and the empty view as they
		// were.
		if(TextUtils.isEmpty(responseData))return;

		// 长度大于15时才截取数据部分
		String resuilt="";
		// Bodies of 15 characters or fewer skip subString, and the empty string is parsed instead.
		if(responseData.length()>15){
			resuilt=MainTools.subString(responseData);
		}
		// There is no JSONException handler around this parse, so malformed text leaves the method
		// before any view changes.
		list_category = JSON.parseArray(resuilt, ProductCategoryBean.class);
		if (list_category != null&&list_category.size()>0){
			// The adapter is built once with the first list, and later responses only reattach and
			// refresh it.
			if (adapter == null) {
				adapter = new LynxProductListLayoutSortAdapter(
						list_category, mContext);

			}
			grid.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		}else{
			// 没有下级分类时直接进入条件页
			LynxProductListLayoutConditionFragment fragment = new LynxProductListLayoutConditionFragment();
			Bundle bundle = new Bundle();
			bundle.putString("bigCategory",categoryCode);
			bundle.putString("customizeTabId",customizedTabId);
			bundle.putString("smallCategoryName",categoryName);
			bundle.putString("fromPage",fromPage);
			bundle.putString("fromMore",getArguments().getString("fromMore"));
			bundle.putBoolean("isNoData", true);
			fragment.setArguments(bundle);
			navigationFragment.push(fragment, true);
		}


		// When the list is empty, the empty view is shown even after the condition page is pushed,
		// so it is what appears on returning.
		if(list_category != null && list_category.size()>0){
			grid.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}else{
			mAppsEmptyView.setVisibility(View.VISIBLE);
			grid.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyShow();
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}
}
