/*
 * Shows a paged, pull-to-refresh list of products fetched from the server, with three query modes:
 * by category, by attribute filters, or by product name. onCreate reads the fragment arguments to
 * choose the mode, the category code and the initial filter list, then registers a receiver. That
 * receiver switches the mode and reloads when filter or search broadcasts arrive. onRefresh(int)
 * posts the query and merges each page into mPageInfoList, which backs the adapter, and updates
 * the last-page flag that onLoadMore checks. onCreateView adds a button view to the host
 * activity's navigation bar, and onDestroyView removes it again.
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
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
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

public class Home_PageBaseLynxProductsListFragment extends AppsRootFragment implements
		AppsRefreshListView.AppsRefreshListViewListener,AppsRefreshListView.OnRefreshListViewItemClickListener,AppsLoadingDialog.AppsLoadingDialogListener{
	
	private Context								mContext;
	private String								ServerUrL;

	/**
	 * Query mode; onRefresh compares it with SORT, CURRENT and SEARCH to pick the request
	 * parameters. It starts as CURRENT (1).
	 */
	private int									REGUST_TYPE	= 1;
	private int									SORT 		= 2;
	private int 								SEARCH      = 3;
	private int 								CURRENT      = 1;
	/**
	 * Attribute filters sent in SORT mode, filled from the arguments in onCreate and replaced by
	 * the "productList" broadcast.
	 */
	private ArrayList<ProductConditionBean>     list_value  = new ArrayList<ProductConditionBean>();
	
	private AppsHttpRequest						mProductRequest;
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>			mPageInfoList;

	/**
	 * Page number reported by the last parsed response; onLoadMore requests the page after it.
	 */
	private int									current		= 1;
	/**
	 * Set when the accumulated rows reach the server's total count; it stops onLoadMore from
	 * requesting more and is re-applied to the list in onResume.
	 */
	private boolean								isLastPage;
	
	private String  smallCategoryName = null;
	private String  bigCategoryName = null;
	private String  text;
	
	// 全局加载框
	private AppsLoadingDialog					loginDialog;
	private AppsRefreshListView					mListView;
	private AppsEmptyView						mAppsEmptyView;
	private LynxProductListLayout1Adapter		mProductListAdapter;
	
	private String								categoryCode;
	private String                              customizeTabId;
	private String                              categoryCode1;
	private String                              categoryCode_Receiver;
	
	private RelativeLayout.LayoutParams lp;
	private RelativeLayout navigationBarLayout;
	private View mChoiceView;
	private LinearLayout liner_search;
	private Button  btn_choice;
	private TextView tv_search;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		// 初始化加载dialog
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		
		fragmentInfo = MainTools.getLynxProductListFragmentInfo(mContext);
		
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mPageInfoList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		
		// categoryCode falls back to the empty string when absent, so the sort button and the
		// broadcast receiver treat the fragment as uncategorised.
		if(getArguments()!=null&&!TextUtils.isEmpty(getArguments().getString("categoryCode"))){
			categoryCode = getArguments().getString("categoryCode");
			if(getArguments().getString("bigCategory")!=null){
				categoryCode1 = getArguments().getString("bigCategory");
			}else{
				categoryCode1 = getArguments().getString("categoryCode");
			}
		}else{
			categoryCode = "";
		}
		// Together with the check below, any non-null arguments bundle ends in SORT mode with
		// list_value loaded, whether or not "fromMore" is set. Only a bundle without arguments
		// keeps CURRENT.
		if(getArguments()!=null&&getArguments().getString("fromMore")!=null){
			REGUST_TYPE = 2;
			list_value.clear();
			if(getArguments().getSerializable("list_value")!=null){
				list_value.addAll(((ArrayList<ProductConditionBean>)getArguments().getSerializable("list_value")));
			}
		}
		if(getArguments()!=null&&getArguments().getString("smallCategoryName")!=null){
			smallCategoryName = getArguments().getString("smallCategoryName");
			Log.v("smallCategoryName",smallCategoryName);
		}
		if(getArguments()!=null&&getArguments().getString("bigCategoryName")!=null){
			bigCategoryName = getArguments().getString("bigCategoryName");
			Log.v("bigCategoryName",bigCategoryName);
		}
		if(getArguments()!=null&&getArguments().getString("fromMore")==null){
			REGUST_TYPE = 2;
			list_value.clear();
			if(getArguments().getSerializable("list_value")!=null){
				list_value.addAll(((ArrayList<ProductConditionBean>)getArguments().getSerializable("list_value")));
			}
		}
		
		// Runs after the two SORT assignments, so a "REGUST_TYPEs" argument overrides them back to
		// CURRENT.
		if(getArguments()!=null&&getArguments().getString("REGUST_TYPEs")!=null){
			REGUST_TYPE = 1;
	    }
		
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("productList");
		filter.addAction("productSearch");
		netChangedBroadcastReceiver = new ProductListBroadcastReceiver();
		// From API 33 on, a context-registered receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(netChangedBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(netChangedBroadcastReceiver, filter);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxiniormation_products_view,
				container, false);
		
		// Either adopts the tab id of the shared product-list info or, when one was already set
		// (for example by a broadcast), writes it back into fragmentInfo so later navigation uses
		// the same tab.
		if (TextUtils.isEmpty(customizeTabId)) {
			customizeTabId = MainTools.getLynxProductListFragmentInfo(mContext)
					.getCustomizeTabId();
		} else {
			fragmentInfo.setCustomizeTabId(customizeTabId);
		}
				
        AppsFragmentActivity activity = (AppsFragmentActivity)mContext;
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		navigationBarLayout = (RelativeLayout)activity.appsFragmentGetNavigationView();
		// The choice view is added to the activity's shared navigation bar rather than to this
		// fragment's layout, so onDestroyView must remove it or a copy would build up on each view
		// creation.
		mChoiceView = inflater.inflate(R.layout.fragment_tabs_lynxproductlist_layout1_choice, null);
		navigationBarLayout.addView(mChoiceView,lp);
		
		// btn_choice and the adapter must exist before initView, which styles the button and
		// attaches the adapter to the list.
		btn_choice = (Button)mChoiceView.findViewById(R.id.button);
		mProductListAdapter = new LynxProductListLayout1Adapter(mPageInfoList,
				mContext);
		initView(view);
		return view;
	}
	
	/**
	 * 请求商品
	 * 
	 * @param mycurrent
	 *            当前页
	 */
	protected void onRefresh(final int mycurrent) {
		
		// The request object is created lazily and then reused for every later page or mode
		// change.
		if (mProductRequest == null) {
			mProductRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("customizeTabId", customizeTabId);
		// Page to fetch; 1 means a fresh load, which clears mPageInfoList when the response
		// arrives.
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		params.put("status", "2");
		params.put("isGroup", "1");
		StringBuffer stringBuffer = new StringBuffer();
        String SecordtUrl = "";
        
        // All three modes post to the same action path and differ only in their parameters: SORT
        // sends categoryCode plus attribute key/value lists, CURRENT sends bigCateGoryCode, and
        // SEARCH sends productName.
        if(REGUST_TYPE == SORT){
        	stringBuffer.append(ServerUrL);
    		stringBuffer.append("/");
    		stringBuffer.append("wc_mg");
    		stringBuffer.append("/");
    		stringBuffer
    				.append("tabs_getZXProductListByCategory.action");
    		SecordtUrl = stringBuffer.toString();
        	
			StringBuffer key =new StringBuffer();  
			StringBuffer valu =new StringBuffer(); 
        	// Builds two parallel comma-separated lists, and a comma follows every entry except
        	// the last item. Entries with an empty value are skipped, and the value "全部" is sent
        	// as "@". Example: [(color, red), (size, 全部)] gives keys "color,size" and values
        	// "red,@".
        	for(int i =0;i<list_value.size();i++) {
        		if(i!=list_value.size()-1){
    				if(!TextUtils.isEmpty(list_value.get(i).getAttributeValue())){
    					if(list_value.get(i).getAttributeValue().trim().equalsIgnoreCase("全部")){
    						key.append(list_value.get(i).getAttributeKey());
    						key.append(",");
    						valu.append("@");
    						valu.append(",");
    					}else {
    						key.append(list_value.get(i).getAttributeKey());
    						key.append(",");
    						valu.append(list_value.get(i).getAttributeValue());
    						valu.append(",");
    					}
    					
    				}

    			}else{
    				if(!TextUtils.isEmpty(list_value.get(i).getAttributeValue())){
    					if(list_value.get(i).getAttributeValue().trim().equalsIgnoreCase("全部")){
    						key.append(list_value.get(i).getAttributeKey());
    						valu.append("@");
    					}else {
    						key.append(list_value.get(i).getAttributeKey());
    						valu.append(list_value.get(i).getAttributeValue());
    					}
    					
    				}
    			}
        	}
        	// The attribute parameters are sent only when at least one value was collected. With
        	// no usable filters, the request is filtered by categoryCode alone.
        	if(!valu.toString().trim().equalsIgnoreCase("")){
        		params.put("attributekey", key.toString());
				params.put("attributeValue", valu.toString());
        	}
  
			params.put("categoryCode", categoryCode);
        }else if(REGUST_TYPE == CURRENT){
        	stringBuffer.append(ServerUrL);
    		stringBuffer.append("/");
    		stringBuffer.append("wc_mg");
    		stringBuffer.append("/");
    		stringBuffer
    				.append("tabs_getZXProductListByCategory.action");
    		SecordtUrl = stringBuffer.toString();
    		params.put("bigCateGoryCode", categoryCode);
    		params.put("isGroup", "1");
        }else if(REGUST_TYPE == SEARCH){
        	 params.put("productName", text);
        	 stringBuffer.append(ServerUrL);
     		 stringBuffer.append("/");
     		 stringBuffer.append("wc_mg");
     		 stringBuffer.append("/");
     		 stringBuffer.append("tabs_getZXProductListByCategory.action");
     		 SecordtUrl = stringBuffer.toString();
     		 params.put("isGroup", "1");
       }
		mProductRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

					@Override
					public void httpRequestDidFinish(
							AppsHttpRequest httpRequest, String action,
							String responseData) {
						// Both load indicators and the loading dialog are cleared first, so an
						// empty response still ends the spinner before the early return.
						mListView.stopLoadMore();
						mListView.stopRefresh();
						onCancelLoadingDialog();
						if (TextUtils.isEmpty(responseData)) {
							return;
						}
						Log.i("data---123--------", "responseData"
								+ responseData);
						boolean parseFailed = false;
						try {
							JSONObject jsonObject = MainTools
									.subStringToJSONObject(responseData);
							SpecialPhotoInfoTabVO vo = SpecialPhotoInfoTabVO.createFromJSON(jsonObject);
							
							if (vo != null ) {
								current = vo.getCurrent();
								if(vo.getPageInfoList() != null){
									// On page 1 the old rows are cleared before the new ones are
									// appended; on later pages rows accumulate.
									if (mycurrent == 1) {
										mPageInfoList.clear();
										mProductListAdapter
												.notifyDataSetChanged();

									}
									if ( vo.getPageInfoList() != null
											&& vo.getPageInfoList().size() > 0) {
										mPageInfoList.addAll(vo
												.getPageInfoList());
									} 
								}
								
								if ( mPageInfoList.size() > 0) {
									   mProductListAdapter.setCount(mPageInfoList);
								}
								
								// Compares rows held so far with the server's total count.
								// Example: count 25 with 10-row pages gives 10 and 20 (load more
								// stays enabled), then 25, which marks the last page.
								if (mPageInfoList != null
										&& mPageInfoList.size() < vo.getCount()) {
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
							parseFailed = true;
						}
						// The list or the empty view is chosen from the accumulated rows, not just
						// this response, so a failed next page keeps the rows already shown. When
						// the list is empty, a parse exception shows the no-network state and an
						// empty result shows the empty state.
						if (mPageInfoList.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							mAppsEmptyView.setVisibility(View.GONE);
						} else {
							mAppsEmptyView.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
							if (parseFailed) {
								mAppsEmptyView.setNotNetShow();
							} else {
								mAppsEmptyView.setEmptyShow();
							}
						}
					}

					@Override
					public void httpRequestDidFail(AppsHttpRequest httpRequest,
							String action) {
						mListView.stopLoadMore();
						mListView.stopRefresh();
						onCancelLoadingDialog();
						// A network failure keeps existing rows visible and only shows the
						// no-network state when nothing has been loaded.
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
	
	public void initView(View view) {

		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		mListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mProductListAdapter);
		mListView.setRefreshListViewListener(this);
		// autoRefresh triggers the refresh listener, which is this fragment's onRefresh(), so the
		// first page load starts from here.
		mListView.autoRefresh();
		
        btn_choice.setBackgroundResource(R.drawable.right_meun);
        
        liner_search = (LinearLayout)view.findViewById(R.id.liner_search);
		
		// The search bar appears only when the arguments carry "fromMore".
		if(getArguments()!=null&&getArguments().getString("fromMore")!=null){
			liner_search.setVisibility(View.VISIBLE);
		}else{
			liner_search.setVisibility(View.GONE);
		}
		
		liner_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The static flag lets the search fragment know whether it was opened from a root
				// product list.
				if(isRoot()){
					MainTools.ISFromRootProductList = true;
				}else{
					MainTools.ISFromRootProductList = false;
				}
			    LynxProductListLayoutSearchFragment fragment = new LynxProductListLayoutSearchFragment();
			    navigationFragment.push(fragment,true);
			}
		});
		
        btn_choice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a category, the button opens the sort screen for this tab. With a
				// category, it pops back: two levels when "fromMore" equals "fromMore", otherwise
				// one.
				if(TextUtils.isEmpty(categoryCode)){
					MainTools.ISFromRootProductList = true;
					Log.v("1111111111", "Home_PageBaseLynxProductsListFragment");
					LynxProductListLayoutSortFragment fragment = new LynxProductListLayoutSortFragment();
				    Bundle budle = new Bundle();
				    budle.putString("customizetabId", fragmentInfo.getCustomizeTabId());
				    fragment.setArguments(budle);
				    navigationFragment.push(fragment,true);
				}else{
					if(getArguments()!=null&&getArguments().getString("fromMore")!=null&&getArguments().getString("fromMore").equals("fromMore")){
						navigationFragment.pop(2);
					}else{
						MainTools.ISFromRootProductList = false;
						navigationFragment.pop(1);
					}
				}

			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			// The bounds and null checks guard clicks on rows outside the data, such as a header
			// or footer position, and rows without an id.
			if (mPageInfoList != null && position < mPageInfoList.size()
					&& mPageInfoList.get(position) != null
					&& mPageInfoList.get(position).getId() != null) {
				// Builds a local AppsFragmentInfo copied from this fragment's info, but only the
				// web view with the detail URL is pushed.
				AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
				fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
				fragmentInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
				fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
				fragmentInfo.setLayout(this.fragmentInfo.getLayout());
				String productId = mPageInfoList.get(position).getId();
				// Opens a fixed product-detail page with the clicked row's id appended as
				// productId.
				String url = "http://www.shop.example/HybridH5/productDetail.html?productId="
						+ productId;
				Bundle bundle = new Bundle();
				bundle.putSerializable("url", url);
				VZHBWebView sbumitOrder = new VZHBWebView();
				sbumitOrder.setArguments(bundle);
				navigationFragment.pushNext(sbumitOrder, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh always restarts from page 1, whatever mode is active.
		onRefresh(1);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		
		// The choice button is hidden on every resume, so its click handler only runs if other
		// code makes it visible again.
		btn_choice.setVisibility(View.GONE);
			
		// Title precedence: the small category name (except in SEARCH mode), then the big category
		// name, then the tab info title, then the default product string.
		if(smallCategoryName != null&&REGUST_TYPE!=3){
			setTitle(smallCategoryName);
			Log.v("set----smallCategoryName", smallCategoryName);
		}else if(!TextUtils.isEmpty(bigCategoryName)){
			setTitle(bigCategoryName);
			Log.v("set----bigCategoryName", bigCategoryName);
		}else {
			if(fragmentInfo!=null&&!TextUtils.isEmpty(fragmentInfo.getTitle())){
				setTitle(fragmentInfo.getTitle());
				Log.v("fragmentInfo.getTitle()", fragmentInfo.getTitle());
		    }else{
		    	setTitle(mContext.getResources().getString(R.string.micromall_products));
		    	Log.v("micromall_products", mContext.getResources().getString(R.string.micromall_products));
		    }
		}
	
		// When rows are already held, they are redisplayed with the saved last-page state instead
		// of being fetched again; an empty list triggers a reload of page 1.
		if (mPageInfoList != null && mPageInfoList.size() > 0) {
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
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	
	@Override
	public void onLoadMore() {
		// The next page is derived from the page number of the last response, not from a local
		// counter. No request is made once the last page has been reached.
		if (!isLastPage) {
			onRefresh(current + 1);
		}
	}
	
	@Override
	public void onDestroyView() {
		// Removes the view added to the activity's navigation bar in onCreateView before the
		// fragment view is torn down.
		navigationBarLayout.removeView(mChoiceView);
		super.onDestroyView();
	}
	
	
	// 注册广播
		private ProductListBroadcastReceiver		netChangedBroadcastReceiver;

		/**
		 * Handles two actions. "productList" replaces the filters, category and tab id and reloads
		 * in SORT mode, but only when this fragment has a category. "productSearch" switches to
		 * SEARCH with the given text.
		 */
		class ProductListBroadcastReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("productList".equals(intent.getAction())) {
					if(!TextUtils.isEmpty(categoryCode)){
						Object extra;
						// The extra is read defensively: a deserialisation error or a payload that
						// is not an object array ignores the broadcast before any state changes.
						try {
							extra = intent.getSerializableExtra("list_value");
						} catch (RuntimeException e) {
							return;
						}
						if (!(extra instanceof Object[])) {
							return;
						}
						Object[] cobjs = (Object[]) extra;
						
						REGUST_TYPE = SORT;
						
						categoryCode = intent.getStringExtra("categoryCode");
						
						customizeTabId = intent.getStringExtra("customizeTabId");
						
						list_value.clear();
						  // Elements that are not ProductConditionBean are dropped, so a mixed
						  // array still yields the valid filters.
						  for(int i=0;i<cobjs.length;i++){
							  if (cobjs[i] instanceof ProductConditionBean) {
								  ProductConditionBean user = (ProductConditionBean) cobjs[i];
								  list_value.add(user);
							  }
						   }
						onRefresh(1);
					}
				}else if("productSearch".equals(intent.getAction())){
					REGUST_TYPE = SEARCH;
					text = intent.getStringExtra("text");
					onRefresh(1);
				}
			}
		}
		

		@Override
		public void onDestroy() {
			// Pairs with the registration in onCreate; the receiver stays active across view
			// recreation until the fragment itself is destroyed.
			mContext.unregisterReceiver(netChangedBroadcastReceiver);
			super.onDestroy();
		}

}
