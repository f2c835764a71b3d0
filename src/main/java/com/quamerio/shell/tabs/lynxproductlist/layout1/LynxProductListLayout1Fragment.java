/*
 * Shows a paged product list inside a navigation tab and reloads it over HTTP from one of two
 * server actions. The action and its parameters depend on REGUST_TYPE, which starts from the
 * fragment arguments and changes when a "productList" or "productSearch" broadcast arrives. Each
 * such change calls onRefresh(1). Pull-to-refresh, load-more, onResume and the broadcast receiver
 * all go through onRefresh(int). Its callback fills the shared mPageInfoList, records the page
 * number and last-page state, and switches between the list and the empty view. The filter button
 * and the search bar push the sort and search fragments, and tapping a row opens the product
 * detail.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1;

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

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentDetail;
import com.quamerio.base.lynx.product.LynxProductListLayoutSearchFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortSecondFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.ProductConditionBean;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LynxProductListLayout1Fragment extends AppsRootFragment implements
		AppsRefreshListView.AppsRefreshListViewListener, AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener {
	/**
	 * The hosting activity, captured in onCreate; it is later cast to AppsFragmentActivity and is
	 * also used to register and unregister the receiver.
	 */
	private Context mContext;
	private AppsLoadingDialog loginDialog;
	private AppsHttpRequest mProductRequest;
	private AppsRefreshListView mListView;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Shared backing list for the adapter; it is cleared only when page 1 loads and appended to
	 * for later pages.
	 */
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mPageInfoList;
	private LynxProductListLayout1Adapter mProductListAdapter;
	private Button btn_choice;
	private LinearLayout liner_search;
	private View mChoiceView;
	private RelativeLayout.LayoutParams lp;
	private RelativeLayout navigationBarLayout;
	private String ServerUrL;
	/**
	 * Page number last reported by the server; onLoadMore requests current + 1.
	 */
	private int current = 1;
	/**
	 * Set from the last response and reapplied to the list view in onResume, so load-more stays
	 * off once every item has arrived.
	 */
	private boolean isLastPage;
	private ProductListBroadcastReceiver netChangedBroadcastReceiver;
	/**
	 * Menu category; it is set only when the arguments carry categoryCode but no fromPage. While
	 * it is non-empty, "productList" broadcasts are ignored and the filter button opens the
	 * second-level sort screen.
	 */
	private String categoryCode;
	/**
	 * Selects the request in onRefresh: 1 (CURRENT) lists by category, 2 (SORT) filters by
	 * attributes, 3 (SEARCH) searches by name.
	 */
	private int REGUST_TYPE = 1;// 初始化进来的 按照产品属性和分组标识进行判按分类标识进行判断
	private int SORT = 2;
	private int SEARCH = 3;
	private int CURRENT = 1;
	/**
	 * Category sent with attribute-filtered requests; it comes from the arguments and is replaced
	 * by each "productList" broadcast.
	 */
	private String categoryCode_Receiver;
	/**
	 * Attribute key/value pairs joined into the attributekey and attributeValue parameters of a
	 * SORT request.
	 */
	private ArrayList<ProductConditionBean> list_value = new ArrayList<ProductConditionBean>();
	private String text;
	private String fromPage;
	private String customizeTabId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		fragmentInfo = MainTools
				.getLynxProductListFragmentInfo(mContext);
		// Base server address; every request URL is built by appending /wc_mg/ and an action name
		// to it.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mPageInfoList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		// 初始化加载时通过 产品属性和分组标识进行判断
		if (this.getArguments() != null
				&& (!TextUtils.isEmpty(this.getArguments().getString(
						"categoryCode")))) {
			// The same categoryCode argument feeds both categoryCode_Receiver, always, and
			// categoryCode, only when fromPage is absent.
			categoryCode_Receiver = this.getArguments().getString(
					"categoryCode");
		} else {
			categoryCode_Receiver = "";
		}
		if (this.getArguments() != null
				&& (!TextUtils.isEmpty(this.getArguments().getString("fromPage")))) {
			fromPage = this.getArguments().getString("fromPage");
		} else {
			// 菜单标识
			if (this.getArguments() != null
					&& (!TextUtils.isEmpty(this.getArguments().getString(
							"categoryCode")))) {
				categoryCode = this.getArguments().getString("categoryCode");
			} else {
				categoryCode = "";
			}
			fromPage = "";
		}
		if (this.getArguments() != null
				&& this.getArguments().getSerializable("list_value") != null) {
			// An unchecked cast: whatever Serializable is stored under list_value is used as the
			// filter list.
			list_value = (ArrayList<ProductConditionBean>) this.getArguments()
					.getSerializable("list_value");
		}

		if (this.getArguments() != null
				&& (this.getArguments().getString("REGUST_TYPE") != null && !TextUtils
						.isEmpty(this.getArguments().getString("REGUST_TYPE")))) {
			// REGUST_TYPE arrives as a string argument; text that is not a number makes parseInt
			// throw here.
			REGUST_TYPE = Integer.parseInt(this.getArguments().getString(
					"REGUST_TYPE"));
		} else {
			REGUST_TYPE = 1;
		}

		super.onCreate(savedInstanceState);
		// The receiver listens for the filter result ("productList") and the search text
		// ("productSearch") sent by the pushed screens.
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("productList");
		localIntentFilter.addAction("productSearch");
		netChangedBroadcastReceiver = new ProductListBroadcastReceiver();
		// On Android 13 and later, registering with RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps out; older versions take the two-argument form. onDestroy unregisters it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(netChangedBroadcastReceiver,
					localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(netChangedBroadcastReceiver,
					localIntentFilter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxiniormation_products_view,
				container, false);
		// On the first view creation the tab id comes from the stored fragment info. Once a
		// "productList" broadcast has set customizeTabId, a recreated view copies it back into
		// fragmentInfo instead.
		if (TextUtils.isEmpty(customizeTabId)) {
			customizeTabId = MainTools
					.getLynxProductListFragmentInfo(mContext)
					.getCustomizeTabId();
		}else{
			fragmentInfo.setCustomizeTabId(customizeTabId);
		}
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The choice button lives in the activity's shared navigation bar, not in this fragment's
		// layout, so onDestroyView must remove it again.
		navigationBarLayout = (RelativeLayout) activity.appsFragmentGetNavigationView();
		mChoiceView = inflater.inflate(
				R.layout.fragment_tabs_lynxproductlist_layout1_choice, null);
		navigationBarLayout.addView(mChoiceView, lp);
		btn_choice = (Button) mChoiceView.findViewById(R.id.button);
		mProductListAdapter = new LynxProductListLayout1Adapter(mPageInfoList,
				mContext);
		// The filter button is made visible only when the fragment was opened with fromPage equal
		// to Home, ignoring case.
		if (!TextUtils.isEmpty(fromPage)) {
			//可见
			if (fromPage.equalsIgnoreCase("Home")) {
				btn_choice.setVisibility(View.VISIBLE);
			}
		}

		initView(view);
		return view;

	}

	/**
	 * Loads page mycurrent for the current REGUST_TYPE; page 1 replaces the list and any other
	 * page appends to it. The loading dialog, if shown, is dismissed in both callbacks.
	 */
	protected void onRefresh(final int mycurrent) {
		if (mProductRequest == null) {
			mProductRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		params.put("status", "2");
		// All three branches build the same prefix; only the action name differs. SORT uses the
		// attribute action, while CURRENT and SEARCH share the category action with isGroup=1.
		StringBuffer stringBuffer = new StringBuffer();
		String SecordtUrl = "";
		if (REGUST_TYPE == SORT) {
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getProductListByAttribute.action");
			SecordtUrl = stringBuffer.toString();
			StringBuffer key = new StringBuffer();
			StringBuffer valu = new StringBuffer();
			// Non-empty values are joined with commas, and an entry whose trimmed value is 全部
			// sends @ in its place. For example, [(color, red), (size, 全部)] becomes attributekey
			// "color,size" and attributeValue "red,@". Entries with an empty value add nothing.
			for (int i = 0; i < list_value.size(); i++) {
				if (i != (list_value.size() - 1)) {
					if (!TextUtils.isEmpty(list_value.get(i).getAttributeValue())) {
						if(list_value.get(i).getAttributeValue().trim().equalsIgnoreCase("全部")){
							key.append(list_value.get(i).getAttributeKey());
							key.append(",");
							valu.append("@");
							valu.append(",");
						}else{
							key.append(list_value.get(i).getAttributeKey());
							key.append(",");
							valu.append(list_value.get(i).getAttributeValue());
							valu.append(",");
						}
					}
				} else {
					if (!TextUtils.isEmpty(list_value.get(i).getAttributeValue())) {
						if(list_value.get(i).getAttributeValue().trim().equalsIgnoreCase("全部")){
							key.append(list_value.get(i).getAttributeKey());
							valu.append("@");
						}else{
							key.append(list_value.get(i).getAttributeKey());
							valu.append(list_value.get(i).getAttributeValue());
						}
					}
				}
			}
			// The attribute parameters are sent only when at least one value was collected;
			// categoryCode is sent in every SORT request.
			if(!valu.toString().trim().equalsIgnoreCase("")){
				params.put("attributekey", key.toString());
				params.put("attributeValue", valu.toString());
			}
			params.put("categoryCode", categoryCode_Receiver);
		} else if (REGUST_TYPE == CURRENT) {
			
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory.action");
			SecordtUrl = stringBuffer.toString();
			
			params.put("isGroup", "1");
		} else if (REGUST_TYPE == SEARCH) {
			// A search sends the broadcast text as productName, together with the same category
			// action and isGroup flag as CURRENT.
			params.put("productName", text);
			params.put("isGroup", "1");
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory.action");
			SecordtUrl = stringBuffer.toString();
		}

		
		
		mProductRequest
				.post(new AppsHttpRequest.AppsHttpRequestListener() {
					@Override
					public void httpRequestDidFinish(
							AppsHttpRequest request,
							String action, String responseData) {
						// Both refresh and load-more indicators are stopped on every response,
						// including empty ones.
						mListView.stopLoadMore();
						mListView.stopRefresh();
						onCancelLoadingDialog();
						if (TextUtils.isEmpty(responseData)) {
							return;
						}
						JSONObject jsonObject;
						Log.i("data-----------","responseData"+responseData);
						try {
							// The response is unwrapped by MainTools before JSON parsing; any
							// parse failure is caught below and leaves the list as it was.
							jsonObject = MainTools.subStringToJSONObject(responseData);
							SpecialPhotoInfoTabVO photoInfoTabVO = SpecialPhotoInfoTabVO
									.createFromJSON(jsonObject);
							if (photoInfoTabVO != null) {
								current = photoInfoTabVO.getCurrent();
								if (photoInfoTabVO.getPageInfoList() != null) {
									// Page 1 clears the old items before appending, so a refresh,
									// a new filter or a new search replaces the results instead of
									// adding to them.
									if (mycurrent == 1) {
										mPageInfoList.clear();
										mProductListAdapter
												.notifyDataSetChanged();
									}
									if (photoInfoTabVO.getPageInfoList() != null
											&& photoInfoTabVO.getPageInfoList().size() > 0) {
										mPageInfoList
												.addAll(photoInfoTabVO
														.getPageInfoList());
									}
								}

								if (mPageInfoList.size() > 0) {
									mProductListAdapter
											.setCount(mPageInfoList);
								}
								// Paging ends once the loaded count reaches the server total. For
								// example, with count 25 and 10 items per page, pages 1 and 2
								// leave 10 and 20 items, so load-more stays on; page 3 brings 25
								// and marks the last page.
								if (mPageInfoList != null
										&& mPageInfoList.size() < photoInfoTabVO
												.getCount()) {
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
						// Runs after any handled parse error, so the view always matches whatever
						// the list holds: items show the list, and no items show the empty state.
						if (mPageInfoList.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							mAppsEmptyView
									.setVisibility(View.GONE);
						} else {
							mAppsEmptyView
									.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
							mAppsEmptyView.setEmptyShow();
						}

					}

					@Override
					public void httpRequestDidFail(
							AppsHttpRequest request,
							String action) {
						// On failure, results already loaded stay visible; only an empty list
						// switches to the no-network view.
						mListView.stopLoadMore();
						mListView.stopRefresh();
						onCancelLoadingDialog();
						if (mPageInfoList.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							mAppsEmptyView
									.setVisibility(View.GONE);
						} else {
							mAppsEmptyView
									.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
							mAppsEmptyView.setNotNetShow();
						}
					}

				}, SecordtUrl, params);
	}



	public void initView(View view) {
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.emptyview);
		mListView = (AppsRefreshListView) view
				.findViewById(R.id.listView);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mProductListAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setRefreshListViewListener(this);
		// The list stays hidden until the first response shows either it or the empty view.
		mListView.setVisibility(View.INVISIBLE);
		btn_choice.setBackgroundResource(R.drawable.right_meun);
		liner_search = (LinearLayout) view.findViewById(R.id.liner_search);
		liner_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A static flag tells the search screen whether it was opened from the root of the
				// navigation stack.
				if (isRoot()) {
					MainTools.ISFromRootProductList = true;
				} else {
					MainTools.ISFromRootProductList = false;
				}
				LynxProductListLayoutSearchFragment fragment = new LynxProductListLayoutSearchFragment();
				navigationFragment.push(fragment, true);
			}
		});
		btn_choice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no menu category, the top-level sort screen opens with only the tab id.
				// Otherwise the second-level sort screen also receives categoryCode. Either screen
				// is expected to answer with a "productList" broadcast.
				if (TextUtils.isEmpty(categoryCode)) {
					Log.v("1111111111", "LynxProductListLayout1Fragment");
					MainTools.ISFromRootProductList = true;
					LynxProductListLayoutSortFragment fragment = new LynxProductListLayoutSortFragment();
					Bundle budle = new Bundle();
					budle.putString("customizetabId",
							fragmentInfo.getCustomizeTabId());
					fragment.setArguments(budle);
					navigationFragment.push(fragment, true);
				} else {
					MainTools.ISFromRootProductList = false;
					LynxProductListLayoutSortSecondFragment fragment = new LynxProductListLayoutSortSecondFragment();
					Bundle budle = new Bundle();
					budle.putString("customizetabId",
							fragmentInfo.getCustomizeTabId());
					budle.putString("categoryCode", categoryCode);
					fragment.setArguments(budle);
					navigationFragment.push(fragment, true);

				}

			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Rows with no id are ignored. The detail screen gets a fresh AppsFragmentInfo that copies
		// tab id, system tab name and layout from this fragment but uses the fixed products title.
		if (mPageInfoList != null && mPageInfoList.get(position) != null
				&& mPageInfoList.get(position).getId() != null) {
			AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
			fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
			fragmentInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
			fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
			fragmentInfo.setLayout(this.fragmentInfo.getLayout());

			Bundle bundle = new Bundle();
			bundle.putSerializable("mId", mPageInfoList.get(position).getId());
			bundle.putSerializable("purpose", mPageInfoList.get(position)
					.getPurpose());
			bundle.putSerializable("showName",
					mPageInfoList.get(position).getShowName());
			bundle.putSerializable("telNum", mPageInfoList.get(position).getTelNum());
			LynxProductListLayout1FragmentDetail productsFragment = new LynxProductListLayout1FragmentDetail();
			productsFragment.setArguments(bundle);
			productsFragment.mIsFromProductCerter = true;
			navigationFragment.pushNext(productsFragment, true);
			// fragmentInfo is set on the detail fragment after pushNext has already been called.
			productsFragment.fragmentInfo = fragmentInfo;

		}
	}

	@Override
	public void onRefresh() {

		// Pull-to-refresh always restarts at page 1 with the current request type.
		onRefresh(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		super.showNavigationBar(true);
		if (fragmentInfo != null
				&& !TextUtils.isEmpty(this.fragmentInfo.getTitle())) {
			this.setTitle(fragmentInfo.getTitle());
		} else {
			this.setTitle(mContext.getResources().getString(R.string.micromall_products));
		}

		// Returning to a fragment that already holds items rebinds the adapter and restores the
		// paging state without a network call; only an empty list triggers a fresh page 1 load.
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
		// Load-more requests the page after the last one the server reported, and does nothing
		// after the last page.
		if (!isLastPage) {
			onRefresh(current + 1);
		}
	}

	class ProductListBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A filter broadcast is honored only when no menu category is set. It switches the
			// request to SORT, replaces the category, tab id and filter list with the broadcast
			// extras, and reloads page 1.
			if (intent.getAction().equals("productList")) {
				// 代表有筛选条件
				if (TextUtils.isEmpty(categoryCode)) {
					REGUST_TYPE = SORT;
					categoryCode_Receiver = intent.getStringExtra("categoryCode");
					customizeTabId = intent
							.getStringExtra("customizeTabId");
					list_value.clear();
					// The filter list arrives as an Object array, and only its
					// ProductConditionBean elements are kept. A missing extra or one of another
					// type leaves the filter list empty.
					Object extra = intent.getSerializableExtra("list_value");
					if (extra instanceof Object[]) {
						Object obj[] = (Object[]) extra;
						for (int i = 0; i < obj.length; i++) {
							if (obj[i] instanceof ProductConditionBean) {
								ProductConditionBean user = (ProductConditionBean) obj[i];
								list_value.add(user);
							}
						}
					}
					onRefresh(1);
				}
			} else if (intent.getAction().equals("productSearch")) {
				// A search broadcast is always honored, whatever the menu category, and switches
				// all later refreshes and load-mores to name search.
				REGUST_TYPE = SEARCH;
				text = intent.getStringExtra("text");
				onRefresh(1);
			}

		}
	}

	@Override
	public void onDestroyView() {
		// The choice view was added to the activity's navigation bar in onCreateView, so it is
		// removed here; otherwise another copy would pile up each time the view is recreated.
		navigationBarLayout.removeView(mChoiceView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Matches the registration in onCreate; the receiver stays active across view recreation
		// and ends with the fragment.
		mContext.unregisterReceiver(netChangedBroadcastReceiver);
		super.onDestroy();
	}
}
