/*
 * Shows a pull-to-refresh list of categories for one customizeTabId, fetched by posting to the
 * server and turned into CategoryVO items. When the reply holds at least one category, an extra
 * "all" entry marked first is put in front of them. Tapping a normal entry highlights its row and
 * pushes a second-level fragment with that entry's code. Tapping "all" sends a broadcast and pops
 * back. The selected row and position are kept in SelectView and SelectPosition so onResume can
 * restore the highlight. When caching is on, a failed request falls back to the last cached reply
 * for the same URL and tab.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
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
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LynxAbout_MerchantLayout1TypeListFragment extends
		AppsNormalFragment implements AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsRefreshListView.AppsRefreshListViewListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener {

	private LynxAbout_MerchantLayout1TypeListAdapter DisAdapter;
	protected Context mContext;
	protected View rootView;
	/**
	 * Shared with DisAdapter, which holds the same list object, so changes here show after a
	 * notify or setCount.
	 */
	protected ArrayList<CategoryVO> mCategoryVOList;
	protected AppsRefreshListView m_vListView;
	protected AppsEmptyView mAppsEmptyView; 
	protected boolean isLastPage;
	
	private String cityId;
	// fragment info
	private AppsFragmentInfo fragmentInfo;
	protected AppsLoadingDialog loginDialog;

	private String customizeTabId;
	protected AppsHttpRequest request;
	private View SelectView;
	protected String mUrl;
	protected Boolean mOpenCache = false;
	protected String ServerUrL ;
	/**
	 * -1 means no row is selected; onResume restores the highlight only for values of 0 or above.
	 */
	private int SelectPosition=-1;
	/**
	 * constructor
	 * 
	 * @param root
	 * @param containerId
	 */
	public LynxAbout_MerchantLayout1TypeListFragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Context, cache flag, dialog, server URL, list and adapter are all set before
		// super.onCreate, so they exist by the time onCreateView and initView use DisAdapter.
		mContext = getActivity();
		fragmentInfo = MainTools.getLynxShopNameListFragmentInfo(mContext);
		mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false,AppsLocalConfig.TYPE_BOOLEAN);
		loginDialog = new AppsLoadingDialog(mContext,
				com.quamerio.zhongguorengongzhinengpingtai.R.style.LoadingDialog, this);
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer();
		mCategoryVOList= new ArrayList<CategoryVO>();
		DisAdapter = new LynxAbout_MerchantLayout1TypeListAdapter(mCategoryVOList, mContext);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				com.quamerio.zhongguorengongzhinengpingtai.R.layout.fragment_tabs_lynxinabout_merchant_layout1_type_view, container,
				false);
		// Read from the arguments bundle on every view creation; it is sent as a request parameter
		// and used as the cache key and broadcast suffix.
		customizeTabId = (String) this.getArguments()
				.get("customizeTabId");
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// A populated list from an earlier load is reused without a new request; the network is
		// only hit when the list is empty.
		if (mCategoryVOList!=null&&mCategoryVOList.size()>0)
			{DisAdapter.setCount(mCategoryVOList);
			if (SelectPosition>=0)
			{
				// restore the highlight of the previously selected item
				SelectView=DisAdapter.getView(SelectPosition, null, null);
				if (SelectView!=null)
				{
					((TextView)SelectView.findViewById(R.id.sq_merchant_type_textview_title)).setBackgroundResource(R.drawable.select_bg);
					((ImageView)SelectView.findViewById(R.id.sq_merchant_type_selectimage)).setVisibility(View.VISIBLE);
				}
			}}
		else
		{
			initData();
		}
		super.onResume();
		setTitle(fragmentInfo.getTitle());
	}
	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view
				.findViewById(R.id.sq_merchant_type_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(DisAdapter);
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.sq_merchant_type_emptyview_base);
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
	}
	

	protected void initData() {
		// A reload drops any selection, since the rows may no longer match the old positions.
		if (SelectView!=null)
		{
			TextView textview=(TextView)SelectView.findViewById(R.id.sq_merchant_type_textview_title);
			textview.setBackgroundDrawable(null);
			((ImageView)SelectView.findViewById(R.id.sq_merchant_type_selectimage)).setVisibility(View.INVISIBLE);
		}
		SelectView=null;
		SelectPosition=-1;
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		// With a server value of S, this builds S/wc_mg/tabs_getPhotoInfoTabCategory.action; mUrl
		// is also the cache key used by ReadFirstCacheDate.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabCategory.action");
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,com.quamerio.zhongguorengongzhinengpingtai.R.string.str_loading));
		}
		// The reply arrives in httpRequestDidFinish or httpRequestDidFail.
		request.post(this, mUrl, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions index mCategoryVOList directly. With a reply of three categories the list
		// holds four entries, so position 2 is the second category from the reply.
		if (!mCategoryVOList.get(position).isFirst())
		{
			SelectPosition=position;
			// Clears the highlight from the earlier row before marking the tapped one.
			if (SelectView!=null)
		{
			((TextView)SelectView.findViewById(R.id.sq_merchant_type_textview_title)).setBackgroundDrawable(null);
			((ImageView)SelectView.findViewById(R.id.sq_merchant_type_selectimage)).setVisibility(View.INVISIBLE);
		}
		SelectView=view;
		((TextView)SelectView.findViewById(R.id.sq_merchant_type_textview_title)).setBackgroundResource(R.drawable.select_bg);
		((ImageView)SelectView.findViewById(R.id.sq_merchant_type_selectimage)).setVisibility(View.VISIBLE);
		Bundle bundle = new Bundle();
		bundle.putSerializable("customizeTabId", customizeTabId);
		bundle.putSerializable("code", mCategoryVOList.get(position).getCode());
		// The arguments bundle is attached after pushNext, so the new fragment must not read it
		// before its own lifecycle callbacks run.
		LynxAbout_MerchantLayout1TypeListSecondFragment detail1 = new LynxAbout_MerchantLayout1TypeListSecondFragment(
				navigationFragment, 0);
		navigationFragment.pushNext(detail1, true);
		detail1.setArguments(bundle);
		}
		else
		{
			// "all" entry: notify the merchant list and go back
			String sq_action ="SQAbout_MerchantLayout1FragmentALL"+customizeTabId;
			// The action name is built per tab so that only the list for the same customizeTabId
			// reacts.
			Intent mIntent = new Intent(sq_action);
			mContext.sendBroadcast(mIntent);
			Handler mHandler = new Handler();  
            // Pops after a 100 ms delay on a Handler tied to the current thread's looper, so the
            // broadcast is sent before the screen goes back.
            mHandler.postDelayed(new Runnable() {  
  
                @Override
                public void run() {  
                	navigationFragment.pop();
                }  
            }, 100);
			
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,final String responseData) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// An empty reply returns here and leaves the current list and empty view as they were.
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (responseData != null) {
			MainTools.subStringToJSONArray(responseData);
			// The list is cleared before parsing, so a reply that fails to parse as an array
			// leaves it empty and the empty view is shown below.
			mCategoryVOList.clear();
			try {
				JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
				if (jsonArray!=null)
				{
					// The raw response is cached once it parses into an array.
					if (mOpenCache)
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl,
							 customizeTabId, responseData, 1);
					// The "all" entry is added only when the reply has at least one category, so
					// an empty array still gives an empty list.
					if (jsonArray.length()>0)
					{
						CategoryVO mCategoryVO = new CategoryVO();
			    		mCategoryVO.setItemName(mContext.getResources().getString(com.quamerio.zhongguorengongzhinengpingtai.R.string.all_content));
			    		mCategoryVO.setFirst(true);
			    		mCategoryVOList.add(mCategoryVO);
					}

					for (int i = 0; i < jsonArray.length(); i++) {
						this.mCategoryVOList.add(CategoryVO
								.createFromJSON(jsonArray.getJSONObject(i)));
					}
		
				}
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mCategoryVOList != null && mCategoryVOList.size() > 0) {
				mAppsEmptyView.setVisibility(View.GONE);
				m_vListView.setVisibility(View.VISIBLE);
				DisAdapter.setCount(mCategoryVOList);
				
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyShow();
			}
		}
	}
	/**
	 * Rebuilds the list from the cache for this URL and tab, adding the same leading "all" entry
	 * used in httpRequestDidFinish. Does nothing when caching is off.
	 */
	public void DealFirstLevelCacheView(boolean isHasNetWork) {
		if(mOpenCache){
			
			ArrayList<CategoryVO> myFirstLevelCategoryVOList = ReadFirstCacheDate();
			if (myFirstLevelCategoryVOList != null
					&& myFirstLevelCategoryVOList.size() > 0) {
				// The list is cleared only when the cache has entries, so an empty cache keeps
				// whatever is already shown.
				this.mCategoryVOList.clear();
				DisAdapter.notifyDataSetChanged();
				CategoryVO mCategoryVO = new CategoryVO();
				mCategoryVO.setItemName(mContext.getResources().getString(com.quamerio.zhongguorengongzhinengpingtai.R.string.all_content));
				mCategoryVO.setFirst(true);
				mCategoryVOList.add(mCategoryVO);
				this.mCategoryVOList.addAll(myFirstLevelCategoryVOList);

			} 
			if (mCategoryVOList != null
					&& mCategoryVOList.size() > 0) {
			
				DisAdapter.setCount(mCategoryVOList);
			} else {
				// The empty view shows either a no-content or a no-network state;
				// httpRequestDidFail always passes false.
				if (isHasNetWork) {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyContentShow();
					
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vListView.setVisibility(View.GONE);
					mAppsEmptyView.setNotNetShow();
				}
			}
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopRefresh();
		
		// With caching on, the cache decides what is shown and the no-network check below is
		// skipped.
		if (mOpenCache){
			DealFirstLevelCacheView(false);
			return;	
		}
		// The no-network view is shown only when nothing has been loaded yet; an already filled
		// list stays visible.
		if (mCategoryVOList.isEmpty()) {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		 // Pull-to-refresh runs the same request as the first load and also clears the selection.
		 initData();
	}
	public ArrayList<CategoryVO> ReadFirstCacheDate() {

		// Returns this empty list when caching is off, so callers never get null from this branch.
		ArrayList<CategoryVO> volist= new ArrayList<CategoryVO>();
	
		if (mOpenCache)
		 volist = AppsCacheManager
				.defaultManager().ReadCategoryVOfromDetailCache(mContext, mUrl, customizeTabId);
	
		return volist;
	}
}
