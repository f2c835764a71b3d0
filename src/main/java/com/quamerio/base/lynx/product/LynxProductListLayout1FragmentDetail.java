/*
 * Shows one product's detail page and lets the user buy it, add it to a local cart, mark it as a
 * favorite, share it, read its comments or open its shop. onCreate reads the product id and
 * options from the fragment arguments and starts a share-link request. onResume posts the detail
 * request; its reply fills dataInfo, attrs and productModeList, asks for the shipping fee of the
 * first model, then calls intShowView and initCommentList. Cart and favorite rows share one
 * ShoppingCart table reached through an ORMLite DAO, told apart by the type column
 * (Tab_SHOPPINGCAR or Tab_Collect). The chosen model arrives through setTargetMode and is cleared
 * on every onResume, and the field status becomes 1 once the off-sale notice is dismissed, which
 * then blocks the buy, cart and favorite clicks.
 */
package com.quamerio.base.lynx.product;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.lynx.product.custom_view.PropertyView;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppMallDialogView;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.mode.AttributeKeyListBean;
import com.quamerio.base.vo.mode.ProductMode;
import com.quamerio.base.vo.nh.AppsCommentInfors;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentCommentListViewIormation;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.File;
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
 * Acts as its own listener for clicks, pager paging, the loading dialog's cancel and the
 * product-detail HTTP reply. The comment, shipping-fee and share-link requests use anonymous
 * listeners instead, so only initData's reply lands in httpRequestDidFinish below.
 */
public class LynxProductListLayout1FragmentDetail extends AppsNormalFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	private FragmentActivity mContext;

	private TextView mShowTitle;

	private TextView mPrice;

	private TextView mTextViewBack;

	private TextView mTextViewUnit;

	/**
	 * 加入购物车
	 */
	private TextView mShoppingCart;
	/**
	 * 立即购买
	 */
	private TextView ImmediatelyBuy;

	/**
	 * Created empty in onCreate; intShowView builds local lists with the same names, so the size
	 * picker reads those locals, not this field.
	 */
	private List<String> list_size;

	/**
	 * Created empty in onCreate; the color picker in intShowView captures a local list of the same
	 * name instead.
	 */
	private List<String> list_color;
	/**
	 * 库存、销量、访问量
	 */
	private TextView tv_storage_count, tv_sale_count, tv_visit_count;
	/**
	 * Hidden whenever shipping to the saved city is not supported or the fee lookup fails.
	 */
	private TextView textTransport;

	private TextView tv_price_pre;
	private ImageView mTextViewShop;
	private TextView mTextViewCollect, title_tv_contaitor_color, title_tv_contaitor_size;
	private TextView detail_tv_color, detail_tv_size, detail_tv_qulity;
	private ImageView detail_tv_img;

	private LinearLayout liner_contaitor_color, liner_contaitor_size, liner_contaiter;

	private LinearLayout liner_title;

	private TextView mTextViewShare;

	/**
	 * Value written to the type column of ShoppingCart rows to mark a favorite; Tab_SHOPPINGCAR
	 * (2) marks a cart line. Both kinds live in the same table, so every lookup below filters on
	 * this column.
	 */
	public static int Tab_Collect = 1;

	public static int Tab_SHOPPINGCAR = 2;

	private TextView mTextViewComment;

	private LinearLayout latestCommentLayout;

	private LinearLayout latestCommentGapLineLayout;

	private LinearLayout shopLayout;

	private View txtBuy;
	private TextView txtMianyi;
	private ImageView imgPhone;
	private RelativeLayout mRelativeLayout;
	private View linearProductInfo;

	/**
	 * Last parsed comment page; refreshCommentView draws from it, and it keeps its old value when
	 * a later reply fails to parse.
	 */
	private AppsCommentInfors mAppsCommentInfors;

	private String telNum;

	/**
	 * When true and the product is in phone mode (purpose 2), the call button is widened to 262 by
	 * 40 dp. An absent isCenter argument leaves it false.
	 */
	private boolean isCenter;

	/**
	 * Counts taps on liner_title: even counts expand the color and size panel, odd counts collapse
	 * it.
	 */
	private int state = 0;

	/**
	 * Built once in onCreate as the server address plus wc_mg and tabs_getCommentList.action; also
	 * used as the cache group when comments are cached.
	 */
	private String commentUrl;

	private String customizeTabId;

	/**
	 * loading框
	 */
	protected AppsLoadingDialog loginDialog;

	/**
	 * 显示的图片
	 */
	private ViewPager viewPager;

	private Resources mResources;

	/**
	 * viewpage的适配器
	 */
	private AppsShowPageAdapter mAppsPageAdapter;

	/**
	 * viewpage控件
	 */
	private AppsPageControl mAppsPageControl;

	/**
	 * Product id from the mId argument; sent as productId in the detail, comment and share-link
	 * requests and passed on to the full comment list.
	 */
	public String id;
	/**
	 * Replaced in onCreate by the purpose argument, which is null when absent; the display mode in
	 * intShowView is taken from dataInfo, not from this field.
	 */
	private String purpose = "1";
	private String title, showName;

	/**
	 * Currently chosen color: set to the first listed color by intShowView and changed by the
	 * color picker. addShopingCar uses it in both the lookup and the new row only when the product
	 * has colors.
	 */
	private String colors = "";

	/**
	 * Currently chosen size, handled like colors: first entry by default, updated by the size
	 * picker, used only when the product has sizes.
	 */
	private String sizes = "";

	/**
	 * 评分
	 */
	private AppsRatingView mAppsRatingView, mAppsRatingView2;

	/**
	 * 图片的集合
	 */
	private ArrayList<AppsImageView> AppsImageViewList;

	/**
	 * Parsed product detail, null until the first detail reply parses. onResume uses it to redraw
	 * at once on return, and the database helpers check it before querying.
	 */
	private SpecialPhotoInfoTabVO.SpecialPageInfo dataInfo;

	private String mUrL;

	/**
	 * 提示图
	 */

	private AppsEmptyView mAppsEmptyView;

	/**
	 * Obtained in onCreateView from mDatabaseHelper and left null if that throws. The helper is
	 * closed in onDestroyView, so DAO calls belong between those two points.
	 */
	private Dao<ShoppingCart, Integer> ShoppingCartDao = null;

	DatabaseHelper mDatabaseHelper;

	/**
	 * Last page shown in the image pager; onPageSelected updates it and intShowView restores it
	 * when the pager is rebuilt.
	 */
	private int selectPosition = 0;

	/**
	 * 滚动视图
	 */
	private ScrollView mScrollView;

	/**
	 * Shared by initShareLink (which creates it only while null), initData and initShoppingCosts;
	 * the latter two store a new object here each time, and onDestroyView cancels whichever one
	 * was stored last.
	 */
	AppsHttpRequest request;

	/**
	 * When true, the products button pops back to the page below instead of pushing a new product
	 * list.
	 */
	public boolean mIsFromProductCerter = false;

	public boolean mIsFromMember = false;

	/**
	 * Created on the first comment load and reused for every reload after that.
	 */
	private AppsHttpRequest commentRequest;

	/**
	 * 可选属性
	 */
	private List<AttributeKeyListBean> attrs;

	/**
	 * Read only in initView, so setIsFromBranch must run before the view is created for the shop
	 * entry to be hidden.
	 */
	private boolean IsFromBranch = false;

	Bitmap bitmapcollect;

	private Dialog share_dialog;

	HashMap<String, Object> lmap = new HashMap<String, Object>();

	/**
	 * Starts at -1 and becomes 1 when the off-sale notice is dismissed; while it is 1 the buy-now,
	 * add-to-cart and favorite clicks return at once. intShowView's local status variable is a
	 * separate value.
	 */
	private int status = -1;

	public LynxProductListLayout1FragmentDetail() {
	}

	public LynxProductListLayout1FragmentDetail(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	public boolean isIsFromBranch() {
		return IsFromBranch;
	}

	public void setIsFromBranch(boolean isFromBranch) {
		IsFromBranch = isFromBranch;
	}

	private View imagePhone;

	private View relativeModelOne;

	private PropertyView propertyView;
	private View callPhone;
	private View linearBuy;
	private View linearModelTwo;
	/**
	 * Parsed only on a detail reply that finds this list still null, so reloads keep the first
	 * list. Its first entry sets the default price, the first shipping-fee lookup and the model
	 * saved with favorites.
	 */
	private List<ProductMode> productModeList;

	private LinearLayout shoppingCostManager;
	private WebView mWebView;
	private String ServerUrL;
	/**
	 * Return codes of addShopingCar. From the cart button, SaveExist still opens the dialog with
	 * the already-in-cart message, while SaveFailure shows nothing.
	 */
	public static final int SaveExist = 1;
	public static final int SaveSucesss = 2;

	public static final int SaveFailure = 3;
	private RelativeLayout relative;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mContext is taken before super.onCreate and is used by everything below, including the
		// share-link request started at the end.
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		super.onCreate(savedInstanceState);
		// The arguments bundle must exist; mId, purpose, showName and telNum are cast to String
		// and become null when absent.
		id = (String) getArguments().get("mId");
		purpose = (String) getArguments().get("purpose");
		showName = (String) getArguments().get("showName");
		telNum = (String) getArguments().get("telNum");
		// isCenter is optional; without it the field keeps its default of false.
		Object object = getArguments().get("isCenter");
		if (object != null) {
			isCenter = (Boolean) object;
		}
		// fragmentInfo must already be set on this fragment before it is created, because its tab
		// id is read here.
		customizeTabId = fragmentInfo.getCustomizeTabId();

		list_color = new ArrayList<String>();
		list_size = new ArrayList<String>();
		// The URL is the server address, File.separator ('/' on Android), wc_mg, another
		// separator, then the action name; the other request URLs below are built the same way.
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL);
		sb.append(File.separator);
		sb.append("wc_mg");
		sb.append(File.separator);
		sb.append("tabs_getCommentList.action");
		commentUrl = sb.toString();
		// Sends a broadcast with action STATUCOLOR_ACTION and no extras.
		mContext.sendBroadcast(new Intent("STATUCOLOR_ACTION"));
		// The share-link request starts here, before the view exists; shareLink stays null until
		// its reply arrives.
		shareUtils = ShareUtils.getInstance();
		// 初始化分享链接
		initShareLink();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynx_products_detail_view, container, false);
		mResources = mContext.getResources();
		// Replaces the dialog made in onCreate, so later show and dismiss calls act on this one.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);

		// A new helper is made for each view and closed again in onDestroyView.
		mDatabaseHelper = new DatabaseHelper(mContext);
		try {
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initView attaches mAppsPageAdapter to the pager, so the adapter must be built first, as
		// it is above.
		initView(view);

		return view;
	}

	/**
	 * Fetches the first page of comments for id and redraws latestCommentLayout. It runs after
	 * each detail reply and again on return to the page; the loading dialog shown here is
	 * dismissed in either callback.
	 */
	public void initCommentList() {
		if (commentRequest == null) {
			commentRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("productId", id);
		// current=1 asks for the first page only; the full list is reached through toCommentList.
		params.put("current", "1");
		params.put("jsoncallback", "vzmappcallback");
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		commentRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
				onCancelLoadingDialog();
				JSONObject jsonObject = null;
				try {
					// If parsing throws, mAppsCommentInfors keeps what it held before, so the
					// previous comments are drawn again.
					jsonObject = MainTools.subStringToJSONObject(responseData);
					mAppsCommentInfors = AppsCommentInfors.createFromJSON(jsonObject);

				} catch (Exception e) {
					e.printStackTrace();
				}

				if (mAppsCommentInfors != null) {
					// Caching stays off unless the OpenCache flag in the cache.data config is
					// true.
					boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);

					if (mOpenCache) {
						String tabId = fragmentInfo.getCustomizeTabId();
						// The cache key is tabId:productId, so tab 12 and product 345 give 12:345,
						// keeping each product's comments apart per tab.
						AppsCacheManager.defaultManager().saveAndClear(mContext, commentUrl, tabId + ":" + id, responseData, 1);
					}

					refreshCommentView();
				}

			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				onCancelLoadingDialog();
			}
		}, commentUrl, params);
	}

	/**
	 * Posts the product-detail request; its reply goes to this class's httpRequestDidFinish or
	 * httpRequestDidFail. Each call makes a new AppsHttpRequest and stores it in request.
	 */
	protected void initData() {
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();

		params.put("productId", id);
		params.put("useOfStore", "1");
		params.put("jsoncallback", "vzmappcallback");
		params.put("type", "1");
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL);
		sb.append(File.separator);
		sb.append("wc_mg");
		sb.append(File.separator);
		sb.append("tabs_getZXProductDetail.action");
		mUrL = sb.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(LynxProductListLayout1FragmentDetail.this, mUrL, params);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the shared navigation bar; this page draws its own back, favorite and share
		// buttons.
		showNavigationBar(false);
		setTitle("");
		// On return the cached dataInfo is drawn at once, then the detail and comments are fetched
		// again. On first entry only the detail request goes out, and its reply triggers the
		// comment request.
		if (dataInfo != null) {
			intShowView();
			initData();
			// 刷新评论
			initCommentList();
		} else
			initData();
		// Clears the chosen model each time the page shows, so adding to the cart after returning
		// needs a model picked again.
		targetMode = null;
	}

	/**
	 * Looks up every view once and wires the shared click listener. It expects mAppsPageAdapter to
	 * exist and IsFromBranch to be set already.
	 */
	public void initView(View view) {
		mScrollView = (ScrollView) view.findViewById(R.id.scrollview);

		viewPager = (ViewPager) view.findViewById(R.id.viewpage);
		mTextViewBack = (TextView) view.findViewById(R.id.back);
		mTextViewCollect = (TextView) view.findViewById(R.id.collect);
		mTextViewShare = (TextView) view.findViewById(R.id.share);

		mTextViewBack.setOnClickListener(this);
		mTextViewCollect.setOnClickListener(this);
		mTextViewShare.setOnClickListener(this);

		// The pager and its container are both square, screenWidth by screenWidth, so each image
		// fills the width with the same height.
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(AppsSplashActivity.screenWidth, AppsSplashActivity.screenWidth));

		mRelativeLayout = (RelativeLayout) view.findViewById(R.id.viewpage_relative);
		mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(AppsSplashActivity.screenWidth, AppsSplashActivity.screenWidth));

		// 设置viewpage的适配器
		viewPager.setAdapter(mAppsPageAdapter);

		// 页码控件(小圆点)
		mAppsPageControl = (AppsPageControl) view.findViewById(R.id.pagecontrol);

		// Page changes update selectPosition and the dot indicator.
		viewPager.setOnPageChangeListener(this);

		// 提示图
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.base_detail_empty);

		mShowTitle = (TextView) view.findViewById(R.id.show_title);// title
		mPrice = (TextView) view.findViewById(R.id.price);// 价格
		ImmediatelyBuy = (TextView) view.findViewById(R.id.mian_cell_textview1_buy1);
		mShoppingCart = (TextView) view.findViewById(R.id.add_shopping_car);
		mTextViewUnit = (TextView) view.findViewById(R.id.detail_textview_unit);// 单位
		tv_price_pre = (TextView) view.findViewById(R.id.tv_price_pre);
		tv_sale_count = (TextView) view.findViewById(R.id.sale_count);// 销量
		tv_storage_count = (TextView) view.findViewById(R.id.storage_count);// 库存
		tv_visit_count = (TextView) view.findViewById(R.id.tv_visit_count);// 访问量
		textTransport = (TextView) view.findViewById(R.id.text_transport);// 运输交通情况
		ImmediatelyBuy.setOnClickListener(this);
		mShoppingCart.setOnClickListener(this);

		mTextViewShop = (ImageView) view.findViewById(R.id.detail_shop);// 分店分布
		mTextViewComment = (TextView) view.findViewById(R.id.tv_comment);

		mTextViewComment.setOnClickListener(this);
		latestCommentLayout = (LinearLayout) view.findViewById(R.id.latestCommentLayout);
		latestCommentGapLineLayout = (LinearLayout) view.findViewById(R.id.latestCommentGapLineLayout);

		// The WebView id comes from another module's R class; the view stays hidden until
		// intShowView loads the HTML remark into it.
		mWebView = (WebView) view.findViewById(com.apps.qr_codescan.R.id.webview);

		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setVisibility(View.GONE);

		// Strikes through the original price shown next to the current price.
		tv_price_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		title_tv_contaitor_color = (TextView) view.findViewById(R.id.title_tv_contaitor_color);
		title_tv_contaitor_size = (TextView) view.findViewById(R.id.title_tv_contaitor_size);

		detail_tv_color = (TextView) view.findViewById(R.id.detail_tv_color);
		detail_tv_size = (TextView) view.findViewById(R.id.detail_tv_size);
		detail_tv_qulity = (TextView) view.findViewById(R.id.detail_tv_qulity);
		detail_tv_img = (ImageView) view.findViewById(R.id.detail_tv_img);

		liner_contaitor_color = (LinearLayout) view.findViewById(R.id.liner_contaitor_color);
		liner_contaitor_size = (LinearLayout) view.findViewById(R.id.liner_contaitor_size);
		liner_contaiter = (LinearLayout) view.findViewById(R.id.liner_contaiter);
		liner_title = (LinearLayout) view.findViewById(R.id.liner_title);

		mAppsRatingView = (AppsRatingView) view.findViewById(R.id.degrees_view);
		mAppsRatingView2 = (AppsRatingView) view.findViewById(R.id.degrees_view1);

		txtMianyi = (TextView) view.findViewById(R.id.tv_mianyi); // 模式二
		imgPhone = (ImageView) view.findViewById(R.id.img_phone); // 模式二

		callPhone = view.findViewById(R.id.mian_cell_textview1_buy_linear);
		callPhone.setOnClickListener(this);

		linearModelTwo = view.findViewById(R.id.liner_model_two);
		linearBuy = view.findViewById(R.id.lin_buy);
		relativeModelOne = view.findViewById(R.id.relative_mode_one);
		// Same view as imgPhone; intShowView sets its click listener only in phone mode.
		imagePhone = view.findViewById(R.id.img_phone);
		// Same view as ImmediatelyBuy; intShowView replaces the listener set above with a
		// mode-specific one.
		txtBuy = view.findViewById(R.id.mian_cell_textview1_buy1);

		propertyView = (PropertyView) view.findViewById(R.id.property_view);
		// Gives propertyView a back reference to this fragment so its model choices can reach it.
		propertyView.setDetailFragment(this);
		shoppingCostManager = (LinearLayout) view.findViewById(R.id.linear_shopping_costs_manager);
		linearProductInfo = view.findViewById(R.id.linear_fragment_attr);
	
		shopLayout = (LinearLayout) view.findViewById(R.id.shop_layout);
		shopLayout.setOnClickListener(this);
		// The shop entry is hidden when the page was opened from a branch.
		if (IsFromBranch) {
			shopLayout.setVisibility(View.GONE);
		} else {
			shopLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the comment preview from mAppsCommentInfors, clearing the layout first so repeated
	 * calls do not stack rows. Each CommentVO becomes one full-width row, followed by a
	 * view-all-comments button only when there is at least one comment.
	 */
	public void refreshCommentView() {
		latestCommentLayout.removeAllViews();
		if (mAppsCommentInfors != null && mAppsCommentInfors.getPageList() != null) {

			List<CommentVO> cVoList = mAppsCommentInfors.getPageList();

			for (int i = 0; i < cVoList.size(); i++) {
				CommentVO cVo = cVoList.get(i);
				Home_PageLayaoutBaseLynxFragmentCommentListViewIormation cell = new Home_PageLayaoutBaseLynxFragmentCommentListViewIormation();
				View cellView = cell.getView(mContext, cVo);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				latestCommentLayout.addView(cellView, params);
			}

			if (mAppsCommentInfors.getPageList().size() > 0) {
				Button button = new Button(mContext);
				button.setPadding(0, 0, 0, 0);
				button.setBackground(mContext.getResources().getDrawable(R.drawable.backgroud_no_solid_red));
				button.setText("查看全部评论");
				button.setTextColor(Color.rgb(255, 48, 0));
				button.setTextSize(14);
				button.setGravity(Gravity.CENTER);
				// The button is 150 by 30 dp, centered, with 20 dp above it and 5 dp below.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppsPxUtil.dip2px(mContext, 150), AppsPxUtil.dip2px(mContext, 30));
				params.gravity = Gravity.CENTER;
				params.bottomMargin = AppsPxUtil.dip2px(mContext, 5);
				params.topMargin = AppsPxUtil.dip2px(mContext, 20);
				latestCommentLayout.addView(button, params);

				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toCommentList();
					}
				});
			}
		}
		// The divider follows the same rule as the button: shown only for a non-empty list, hidden
		// when the list or the page is null.
		if (mAppsCommentInfors != null && mAppsCommentInfors.getPageList() != null && mAppsCommentInfors.getPageList().size() > 0) {
			latestCommentGapLineLayout.setVisibility(View.VISIBLE);
		} else {
			latestCommentGapLineLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示界面
	 */
	public void intShowView() {
		// Fills every part of the page from dataInfo after each detail reply and on return. The
		// text part sits in its own try, so a bad field stops only that part; images, favorite
		// state, options, mode and status below still run.
		try {
			mShowTitle.setText(dataInfo.getProductName());
			try {
				// With a unit, shows currency/unit; otherwise only the currency. Any exception
				// here is swallowed so the title above still shows.
				if (!TextUtils.isEmpty(dataInfo.getUnit()))
					mTextViewUnit.setText(MainTools.filterCurrency(dataInfo.getCurrency(), mContext) + "/" + AppsCommonUtil.filterUnit(dataInfo.getUnit().toString(), dataInfo.getUnit_text().toString()));
				else
					mTextViewUnit.setText(MainTools.filterCurrency(dataInfo.getCurrency(), mContext));
			} catch (Exception e) {

			}

			if (!TextUtils.isEmpty(dataInfo.getRating())) {
				// Both rating views receive only the first character of the rating string.
				mAppsRatingView.setRating(dataInfo.getRating().charAt(0));
				mAppsRatingView2.setRating(dataInfo.getRating().charAt(0));
			}
			// Example: price "12.5" shows as ￥12.50. setDefaultPrice at the end overwrites this
			// whenever models exist.
			if (!TextUtils.isEmpty(dataInfo.getPrice())) {
				double price = Double.valueOf(dataInfo.getPrice());
				DecimalFormat dFormat = new DecimalFormat("0.00");
				mPrice.setText("￥" + dFormat.format(price));
			}
			// add detail view
			mWebView.loadDataWithBaseURL(null, dataInfo.getRemark(), "text/html", "utf-8", null);
			// The WebView becomes visible only if loading the remark HTML did not throw.
			mWebView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 加载
		if (dataInfo.getImageArrList().size() > 0) {
			// Old pages are cleared first so a reload does not append duplicates, and the adapter
			// is told at once so it never refers to removed views.
			AppsImageViewList.clear();
			mAppsPageAdapter.notifyDataSetChanged();
			int ImageSize;
			// 判断图片数量
			if (dataInfo.getImageArrList().size() > 5) {
				ImageSize = 5;
			} else {
				ImageSize = dataInfo.getImageArrList().size();
			}

			for (int i = 0; i < ImageSize; i++) {
				AppsImageView imageView = new AppsImageView(mContext);
				imageView.startLoadImage(dataInfo.getImageArrList().get(i), 0, true, lmap);
				AppsImageViewList.add(imageView);
			}

			if (AppsImageViewList.size() > 0) {
				mAppsPageAdapter.setCount(AppsImageViewList);
				mAppsPageControl.setPageSize(AppsImageViewList.size());
				// Restores the page last shown, kept in selectPosition across redraws.
				mAppsPageControl.setCurrentPage(selectPosition);
				viewPager.setCurrentItem(selectPosition);
			}
			mAppsPageAdapter.notifyDataSetChanged();
		}

		// The favorite icon is set only for a logged-in member; otherwise it is left as it was.
		if (MainTools.isLogin(mContext)) {
			String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);
			// 判断是否存在收藏
			boolean iSexistInCollectTab = iSexistInCollectTab(memberId);

			if (!iSexistInCollectTab) {
				mTextViewCollect.setBackgroundResource(R.drawable.icon_sc_favorites);
			} else {
				mTextViewCollect.setBackgroundResource(R.drawable.icon_sc_favorites_select);
			}
		}

		liner_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Example: the first tap sees 0 and expands, the second sees 1 and collapses, the
				// third sees 2 and expands again.
				switch (state % 2) {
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
		// Colors and sizes arrive as comma-separated strings; each list becomes a row of choices
		// whose first entry is the default.
		String color = dataInfo.getColors();
		String size = dataInfo.getSizes();
		// 色彩
		if (!TextUtils.isEmpty(color)) {
			String[] arr_color = color.split(",");
			// Shadows the list_color field; the click listener below captures this local list by
			// position.
			final List<String> list_color = Arrays.asList(arr_color);
			LynxProductListLayoutDeailView view_color = new LynxProductListLayoutDeailView(mContext);
			view_color.setDatas(list_color);
			liner_contaitor_color.removeAllViews();
			liner_contaitor_color.addView(view_color);
			if (list_color.size() > 0) {
				// Example: colors "red,blue" preselect red, store it in colors and label it
				// 颜色-red.
				detail_tv_color.setText("颜色-" + list_color.get(0) + " ");
				colors = list_color.get(0);
				view_color.setOnButtonItemOnClickListener(new LynxProductListLayoutDeailView.ButtonItemListener() {

					@Override
					public void itemclik(View v, int position) {
						colors = list_color.get(position);
						detail_tv_color.setText("颜色-" + list_color.get(position) + " ");
					}

				});
			}
		} else {
			liner_contaitor_color.setVisibility(View.GONE);
			title_tv_contaitor_color.setVisibility(View.GONE);
		}
		// 尺寸
		if (!TextUtils.isEmpty(size)) {
			String[] arr_size = size.split(",");
			final List<String> list_size = Arrays.asList(arr_size);
			LynxProductListLayoutDeailView view_size = new LynxProductListLayoutDeailView(mContext);
			view_size.setDatas(list_size);

			liner_contaitor_size.removeAllViews();
			liner_contaitor_size.addView(view_size);

			// Example: sizes "S,M" preselect S and label it 尺寸-S; a tap on M switches both.
			if (list_size.size() > 0) {
				sizes = list_size.get(0);
				detail_tv_size.setText("尺寸-" + list_size.get(0));
				view_size.setOnButtonItemOnClickListener(new LynxProductListLayoutDeailView.ButtonItemListener() {

					@Override
					public void itemclik(View v, int position) {
						sizes = list_size.get(position);
						detail_tv_size.setText("尺寸-" + list_size.get(position));
					}

				});
			}
		} else {
			liner_contaitor_size.setVisibility(View.GONE);
			title_tv_contaitor_size.setVisibility(View.GONE);
		}
		// With neither colors nor sizes, the whole options panel and its toggle title are hidden.
		if (TextUtils.isEmpty(size) && TextUtils.isEmpty(color)) {
			liner_contaiter.setVisibility(View.GONE);
			liner_title.setVisibility(View.GONE);
		}

		tv_sale_count.setText(dataInfo.getBuyCount());
		tv_visit_count.setText(dataInfo.getReadTimes());

		// Mode comes from dataInfo's purpose: 1 (also used when purpose is empty) is shop mode, 2
		// is phone-consultation mode; any other value leaves the layouts as reset just below.
		int mode = 1;

		// Both views are reset to visible on every draw, since phone mode hides linearBuy.
		callPhone.setVisibility(View.VISIBLE);
		linearBuy.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(dataInfo.getPurpose())) {
			mode = Integer.parseInt(dataInfo.getPurpose());
		}
		if (mode == 1) {
			linearModelTwo.setVisibility(View.GONE);
			// In shop mode the buy text forwards to onClick with callPhone, whose id selects the
			// buy-now case.
			txtBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LynxProductListLayout1FragmentDetail.this.onClick(callPhone);
				}
			});
		} else if (mode == 2) {
			// Phone mode replaces buying with calls: the buy area, mode-one layout, struck price,
			// shipping and attributes are hidden, and the call button, phone icon and buy text all
			// dial dataInfo's number.
			linearBuy.setVisibility(View.GONE);
			ImmediatelyBuy.setText("电话咨询");
			imgPhone.setVisibility(View.VISIBLE);
			callPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPhone(dataInfo.getTelNum());
				}
			});

			relativeModelOne.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(dataInfo.getShowName())) {
				txtMianyi.setText(dataInfo.getShowName());
			}

			tv_price_pre.setVisibility(View.GONE);
			if (isCenter) {
				callPhone.setLayoutParams(new LinearLayout.LayoutParams(AppsPxUtil.dip2px(mContext, 262), AppsPxUtil.dip2px(mContext, 40)));
			}
			imagePhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPhone(dataInfo.getTelNum());
				}
			});
			txtBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPhone(dataInfo.getTelNum());
				}
			});
			shoppingCostManager.setVisibility(View.GONE);
			linearProductInfo.setVisibility(View.GONE);
		}

		// propertyView gets the latest attributes and models on every draw so its choices match
		// the newest reply.
		propertyView.initData(attrs);
		propertyView.setModeList(productModeList);

		// This local status shadows the field; the field is set only in the notice's dismiss
		// listener, through the qualified this.
		int status = Integer.parseInt(dataInfo.getStatus());
		// Off-sale products (status 1) show a one-button notice once per fragment instance:
		// enterFlag starts at -1 and is set to 1 right after the notice is shown.
		if (status == 1 && enterFlag == -1) {
			final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
			appsDialogView.show();
			appsDialogView.setDialogMessage("商品已下架");
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

				@Override
				public void DialogRigtBTOnClick() {

				}

				@Override
				public void DialogLeftBTOnClick() {

				}

				@Override
				public void DialogOneButton() {
					appsDialogView.DialgCancel();
				}

				@Override
				public void callBack() {
				}
			});
			appsDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Dismissing the notice sets the field status to 1, which makes buy, cart and
					// favorite clicks return early, and greys both buy areas.
					LynxProductListLayout1FragmentDetail.this.status = 1;
					callPhone.setBackgroundResource(R.drawable.lynxproductlist_bg_border_detail_buy_gray);
					linearBuy.setBackgroundResource(R.drawable.lynxproductlist_bg_border_detail_buy_gray);
				}
			});
			enterFlag = 1;
		}
		// When shopEnter was set to anything but -1, the buy areas are greyed without the notice;
		// this path leaves the status field unchanged.
		if (status == 1 && shopEnter != -1) {
			callPhone.setBackgroundResource(R.drawable.lynxproductlist_bg_border_detail_buy_gray);
			linearBuy.setBackgroundResource(R.drawable.lynxproductlist_bg_border_detail_buy_gray);
		}

		// Runs after the price above so the first model's price and stock replace dataInfo's
		// price.
		setDefaultPrice();
		// Returns the scroll view to the top after each redraw.
		mScrollView.smoothScrollTo(0, 0);
	}

	public void SendBroast() {
		// The action is lynxproductCollect followed by the app id, so app id 100 gives
		// lynxproductCollect100; it is sent after both adding and removing a favorite.
		String circle_action = "lynxproductCollect" + AppsProjectInfo.getInstance(mContext).appID;
		Intent mIntent = new Intent(circle_action);
		mContext.sendBroadcast(mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Buy now: adds the chosen model to the cart, then opens the cart. A missing model returns
		// early after the toast; SaveExist and SaveFailure still go on to the cart, and with no
		// dataInfo the add is skipped.
		case R.id.mian_cell_textview1_buy_linear:
			if (status == 1) {
				return;
			}
			if (dataInfo != null) {
				int addShopingCar = addShopingCar(Tab_SHOPPINGCAR, null);
				if (addShopingCar == -1) {
					return;
				}
			}
			// fragmentIsExist gives a level in the navigation stack or a negative number; an
			// existing cart page is popped back to instead of pushing a second one.
			int mpoplevel1 = navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
			if (mpoplevel1 < 0) {
				LynxProductListLayout1CarFragment mCar = new LynxProductListLayout1CarFragment(navigationFragment, 0);
				navigationFragment.pushNext(mCar, true);
			} else {
				navigationFragment.pop(mpoplevel1);
			}
			break;

		case R.id.add_shopping_car:
			if (status == 1) {
				return;
			}
			if (dataInfo != null) {
				int seveResult = addShopingCar(Tab_SHOPPINGCAR, null);
				if (seveResult == -1) {
					return;
				}

				String title;
				// SaveSucesss shows the added message, SaveExist falls to the else branch and
				// shows the already-in-cart message, and SaveFailure returns with no dialog.
				if (seveResult == SaveSucesss) {
					title = mContext.getResources().getString(R.string.micro_mall_add_shopingcar);
				} else if (seveResult == SaveFailure) {
					return;
				} else {
					title = mContext.getResources().getString(R.string.micro_mall_exist_shopingcar);
				}
				final AppMallDialogView appsDialogView = new AppMallDialogView(mContext);
				appsDialogView.show();
				appsDialogView.setDialogMessage(title);
				appsDialogView.setDialogLeftButText(R.string.micro_mall_stroll);
				appsDialogView.setDialogRightButText(R.string.micro_mall_shopingcar);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

					@Override
					public void DialogRigtBTOnClick() {
						// 查看购物车
						appsDialogView.cancel();
						// Same reuse rule as buy now; a newly pushed cart page gets a copy of this
						// tab's id, name and layout.
						int poplevel = navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
						if (poplevel < 0) {
							AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
							fragmentInfo.setCustomizeTabId(LynxProductListLayout1FragmentDetail.this.fragmentInfo.getCustomizeTabId());
							fragmentInfo.setSysTabName(LynxProductListLayout1FragmentDetail.this.fragmentInfo.getSysTabName());
							fragmentInfo.setLayout(LynxProductListLayout1FragmentDetail.this.fragmentInfo.getLayout());
							LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(navigationFragment, 0);
							navigationFragment.pushNext(detail, true);
							detail.fragmentInfo = fragmentInfo;
						} else {
							navigationFragment.pop(poplevel);
						}
					}

					@Override
					public void DialogLeftBTOnClick() {

						// 逛一逛
						appsDialogView.cancel();
					}

					@Override
					public void DialogOneButton() {
						appsDialogView.cancel();
					}

					@Override
					public void callBack() {
						appsDialogView.cancel();
					}
				});
			}
			break;
		case R.id.tv_comment:
			toCommentList();
			break;

		case R.id.shop_layout:

			// Opens the shop page with the branch id and product name when both exist, and with
			// empty strings otherwise; the page opens in both cases.
			if (dataInfo != null && !TextUtils.isEmpty(dataInfo.getBranchInfoId()) && !TextUtils.isEmpty(dataInfo.getProductName())) {
				Home_PageLayaoutBaseLynxFragmentShopDetail mHome_PageLayaoutBaseLynxFragmentShopDetail = new Home_PageLayaoutBaseLynxFragmentShopDetail(this);
				Bundle bundleVip = new Bundle();
				bundleVip.putSerializable("Id", dataInfo.getBranchInfoId());
				bundleVip.putSerializable("title", dataInfo.getProductName());
				mHome_PageLayaoutBaseLynxFragmentShopDetail.setArguments(bundleVip);
				navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentShopDetail, true);
			} else {
				Home_PageLayaoutBaseLynxFragmentShopDetail mHome_PageLayaoutBaseLynxFragmentShopDetail = new Home_PageLayaoutBaseLynxFragmentShopDetail(this);
				Bundle bundleVip = new Bundle();
				bundleVip.putSerializable("Id", "");
				bundleVip.putSerializable("title", "");
				mHome_PageLayaoutBaseLynxFragmentShopDetail.setArguments(bundleVip);
				navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentShopDetail, true);
			}
			break;
		case R.id.collect:

			if (status == 1) {
				return;
			}
			// Favorites need a logged-in member; otherwise the login flow starts and nothing is
			// saved.
			if (MainTools.isLogin(mContext)) {

				String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);
				// 判断是否存在收藏
				boolean iSexistInCollectTab = iSexistInCollectTab(memberId);
				// Each tap toggles: with no row yet it adds one, changing the icon and
				// broadcasting only on SaveSucesss; with a row it removes one and always
				// broadcasts.
				if (!iSexistInCollectTab) {
					// 收藏
					int seveResult = addShopingCar(Tab_Collect, memberId);
					if (seveResult == SaveSucesss) {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.micro_mall_collect_success), 500).show();
						mTextViewCollect.setBackgroundResource(R.drawable.icon_sc_favorites_select);
						SendBroast();
					}
				} else {
					// 移除
					removeFromCollectTab(memberId);
					Toast.makeText(mContext, mContext.getResources().getString(R.string.micro_mall_collect_remove), 500).show();
					mTextViewCollect.setBackgroundResource(R.drawable.icon_sc_favorites);
					SendBroast();
				}
			} else {
				MainTools.LoginMember(mContext);
			}
			break;
		case R.id.back:

				navigationFragment.pop();
			
			break;

		case R.id.share:
			if (dataInfo != null) {
				int imageFlag = 0;
				File file = null;
				String image = null;
				// The first product image is shared; without one, an icon path under the bundled
				// assets is built from the app icon name.
				if (dataInfo.getProductImageVOList() != null && dataInfo.getProductImageVOList().size() > 0) {
					
					image = dataInfo.getProductImageVOList().get(0).getImageURL();
				}
				// 如果没有图片，显示Icon
				if (TextUtils.isEmpty(image)) {
					String imageName = AppsDataInfo.getInstance(mContext).getAppIcon();
					image = "file:///android_asset/projectinfo/www/homepage/icon" + imageName;
				}

				// 获取简介
				String desc = dataInfo.getRemark();
				// 标题采用项目名称
				String detailtitle = getString(com.apps.qr_codescan.R.string.app_name);
				// HTML tags and entities are stripped from the remark before it is trimmed; an
				// empty remark is passed on as it is.
				if (!TextUtils.isEmpty(desc)) {
					desc = AppsCommonUtil.filterHtmlEncoding(AppsCommonUtil.filterHtmlTag(desc));

					String title = dataInfo.getProductName();
					// 分享的额外文字
					String extra = mContext.getResources().getString(R.string.share_content);
					// replaceAll reads "(XXX)" as a regex, so it replaces the text XXX (the
					// parentheses only group) with the app name in quotes.
					String s = extra.replaceAll("(XXX)", "\"" + AppsProjectInfo.getInstance(mContext).getAppName() + "\"");
					// 限制140字，扣除响应字数然后进行字符串拼装
					int totalCount = 140;
					// The budget is 140; imageFlag is 0 here, so the condition short-circuits
					// before file is read.
					if (imageFlag != 0 && file.exists()) {
						totalCount = 110;
					}

					// Example: budget 140 with title and extra text counting 40 leaves count 100;
					// a 130-character remark is cut to 94 characters, so the message is title,
					// space, 94 characters, six dots, then the extra text.
					int count = totalCount - AppsCommonUtil.getWordCount(title + " " + s);
					if (desc.length() > count) {
						desc = desc.substring(0, Math.max(0, count - 6));
						desc = title + " " + desc + "......" + s;
					} else {
						desc = title + " " + desc + s;
					}
				}
				// shareLink is null until initShareLink's reply arrives, and again after that
				// request fails.
				showShareDialog(detailtitle, desc, shareLink, image);
			}
			break;

		case R.id.micromall_shoping_car:
			// Same reuse rule as the other cart openings, with the cart title added to the copied
			// tab info.
			int mpoplevel = navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
			if (mpoplevel < 0) {
				AppsFragmentInfo carInfo = new AppsFragmentInfo();
				carInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				carInfo.setTitle(mContext.getResources().getString(R.string.micro_car));
				carInfo.setSysTabName(fragmentInfo.getSysTabName());
				carInfo.setLayout(fragmentInfo.getLayout());
				LynxProductListLayout1CarFragment Car = new LynxProductListLayout1CarFragment(navigationFragment, 0);
				navigationFragment.pushNext(Car, true);
				Car.fragmentInfo = carInfo;
			} else {
				navigationFragment.pop(mpoplevel);
			}
			break;

		case R.id.micromall_member:
			AppsFragmentInfo memberInfo = new AppsFragmentInfo();
			memberInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			memberInfo.setTitle(mContext.getResources().getString(R.string.micro_member));
			memberInfo.setSysTabName(fragmentInfo.getSysTabName());
			memberInfo.setLayout(fragmentInfo.getLayout());

			// The member page is built from a class-name string, so that string must match the
			// class's full name exactly.
			AppsFragment memberLayout1Fragment = (AppsFragment) AppsCommonUtil.createInstanceByConstructor("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment", new Class[] { AppsRootFragment.class, int.class }, new Object[] { navigationFragment, 0 });
			navigationFragment.pushNext(memberLayout1Fragment, true);
			memberLayout1Fragment.fragmentInfo = memberInfo;
			break;

		case R.id.micromall_products:
			// When opened from the product center, going back returns to the list already below
			// this page.
			if (mIsFromProductCerter) {
				navigationFragment.pop();
				return;
			}
			AppsFragmentInfo productsInfo = new AppsFragmentInfo();
			productsInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			productsInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
			productsInfo.setSysTabName(fragmentInfo.getSysTabName());
			productsInfo.setLayout(fragmentInfo.getLayout());
			AppsFragment productsFragment_a = (AppsFragment) AppsCommonUtil.createInstanceByConstructor("com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Fragment", new Class[] {}, new Object[] {});
			navigationFragment.pushNext(productsFragment_a, true);
			productsFragment_a.fragmentInfo = productsInfo;
			break;

		default:
			break;
		}
	}

	/**
	 * 跳转到所有评论
	 */
	public void toCommentList() {
		// Passes this tab's title and the product id to the full comment list.
		Bundle bundle = new Bundle();
		bundle.putString("title", fragmentInfo.getTitle());
		bundle.putString("id", id);
		LynxProductListLayout1FragmentDetailComment mPhoto_Info_Tab_Level2Layout1CommentFragment = new LynxProductListLayout1FragmentDetailComment(navigationFragment, 0);
		mPhoto_Info_Tab_Level2Layout1CommentFragment.setArguments(bundle);
		navigationFragment.pushNext(mPhoto_Info_Tab_Level2Layout1CommentFragment, true);
	}

	/**
	 * 移除收藏
	 */
	public void removeFromCollectTab(String memberId) {
		// Matches on record id, type Tab_Collect and, when non-empty, member id; each call deletes
		// at most the first match, and database errors are only logged.
		if (dataInfo != null) {
			Map<String, Object> Value = new HashMap<String, Object>();
			Value.put("recordId", dataInfo.getId());
			Value.put("type", Tab_Collect);
			if (!TextUtils.isEmpty(memberId)) {
				Value.put("memberId", memberId);
			}
			try {
				List<ShoppingCart> templist = ShoppingCartDao.queryForFieldValues(Value);
				if (templist != null && templist.size() > 0) {
					ShoppingCartDao.deleteById(templist.get(0).getId());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断是否存在收藏
	 */
	public boolean iSexistInCollectTab(String memberId) {
		// True when at least one favorite row matches; false when dataInfo is null, nothing
		// matches or the query throws.
		boolean isExist = false;
		if (dataInfo != null) {
			Map<String, Object> Value = new HashMap<String, Object>();
			Value.put("recordId", dataInfo.getId());
			Value.put("type", Tab_Collect);
			if (!TextUtils.isEmpty(memberId)) {
				Value.put("memberId", memberId);
			}
			try {
				List<ShoppingCart> templist = ShoppingCartDao.queryForFieldValues(Value);
				if (templist != null && templist.size() > 0) {
					isExist = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return isExist;
	}

	/**
	 * Saves this product as a row of the given type (Tab_Collect or Tab_SHOPPINGCAR). Returns -1
	 * when a cart add has no model chosen. Returns SaveExist (1) when a matching row exists.
	 * Returns SaveSucesss after an insert, and SaveFailure when create reports no row, when
	 * dataInfo is null, or on a database error.
	 */
	public int addShopingCar(int type, String memberId) {
		ProductMode tempMode = null;
		// For favorites the model is the chosen one, else the first model unless the product is in
		// phone mode (purpose "2"), else none.
		if (type == Tab_Collect) {
			if (targetMode != null) {
				tempMode = targetMode;
			} else {
				if (dataInfo != null && !dataInfo.getPurpose().equals("2")) {
					if (productModeList != null && productModeList.size() > 0) {
						tempMode = productModeList.get(0);
					}
				}
			}
		} else if (type == Tab_SHOPPINGCAR) {
			// A cart line needs an explicit model: without one, a toast asks for a choice, the
			// page scrolls 600 px down toward the options, and -1 is returned.
			if (targetMode == null) {
				Toast.makeText(mContext, mContext.getString(R.string.please_make_choice), Toast.LENGTH_SHORT).show();
				mScrollView.smoothScrollTo(0, 600);
				return -1;
			} else {
				tempMode = targetMode;
			}
		}
		int saveResult = SaveFailure;
		try {
			// 判断数据是否为空
			if (dataInfo != null) {
				// The lookup uses the same fields the new row gets, so a different model, color or
				// size makes a separate row, while an exact match returns SaveExist without
				// writing.
				Map<String, Object> Value = new HashMap<String, Object>();
				Value.put("recordId", dataInfo.getId());
				Value.put("type", type);
				if (!TextUtils.isEmpty(memberId)) {
					Value.put("memberId", memberId);
				}
				String discrible = null;
				if (tempMode != null) {
					List<String> list = new ArrayList<String>();
					// Example: original attributes "L,Red" are stored as the JSON array
					// ["L","Red"].
					String[] modeAttrs = tempMode.getOriginalAttr().split(",");
					for (int i = 0; i < modeAttrs.length; i++) {
						list.add(modeAttrs[i]);
					}
					discrible = JSON.toJSONString(list);
					Value.put("modeId", tempMode.getId());
				}
				if(!TextUtils.isEmpty(dataInfo.getColors())){
					Value.put("colors", colors);
				}
				if(!TextUtils.isEmpty(dataInfo.getSizes())){
					Value.put("sizes", sizes);
				}
				List<ShoppingCart> templist = ShoppingCartDao.queryForFieldValues(Value);
				if (templist != null && templist.size() > 0) {
					return SaveExist;
				}
				boolean isExist = false;
				if (isExist) {
					ShoppingCartDao.delete(templist);
				}
				ShoppingCart orders = new ShoppingCart();

				if (!TextUtils.isEmpty(dataInfo.getSizes())) {
					orders.setSizes(sizes);
				}
				if (!TextUtils.isEmpty(dataInfo.getColors())) {
					orders.setColors(colors);
				}
				if(!TextUtils.isEmpty(dataInfo.getUnit())){
					orders.setUnit(dataInfo.getUnit());
				}
				
				if(!TextUtils.isEmpty(dataInfo.getUnit_text())){
					orders.setUnit_text(dataInfo.getUnit_text());
				}
				if (!TextUtils.isEmpty(mPrice.getText().toString())) {
					// The price is read back from the on-screen label: "￥12.50" splits into "" and
					// "12.50" and becomes 12.5, so the label must keep its ￥ prefix.
					orders.setPrice(Float.valueOf(mPrice.getText().toString().split("￥")[1]));
				}
				if (discrible != null) {
					orders.setDiscrible(discrible);
				}

				orders.setTitle(dataInfo.getProductName());
				if (tempMode != null) {
					orders.setModeId(tempMode.getId());
					orders.setModelName(tempMode.getModelName());
				}
				orders.setType(type);
				if (!TextUtils.isEmpty(memberId)) {
					orders.setMemberId(memberId);
				}
				if (!TextUtils.isEmpty(dataInfo.getBranchName())) {
					orders.setBranchName(dataInfo.getBranchName());
				}
				if (!TextUtils.isEmpty(dataInfo.getProductCode())) {
					orders.setProductCode(dataInfo.getProductCode());
				}
				if (dataInfo.getProductImageVOList() != null && dataInfo.getProductImageVOList().size() > 0 && !TextUtils.isEmpty(dataInfo.getProductImageVOList().get(0).getImageURL())) {
					orders.setImageUrl(dataInfo.getProductImageVOList().get(0).getImageURL());
				}
				if (!TextUtils.isEmpty(dataInfo.getRating())) {
					orders.setRating(dataInfo.getRating());
				}
				orders.setRecordId(dataInfo.getId());
				if (!TextUtils.isEmpty(dataInfo.getBranchInfoId())) {
					orders.setBranchInfoId(dataInfo.getBranchInfoId());
				}
				if (!TextUtils.isEmpty(dataInfo.getProductName())) {
					orders.setProductName(dataInfo.getProductName());
				}
				if (!TextUtils.isEmpty(dataInfo.getPurpose())) {
					orders.setPurpose(dataInfo.getPurpose());
				}
				if (!TextUtils.isEmpty(dataInfo.getShowName())) {
					orders.setShowName(dataInfo.getShowName());
				}
				// Every new row starts with an amount of 1.
				orders.setAmount(1);

				// ORMLite's create returns the number of rows inserted; a positive count means the
				// row was written.
				int isInsert = ShoppingCartDao.create(orders);
				if (isInsert > 0) {
					if (!isExist) {
						return SaveSucesss;
					}
				}
				saveResult = SaveFailure;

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
		// A reply still on its way would read the closed table; onResume asks again.
		if (request != null) {
			request.cancelRequest();
		}
		// Closing the helper ends this view's DAO; onCreateView opens a new helper when the view
		// is rebuilt.
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
		super.onDestroyView();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		Log.i("data------", responseData);
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		org.json.JSONObject jsonObject;
		try {
			jsonObject = MainTools.subStringToJSONObject(responseData);

			if (jsonObject != null) {
				// dataInfo is set before the two getString calls, so if either key is missing the
				// JSONException is caught and the page still draws, with attrs or models left from
				// before.
				dataInfo = SpecialPhotoInfoTabVO.SpecialPageInfo.createFromJSON(jsonObject);
				String attributeKeyVOList = jsonObject.getString("attributeKeyVOList");

				attrs = JSON.parseArray(attributeKeyVOList, AttributeKeyListBean.class);
				if (productModeList == null) {
					String productModelList = jsonObject.getString("productModelList");
					productModeList = JSON.parseArray(productModelList, ProductMode.class);
				}

				// The shipping fee is looked up for the first model whenever models exist.
				if (productModeList != null && productModeList.size() > 0) {
					initShoppingCosts(productModeList.get(0));
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Without a parsed product the scroll view gives way to the empty view with the
		// expired-product message, and the shop entry is hidden.
		if (dataInfo != null) {
			intShowView();
			initCommentList();
		} else {
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow("商品已过期不存在");
			shopLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mScrollView.setVisibility(View.GONE);
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mAppsEmptyView.setNotNetShow();
		shopLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Each pager scroll event asks every ancestor not to intercept touches, so the surrounding
		// vertical scroll does not take over a horizontal swipe.
		viewPager.getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		viewPager.getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onPageSelected(int position) {
		selectPosition = position;
		mAppsPageControl.setCurrentPage(position);
	}

	@Override
	public void onCancelLoadingDialog() {

		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	private void callPhone(String tel) {
		// ACTION_CALL places the call directly rather than opening the dialer, which needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
		mContext.startActivity(intent);
	}

	/* 设置商品价格促销 */
	public void setPrice() {
		// Shows the chosen model's price, struck original price and stock, each price to two
		// decimals, so 9.9 becomes ￥9.90; nothing changes without a chosen model.
		if (targetMode != null) {
			DecimalFormat dFormat = new DecimalFormat("0.00");
			mPrice.setText("￥" + dFormat.format(targetMode.getPrice()));
			tv_price_pre.setText("￥" + dFormat.format(targetMode.getOriginalprice()));
			tv_storage_count.setText(targetMode.getStock());
		}
	}

	public void setDefaultPrice() {
		// Shows the first model's price, original price and stock; intShowView calls it last so
		// model prices replace dataInfo's.
		if (productModeList != null && productModeList.size() > 0) {
			ProductMode productMode = productModeList.get(0);
			DecimalFormat format = new DecimalFormat("0.00");
			double price = Double.valueOf(productMode.getPrice());
			mPrice.setText("￥" + format.format(price));
			tv_price_pre.setText("￥" + format.format(productMode.getOriginalprice()));
			tv_storage_count.setText(productMode.getStock());
		}
	}

	public void initShoppingCosts(ProductMode targetMode) {
		// Shipping is fetched only for products not in phone mode; it reads dataInfo, so it must
		// run after dataInfo is set.
		if (!dataInfo.getPurpose().equals("2")) {
			String id = targetMode.getId();
			// Replaces the shared request field, so onDestroyView then cancels this fee request
			// rather than the detail request.
			request = new AppsHttpRequest(mContext);
			final String city = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserCity", "", AppsLocalConfig.TYPE_STRING);
			// An empty or one-character saved city counts as unknown: a tip is shown and no
			// request is sent.
			if (city.length() <= 1) {
				TextView txtTip = (TextView) shoppingCostManager.findViewById(R.id.txt_no_data);
				txtTip.setText(mContext.getString(R.string.can_not_get_location_info));
				txtTip.setVisibility(View.VISIBLE);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("modelId", id);
			params.put("cityName", city);
			params.put("jsoncallback", "vzmappcallback");
			StringBuffer sb = new StringBuffer();
			sb.append(ServerUrL);
			sb.append(File.separator);
			sb.append("wc_mg");
			sb.append(File.separator);
			sb.append("tabs_culculateProdTransportFee.action");
			String url = sb.toString();
			request.post(new AppsHttpRequest.AppsHttpRequestListener() {

				@Override
				public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
					if (TextUtils.isEmpty(responseData)) {
						return;
					}
					JSONObject jsonObject = null;
					// Replies containing DOCTYPE are treated as HTML pages, not JSON, and fall to
					// the not-supported branch.
					if (!responseData.contains("DOCTYPE")) {
						try {
							jsonObject = MainTools.subStringToJSONObject(responseData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (jsonObject != null) {
						String status = jsonObject.optString("code");
						double fee = jsonObject.optDouble("fee");
						// code 0 means no delivery to this city; code 1 shows the city and the
						// fee, 8 as 8.00; any other code changes nothing.
						if (status.equals("0")) {
							TextView txtTip = (TextView) shoppingCostManager.findViewById(R.id.txt_no_data);
							txtTip.setText(R.string.sorry_transport_not_support);
							txtTip.setVisibility(View.VISIBLE);
							textTransport.setVisibility(View.GONE);
						} else if (status.equals("1")) {
							TextView txtCity = (TextView) shoppingCostManager.findViewById(R.id.txt_city);
							txtCity.setText(city);
							TextView txtFee = (TextView) shoppingCostManager.findViewById(R.id.txt_cost);
							DecimalFormat dFormat = new DecimalFormat("0.00");
							txtFee.setText(dFormat.format(fee));
							shoppingCostManager.findViewById(R.id.linear_shopping_costs).setVisibility(View.VISIBLE);
						}
					} else {
						TextView txtTip = (TextView) shoppingCostManager.findViewById(R.id.txt_no_data);
						txtTip.setText(mContext.getString(R.string.sorry_transport_not_support));
						txtTip.setVisibility(View.VISIBLE);
						textTransport.setVisibility(View.GONE);
					}
				}

				@Override
				public void httpRequestDidFail(AppsHttpRequest request, String action) {
					TextView txtTip = (TextView) shoppingCostManager.findViewById(R.id.txt_no_data);
					txtTip.setText(R.string.sorry_transport_not_support);
					txtTip.setVisibility(View.VISIBLE);
					textTransport.setVisibility(View.GONE);
				}
			}, url, params);
		}
	}


	/**
	 * Starts at -1 and becomes 1 once the off-sale notice has been shown, so it appears at most
	 * once per fragment instance.
	 */
	private int enterFlag = -1;
	private ShareUtils shareUtils;
	//分享链接
	private String shareLink;

	/**
	 * -1 by default; any other value set through setShopEnter greys the buy areas of off-sale
	 * products without the notice.
	 */
	private int shopEnter = -1;

	/**
	 * Model set through setTargetMode; required for cart adds, used by setPrice, and reset to null
	 * in onResume.
	 */
	private ProductMode targetMode;

	public int getShopEnter() {
		return shopEnter;
	}

	public void setShopEnter(int shopEnter) {
		this.shopEnter = shopEnter;
	}

	public void setTargetMode(ProductMode targetMode) {
		this.targetMode = targetMode;
	}

	/**
	 * 微信分享
	 */
	public void showShareDialog(final String title, final String content, final String url, final String imgUrl) {
		// Shows the spinner, then prepares the WeChat share data; once that completes, the share
		// image is loaded before the share sheet opens.
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
			
			@Override
			public void onWXShareComplete() {
				startShowShareDialog(title, content, url, imgUrl, true);
			}
		});
	}
	private void startShowShareDialog(final String title, final String content, final String url, final String imgUrl, final boolean isShareWX){
		// Whether the image loads or fails, the share goes on and the spinner is closed; a
		// cancelled load neither shares nor closes it.
		ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				showShareDialogNow(title, content, url, null, imgUrl, isShareWX);
				loginDialog.dismiss();
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bmp) {
				onCancelLoadingDialog();
				showShareDialogNow(title, content, url, bmp, imgUrl, isShareWX);
				loginDialog.dismiss();
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}
	/**
	 * 显示分享窗口
	 */
	private void showShareDialogNow(final String title, final String content, final String url, final Bitmap bmp, final String imgUrl, final boolean isShareWX) {
		// Hands off to MainTools.share with the fixed key ShareApp.
		MainTools.share(mContext, "ShareApp");
	}
	
	/**
	 * 初始化分享链接
	 */
	private void initShareLink() {
		// Runs from onCreate, while request is normally still null, so it creates the first
		// request object.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		// Uses id, so it must run after id has been read from the arguments.
		params.put("productId",id);
		params.put("jsoncallback", "vzmappcallback");
		params.put("barLinkOrder", "");
		params.put("hasBar",MainTools.getHasBar(mContext));
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL);
		sb.append(File.separator);
		sb.append("wc_mg");
		sb.append(File.separator);
		sb.append("tabs_getShareLink.action");
		String shareLinkUrl = sb.toString();
		request.post(new AppsHttpRequest.AppsHttpRequestListener() {
			
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
				JSONObject jsonObject = null;
				try {
					jsonObject = MainTools.subStringToJSONObject(responseData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// shareLink is set only when the reply carries that key; a failed request resets
				// it to null.
				if (jsonObject != null&&jsonObject.has("shareLink")) {
					try {
						shareLink = jsonObject.getString("shareLink");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				shareLink = null;
			}
		}, shareLinkUrl, params);
	}
}
