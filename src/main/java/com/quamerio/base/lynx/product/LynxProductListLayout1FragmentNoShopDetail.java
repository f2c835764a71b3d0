/*
 * Shows one product's detail page. It requests the product by id, parses the reply into a
 * page-info object, and fills an image pager, prices, a color and size picker, an HTML description
 * and the latest comments; it then asks for a share link. The fragment is itself the HTTP listener
 * for both the product and share-link requests, and it tells the replies apart by comparing the
 * action with shareLinkUrl; comments use a separate anonymous listener. Buy, cart and favorite
 * actions write rows into one local ORMLite table through a single DAO, with a type column
 * separating cart rows from favorite rows. onCreate must run first, because it sets the context,
 * server address and product id that every later step reads.
 */
package com.quamerio.base.lynx.product;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppMallDialogView;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.views.AppsViewPagerScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.nh.AppsCommentInfors;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentCommentListViewIormation;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as four listeners at once: view clicks, pager page changes, loading-dialog cancel, and HTTP
 * results for the requests it sends with itself as listener.
 */
public  class LynxProductListLayout1FragmentNoShopDetail extends AppsNormalFragment  implements View.OnClickListener,ViewPager.OnPageChangeListener,AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener{

	private TextView mTextViewBack;
	private TextView mTextViewCollect;
	private TextView mTextViewComment;
	private TextView mTextViewShare;

	private AppsViewPagerScrollView mScrollView;
	private ViewPager viewPager;
	
	private RelativeLayout mRelativeLayout;
	private AppsPageControl     mAppsPageControl;
	private AppsShowPageAdapter mAppsPageAdapter;
	protected AppsLoadingDialog loginDialog;
	private TextView mTextViewShop;//按钮店铺
	
	private FragmentActivity mContext;
	private ArrayList<AppsImageView> AppsImageViewList;
	private String ServerUrL;
	
	/**
	 * Null until a product reply parses. Most handlers check it before use, and onResume uses it
	 * to decide whether it can redraw before the new reply arrives.
	 */
	private SpecialPhotoInfoTabVO.SpecialPageInfo dataInfo;
	private AppsRatingView mAppsRatingView;
	
	private TextView mShowTitle;
	private TextView mPrice;
	private TextView ImmediatelyBuy;
	private TextView mShoppingCart;
	private TextView mTextViewUnit;
	private TextView tv_price_pre;
	private TextView tv_sale_count,tv_storage_count,tv_visit_count;
	/**
	 * Holds both cart rows (type 2) and favorite rows (type 1). If getOrdersDao fails in
	 * onCreateView, the failure is only printed and this stays null.
	 */
	private Dao<ShoppingCart,Integer> ShoppingCartDao = null;
	DatabaseHelper mDatabaseHelper;

	private String customizeTabId;
	
	private String mUrL;
	/**
	 * Set by getShareLink before its request is posted. httpRequestDidFinish compares each action
	 * with it to route the reply, so it must be set before that reply can arrive.
	 */
	private String shareLinkUrl;
	/**
	 * Stays null until the share-link reply supplies a "shareLink" field. The in-app share dialog
	 * receives whatever value is here at tap time.
	 */
	private String shareLink;
	/**
	 * The home-page layout name read in onCreate. getShareLink turns it into the hasBar parameter.
	 */
	private String whichTemplate;
	//多规格
	private TextView title_tv_contaitor_color,title_tv_contaitor_size,detail_tv_color,detail_tv_size,detail_tv_qulity;
	private ImageView detail_tv_img;
	private LinearLayout liner_contaitor_color,liner_contaitor_size,liner_contaiter,liner_title;
	private List<String> list_color;
	private List<String> list_size;
	
	
	/**
	 * The same map is passed to every AppsImageView.startLoadImage call in intShowView.
	 */
	HashMap<String, Object> lmap=new HashMap<String, Object>();
	/**
	 * The page last chosen in the pager. intShowView restores it after rebuilding the images, so a
	 * redraw on resume keeps the current page.
	 */
	private int selectPosition = 0;
	/**
	 * Values written to the cart table's type column. Callers pass the literals 2 (cart) and 1
	 * (favorite), which match these two constants.
	 */
	public static int Tab_SHOPPINGCAR = 2;
	public static int Tab_Collect = 1;
	public LynxProductListLayout1FragmentNoShopDetail(){
		super();
	}
	/**
	 * When true, the products button pops back instead of opening a new product list.
	 */
	public boolean mIsFromProductCerter = false;
	public boolean mIsFromMember = false;
	private boolean IsFromBranch = false;
	public LynxProductListLayout1FragmentNoShopDetail(AppsRootFragment root,int containerId){
		super(root,containerId);
	}
	public boolean isIsFromBranch() {
		return IsFromBranch;
	}
	public void setIsFromBranch(boolean isFromBranch) {
		IsFromBranch = isFromBranch;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		whichTemplate = AppsDataInfo.getInstance(mContext).getHomePageLayout();
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		super.onCreate(savedInstanceState);
		// Reads the product id from the arguments key "mId", so arguments must be set before the
		// fragment is created. The id is sent as productId in all three requests.
		id=(String) getArguments().get("mId");
		// fragmentInfo has to be assigned before onCreate runs, or this line throws.
		customizeTabId = fragmentInfo.getCustomizeTabId();
		list_color=new ArrayList<String>();
		list_size=new ArrayList<String>();
		// The comment endpoint is the server address, a fixed path segment and the action name.
		// The same string also serves as the cache URL in initCommentList.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getCommentList.action");
		commentUrl = stringBuffer.toString();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynxiniormation_products_no_shop_detail_view, container,false);
		mResources = mContext.getResources();
		// Replaces the dialog built in onCreate with a fresh one each time the view is created.
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
		AppsImageViewList = new ArrayList<AppsImageView>();
		// intShowView later clears and refills this list, then hands it to setCount so the pager
		// shows the new images.
		mAppsPageAdapter = new AppsShowPageAdapter(mContext,AppsImageViewList);
		mDatabaseHelper = new DatabaseHelper(mContext);
		try {
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must come after the adapter is built, because initView attaches mAppsPageAdapter to the
		// pager.
		initView(view);
		return view;
	
	}
	private AppsCommentInfors mAppsCommentInfors;
	private LinearLayout latestCommentLayout;
	private LinearLayout latestCommentGapLineLayout;
	private AppsHttpRequest commentRequest;
	String id;
	private String commentUrl;
	private Resources mResources;
	private WebView mWebView;
	/**
	 * Fetches the first page of comments for the product. On success it parses the reply, caches
	 * the raw text if caching is on, and redraws the comment block. On failure it only dismisses
	 * the dialog. If parsing throws, mAppsCommentInfors keeps its previous value, and that old
	 * value is drawn.
	 */
	public void initCommentList(){
		// The comment request object is created once and reused on later calls.
		if(commentRequest == null){
			commentRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("productId", id);
		// Only page "1" is ever requested here. The full list lives on the comment page that
		// toCommentList opens.
		param.put("current", "1");
		param.put("jsoncallback", "vzmappcallback");
		if(loginDialog != null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		commentRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
				onCancelLoadingDialog();
				try {
					JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
					mAppsCommentInfors = AppsCommentInfors.createFromJSON(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(mAppsCommentInfors!=null){
					// Reads the "OpenCache" flag from the "cache.data" config, which defaults to
					// false when it is unset.
					boolean mOpenCache= (Boolean) AppsLocalConfig.readConfig(mContext,"cache.data","OpenCache",false,AppsLocalConfig.TYPE_BOOLEAN);
					if(mOpenCache){
						String tabId = fragmentInfo.getCustomizeTabId();
						// The cache key joins the tab id and product id with a colon; for example,
						// tab "12" and product "345" give "12:345".
						AppsCacheManager.defaultManager().saveAndClear(mContext, commentUrl,tabId+":"+id,responseData,1);
					}
					refreshCommentView();
				}
			}
			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				onCancelLoadingDialog();
			}
		},commentUrl,param);
	}
	/**
	 * Shared by the product-detail and share-link requests. initData replaces it on every call,
	 * getShareLink reuses it, and onDestroyView cancels it.
	 */
	AppsHttpRequest request;// 获取product详情
	
	/**
	 * Builds the product-detail URL and posts the request with useOfStore "1". Its reply is
	 * handled by this fragment's httpRequestDidFinish, which treats any action other than
	 * shareLinkUrl as the product reply.
	 */
	protected void initData() {
		request = new AppsHttpRequest(mContext);
		Map<String, String> param = new HashMap<String, String>();
		param.put("productId", id);
		param.put("useOfStore", "1");
		
		param.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getZXProductDetail.action");
		mUrL = stringBuffer.toString();

		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}

		request.post(this, mUrL, param);
	}
	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(false);
		setTitle("");
		// After a return to this page, the old data is drawn at once and then refreshed. The
		// product reply calls intShowView and initCommentList again, so in this branch comments
		// are requested twice.
		if(dataInfo!=null){
			intShowView();
			initData();
			initCommentList();
		}else{
			initData();
		}
	}
	public void initView(View view){
		mScrollView = (AppsViewPagerScrollView) view.findViewById(R.id.scrollview);
		viewPager = (ViewPager) view.findViewById(R.id.viewpage);
		mTextViewBack  = (TextView) view.findViewById(R.id.back);
		mTextViewCollect = (TextView) view.findViewById(R.id.collect);
		mTextViewShare  = (TextView) view.findViewById(R.id.share);
		mTextViewBack.setOnClickListener(this);
		mTextViewCollect.setOnClickListener(this);
		mTextViewShare.setOnClickListener(this);

		// Pager height is screen width times 0.81666666; a 720 px wide screen gives about 588 px.
		// The enclosing layout gets the same size so the page dots sit over the images.
		float imageHeight = 0.81666666F;
		int viewPagerH = (int) (AppsSplashActivity.screenWidth * imageHeight);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(AppsSplashActivity.screenWidth,viewPagerH));
		mRelativeLayout = (RelativeLayout) view.findViewById(R.id.viewpage_relative);
		mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(AppsSplashActivity.screenWidth,viewPagerH));
		viewPager.setAdapter(mAppsPageAdapter);
		mAppsPageControl = (AppsPageControl) view.findViewById(R.id.pagecontrol);
		// Page changes update selectPosition and the dot control through onPageSelected.
		viewPager.setOnPageChangeListener(this);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.base_detail_empty);
		
		mShowTitle = (TextView) view.findViewById(R.id.show_title);
		mPrice     = (TextView) view.findViewById(R.id.price);
		mAppsRatingView =(AppsRatingView) view.findViewById(R.id.degrees_view);
		ImmediatelyBuy=(TextView) view.findViewById(R.id.mian_cell_textview1_buy1);
		mShoppingCart=(TextView) view.findViewById(R.id.add_shopping_car);
		mTextViewUnit   =  (TextView) view.findViewById(R.id.detail_textview_unit);
		tv_price_pre = (TextView) view.findViewById(R.id.tv_price_pre);
		tv_sale_count = (TextView) view.findViewById(R.id.sale_count);
		tv_storage_count = (TextView) view.findViewById(R.id.storage_count);
		tv_visit_count = (TextView) view.findViewById(R.id.tv_visit_count);
		ImmediatelyBuy.setOnClickListener(this);
		mShoppingCart.setOnClickListener(this);
		mTextViewComment = (TextView) view.findViewById(R.id.tv_comment);
		mTextViewComment.setOnClickListener(this);
		latestCommentLayout = (LinearLayout) view.findViewById(R.id.latestCommentLayout);
		latestCommentGapLineLayout = (LinearLayout) view.findViewById(R.id.latestCommentGapLineLayout);
		// This id comes from a different package's R class. The view starts transparent and
		// hidden, and intShowView shows it after loading the description.
		mWebView = (WebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
		mWebView.setBackgroundColor(0x00000000);
		mWebView.setVisibility(View.GONE);
		// Strikes through the original price so it reads as the old price next to the current one.
		tv_price_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// If an icon fails to load, the bitmap stays null and the drawable is built from it
		// anyway. The same pattern repeats for the share and favorite icons.
		String backimagepath = "assets/projectinfo/www/css/icon-sc-back.png";
		Bitmap bitmapback = null;
		try {
			bitmapback = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,
					backimagepath);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		mTextViewBack.setBackgroundDrawable(new BitmapDrawable(bitmapback));

		String shareimagepath = "assets/projectinfo/www/css/icon-sc-share.png";
		Bitmap bitmapshare = null;
		try {
			bitmapshare = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, shareimagepath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mTextViewShare.setBackgroundDrawable(new BitmapDrawable(bitmapshare));

		String collectimagepath = "assets/projectinfo/www/css/icon-sc-favorites.png";
		
		// Kept in a field because intShowView and the favorite toggle reset the favorite icon to
		// this bitmap.
		try {
			bitmapcollect = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, collectimagepath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mTextViewCollect.setBackgroundDrawable(new BitmapDrawable(
				bitmapcollect));
		
		//多规格
		title_tv_contaitor_color=(TextView) view.findViewById(R.id.title_tv_contaitor_color);
		title_tv_contaitor_size=(TextView) view.findViewById(R.id.title_tv_contaitor_size);
		detail_tv_color=(TextView) view.findViewById(R.id.detail_tv_color);
		detail_tv_size=(TextView) view.findViewById(R.id.detail_tv_size);
		detail_tv_qulity=(TextView) view.findViewById(R.id.detail_tv_qulity);
		detail_tv_img=(ImageView) view.findViewById(R.id.detail_tv_img);
		liner_contaitor_color=(LinearLayout) view.findViewById(R.id.liner_contaitor_color);
		liner_contaitor_size=(LinearLayout) view.findViewById(R.id.liner_contaitor_size);
		liner_contaiter=(LinearLayout) view.findViewById(R.id.liner_contaiter);
		liner_title=(LinearLayout) view.findViewById(R.id.liner_title);
	}
	/**
	 * Rebuilds the comment block from scratch. It adds one cell per comment, then a centered
	 * button that opens the full list. The divider shows only when at least one comment exists. A
	 * null or empty list leaves the block empty and the divider hidden.
	 */
	public void refreshCommentView(){
		latestCommentLayout.removeAllViews();
		if(mAppsCommentInfors != null&&mAppsCommentInfors.getPageList() != null){
			List<CommentVO> cVoList = mAppsCommentInfors.getPageList();
			for(int i = 0;i<cVoList.size();i++){
				CommentVO cVo = cVoList.get(i);
			 	Home_PageLayaoutBaseLynxFragmentCommentListViewIormation cell = new Home_PageLayaoutBaseLynxFragmentCommentListViewIormation();
				View cellView = cell.getView(mContext,cVo);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				latestCommentLayout.addView(cellView,params);
			}
			if(mAppsCommentInfors.getPageList().size() > 0){
				Button button = new Button(mContext);
				button.setPadding(0, 0, 0, 0);
				button.setText(mContext.getResources().getString(R.string.sqphoto_info_base_comment_all_title));
				button.setGravity(Gravity.CENTER);
				// The button is 227×40 dp, with 5 dp margins above and below, converted to pixels
				// for the current density.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppsPxUtil.dip2px(mContext, 227), AppsPxUtil.dip2px(mContext, 40));
				params.gravity = Gravity.CENTER;
				params.bottomMargin = AppsPxUtil.dip2px(mContext, 5);
				params.topMargin = AppsPxUtil.dip2px(mContext, 5);
				latestCommentLayout.addView(button,params);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toCommentList();
					}
				});
			}
		}
		if(mAppsCommentInfors != null&&mAppsCommentInfors.getPageList() != null&&mAppsCommentInfors.getPageList().size() > 0){
			latestCommentGapLineLayout.setVisibility(View.VISIBLE);
		}else{
			latestCommentGapLineLayout.setVisibility(View.GONE);
		}
	}
	Bitmap bitmapcollect;
	
	/**
	 * Fills every product view from dataInfo. Any exception in the first try block, such as a
	 * non-numeric price, skips the rest of that block, including loading the description, and is
	 * only printed. The unit text has its own inner try that ignores failures silently.
	 */
	public  void intShowView(){
		try{
			mShowTitle.setText(dataInfo.getProductName());
			try{
				if(!TextUtils.isEmpty(dataInfo.getUnit())){
					mTextViewUnit.setText(MainTools.filterCurrency(dataInfo.getCurrency(), mContext) + "/" + AppsCommonUtil.filterUnit(dataInfo.getUnit().toString(), dataInfo.getUnit_text().toString()));
				}else{
					mTextViewUnit.setText(MainTools.filterCurrency(dataInfo.getCurrency(), mContext));
				}
			}catch(Exception e){
			}
			//价格
			if(!TextUtils.isEmpty(dataInfo.getPrice())){
				double price = Double.valueOf(dataInfo.getPrice());
				mPrice.setText(String.valueOf(price));
			}
			if(!TextUtils.isEmpty(dataInfo.getRating())){
				// Only the first character of the rating string is passed to the rating view.
				mAppsRatingView.setRating(dataInfo.getRating().charAt(0));
			}
			// Formats the price with two decimals; for example, "12.5" shows as 12.50. This
			// replaces the text set a few lines above.
			if(!TextUtils.isEmpty(dataInfo.getPrice())){
				double price = Double.valueOf(dataInfo.getPrice());
				DecimalFormat dFormat = new DecimalFormat("0.00");
				mPrice.setText(dFormat.format(price));
			}
			// The description is loaded as HTML with no base URL.
			mWebView.loadDataWithBaseURL(null,dataInfo.getRemark(), "text/html", "utf-8", null);//web text
			mWebView.setVisibility(View.VISIBLE);
		}catch(Exception e1){
			e1.printStackTrace();
		}
		//产品图片列表
		if(dataInfo.getImageArrList().size()>0){
			AppsImageViewList.clear();
			mAppsPageAdapter.notifyDataSetChanged();
			for(int i =0;i<dataInfo.getImageArrList().size();i++){
				AppsImageView imageView = new AppsImageView(mContext);
				imageView.startLoadImage(dataInfo.getImageArrList().get(i), 0,true,lmap);
				
				AppsImageViewList.add(imageView);
			}
			if(AppsImageViewList.size()>0){
				mAppsPageAdapter.setCount(AppsImageViewList);
				mAppsPageControl.setPageSize(AppsImageViewList.size());
				// Restores the last page chosen by the user, so a redraw in onResume stays on the
				// same image.
				mAppsPageControl.setCurrentPage(selectPosition);
				viewPager.setCurrentItem(selectPosition);
			}
			mAppsPageAdapter.notifyDataSetChanged();
		}
		// When a member is logged in, the favorite icon shows whether a favorite row exists for
		// this product and member.
		if(MainTools.isLogin(mContext)){
			String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile","memberId", null, AppsLocalConfig.TYPE_STRING);
			if(!iSexistInCollectTab(memberId)){
				mTextViewCollect.setBackgroundDrawable(new BitmapDrawable(
						bitmapcollect));
			}else{
				mTextViewCollect.setBackgroundResource(R.drawable.icon_sc_favorites_added);
			}
		}
		// Each tap on the header flips the option panel by the parity of state: 0 opens it, 1
		// closes it, 2 opens it again. The listener is set again on every redraw, but state is a
		// field and keeps counting.
		liner_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				switch (state%2) {
				case 0:
					detail_tv_img.setBackgroundResource(R.drawable.car_list_expand);
					liner_contaiter.setVisibility(View.VISIBLE);
					state++;
					break;

				case 1:
					detail_tv_img.setBackgroundResource(R.drawable.car_list_close);
					liner_contaiter.setVisibility(View.GONE);
					state++;
					break;
				}
			}
		});
		// Colors and sizes arrive as comma-separated lists; for example, "a,b" gives two option
		// buttons, and "a" is selected and stored at first.
		String  color = dataInfo.getColors();
		String  size = dataInfo.getSizes();
		if(!TextUtils.isEmpty(color)){
			final String[] arr_color=color.split(",");
			// This local list, not the field with the same name, feeds the picker and its click
			// listener.
			final List<String> list_color = Arrays.asList(arr_color);
			LynxProductListLayoutDeailView view_color=new LynxProductListLayoutDeailView(mContext);
			view_color.setDatas(list_color);
			liner_contaitor_color.removeAllViews();
			liner_contaitor_color.addView(view_color);
			// A value such as "," splits into an empty array, so this check keeps get(0) from
			// failing and leaves nothing selected.
			if(list_color.size()>0){
				detail_tv_color.setText("颜色-"+list_color.get(0)+" ");
				// The chosen color goes into the colors field, which addShopingCar uses both to
				// match rows and to store them.
				colors = list_color.get(0);
				view_color.setOnButtonItemOnClickListener(new LynxProductListLayoutDeailView.ButtonItemListener() {
					@Override
					public void itemclik(View v, int position) {
						colors=list_color.get(position);
						detail_tv_color.setText("颜色-"+list_color.get(position)+" ");
					}
				});
			}
		}else{
			liner_contaitor_color.setVisibility(View.GONE);
			title_tv_contaitor_color.setVisibility(View.GONE);
			
		}
		
		if(!TextUtils.isEmpty(size)){
			final String[] arr_size=size.split(",");
			final List<String> list_size = Arrays.asList(arr_size);
			LynxProductListLayoutDeailView view_size=new LynxProductListLayoutDeailView(mContext);
			view_size.setDatas(list_size);
			liner_contaitor_size.removeAllViews();
			liner_contaitor_size.addView(view_size);
			if(list_size.size()>0){
				// Same as for colors: the first size is the default, and each tap stores the
				// chosen size in the sizes field.
				sizes= list_size.get(0);
				detail_tv_size.setText("尺寸-"+list_size.get(0));
				view_size.setOnButtonItemOnClickListener(new LynxProductListLayoutDeailView.ButtonItemListener() {
					@Override
					public void itemclik(View v, int position) {
						sizes=list_size.get(position);
						detail_tv_size.setText("尺寸-"+list_size.get(position));
					}
				});
			}
		}else{
			liner_contaitor_size.setVisibility(View.GONE);
			title_tv_contaitor_size.setVisibility(View.GONE);
		}
		
		// With neither colors nor sizes, the whole option section, header included, is hidden.
		if(TextUtils.isEmpty(size)&&TextUtils.isEmpty(color)){
			liner_contaiter.setVisibility(View.GONE);
			liner_title.setVisibility(View.GONE);
		}
		// The original price is shown with two decimals, then the currency and, when set, the
		// unit; for example, "99" becomes 99.00 followed by the currency label.
		if(!TextUtils.isEmpty(dataInfo.getOriginalPrice())){
			double originalprice = Double.valueOf(dataInfo.getOriginalPrice());
			DecimalFormat dFormat = new DecimalFormat("0.00");
			try{
				if(!TextUtils.isEmpty(dataInfo.getUnit())){
					tv_price_pre.setText(dFormat.format(originalprice) + " "+ MainTools.filterCurrency(dataInfo.getCurrency(), mContext) + "/" + AppsCommonUtil.filterUnit(dataInfo.getUnit().toString(), dataInfo.getUnit_text().toString()));
				}else{
					tv_price_pre.setText(dFormat.format(originalprice) + " "+ MainTools.filterCurrency(dataInfo.getCurrency(), mContext) );
				}
			}catch(Exception e){
			}
		}
		// The three counts are shown exactly as the server sends them.
		tv_sale_count.setText(dataInfo.getBuyCount());
		tv_visit_count.setText(dataInfo.getReadTimes());
		tv_storage_count.setText(dataInfo.getQuantity());
	}
	/**
	 * The broadcast action is a fixed prefix plus the app id. Receivers registered for that action
	 * learn that this product's favorite state changed.
	 */
	public void SendBroast(){
		String circle_action = "lynxproductCollect"+AppsProjectInfo.getInstance(mContext).appID;
		Intent mIntent = new Intent(circle_action);
		mContext.sendBroadcast(mIntent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			navigationFragment.pop();
			break;
		case R.id.detail_shop:
			// Opens the shop page with the branch id, and the product name as its title. When
			// either value is missing, both are passed as empty strings.
			if (dataInfo!=null  && !TextUtils.isEmpty(dataInfo.getBranchInfoId()) && !TextUtils.isEmpty(dataInfo.getProductName())) {
				Home_PageLayaoutBaseLynxFragmentShopDetail mHome_PageLayaoutBaseLynxFragmentShopDetail=new Home_PageLayaoutBaseLynxFragmentShopDetail();
				Bundle bundleVip = new Bundle();
				bundleVip.putSerializable("Id", dataInfo.getBranchInfoId());
				bundleVip.putSerializable("title", dataInfo.getProductName());
				mHome_PageLayaoutBaseLynxFragmentShopDetail.setArguments(bundleVip);
				navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentShopDetail,true);
			}else{
				Home_PageLayaoutBaseLynxFragmentShopDetail mHome_PageLayaoutBaseLynxFragmentShopDetail=new Home_PageLayaoutBaseLynxFragmentShopDetail();
				Bundle bundleVip = new Bundle();
				bundleVip.putSerializable("Id", "");
				bundleVip.putSerializable("title", "");
				mHome_PageLayaoutBaseLynxFragmentShopDetail.setArguments(bundleVip);
				navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentShopDetail,true);
			}
			break;
		case R.id.mian_cell_textview1_buy1:
			
				// Buy now adds the product to the cart when it is loaded, ignores the result, and
				// then goes to the cart. A negative fragmentIsExist result pushes a new cart page;
				// otherwise pop returns to the one already on the stack.
				if(dataInfo!=null){
					addShopingCar(2, null);
				}
				int poplevel1 = navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
				if(poplevel1 < 0){
					LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(navigationFragment, 0);
					navigationFragment.pushNext(detail,true);
				}else{
					navigationFragment.pop(poplevel1);
				}
			break;
		case R.id.add_shopping_car:
			if(dataInfo!=null){
				String title = null;
				// Result 2 shows the added message, 3 stops with no dialog, and any other value
				// shows the already-in-cart message. For example, the same product with the same
				// color and size is found by the query, returns 1, and gets that second message.
				int saveResult = addShopingCar(2, null);
				if(saveResult==2){
					title = mContext.getResources().getString(R.string.micro_mall_add_shopingcar);
				}else if(saveResult == 3){
					return;
				}else{
					title = mContext.getResources().getString(R.string.micro_mall_exist_shopingcar);
				}
				final AppMallDialogView  appsDialogView= new AppMallDialogView(mContext);
				appsDialogView.show();
				appsDialogView.setDialogMessage(title);
				appsDialogView.setDialogLeftButText(R.string.micro_mall_stroll);
				appsDialogView.setDialogRightButText(R.string.micro_mall_shopingcar);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogOneButton() {
						appsDialogView.cancel();
					}

					@Override
					public void DialogLeftBTOnClick() {
						appsDialogView.cancel();
					}

					@Override
					public void DialogRigtBTOnClick() {
						appsDialogView.cancel();
						int poplevel = navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
						if(poplevel < 0){
							// The new cart page gets the tab id, system tab name and layout copied
							// from this page. They are assigned to it right after pushNext.
							AppsFragmentInfo carInfo = new AppsFragmentInfo();
							carInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId()); 
							carInfo.setSysTabName(fragmentInfo.getSysTabName());
							carInfo.setLayout(fragmentInfo.getLayout());
							LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(navigationFragment, 0);
							navigationFragment.pushNext(detail,true);
							detail.fragmentInfo = carInfo;
						}else{
							navigationFragment.pop(poplevel);
						}
					}

					@Override
					public void callBack() {
						appsDialogView.cancel();
					}
				});
			}
			break;
		case R.id.share:
			// When SHARE_CHOICE is 1, the system share sheet is used; otherwise the app's share
			// dialog is shown with the current shareLink.
			if(AppsConstants.SHARE_CHOICE == 1) {
				if(dataInfo !=null){
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_SUBJECT,dataInfo.getProductName());
					intent.putExtra("android.intent.extra.TITLE", dataInfo.getProductName());
					File file = null;
					String image= null;
					// Attaches the first product image only if a cached file named after the URL's
					// last path segment already exists; for example, ".../x/p1.jpg" looks for
					// "p1.jpg".
					if(dataInfo.getProductImageVOList() != null && dataInfo.getProductImageVOList().size()>0){
						image = dataInfo.getProductImageVOList().get(0).getImageURL();
					}
					if(!TextUtils.isEmpty(image)){
						String storagePath = AppsImageFactory.getInstance().getStoragePath(mContext, mContext.getPackageName()+"/cachedImages");
						file = new File(storagePath+"/"+image.substring(image.lastIndexOf("/") + 1));
						if(file.exists()){
							intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						}
					}
					String desc = dataInfo.getRemark();
					String title = dataInfo.getProductName();
					if(!TextUtils.isEmpty(desc)){
						desc = AppsCommonUtil.filterHtmlEncoding(AppsCommonUtil.filterHtmlTag(desc));
						String content = mContext.getResources().getString(R.string.share_content);
						// The regex "(XXX)" matches the literal text XXX in the share template,
						// and it is replaced by the app name in quotes.
						content  = content.replaceAll("(XXX)", "\"" + AppsProjectInfo.getInstance(mContext).getAppName() + "\"");
						// The text limit is 140, or 110 when an image is attached.
						int limitCount = 140;
						if(file != null && file.exists()){
							//如有图，限制数140-30数
							limitCount = 110;
						}
						// start is the room left for the description. If getWordCount returns 40
						// and the limit is 140, start is 100. A 150-character description is then
						// cut to 94 characters plus six dots, giving 100 characters. Math.max
						// keeps the cut at zero or more when start is below 6.
						int start = limitCount - AppsCommonUtil.getWordCount(title + " " + content);
						if(desc.length() > start){
							desc =  title + " " + desc.substring(0,Math.max(start - 6, 0)) + "......" + content;
						}else{
							desc =  title + " " + desc + content;
						}
						intent.putExtra("sms_body",desc);
						intent.putExtra(Intent.EXTRA_TEXT, desc);
					}
					// Request code 11 is passed, so the result goes to the host activity's
					// onActivityResult.
					mContext.startActivityForResult(Intent.createChooser(intent, dataInfo.getProductName()), 11);
				}
			}else{
				// A null dataInfo throws in this block and is caught below, so the tap only prints
				// the trace.
				try{
					if(dataInfo.getProductImageVOList() != null && dataInfo.getProductImageVOList().size()>0){
						((AppsFragmentContainerActivity) mContext).showShareDialog(getResources().getString(com.apps.qr_codescan.R.string.app_name), dataInfo.getProductName(), shareLink,dataInfo.getProductImageVOList().get(0).getImageURL());
					}
					else
				    	((AppsFragmentContainerActivity) mContext).showShareDialog(getResources().getString(com.apps.qr_codescan.R.string.app_name), dataInfo.getProductName(), shareLink,null);
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			}
		break;
		case R.id.collect:
			// A member who is not logged in is sent to login, and nothing is saved.
			if(!MainTools.isLogin(mContext)){
				MainTools.LoginMember(mContext);
				break;
			}
			String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile","memberId", null, AppsLocalConfig.TYPE_STRING);
			// Toggles the favorite. With no row, a type 1 row is inserted; only a result of 2
			// shows the success toast, sets the filled icon and broadcasts. With a row, the first
			// match is deleted, the icon is reset and a broadcast is sent. The existence check
			// ignores color and size, but the insert stores the current selections.
			if(!iSexistInCollectTab(memberId)){
				int seveResult = addShopingCar(1, memberId);
				if(seveResult==2){
					Toast.makeText(mContext, mContext.getResources().getString(R.string.micro_mall_collect_success), Toast.LENGTH_LONG).show();
					mTextViewCollect.setBackgroundResource(R.drawable.icon_sc_favorites_added);
					SendBroast();
				}
			}else{
				removeFromCollectTab(memberId);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.micro_mall_collect_remove), Toast.LENGTH_SHORT).show();
				mTextViewCollect.setBackgroundDrawable(new BitmapDrawable(bitmapcollect));
				SendBroast();
			}
			break;
		case R.id.tv_comment:
			toCommentList();
			break;
		case R.id.micromall_shoping_car:
			// Same cart lookup as buy now, but a new cart page also gets a title.
			final int  mpoplevel = navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
			if(mpoplevel < 0){
				AppsFragmentInfo cartInfo = new AppsFragmentInfo();
				cartInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId()); 
				cartInfo.setTitle(mContext.getResources().getString(R.string.micro_car));
				cartInfo.setSysTabName(fragmentInfo.getSysTabName());
				cartInfo.setLayout(fragmentInfo.getLayout());
				LynxProductListLayout1CarFragment carFragment = new LynxProductListLayout1CarFragment(navigationFragment, 0);
				navigationFragment.pushNext(carFragment,true);
				carFragment.fragmentInfo = cartInfo;
			}else{
				navigationFragment.pop(mpoplevel);
			}
			break;
		case R.id.micromall_products:
			if(mIsFromProductCerter){
				navigationFragment.pop();
			}else{
				AppsFragmentInfo productsInfo = new AppsFragmentInfo();
				productsInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId()); 
				productsInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
				productsInfo.setSysTabName(fragmentInfo.getSysTabName());
				productsInfo.setLayout(fragmentInfo.getLayout());
				// The fragment is built by class name through its no-argument constructor.
				// Renaming or moving that class breaks this only at run time.
				AppsFragment productsFragment = (AppsFragment)AppsCommonUtil.createInstanceByConstructor("com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Fragment", new Class[]{}, new Object[]{});
				navigationFragment.pushNext(productsFragment,true);
				productsFragment.fragmentInfo = productsInfo;
			}
			break;
		case R.id.micromall_member:

			AppsFragmentInfo memberInfo = new AppsFragmentInfo();
			memberInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId()); 
			memberInfo.setTitle(mContext.getResources().getString(R.string.micro_member));
			memberInfo.setSysTabName(fragmentInfo.getSysTabName());
			memberInfo.setLayout(fragmentInfo.getLayout());
			// Built by class name through a constructor taking (AppsRootFragment, int). The Class
			// array must match that constructor exactly, or the lookup fails at run time.
			AppsFragment memberLayout1Fragment = (AppsFragment)AppsCommonUtil.createInstanceByConstructor("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment", new Class[]{AppsRootFragment.class, int.class}, new Object[]{navigationFragment, 0});
			navigationFragment.pushNext(memberLayout1Fragment,true);
			memberLayout1Fragment.fragmentInfo = memberInfo;
		
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the full comment page, passing this page's title and the product id under "title" and
	 * "id".
	 */
	public void toCommentList(){
		Bundle bundle = new Bundle();
		bundle.putString("title", fragmentInfo.getTitle());
		bundle.putString("id",id);
		LynxProductListLayout1FragmentDetailComment mPhoto_Info_Tab_Level2Layout1CommentFragment = new LynxProductListLayout1FragmentDetailComment(navigationFragment, 0);
		mPhoto_Info_Tab_Level2Layout1CommentFragment.setArguments(bundle);
		navigationFragment.pushNext(mPhoto_Info_Tab_Level2Layout1CommentFragment, true);
	}
	//remove from collect tab
	public void removeFromCollectTab(String memberId){
		if(dataInfo != null){
			Map<String, Object> Value = new HashMap<String, Object>();
			Value.put("recordId",dataInfo.getId());
			Value.put("type", Tab_Collect);
			if(!TextUtils.isEmpty(memberId)){
				Value.put("memberId", memberId);
			}
			try {
				List<ShoppingCart> templist = ShoppingCartDao.queryForFieldValues(Value);
				if(templist != null &&templist.size()>0){
					ShoppingCartDao.deleteById(templist.get(0).getId());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Matches on recordId, type 1 and the member. Returns false when dataInfo is null or the
	 * query throws.
	 */
	public  boolean iSexistInCollectTab(String memberId){
		boolean isExist = false;
		if(dataInfo != null){
			Map<String, Object> Value = new HashMap<String, Object>();
			Value.put("recordId",dataInfo.getId());
			Value.put("type", Tab_Collect);
			// With an empty memberId the member filter is dropped, so a favorite row from any
			// member counts.
			if(!TextUtils.isEmpty(memberId)){
				Value.put("memberId", memberId);
			}
			try {
				List<ShoppingCart> templist = ShoppingCartDao.queryForFieldValues(Value);
				if(templist != null &&templist.size()>0){
					isExist = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return isExist;
	}
	/**
	 * The currently selected color and size. Both start empty and are set to the first option in
	 * intShowView.
	 */
	private String colors="",sizes="";
	/***
	 * 将当前产品保存到购物车表（按type区分购物车或收藏）。
	 * */
	public int addShopingCar(int type,String memberId){
		// Uses the codes defined in SaveSucesss, SaveExist and SaveFailure. The result starts at 3
		// (SaveFailure); an existing row gives 1, and only an insert that reports more than zero rows gives 2.
		int saveResult = SaveFailure;
		boolean isExist = false;
		try {
			if(dataInfo!=null){
				Map<String, Object> Value = new HashMap<String, Object>();
				Value.put("recordId",dataInfo.getId());
				Value.put("type", type);
				if(!TextUtils.isEmpty(memberId)){
					Value.put("memberId", memberId);
				}
				// Color and size are part of the match only when the product has them. So the same
				// product with color A and then color B becomes two separate rows.
				if(!TextUtils.isEmpty(dataInfo.getColors())){
					Value.put("colors", colors);
				}
				if(!TextUtils.isEmpty(dataInfo.getSizes())){
					Value.put("sizes", sizes);
				}
					
				List<ShoppingCart> templist = ShoppingCartDao.queryForFieldValues(Value);
				if(templist != null &&templist.size()>0){
					isExist = true;
					saveResult = SaveExist;
					return saveResult;
				}
				if(!isExist){
					ShoppingCart orders=new ShoppingCart();
					if(!TextUtils.isEmpty(dataInfo.getSizes())){
						orders.setSizes(sizes);
					}
					if(!TextUtils.isEmpty(dataInfo.getColors())){
						orders.setColors(colors);
					}
					if(!TextUtils.isEmpty(dataInfo.getUnit())){
						orders.setUnit(dataInfo.getUnit());
					}
					if(!TextUtils.isEmpty(dataInfo.getUnit_text())){
						orders.setUnit_text(dataInfo.getUnit_text());
					}
					if(!TextUtils.isEmpty(dataInfo.getPrice())){
						orders.setPrice(Float.valueOf(dataInfo.getPrice()));
					}
					orders.setType(type);
					if(!TextUtils.isEmpty(memberId)){
						orders.setMemberId(memberId);
					}
					if(!TextUtils.isEmpty(dataInfo.getCategoryCode())){
						orders.setProductCode(dataInfo.getCategoryCode());
					}
					orders.setTitle(dataInfo.getProductName());
					// The cart row stores the first product image URL when one exists.
					if(dataInfo.getProductImageVOList() != null && dataInfo.getProductImageVOList().size()>0 &&!TextUtils.isEmpty(dataInfo.getProductImageVOList().get(0).getImageURL())){
						orders.setImageUrl(dataInfo.getProductImageVOList().get(0).getImageURL());
					}
					if(!TextUtils.isEmpty(dataInfo.getRating())){
						orders.setRating(dataInfo.getRating());
					}
					orders.setRecordId(dataInfo.getId());
					// create returns the number of rows written. Only a positive count counts as
					// success.
					int  isInsert = ShoppingCartDao.create(orders);
					if(isInsert>0){
						saveResult = 2;
					}	
				}else{
					saveResult = 3;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return saveResult;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A reply still on its way would read the closed table; onResume asks again.
		if(request != null){
			request.cancelRequest();
		}
		// Closes the database helper that the DAO was taken from in onCreateView.
		if(mDatabaseHelper != null){
			mDatabaseHelper.close();
		}
		if(imageLoader != null){

		}
	}

	@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action,String responseData) {
		Log.i("data------",responseData);
				onCancelLoadingDialog();
				if(TextUtils.isEmpty(responseData))return;	
				if(action.equals(shareLinkUrl)){
					try{
						JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
						if(jsonObject != null && jsonObject.has("shareLink")){
							shareLink = jsonObject.getString("shareLink");
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
						try{
							JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
							if(jsonObject != null){
								// If parsing throws, dataInfo keeps its previous value, and that
								// value is drawn below.
								dataInfo = SpecialPhotoInfoTabVO.SpecialPageInfo.createFromJSON(jsonObject);
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
						if(dataInfo != null){
							intShowView();
							initCommentList();
						}else{
							mScrollView.setVisibility(View.GONE);
							mAppsEmptyView.setVisibility(View.VISIBLE);
							mAppsEmptyView.setEmptyContentShow();
						}
						getShareLink();
				}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mScrollView.setVisibility(View.GONE);
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mAppsEmptyView.setNotNetShow();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Scroll-state changes turn smooth scrolling off on the outer scroll view, and page
		// movement turns it back on.
		mScrollView.setSmoothScrollingEnabled(false);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		mScrollView.setSmoothScrollingEnabled(true);
	}
	@Override
	public void onPageSelected(int position) {
		// Stored so that intShowView can return to this page after rebuilding the images.
		this.selectPosition = position;
		mAppsPageControl.setCurrentPage(position);
	}
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog != null){
			loginDialog.dismiss();
		}
	}
	/**
	 * Return codes of addShopingCar: 2 for a new row, 1 for an existing match, 3 when nothing was
	 * saved.
	 */
	public static final int SaveSucesss = 2,SaveExist = 1,SaveFailure = 3; 
	private AppsEmptyView mAppsEmptyView;
	
	/**
	 * Requests the share link for the product. hasBar is 2, 3 or 4 for layout14, layout15 or
	 * layout16, and it is omitted for any other template. shareLinkUrl is assigned before posting,
	 * because reply routing compares against it.
	 */
	private void getShareLink(){
		if(request == null){
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("productId", id);
		param.put("jsoncallback", "vzmappcallback");
		param.put("barLinkOrder", "");
		if("layout14".equals(whichTemplate)){
			param.put("hasBar", "2");
		}else if("layout15".equals(whichTemplate)){
			param.put("hasBar", "3");
		}else if("layout16".equals(whichTemplate)){
			param.put("hasBar", "4");
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getShareLink.action");
		shareLinkUrl = stringBuffer.toString();
		if(loginDialog != null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, shareLinkUrl, param);
	}
	/**
	 * Counts taps on the option header. Its parity decides whether the panel opens or closes.
	 */
	private int state = 0;
}
