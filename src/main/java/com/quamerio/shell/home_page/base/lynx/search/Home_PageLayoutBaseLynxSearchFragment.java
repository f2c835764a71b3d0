/*
 * Shows search results for one of three kinds picked by the "type" argument: "1" for products, "2"
 * for shops, and any other value for news, all filtered by the "key" argument. onCreate reads the
 * tab ids, server address and arguments, and onResume issues the first request once and attaches
 * the adapter that matches the type. The list's refresh and load-more callbacks call one of three
 * request builders, which post the keyword and a page number to a server action.
 * httpRequestDidFinish sends the response to the parser for the current type. That parser updates
 * the page counter, clears the list on page 1, appends the new rows, decides whether more pages
 * exist, and switches between the list and the empty view.
 */
package com.quamerio.shell.home_page.base.lynx.search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.nh.SQBrancherVo;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentDetailIormation;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_PageLayoutBaseLynxSearchFragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener{
	private FragmentActivity mContext;
	private AppsEmptyView emtyView;
	private String customizedTabId_product;
	private String customizedTabId_shop;
	private String customizedTabId_news;
	 private Boolean mOpenCache;
	 /**
	  * Must be non-null, because every branch calls equals on it; a value other than "1" or "2"
	  * always takes the news path.
	  */
	 private  String type;
	 private String key;
	 private  AppsRefreshListView listview;
	 protected AppsLoadingDialog loginDialog;
		private Home_PageLayoutBaseLynxSearchNewsListAdapter adpter_news; /////新闻列表的适配器
		/**
		 * The initializer here is replaced in onCreate, and the adapters are built later in
		 * onResume, so they wrap the onCreate instance. The parsers change this same object in
		 * place.
		 */
		private LinkedList<SQPageInfo> m_aPageInfos=new LinkedList<SQPageInfo>();/////新闻对象数据
		private Home_PageLayoutBaseLynxProductListViewAdapter adapter_product;
		private Home_PageLayoutBaseLynxMemberListViewAdapter adpter_memBer;//成员名录列表
		private  ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mPageInfoList;//产品列表
		private List<SQPageInfo> mSQEnterpriseList;///成员名录的列表Vo类 
		private AppsHttpRequest request;
		private String ServerUrL;
		/**
		 * Makes the first fetch and the adapter construction happen once per fragment instance;
		 * later resumes only reattach the existing adapter.
		 */
		private boolean isLoad = false;//是否加载数据
		/**
		 * Each page counter starts at 0 and is then overwritten with the page number the server
		 * reports. Load-more asks for counter + 1: after a response reporting page 2, the next
		 * request sends "3".
		 */
		private int product_current=0;//第几次加载产品的数据
		private int shopname_current=0;//第几次加载店铺的数据
		private int news_current=0;//第几次加载新闻的数据
		/**
		 * Shared by all three types, which is sound because one instance only ever shows a single
		 * type.
		 */
		private boolean isLastPage;//是否是最后一页
		private RadioGroup radio_group;
		private LinearLayout liner;
		private EditText et_search;
		private TextView tv_search;
	 /**
	  * A public no-argument constructor lets the Android framework re-create the fragment; the
	  * arguments then still come from getArguments().
	  */
	 public Home_PageLayoutBaseLynxSearchFragment() {
		 
		}
	     
		public Home_PageLayoutBaseLynxSearchFragment(AppsFragmentActivity mContext, int resultCode) {
		  super(mContext,resultCode);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			 super.onCreateView(inflater, container, savedInstanceState);
			 // attachToRoot is false because the fragment machinery adds the returned view to the
			 // container itself.
			 View rootView=inflater.inflate(R.layout.fragment_home_page_base_lynx_search_list, container,false);
			 // initView has to run first, because initListener uses the listview it looks up.
			 initView(rootView);
			 initListener();
			return rootView;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			 super.onCreate(savedInstanceState);
			 // The activity is available here since onCreate runs after the fragment is attached.
			 mContext=getActivity();
			 loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
			 // The product tab id falls back to "" when either the info object or its tab id is
			 // null; the shop and news lines below fall back only when the info object is null.
			 customizedTabId_product=MainTools.getLynxProductListFragmentInfo(mContext)==null||MainTools.getLynxProductListFragmentInfo(mContext).getCustomizeTabId()==null?"":MainTools.getLynxProductListFragmentInfo(mContext).getCustomizeTabId();
			 customizedTabId_shop=MainTools.getLynxShopNameListFragmentInfo(mContext)==null?"":MainTools.getLynxShopNameListFragmentInfo(mContext).getCustomizeTabId();
			 customizedTabId_news=MainTools.getLynxNewsListFragmentInfo(mContext)==null?"":MainTools.getLynxNewsListFragmentInfo(mContext).getCustomizeTabId();
             ServerUrL=AppsDataInfo.getInstance(mContext).getServer();	
             mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache",false, AppsLocalConfig.TYPE_BOOLEAN);
             // The arguments bundle is required; without it these calls throw before any request
             // is made.
             type=getArguments().getString("type");
             key=getArguments().getString("key");
             mPageInfoList=new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
	         mSQEnterpriseList=new ArrayList<SQPageInfo>();
	         m_aPageInfos=new LinkedList<SQPageInfo>();
		}

		@Override
		public void onResume() {
			 super.onResume();
			
			 // On a later resume this shows whichever rows were already loaded; on the first pass
			 // all lists are empty, so both views stay hidden until a response arrives.
			 initListView();///设置listview
			 if (!isLoad) 
				{
					 if (type.equals("1")) {
						 
						 // The first request sends the counter's initial value, so the page number
						 // is "0" here.
						 initData(customizedTabId_product,key,product_current+"");////获取第一页产品数据
						}else if (type.equals("2")) {
							 initData_Shop(customizedTabId_shop, key, shopname_current+"");
							
						}else {
							   initData_News(customizedTabId_news,key,news_current+""); 
						 }
					 // All three adapters are built even though only one is used, because
					 // setAdapter and the parsers refer to them by type. They must exist before
					 // any response is parsed.
					 adpter_news=new Home_PageLayoutBaseLynxSearchNewsListAdapter(m_aPageInfos, mContext);
					 adpter_memBer=new Home_PageLayoutBaseLynxMemberListViewAdapter(mSQEnterpriseList, mContext);
					 adapter_product=new Home_PageLayoutBaseLynxProductListViewAdapter(mPageInfoList,mContext);
					setAdapter();
					isLoad = true;
					
				}else{
					setAdapter();
				}
			 super.showNavigationBar(true);
			 // equalsIgnoreCase gives the same result as equals for these digit values, so the
			 // title always matches the branch taken above.
			 if (type.equalsIgnoreCase("1")) {
				setTitle( getResources().getString(R.string.product));
			}else if (type.equalsIgnoreCase("2")) {
				setTitle( getResources().getString(R.string.shopname));
			}else {
			    setTitle( getResources().getString(R.string.news));
			}
		}
		////设置Adapter
		private void setAdapter() {
			if (type.equals("1")) {
				  listview.setAdapter(adapter_product);
				 }else if (type.equals("2")) {
					   listview.setAdapter(adpter_memBer);
				 }else {
					   listview.setAdapter(adpter_news);
					   
				 }
			if (!isLastPage) {
				listview.setIsLastPage(false);
				
			}else {
				listview.setIsLastPage(true);
				listview.setPullLoadEnable(true);
			}
			
		}
		/**
		 * Every view starts hidden; the parsers later show either the list or the empty view.
		 * Nothing in this class shows liner or radio_group again.
		 */
		public void initView(View rootView) {
			 emtyView=(AppsEmptyView) rootView.findViewById(R.id.homepage15_search_emtyView);
			 liner = (LinearLayout) rootView.findViewById(R.id.liner);
			 tv_search=(TextView) rootView.findViewById(R.id.homepage15_search_tv_search);
			 et_search=(EditText) rootView.findViewById(R.id.homepage15_search_et_search);
			 radio_group=(RadioGroup) rootView.findViewById(R.id.homepage_searh_radgroup);
			 listview=(AppsRefreshListView) rootView.findViewById(R.id.listView);
			 emtyView.setVisibility(View.GONE);
			 listview.setVisibility(View.GONE);
			 liner.setVisibility(View.GONE);
			 radio_group.setVisibility(View.GONE);
		}
	  public void initListener() {
		  listview.setPullLoadEnable(true);
		  listview.setPullRefreshEnable(true);
		  listview.setRefreshListViewListener(new AppsRefreshListView.AppsRefreshListViewListener() {
		   		@Override
		   		public void onRefresh() {
		   	    	 if (type.equals("1")) {
		   	    		 // Refresh always asks for page "1". When the server echoes page 1, the
		   	    		 // parser clears the old rows before appending.
		   	    		 initData(customizedTabId_product,key,"1");////获取第一页数据
						}else if(type.equals("2")) {
							initData_Shop(customizedTabId_shop, key, "1");
						}
						else {
						  initData_News(customizedTabId_news,key,"1");
						}
		   	    	
		   		}
		   		
		   				@Override
		   				public void onLoadMore() {
		   					if (type.equals("1")) {
		   						  initData(customizedTabId_product,key,(product_current+1)+"");////分页获取产品列表
		   						 }else if(type.equals("2")) {///分页获取成员名录列表
		   							    initData_Shop(customizedTabId_shop, key, (shopname_current+1)+"");
		   							 }
		   					else {
		   						 initData_News(customizedTabId_news,key,(news_current+1)+"");  //////分页获取新闻列表
				
		   						 }
		   					
		   				}
		   			});
		   	        listview.setOnItemClickListener(new AppsRefreshListView.OnRefreshListViewItemClickListener() {
		   						
		   						@Override
		   						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		   							// position is used directly as the index into the list of the
		   							// active type.
		   							if (type.equals("1")) {
		   								 fragmentInfo = new AppsFragmentInfo(); ///跳转到产品详情
									     fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
									     fragmentInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
									     fragmentInfo.setSysTabName(fragmentInfo.getSysTabName());
									     fragmentInfo.setLayout(fragmentInfo.getLayout());
									     // The product id from the tapped row becomes a query
									     // parameter of the page URL, which the web view receives
									     // in a Bundle under "url".
									     String id_product=mPageInfoList.get(position).getId();
									     String Url="http://www.shop.example/HybridH5/productDetail.html?productId="+id_product;
										
										     Bundle bundle1 = new Bundle();
										     bundle1.putSerializable("url",Url);
											    VZHBWebView f_money = new VZHBWebView();
												f_money.setArguments(bundle1);
												navigationFragment.pushNext(f_money, true);
										
									     
									     
									     
									} else if (type.equals("2")) { ////跳转到新的店铺详情
										 Home_PageLayaoutBaseLynxFragmentShopDetail shop_detail=new Home_PageLayaoutBaseLynxFragmentShopDetail();
									     Bundle bundle=new Bundle();
									     // The shop detail screen gets the row's id under "Id" and
									     // its title under "title".
									     bundle.putSerializable("Id", mSQEnterpriseList.get(position).getId());
									     bundle.putString("title", mSQEnterpriseList.get(position).getTitle());
									     shop_detail.setArguments(bundle);
									     navigationFragment.push(shop_detail, true); 
									} else {
									// A news row flagged by isFirst opens nothing; any other row
									// pushes the detail screen with that row's id.
									if (m_aPageInfos.get(position).isFirst()) { 
									}else {
										Home_PageLayaoutBaseLynxFragmentDetailIormation detailNews = new Home_PageLayaoutBaseLynxFragmentDetailIormation(navigationFragment,0,	m_aPageInfos.get(position).getId());
										navigationFragment.push(detailNews, true);
									}
								}
							
						}
		   				});
	}
////获取产品列表的数据
	private void initData(String customizedTabId ,String key,String current) {
		if(request == null)
			request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		 params.put("customizeTabId", customizedTabId);
		 params.put("jsoncallback", "vzmappcallback");
		 params.put("productName", key);
		 params.put("status", "2");
		 params.put("isGroup", "1");
		 params.put("current", current);
		 StringBuffer sb=new StringBuffer();
		 sb.append(ServerUrL);
		 sb.append("/");
		 sb.append("wc_mg");
		 sb.append("/");
		 sb.append("tabs_getZXProductListByCategory.action");
		 String url=sb.toString();
		if(loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
			request.post(this, url, params);
	}
	
	
	//店铺列表的加载
		private void initData_Shop(String customizedTabId, String keyword, String current) {
			if(request == null)
				request = new AppsHttpRequest(mContext);
			Map<String, String> params = new HashMap<String, String>();
			 params.put("customizeTabId", customizedTabId);//tabid
			 params.put("jsoncallback", "vzmappcallback");
			 params.put("branchName",keyword);
			 params.put("current", current);
			 StringBuffer sb=new StringBuffer();
			 sb.append(ServerUrL);
			 sb.append("/");
			 sb.append("wc_mg");
			 sb.append("/");
			 sb.append("mctab_getAllBranchInfoByPage.action");
			 String url=sb.toString();
	        if(loginDialog != null)
	        	loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
	         request.post(this, url, params);
		}
		
		
		/**
		 * News search: the keyword goes under "searchKey"; the response is handled by
		 * paraJsonNews.
		 */
		private void initData_News(String customizedTabId,String keyword,String current ) {
			if(request == null)
				request = new AppsHttpRequest(mContext);
			Map<String, String> params = new HashMap<String, String>();
			 params.put("customizeTabId", customizedTabId);////新闻的customizedTabId
			 params.put("jsoncallback", "vzmappcallback");
			 params.put("searchKey", keyword);
			 params.put("current", current);
			 StringBuffer sb=new StringBuffer();
			 sb.append(ServerUrL);
			 sb.append("/");
			 sb.append("wc_mg");
			 sb.append("/");
			 sb.append("tabs_getPhotoInfoTabFromL2ToL1.action");
			 String url=sb.toString();
		if(loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(mContext,  R.string.str_loading));
			request.post(this, url, params);
		}	
		
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog != null)
			loginDialog.dismiss();
		
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
		      String responseData) {
		 // The refresh and load-more animations are stopped before the empty check, so an empty
		 // response still ends the spinner but leaves the list, counters and views unchanged.
		 onCancelLoadingDialog();
		 listview.stopLoadMore();//停止加载更多的动画
		 listview.stopRefresh();//停止刷新
		 onCancelLoadingDialog();
		 
		 if(TextUtils.isEmpty(responseData))
			{
				return;
			}
		// Dispatch uses the fragment's type rather than the action, since one instance only ever
		// sends one kind of request.
		if (type.equals("1")) {
			parasJsonProduct(responseData);
			}else if (type.equals("2")) {
				paraJson_shopName(responseData);
			}else {
				paraJsonNews(responseData);
			}
		
	}

	/**
	 * Parses a news page. The server's current page becomes news_current, page 1 clears the old
	 * rows, and the new rows are appended. More pages remain while the row count is below the
	 * server total: with a total of 25 and 10 rows per page, 20 rows keeps paging on and 25 marks
	 * the last page.
	 */
	private void paraJsonNews(String responseData) {
		JSONObject j_Object=MainTools.subStringToJSONObject(responseData);
		SQPageInfo vo;
		try {
		     vo=SQPageInfo.createPhotoInfoTabFromJSON(j_Object);
		     if (vo!=null) {
		    	 news_current=vo.getCurrent();
		    	 if (news_current==1) {///第一页清除数据源
						  m_aPageInfos.clear();
						  adpter_news.notifyDataSetChanged();
						}
		    	 List<SQPageInfo> tempList = new ArrayList<SQPageInfo>();//创建数据源
				 for (int i = 0; i < vo.getPageInfolist().size(); i++) {
					 tempList.add(vo.getPageInfolist().get(i));
				 }
				 m_aPageInfos.addAll(tempList);
				 adpter_news.setCount(m_aPageInfos);
				 adpter_news.notifyDataSetChanged();
				 if (m_aPageInfos!=null&&m_aPageInfos.size()<vo.getCount()) {
					 isLastPage=false;
					 listview.setIsLastPage(false);
					 listview.setPullLoadEnable(true); 
				}else {
					isLastPage=true;
					listview.setIsLastPage(true); 
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs after the try block, so even when parsing fails the view matches whatever rows
		// are held.
		if (m_aPageInfos.size()>0) {
			listview.setVisibility(View.VISIBLE);
			emtyView.setVisibility(View.GONE);
		}else {
			emtyView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			emtyView.setEmptyShow();  
		}
		
	}

	//店铺
	private void paraJson_shopName(String responseData) {
		
		JSONObject j_Object = MainTools.subStringToJSONObject(responseData);
		SQBrancherVo  myvo;
		try {
			 myvo= SQBrancherVo.createFromJSON(j_Object);
			if (myvo!=null) {
				shopname_current=myvo.getCurrent();
				if (shopname_current==1) {////当前页是第一页的时候
					mSQEnterpriseList.clear();
					adpter_memBer.notifyDataSetChanged();
				}
				List<SQPageInfo> list=myvo.getPageInfolist();
		        if (list!=null&&list.size()>0) {
		        	 if (shopname_current==1) {
		     			 mSQEnterpriseList.clear();
		     			 adpter_memBer.notifyDataSetChanged();
		     		}
		     	 	mSQEnterpriseList.addAll(list);
		     	 	adpter_memBer.setCount(mSQEnterpriseList);
		     	   // For example, with a server total of 12, a first page of 10 rows leaves paging
		     	   // on, and a second page bringing the count to 12 marks the last page.
		     	   if (mSQEnterpriseList!=null&&mSQEnterpriseList.size()<myvo.getCount()) {
		    		  isLastPage=false;
		    		  listview.setIsLastPage(false);	 
		       	      listview.setPullLoadEnable(true);
		    	   }else {
		    		  isLastPage=true;
		    		  listview.setIsLastPage(true);
		    	   }
					
				}
		}
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		
		if (mSQEnterpriseList.size()>0) {
			listview.setVisibility(View.VISIBLE);
			emtyView.setVisibility(View.GONE);
		}else {
			emtyView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			emtyView.setEmptyShow();  
		}
		
	}

	/**
	 * Parses a product page. The list is cleared on page 1 only when the page list is non-null,
	 * and setCount runs only when rows exist. The last-page check runs for any parsed response, so
	 * with a total of 0 an empty list is marked last.
	 */
	private void parasJsonProduct(String responseData) {
		try {
			JSONObject jsonObject=MainTools.subStringToJSONObject(responseData); 
			SpecialPhotoInfoTabVO vo = SpecialPhotoInfoTabVO.createFromJSON(jsonObject);
			if (vo != null) 
			{	
				product_current=vo.getCurrent();/////当前的页数
				if (vo.getPageInfoList()!=null) {
					if (product_current==1) {////如果是第一页的话，要清空数据源
						mPageInfoList.clear();
						adapter_product.notifyDataSetChanged();
					}
					if (vo.getPageInfoList()!=null&&vo.getPageInfoList().size()>0) {
						mPageInfoList.addAll(vo.getPageInfoList());
					}
					
				}
				if (mPageInfoList.size()>0) {
					adapter_product.setCount(mPageInfoList);
				}
				if (mPageInfoList!=null&&mPageInfoList.size()<vo.getCount()) { 
					isLastPage=false;
					listview.setIsLastPage(false);
					listview.setPullLoadEnable(true);
				 }else {
					 isLastPage=true;
					 listview.setIsLastPage(true);
				 }
			}
		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// As in the other parsers, the empty view replaces the list whenever no product rows are
		// held, including after a parse failure.
		if (mPageInfoList.size()>0) {
			listview.setVisibility(View.VISIBLE);
			emtyView.setVisibility(View.GONE);
		}else {
			emtyView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			emtyView.setEmptyShow();  
		}
		
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		listview.stopLoadMore();//停止加载更多的动画
		listview.stopRefresh();//停止刷新
	}
	
	/**
	 * If all three lists are empty, both the list and the empty view are hidden, although
	 * setEmptyShow is still called. Otherwise the list is shown.
	 */
	public void initListView(){
		if (mPageInfoList.size()<=0&&mSQEnterpriseList.size()<=0&&m_aPageInfos.size()<=0) {
			emtyView.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			emtyView.setEmptyShow();
			
		}else {
			listview.setVisibility(View.VISIBLE);
			emtyView.setVisibility(View.GONE);
		}
	}
}
