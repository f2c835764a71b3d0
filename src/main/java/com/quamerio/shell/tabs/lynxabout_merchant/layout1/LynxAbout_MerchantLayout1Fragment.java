/*
 * Shows a paged, pull-to-refresh list of shops that can be filtered by category, product,
 * province, city, area or keyword, with results taken from the server or from a local cache.
 * Filter choices arrive as broadcasts: the receiver records the filter kind in queryType, stores
 * the matching id, and sets mRefleash so that the next onResume reloads page 1. initListData turns
 * queryType into an endpoint and request parameters, caches first pages when caching is on, and
 * merges advertisement entries into one header row at index 0. When a clearing load fails, the
 * cache-reading methods rebuild the list instead, and refreshListViewUI then sets the last-page
 * state and chooses between the list and the empty view.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.nh.SQBrancherVo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own clicks, list item clicks, pull refresh and load-more,
 * advertisement clicks from the adapter, and cancellation of the loading dialog.
 */
public class LynxAbout_MerchantLayout1Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsRefreshListView.AppsRefreshListViewListener,
		LynxAbout_MerchantLayout1ListViewAdapter.SQAbout_MerchantLayout1ListViewAdapterListener,
		AppsLoadingDialog.AppsLoadingDialogListener {
	private static final String TAG = LynxAbout_MerchantLayout1Fragment.class
			.getSimpleName();
	private RelativeLayout mRelativeLayoutSeach;
	private Button mButtonSearch;
	private EditText mEditText;
	/**
	 * Pull-up loading starts disabled in initView and is turned on by refreshListViewUI once a
	 * response shows that more rows remain.
	 */
	protected AppsRefreshListView m_vCategoryListView;
	private ImageView mTextViewAllType;
	private ImageView mTextViewArea;
	private TextView mTextViewSearch;
	private BroadcastReceiver mSQBroadcastReceiver;
	private LinearLayout mLlSearch;

	/**
	 * Built once in onCreateView around mSQEnterpriseList, so the adapter and this fragment share
	 * one list; every change to it is followed by notifyDataSetChanged or setCount.
	 */
	private LynxAbout_MerchantLayout1ListViewAdapter mDapter;
	private Context mContext;
	private AppsHttpRequest request;
	/**
	 * Last parsed page, whether from the network or the cache; refreshListViewUI compares its
	 * total count with the rows held to decide whether this is the last page.
	 */
	private SQBrancherVo vo;
	private AppsLoadingDialog loginDialog;
	/**
	 * Written by refreshListViewUI, checked by onLoadMore to stop paging, and reapplied to the
	 * list view in onResume when no reload happens.
	 */
	private boolean isLastPage;
	protected AppsEmptyView mAppsEmptyView;
	private View rootView;
	/**
	 * Follows the search box on every keystroke; it takes effect only after SearchWord or the
	 * search button copies it into currentKeyword.
	 */
	private String currentTempKeyword = "";
	/**
	 * Committed keyword, sent as branchName when queryType is QueryKey; empty means the full list.
	 */
	private String currentKeyword = "";
	// url
	private String listUrl = null, AllRurl = null, SearchRurl = null;

	// 分页
	protected int current = 0;
	/**
	 * Rows for the adapter. After a page-1 load, index 0 may hold a synthetic row flagged with
	 * isFirst whose children are that page's advertisement shops; all other rows are plain shops.
	 */
	private ArrayList<SQPageInfo> mSQEnterpriseList;
	/**
	 * Set by the broadcast receiver for any filter or search broadcast, then consumed by onResume,
	 * which clears it and reloads page 1.
	 */
	private boolean mRefleash = false;
	// cache
	private String customId;
	// cate
	private String area, provinceId, cityId, categoryId, photoTabInfoId;
	/**
	 * Chooses the endpoint, the filter parameter and the cache key in initListData; any value
	 * outside the constants below leaves listUrl and the parameters unchanged.
	 */
	private int queryType = 0;// 0：全部分类；1：条件分类；2：产品分类；3：省份搜索；4：城市搜索；5：区域搜索; 6:关键字搜索
	private final int QueryAll = 0;
	private final int QueryCategory = 1;
	private final int QueryProduct = 2;
	private final int QueryPro = 3;
	private final int QueryCity = 4;
	private final int QueryTownShip = 5;
	private final int QueryKey = 6;
	/**
	 * Adapter selection saved in onPause and put back in onResume when the list is reused without
	 * reloading.
	 */
	private int AViewpageSelect = 0;
	/**
	 * Read once in onCreate and used by the cache-reading methods; initListData reads the same
	 * setting again into a local variable on each call.
	 */
	protected Boolean mOpenCache = false;
	/**
	 * Handed to the adapter once in onCreateView.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		// Caching is off unless the local config says otherwise.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				AppsLocalConfig.TYPE_BOOLEAN);
		mSQEnterpriseList = new ArrayList<SQPageInfo>();
		// Both endpoints are fixed from the configured server: AllRurl serves the unfiltered list,
		// and SearchRurl serves every filtered and keyword query.
		AllRurl = new StringBuffer().append(AppsDataInfo.getInstance(mContext).getServer()).append("/")
				.append("wc_mg").append("/")
				.append("mctab_getAllBranchInfoByPage.action")
				.toString();
		SearchRurl = new StringBuffer().append(AppsDataInfo.getInstance(mContext).getServer()).append("/")
				.append("wc_mg").append("/")
                .append("mctab_searchBranchInfo.action").toString();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		// customId identifies this tab in requests and in broadcast action names; if no shop
		// fragment info exists, it stays null and the actions end in "null" through string
		// concatenation.
		AppsFragmentInfo shopFragmentInfo = MainTools
				.getLynxShopNameListFragmentInfo(mContext);
		if (shopFragmentInfo != null) {
			customId = shopFragmentInfo.getCustomizeTabId();
		}
        Log.v("onCreate", "onCreateonCreate");
		// Must run after customId is set, because each action name the receiver listens for has
		// customId appended.
		RegisterReeiverBoast();
        super.onCreate(savedInstanceState);
		// Location is a runtime permission from API 23 on, so it is requested only there and only
		// when not already granted.
		if (Build.VERSION.SDK_INT >= 23) {
			int check = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
			if (check != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree, adapter and list setup are built once and reused when the fragment's view
		// is created again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_iew, container, false);
			mDapter = new LynxAbout_MerchantLayout1ListViewAdapter(
					mSQEnterpriseList, mContext);
			mDapter.setImageMap(imageMap);
			mDapter.setListener(this);
			initView(rootView);
		}
		// A view that still belongs to its old parent cannot be added to a new container, so it is
		// detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}


	@Override
	public void onLowMemory() {
		// Lets the adapter release what it holds when the system reports low memory.
		mDapter.Release();
		super.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		// Reloads page 1 when there is nothing to show or a broadcast changed the filter;
		// otherwise it reapplies the kept rows, selection and last-page state without a request.
		mDapter.AddViewInCustomViewAbove();
		if (mSQEnterpriseList == null || mSQEnterpriseList.size() <= 0
				|| mRefleash) {
			if (mRefleash) {
				mRefleash = false;
			}
			Log.v("onResume1", "11111111");
			initListData(true, true, 1);
		} else {
			mDapter.setCount(mSQEnterpriseList);
			mDapter.selectPostion = AViewpageSelect;
			if (isLastPage) {
				m_vCategoryListView.setIsLastPage(isLastPage);
			}
		}

		super.onResume();
		// Uses the shop tab's configured title, and falls back to a fixed label when it is missing
		// or empty.
		String title = "";
		if (MainTools
				.getLynxShopNameListFragmentInfo(mContext) != null) {
			title = MainTools
					.getLynxShopNameListFragmentInfo(mContext)
					.getTitle();
		}

		if (!TextUtils.isEmpty(title)) {
			super.setTitle(title);
		} else {
			super.setTitle("商铺");
		}
	}

	/**
	 * unregisterReceiver throws if the receiver is not registered, so the failure is caught and
	 * logged.
	 */
	public void unRegisterReeiverBoast() {
		try {
			mContext.unregisterReceiver(mSQBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		unRegisterReeiverBoast();
		super.onDestroy();
	}

	/**
	 * Commits the typed keyword and picks the query kind; it sends no request itself, so the
	 * search runs on the next initListData call.
	 */
	public void SearchWord() {
		currentKeyword = currentTempKeyword;
		if (TextUtils.isEmpty(currentKeyword)) {
			queryType = QueryAll;
		} else {
			queryType = QueryKey;
		}

	}

	/**
	 * Builds one action per filter kind, each ending in customId, so broadcasts meant for another
	 * tab's instance are not received here.
	 */
	public void RegisterReeiverBoast() {
		final String sq_action_category = "SQAbout_MerchantLayout1Fragmentcategory"
				+ LynxAbout_MerchantLayout1Fragment.this.customId;
		final String sq_action_productiD = "SQAbout_MerchantLayout1FragmentproductId"
				+ LynxAbout_MerchantLayout1Fragment.this.customId;
		final String sq_area_action_Pro = "SQAbout_MerchantLayout1Fragmentpro"
				+ LynxAbout_MerchantLayout1Fragment.this.customId;
		final String sq_area_action_City = "SQAbout_MerchantLayout1Fragmentcity"
				+ LynxAbout_MerchantLayout1Fragment.this.customId;
		final String sq_area_action_township = "SQAbout_MerchantLayout1Fragmenttownship"
				+ LynxAbout_MerchantLayout1Fragment.this.customId;
		Log.v("brocast", "customId="+ LynxAbout_MerchantLayout1Fragment.this.customId);
		final String sq_area_action_All = "SQAbout_MerchantLayout1FragmentALL"
				+ LynxAbout_MerchantLayout1Fragment.this.customId;

		// The receiver is created once and reused if this method runs again.
		if (mSQBroadcastReceiver == null) {
			mSQBroadcastReceiver = new BroadcastReceiver() {
				private String text;

				@Override
				public void onReceive(Context context, Intent intent) {
					// Every matching action marks the list as stale, including the keyword search.
					mRefleash = true;
					if (intent.getAction().equals(sq_area_action_All)) {
						queryType = QueryAll;

					} else if (intent.getAction().equals(sq_action_category)) {
						queryType = QueryCategory;
						categoryId = intent.getExtras()
								.getString("mCategorycode");
					} else if (intent.getAction().equals(sq_action_productiD)) {
						queryType = QueryProduct;
						photoTabInfoId = intent.getExtras().getString(
								"productId");
					} else if (intent.getAction().equals(sq_area_action_Pro)) {
						queryType = QueryPro;
						provinceId = intent.getExtras()
								.getString("provinceId");

					} else if (intent.getAction().equals(sq_area_action_City)) {
						queryType = QueryCity;
						cityId = intent.getExtras().getString("cityId");

					} else if (intent.getAction().equals(
							sq_area_action_township)) {
						queryType = QueryTownShip;
						area = intent.getExtras().getString("area");

					}else if (intent.getAction().equals(
							"shopSearch" + AppsProjectInfo.getInstance(mContext).appID)){
						text = intent.getExtras().getString("text");
						currentTempKeyword = text;
						SearchWord();
					}
					Log.v("QueryType1", queryType + "");
				}
			};
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(sq_action_category);
		filter.addAction(sq_action_productiD);
		filter.addAction(sq_area_action_Pro);
		filter.addAction(sq_area_action_City);
		filter.addAction(sq_area_action_township);
		filter.addAction(sq_area_action_All);
		filter.addAction("shopSearch" + AppsProjectInfo.getInstance(mContext).appID);
		
		mContext.registerReceiver(mSQBroadcastReceiver, filter);
	}

	/**
	 * 获取商铺列表的信息
	 * 
	 */
	public void initListData(boolean getAll, boolean clear, int mycurrentpage) {

		// The cache setting is read again on each call, and this local value is the one the
		// response and failure callbacks see.
		boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				AppsLocalConfig.TYPE_BOOLEAN);
		// One request object is reused for all loads, and onCancelLoadingDialog cancels it.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Log.d(TAG, "initListData: " + customId);

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customId);
		params.put("current", String.valueOf(mycurrentpage));

		// 分类还是关键字还是全部
		switch (queryType) {
		// Every filtered query goes to SearchRurl with a single id parameter; category adds level
		// 1, and product sends its id under the categoryId key as well.
		case QueryCategory:
			listUrl = SearchRurl;
			params.put("categoryId", categoryId);
			params.put("level", "1");
			break;
		case QueryProduct:
			listUrl = SearchRurl;
			params.put("categoryId", photoTabInfoId);
			break;
		case QueryPro:
			listUrl = SearchRurl;
			params.put("provinceId", provinceId);

			break;
		case QueryCity:
			listUrl = SearchRurl;
			params.put("cityId", cityId);

			break;
		case QueryTownShip:
			listUrl = SearchRurl;
			params.put("area", area);

			break;
		// The unfiltered list needs only the tab id and the page.
		case QueryAll:
			listUrl = AllRurl;
			break;
		// A keyword query looks shops up by name with the committed keyword.
		case QueryKey:
			listUrl = SearchRurl;
			params.put("branchName", currentKeyword);
			break;
		default:
			break;
		}

		// 从第一页开始
		if (clear) {
			// Page 1 is assumed until the response replaces current with the page the server
			// reports.
			this.current = 1;
		}
		// 广告标示
		params.put("advertisement", "1");
		// The page number is written again here with the same value, after the switch.
		params.put("current", mycurrentpage + "");
		params.put("jsoncallback", "vzmappcallback");
		request.post(new AppsHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request,
					String action, String responseData) {
				// The dialog and both list indicators are stopped first, so an empty or unparsable
				// response still ends the spinner.
				loginDialog.dismiss();
				m_vCategoryListView.stopRefresh();
				m_vCategoryListView.stopLoadMore();
				// An empty response leaves the rows and views unchanged.
				if (!AppsCommonUtil.stringIsEmpty(responseData)) {
					try {
						JSONObject jsonObject = MainTools
								.subStringToJSONObject(responseData);
						// 做缓存
						switch (queryType) {
						// When caching is on, a first page is saved under SearchRurl, the tab id
						// and the current filter's id, which is the key DealCacheViewById reads
						// back on failure.
						case QueryCategory:
							// 缓存
							if (mOpenCache && mycurrentpage == 1) {
								AppsCacheManager.defaultManager()
										.saveHasCateGoryID(mContext, SearchRurl,
												fragmentInfo.getCustomizeTabId(),
												responseData, 1, categoryId);
							}
							break;
						case QueryProduct:
							// 缓存
							if (mOpenCache && mycurrentpage == 1) {
								AppsCacheManager.defaultManager()
										.saveHasCateGoryID(mContext, SearchRurl,
												fragmentInfo.getCustomizeTabId(),
												responseData, 1, photoTabInfoId);
							}
							break;
						case QueryPro:
							if (mOpenCache && mycurrentpage == 1) {
								AppsCacheManager.defaultManager()
										.saveHasCateGoryID(mContext, SearchRurl,
												fragmentInfo.getCustomizeTabId(),
												responseData, 1, provinceId);
							}
							break;
						case QueryCity:
							// 缓存
							if (mOpenCache && mycurrentpage == 1) {
								AppsCacheManager.defaultManager()
										.saveHasCateGoryID(mContext, SearchRurl,
												fragmentInfo.getCustomizeTabId(),
												responseData, 1, cityId);
							}
							break;
						case QueryTownShip:
							// 缓存
							if (mOpenCache && mycurrentpage == 1) {
								AppsCacheManager.defaultManager()
										.saveHasCateGoryID(mContext, SearchRurl,
												fragmentInfo.getCustomizeTabId(),
												responseData, 1, area);
							}
							break;
						// The unfiltered first page goes through saveAndClear under AllRurl, the
						// key ReadFirstCacheDate reads; keyword results fall to default and are
						// not cached.
						case QueryAll:
							// 缓存 全部的时候需要清掉一次缓存
							if (mOpenCache && mycurrentpage == 1) {
								AppsCacheManager.defaultManager()
										.saveAndClear(mContext,
												AllRurl,
												fragmentInfo.getCustomizeTabId(),
												responseData, 1);
							}
							break;
						default:
							break;
						}
						// If parsing yields no object, nothing changes, including the last-page
						// state.
						SQBrancherVo myvo = SQBrancherVo
								.createFromJSON(jsonObject);
						if (myvo != null) {
							vo = myvo;
							current = vo.getCurrent();
							// A clearing load with a page-1 answer empties the list even if the
							// page is empty; a refresh without clear keeps the old rows unless new
							// rows arrive.
							if (current == 1 && clear) {
								mSQEnterpriseList.clear();
								mDapter.notifyDataSetChanged();
							}
							List<SQPageInfo> list = vo.getPageInfolist();
							if (list != null && list.size() > 0) {
								if (current == 1) {
									mDapter.selectPostion = 0;
									mSQEnterpriseList.clear();
									mDapter.notifyDataSetChanged();
									// 广告
									SQPageInfo mySQAdversisement = new SQPageInfo();
									mySQAdversisement.setFirst(true);
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i).isAdvertisement()) {
											mySQAdversisement
													.getChildSQBranchesInfors()
													.add(list.get(i));
											if (mSQEnterpriseList.size() > 0
													&& mSQEnterpriseList.get(0)
															.isFirst()) {
												// 已经有了
											} else {
												mSQEnterpriseList
														.add(0, mySQAdversisement);
											}
										} else {
											mSQEnterpriseList.add(list.get(i));
										}
									}
								} else {
									// Later pages are appended as they come, with no advertisement
									// grouping.
									mSQEnterpriseList.addAll(list);
								}
								mDapter.setCount(mSQEnterpriseList);
							}
							// Called even when the list ended up empty, which then shows the
							// empty-content view instead of the no-network view.
							refreshListViewUI(true);
						}
					} catch (JSONException e) {
						// A parse failure keeps the current rows, with the indicators already
						// stopped.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request,
					String action) {
				loginDialog.dismiss();
				m_vCategoryListView.stopRefresh();
				m_vCategoryListView.stopLoadMore();

				// 获取缓存
				if (clear) {
					mSQEnterpriseList.clear();
					mDapter.notifyDataSetChanged();
					if (mOpenCache) {
						// The cached first page is looked up by the same filter id it was saved
						// under; keyword queries fall to default and show the no-network view.
						switch (queryType) {
						case QueryCategory:
							DealCacheViewById(false, categoryId);
							break;
						case QueryProduct:
							DealCacheViewById(false, photoTabInfoId);
							break;
						case QueryPro:
							DealCacheViewById(false, provinceId);
							break;
						case QueryCity:
							DealCacheViewById(false, cityId);
							break;
						case QueryTownShip:
							DealCacheViewById(false, area);
							break;
						case QueryAll:
							DealALLCacheView(false);
							break;
						default:
							m_vCategoryListView.setVisibility(View.GONE);
							mAppsEmptyView.setVisibility(View.VISIBLE);
							mAppsEmptyView.setNotNetShow();
							break;
						}
					} else {
						m_vCategoryListView.setVisibility(View.GONE);
						mAppsEmptyView.setVisibility(View.VISIBLE);
						mAppsEmptyView.setNotNetShow();
					}

				}
			}
		}, listUrl, params);

		Log.i("cx", "listUrl=" + listUrl);
		Log.i("cx", "params=" + params);
	}

	/**
	 * 取出缓存
	 * 
	 * @return
	 */
	public SQBrancherVo ReadFirstCacheDate() {
		// Returns null when caching is off or nothing is stored under AllRurl and this tab's id.
		SQBrancherVo mySQBrancherVo = null;
		if (mOpenCache) {
			mySQBrancherVo = AppsCacheManager
					.defaultManager()
					.ReadSQBrancherVofromDetailCache(mContext, AllRurl,
							fragmentInfo.getCustomizeTabId());
		}
		return mySQBrancherVo;
	}

	/**
	 * 取出缓存
	 * 
	 * @param id
	 * @return
	 */
	public SQBrancherVo ReadCacheDatebyId(String id) {
		// Looks up an entry saved under SearchRurl, the tab id and the given filter id; returns
		// null when caching is off or none exists.
		SQBrancherVo mySQBrancherVo = null;
		if (mOpenCache) {
			mySQBrancherVo = AppsCacheManager
					.defaultManager()
					.ReadSQBrancherVofromDetailCacheById(mContext, SearchRurl,
							fragmentInfo.getCustomizeTabId(), id);
		}
		return mySQBrancherVo;
	}

	/**
	 * cache 展示列表里面的
	 * 
	 * @param id
	 */
	public void DealCacheViewById(boolean isHasNetWork, String id) {
		// Rebuilds the list from the cache with the same advertisement grouping as a page-1
		// network response; a cached page other than 1 leaves the rows as they are. If nothing is
		// cached for the id, the views are not touched.
		if (mOpenCache) {
			SQBrancherVo mySQBrancherVo = ReadCacheDatebyId(id);
			if (mySQBrancherVo != null) {
				vo = mySQBrancherVo;
				current = vo.getCurrent();
				if (current == 1) {
					mSQEnterpriseList.clear();
					mDapter.notifyDataSetChanged();
				}
				List<SQPageInfo> list = vo.getPageInfolist();
				if (list != null && list.size() > 0) {
					if (current == 1) {
						mDapter.selectPostion = 0;
						mSQEnterpriseList.clear();
						mDapter.notifyDataSetChanged();
						// 广告
						SQPageInfo mySQAdversisement = new SQPageInfo();
						mySQAdversisement.setFirst(true);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).isAdvertisement()) {
								mySQAdversisement.getChildSQBranchesInfors()
										.add(list.get(i));
								if (mSQEnterpriseList.size() > 0
										&& mSQEnterpriseList.get(0).isFirst()) {
									// 已经有了
								} else {
									mSQEnterpriseList.add(0, mySQAdversisement);
								}
							} else {
								mSQEnterpriseList.add(list.get(i));
							}
						}
					}
					mDapter.setCount(mSQEnterpriseList);
				}
				// false makes an empty cached result show the no-network view.
				refreshListViewUI(false);
			}
		}

	}

	/**
	 * cache 展示列表里面的
	 */
	public void DealALLCacheView(boolean isHasNetWork) {
		// Same rebuild as DealCacheViewById, reading the unfiltered cached first page.
		if (mOpenCache) {
			SQBrancherVo mySQBrancherVo = ReadFirstCacheDate();
			if (mySQBrancherVo != null) {
				vo = mySQBrancherVo;
				current = vo.getCurrent();
				if (current == 1) {
					mSQEnterpriseList.clear();
					mDapter.notifyDataSetChanged();
				}
				List<SQPageInfo> list = vo.getPageInfolist();
				if (list != null && list.size() > 0) {
					if (current == 1) {
						mDapter.selectPostion = 0;
						mSQEnterpriseList.clear();
						mDapter.notifyDataSetChanged();
						// 广告
						SQPageInfo mySQAdversisement = new SQPageInfo();
						mySQAdversisement.setFirst(true);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).isAdvertisement()) {
								mySQAdversisement.getChildSQBranchesInfors()
										.add(list.get(i));
								if (mSQEnterpriseList.size() > 0
										&& mSQEnterpriseList.get(0).isFirst()) {
									// 已经有了
								} else {
									mSQEnterpriseList.add(0, mySQAdversisement);
								}
							} else {
								mSQEnterpriseList.add(list.get(i));
							}
						}
					}
					mDapter.setCount(mSQEnterpriseList);
				}
				refreshListViewUI(false);
			}
		}

	}

	/**
	 * 修改列表展示
	 * 
	 * @param isHasNetWork
	 */
	public void refreshListViewUI(boolean isHasNetWork) {
		// The header row counts as one row but holds its own shops, so with a header the test is
		// rows + children >= total + 1. For example, with a total of 10, a header holding 2 ads
		// plus 8 shops gives 9 rows, and 9 + 2 = 11 >= 11, so this is the last page.
		if (vo != null) {
			if (mSQEnterpriseList == null
					|| (mSQEnterpriseList.size() > 0
							&& ((!mSQEnterpriseList.get(0).isFirst() && mSQEnterpriseList
									.size() >= vo.getCount()) || (mSQEnterpriseList
									.get(0).isFirst() && (mSQEnterpriseList
									.size() + mSQEnterpriseList.get(0)
									.getChildSQBranchesInfors().size()) >= vo
									.getCount() + 1)))) {
				isLastPage = true;
				m_vCategoryListView.setIsLastPage(true);
			} else {
				isLastPage = false;
				m_vCategoryListView.setIsLastPage(false);
				m_vCategoryListView.setPullLoadEnable(true);
			}
		} else {
			// Without a parsed page the total is unknown, so paging stays enabled.
			isLastPage = false;
			m_vCategoryListView.setIsLastPage(false);
			m_vCategoryListView.setPullLoadEnable(true);
		}
		// An empty list hides the list view, and the empty view reports either no content or no
		// network depending on isHasNetWork.
		if (mSQEnterpriseList.size() > 0) {
			m_vCategoryListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		} else {
			m_vCategoryListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}

		}

	}

	/**
	 * Wires the filter buttons, the search entries, the list and the search box; it runs once per
	 * inflated root view.
	 */
	public void initView(View view) {
		mTextViewAllType = (ImageView) view
				.findViewById(R.id.sqmerchat_all_type);
		mTextViewArea = (ImageView) view.findViewById(R.id.sqmerchat_all_area);
		mTextViewSearch = (TextView) view.findViewById(R.id.sqmerchat_seach);
		mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
		mTextViewAllType.setOnClickListener(this);
		mTextViewArea.setOnClickListener(this);
		mTextViewSearch.setOnClickListener(this);
		mLlSearch.setOnClickListener(this);

		m_vCategoryListView = (AppsRefreshListView) view
				.findViewById(R.id.layout2_listView);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.level2_layout2_empty);
		// Load-more stays off until a response shows there are more rows.
		m_vCategoryListView.setPullLoadEnable(false);
		m_vCategoryListView.setPullRefreshEnable(true);
		m_vCategoryListView.setDividerHeight(0);
		m_vCategoryListView.isOpenGestureDetector(true);
		m_vCategoryListView.setOnItemClickListener(this);
		m_vCategoryListView.setAdapter(mDapter);
		m_vCategoryListView.setRefreshListViewListener(this);
		m_vCategoryListView.autoRefresh();
		mRelativeLayoutSeach = (RelativeLayout) view
				.findViewById(R.id.search_relative);
		mButtonSearch = (Button) view.findViewById(R.id.sqmerchat_seach_bt);
		mButtonSearch.setOnClickListener(this);
		mEditText = (EditText) view.findViewById(R.id.sqmerchat_seach_content);
		// Fills the box with any keyword already typed, and the watcher below keeps
		// currentTempKeyword in step with every edit.
		mEditText.setText(currentTempKeyword);
		TextWatcher mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				currentTempKeyword = s.toString();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		mEditText.addTextChangedListener(mTextWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both pickers receive this fragment and the tab id in their arguments.
		case R.id.sqmerchat_all_type:
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("customizeTabId", customId);
			LynxAbout_MerchantLayout1TypeListFragment mSQAbout_MerchantLayout1TypeListFragment = new LynxAbout_MerchantLayout1TypeListFragment(
					LynxAbout_MerchantLayout1Fragment.this,
					0);
			mSQAbout_MerchantLayout1TypeListFragment.setArguments(bundle1);
			pushNext(mSQAbout_MerchantLayout1TypeListFragment, true);
			break;
		case R.id.sqmerchat_all_area:
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("customizeTabId", customId);
			LynxAbout_MerchantLayout1ProFragment mSQAbout_MerchantLayout1ProFragment = new LynxAbout_MerchantLayout1ProFragment(
					LynxAbout_MerchantLayout1Fragment.this,
					0);
			mSQAbout_MerchantLayout1ProFragment.setArguments(bundle2);
			pushNext(mSQAbout_MerchantLayout1ProFragment, true);

			break;
		// Commits the keyword, reloads page 1 with clearing (the full list when the keyword is
		// empty), and hides the search bar.
		case R.id.sqmerchat_seach_bt:
			currentKeyword = currentTempKeyword;
			if (TextUtils.isEmpty(currentKeyword)) {
				queryType = QueryAll;
				initListData(true, true, 1);
			} else {
				queryType = QueryKey;
				initListData(false, true, 1);
			}
			mRelativeLayoutSeach.setVisibility(View.GONE);
			break;
		// Both the search label and its container open the separate search screen.
		case R.id.sqmerchat_seach:
		case R.id.ll_search:
			LynxAbout_MerchantLayout1_SearchFragment fragment_search = new LynxAbout_MerchantLayout1_SearchFragment();
			navigationFragment.push(fragment_search, true);

			break;
		default:
			break;
		}

	}

	@Override
	public void onPause() {
		// Keeps the adapter selection so that onResume can restore it.
		AViewpageSelect = mDapter.selectPostion;
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Lets the adapter detach its pager when the view is destroyed, since the root view is
		// kept for reuse.
		mDapter.removeViewPager();
		super.onDestroyView();
	}

	@Override
	public void onRefresh() {
		Log.v("onResume3", "333333");
		Log.v("queryType33", queryType + "");
		initListData(true, false, 1);
	}

	@Override
	public void onLoadMore() {
		if (!isLastPage) {

			initListData(true, false, current + 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rejects positions outside the rows, and ignores the advertisement header, whose shops
		// open through the adapter callback instead.
		if (mSQEnterpriseList.size() > 0 && position > -1
				&& position < mSQEnterpriseList.size()) {
			if (mSQEnterpriseList.get(position).isFirst()) {
				return;
			}
			// The detail screen gets a copy of this tab's id, title, system name and layout.
			AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
			fragmentInfo
					.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
			fragmentInfo.setTitle(this.fragmentInfo.getTitle());
			fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
			fragmentInfo.setLayout(this.fragmentInfo.getLayout());
			String id1 = mSQEnterpriseList.get(position).getId();
			LynxAbout_MerchantLayout1DetailFragment mSQAbout_MerchantLayout1DetailFragment = new LynxAbout_MerchantLayout1DetailFragment(
					navigationFragment, 0, id1);
			pushNext(mSQAbout_MerchantLayout1DetailFragment, true);
			mSQAbout_MerchantLayout1DetailFragment.fragmentInfo = fragmentInfo;
		}

	}

	/**
	 * index selects a shop inside the header row; it is ignored unless row 0 is a non-empty header
	 * and index is below its child count.
	 */
	@Override
	public void sqAbout_MerchantLayout1ListViewAdapterDidClick(
			LynxAbout_MerchantLayout1ListViewAdapter mSQOrderlistViewAdapter,
			int index) {
		// index 为广告位里的第几个商铺
		if (mSQEnterpriseList.size() > 0
				&& mSQEnterpriseList.get(0).getChildSQBranchesInfors().size() > 0
				&& mSQEnterpriseList.get(0).isFirst()) {
			int childsize = mSQEnterpriseList.get(0).getChildSQBranchesInfors()
					.size();
			if (index < childsize) {
				AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
				fragmentInfo.setCustomizeTabId(this.fragmentInfo
						.getCustomizeTabId());
				fragmentInfo.setTitle(this.fragmentInfo.getTitle());
				fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
				fragmentInfo.setLayout(this.fragmentInfo.getLayout());
				String id = mSQEnterpriseList.get(0)
						.getChildSQBranchesInfors().get(index).getId();
				LynxAbout_MerchantLayout1DetailFragment mSQAbout_MerchantLayout1DetailFragment = new LynxAbout_MerchantLayout1DetailFragment(
						navigationFragment, 0, id);
				pushNext(mSQAbout_MerchantLayout1DetailFragment, true);
				mSQAbout_MerchantLayout1DetailFragment.fragmentInfo = fragmentInfo;
			}
		}
	}

	/**
	 * Closing the loading dialog also cancels any request in flight.
	 */
	@Override
	public void onCancelLoadingDialog() {
		try {
			if (loginDialog != null)
				loginDialog.dismiss();
			if (request != null)
				request.cancelRequest();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
