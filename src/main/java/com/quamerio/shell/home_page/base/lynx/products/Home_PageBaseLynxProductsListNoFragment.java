/*
 * Shows a paged, pull-to-refresh product list and loads its pages from the server by HTTP POST.
 * onCreate reads the search text, category code and attribute conditions from the fragment
 * arguments, and registers a receiver for the productList and productSearch broadcasts. onResume
 * starts the first load when the list is empty. onRefresh(int) picks an endpoint and parameters
 * from REGUST_TYPE; its callback merges the returned page into mPageInfoList, updates current and
 * isLastPage, and switches between the list and the empty view.
 */
package com.quamerio.shell.home_page.base.lynx.products;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.lynx.product.LynxProductListLayoutSearchFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.ProductConditionBean;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Adapter;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own refresh listener, item-click listener and loading-dialog listener, so the list
 * view calls back into onRefresh, onLoadMore and onItemClick on this instance.
 */
public class Home_PageBaseLynxProductsListNoFragment  extends AppsRootFragment
		implements AppsRefreshListView.AppsRefreshListViewListener, AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener{

	private Context mContext;
	private AppsEmptyView mAppsEmptyView;
	private AppsRefreshListView mListView; 
	
	/**
	 * Page number last reported by the server; onLoadMore requests current + 1.
	 */
	private int current = 1;
	
	private String customizeTabId ;
	private String ServerUrL;
	private RelativeLayout.LayoutParams lp;
	/** 网络请求 */
	private AppsHttpRequest mProductRequest;
	/** 产品列表适配器 */
	private LynxProductListLayout1Adapter mProductListAdapter;
	/** 声明加载数据雪花显示框变量 */
	private AppsLoadingDialog loginDialog;
	/**
	 * Set after each parsed response from the item count against the server's total; while true,
	 * onLoadMore sends no request, and onResume restores the list view's last-page state from it.
	 */
	private boolean isLastPage;
	

	private RelativeLayout navigationBarLayout;
	private TextView tv_search;
	private View mChoiceView;
	private Button btn_choice; 
	
	
	/**
	 * Chooses the request mode in onRefresh(int) and always holds SORT, CURRENT or SEARCH;
	 * onCreate sets it to SEARCH and the broadcast receiver changes it.
	 */
	private int REGUST_TYPE =1;
	private String categoryCode;
	private String categoryCode1;
	private String searchText;
	private int SORT = 2;
	private int SEARCH = 3;
	private int CURRENT = 1;
	
	private String  categoryCode_Receiver;
	
	/** 产品列表数据存储集合 */
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mPageInfoList ;
	
	private ProductListBroadcastReceiver netChangedBroadcastReceiver;
	
	/**
	 * Attribute conditions sent only in SORT mode; replaced from the arguments in onCreate and
	 * refilled by each handled productList broadcast.
	 */
	private ArrayList<ProductConditionBean> list_value = new ArrayList<ProductConditionBean>();
	private LinearLayout liner_search;

	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		fragmentInfo = MainTools.getLynxProductListFragmentInfo(mContext);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

		mPageInfoList = new ArrayList<>();
		// Without arguments, searchText is null and is put into the productName parameter as is.
		searchText = getArguments() != null ? getArguments().getString("text") : null;
		REGUST_TYPE = SEARCH;

		// An absent or empty category becomes "", not null; the productList receiver acts only
		// when categoryCode is non-empty, so a fragment opened without a category ignores those
		// broadcasts.
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("categoryCode"))) {
			categoryCode = getArguments().getString("categoryCode");
			categoryCode1 = getArguments().getString("categoryCode");
		}else {
			categoryCode = "";
		}

		if (getArguments()!=null&&getArguments().getSerializable("list_value")!=null) {
			list_value = (ArrayList<ProductConditionBean>) getArguments().getSerializable("list_value");
		}
		
		// Called only after fragmentInfo and the argument-derived fields are set.
		super.onCreate(savedInstanceState);
		
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("productList");//分类刷新
		intentFilter.addAction("productSearch");//搜索
		netChangedBroadcastReceiver=new ProductListBroadcastReceiver();
		// On TIRAMISU and later a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The registration
		// lasts until onDestroy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(netChangedBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(netChangedBroadcastReceiver, intentFilter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxiniormation_products_view, container, false);
		// Without a tab id yet, the id is read from the product-list fragment info; otherwise the
		// existing id is written back into fragmentInfo.
		if (TextUtils.isEmpty(customizeTabId)) {
			AppsFragmentInfo fragmentInfo = MainTools.getLynxProductListFragmentInfo(mContext);
			if (fragmentInfo != null) {
				customizeTabId = fragmentInfo.getCustomizeTabId();
			}
		} else {
			fragmentInfo.setCustomizeTabId(customizeTabId);
		}
		
		AppsFragmentActivity mContext = (AppsFragmentActivity) this.mContext;
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The adapter must exist before initView, which attaches it to the list view.
		mProductListAdapter = new LynxProductListLayout1Adapter(mPageInfoList, mContext);
		initView(view);
		return view;
	}

	
	/**
	 * 请求网络加载数据
	 * @param mycurrent
	 */
	protected void onRefresh(int mycurrent) {
		// Created on first use and reused for later pages.
		if (mProductRequest == null) {
			mProductRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		params.put("status", "2");

		StringBuffer stringBuffer = new StringBuffer();
		String SecordtUrl = "";
		//点击排序
		if (REGUST_TYPE == SORT) {
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getProductListByAttribute.action");
			SecordtUrl = stringBuffer.toString();

			StringBuffer key = new StringBuffer();
			StringBuffer valu = new StringBuffer();
			// Keys and values are joined into two comma-separated lists in the same order, the
			// last element without a trailing comma, and conditions with an empty value are
			// skipped. Example: (color, red) and (size, 全部) give attributekey "color,size" and
			// attributeValue "red,@".
			for (int i = 0; i < list_value.size(); i++) {
				if (i != list_value.size() - 1) {
					if (!TextUtils.isEmpty(list_value.get(i).getAttributeValue())) {
						if (list_value.get(i).getAttributeValue().trim().equalsIgnoreCase("全部")) {
							key.append(list_value.get(i).getAttributeKey());
							key.append(",");

							valu.append("@");
							valu.append(",");
						} else {
							key.append(list_value.get(i).getAttributeKey());
							key.append(",");

							valu.append(list_value.get(i).getAttributeValue());
							valu.append(",");
						}
					}
				} else {
					if (!TextUtils.isEmpty(list_value.get(i).getAttributeValue())) {
						if (list_value.get(i).getAttributeValue().trim().equalsIgnoreCase("全部")) {
							key.append(list_value.get(i).getAttributeKey());
							valu.append("@");
						} else {
							key.append(list_value.get(i).getAttributeKey());
							valu.append(list_value.get(i).getAttributeValue());
						}
					}
				}
			}
			// Both attribute parameters are sent only when at least one condition had a value;
			// categoryCode is sent either way.
			if (!valu.toString().trim().equalsIgnoreCase("")) {
				params.put("attributekey", key.toString());
				params.put("attributeValue", valu.toString());
			}
			params.put("categoryCode", categoryCode);
			//点击产品分类
		} else if (REGUST_TYPE == CURRENT) {
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory.action");
			SecordtUrl = stringBuffer.toString();
			params.put("bigCateGoryCode", categoryCode);
			params.put("isGroup", "1");
			//搜索
		} else if (REGUST_TYPE == SEARCH) {
			params.put("productName", searchText);
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory.action");
			SecordtUrl = stringBuffer.toString();
			params.put("bigCateGoryCode", categoryCode);
			params.put("isGroup", "1");
		}
		mProductRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
				Log.d("Home_PageBaseLynxProductsListNoFragment", "httpRequestDidFinish: responseData=" + responseData);
				// Indicators stop and the dialog is dismissed before any parsing, so an empty or
				// unparsable response still ends the refresh.
				mListView.stopLoadMore();
				mListView.stopRefresh();
				onCancelLoadingDialog();

				// An empty body returns before the visibility step, leaving the list and empty
				// view as they were.
				if (TextUtils.isEmpty(responseData)) {
					return;
				}
				try {
					JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
					SpecialPhotoInfoTabVO vo = SpecialPhotoInfoTabVO.createFromJSON(jsonObject);
					if (vo != null) {
						current = vo.getCurrent();
						if (vo.getPageInfoList() != null) {
							// A page-1 result empties the list first, so pull-to-refresh and
							// broadcasts replace rather than append; a page 1 with no items leaves
							// the list empty.
							if (mycurrent==1) {
								mPageInfoList.clear();
								mProductListAdapter.notifyDataSetChanged();
							}
							if (vo.getPageInfoList() != null && vo.getPageInfoList().size() > 0) {
								mPageInfoList.addAll(vo.getPageInfoList());
							}
						}
						if (mPageInfoList.size() > 0) {
							mProductListAdapter.setCount(mPageInfoList);
						}
						// Paging ends when the held items reach the server's count. Example with
						// count 25 and pages of 10: after two pages 20 < 25 keeps loading enabled;
						// after the third, 25 is not less, so isLastPage becomes true.
						if (mPageInfoList != null && mPageInfoList.size() < vo.getCount()) {
							isLastPage = false;
							mListView.setIsLastPage(false);
							mListView.setPullLoadEnable(true);
						} else {
							isLastPage = true;
							mListView.setIsLastPage(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (mPageInfoList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyShow();
				}
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				Log.d("Home_PageBaseLynxProductsListNoFragment", "httpRequestDidFail: action=" + action);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				onCancelLoadingDialog();
				if (mPageInfoList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mAppsEmptyView.setNotNetShow();
				}
			}
		}, SecordtUrl, params);
	}

	/**
	 * 初始化UI
	 * @param view
	 */
	public void initView(View view) {
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		mListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mProductListAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setRefreshListViewListener(this);
		mListView.setVisibility(View.INVISIBLE);


		liner_search = (LinearLayout) view.findViewById(R.id.liner_search);
		liner_search.setVisibility(View.GONE);


		liner_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Records in MainTools whether this fragment is the navigation root before pushing
				// the search fragment.
				if(isRoot()){
					MainTools.ISFromRootProductList=true;
				}else{
					MainTools.ISFromRootProductList=false;
				}

				LynxProductListLayoutSearchFragment fragment = new LynxProductListLayoutSearchFragment();
				navigationFragment.push(fragment, true);
			}
		});
	}

	/**
	 * 点击产品条目事件监听 进入产品详情
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (mPageInfoList!=null&&mPageInfoList.get(position)!=null&&mPageInfoList.get(position).getId()!=null) {
			AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
			fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
			fragmentInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
			fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
			fragmentInfo.setLayout(this.fragmentInfo.getLayout());
			String productId = mPageInfoList.get(position).getId();

			String url = "http://www.shop.example/HybridH5/productDetail.html?productId="+productId;

			Bundle bundle = new Bundle();
			bundle.putSerializable("url", url);
			VZHBWebView sbumitOrder = new VZHBWebView();
			sbumitOrder.setArguments(bundle);
			navigationFragment.pushNext(sbumitOrder, true);
		}
	}

	/**
	 * 刷新监听
	 */
	@Override
	public void onRefresh() {
		onRefresh(1);
	}

	/**
	 * 加载更多监听
	 */
	@Override
	public void onLoadMore() {
		if (!isLastPage) {
			onRefresh(current + 1);
		}
	}
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
			super.showNavigationBar(true);
			// Falls back to the products string when fragmentInfo is missing or has no title.
			if (this.fragmentInfo != null && !TextUtils.isEmpty(this.fragmentInfo.getTitle())) {
				this.setTitle(this.fragmentInfo.getTitle());
			} else {
				this.setTitle(mContext.getResources().getString(R.string.micromall_products));
			}

			if (mPageInfoList!= null && mPageInfoList.size() > 0) {
				if (mPageInfoList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					mProductListAdapter.setCount(mPageInfoList);
					if (isLastPage) {
						mListView.setIsLastPage(true);
					} else {
						mListView.setIsLastPage(false);
						mListView.setPullLoadEnable(true);
					}
				} else {
					onRefresh();
				}
			} else {
				onRefresh();
			}	
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	
	@Override
	public void onDestroy() {
		mContext.unregisterReceiver(netChangedBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 声明加载数据取消的方法
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (null != loginDialog) {
			loginDialog.dismiss();
		}

	}
	
	/**
	 * productList switches to SORT and reloads page 1 with the category, tab id and conditions
	 * from the intent; productSearch switches to SEARCH with the new text and reloads page 1.
	 */
	class ProductListBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("productList")) {
				if (!TextUtils.isEmpty(categoryCode)) {
					REGUST_TYPE = SORT;
					// Category and tab id are replaced by the intent extras, which are null when
					// absent.
					categoryCode = intent.getStringExtra("categoryCode");
					customizeTabId = intent.getStringExtra("customizeTabId");
					
					// Old conditions are cleared first so the broadcast's set replaces them rather
					// than adding to them.
					list_value.clear();
					// The "list_value" extra is an object array of ProductConditionBean; a missing
					// extra or another element type adds no condition.
					Object extra = intent.getSerializableExtra("list_value");
					if (extra instanceof Object[]) {
						Object[] cobjs = (Object[]) extra;
						for(int i=0;i<cobjs.length;i++){
							if (cobjs[i] instanceof ProductConditionBean) {
								ProductConditionBean user = (ProductConditionBean) cobjs[i];
								list_value.add(user);
							}
						}
					}
					onRefresh(1);
				}
			} else if (intent.getAction().equals("productSearch")) {
				REGUST_TYPE = SEARCH;
				searchText = intent.getStringExtra("text");
				onRefresh(1);
			}
		}
	}

}
