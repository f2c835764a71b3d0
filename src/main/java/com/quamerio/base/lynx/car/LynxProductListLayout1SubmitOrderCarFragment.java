/*
 * Shows the order-confirmation screen for a cart. Incoming cart items are grouped by branch into
 * header and item rows of shopList; the list adapter shows those rows, with a footer form for
 * name, phone, region, address and post code. Freight is requested per city by initCost, stored on
 * rows by dealCostData and added to item prices by initShowPrice, whose total label is later
 * parsed back as the order total. A pay button checks the form and the freight codes, then
 * onRefresh fetches current prices; that response, recognised by mUrL, either shows the failed
 * items or opens a confirmation whose confirm button posts the order through postData. Region
 * pickers report back through the setters, and onPause and initView save and restore the form in
 * local config.
 */
package com.quamerio.base.lynx.car;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.area.AreaFragment;
import com.quamerio.base.lynx.car.area.Mine_GetCityFragment;
import com.quamerio.base.lynx.car.area.Mine_GetProviceFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsDateUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsDialogView.DialogBtClickinterfaceListen;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.mode.CitysInfo;
import com.quamerio.base.vo.mode.DistrictInfo;
import com.quamerio.base.vo.mode.Fee;
import com.quamerio.base.vo.mode.NewPrice;
import com.quamerio.base.vo.mode.ProvinceInfo;
import com.quamerio.shell.tabs.lynxproductlist.layout1.view.OffShelfDialogView;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The fragment itself listens for loading-dialog cancel, for the price-check and order HTTP
 * responses, and for clicks on the footer and region fields.
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class LynxProductListLayout1SubmitOrderCarFragment extends AppsNormalFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		View.OnClickListener {
	private Context mContext;
	// Loading dialog shown while a freight or order request runs; every HTTP callback first calls
	// onCancelLoadingDialog to close it.
	protected AppsLoadingDialog loginDialog;
	private ListView mListView;
	// Cart items from the "ShoppingCartList" argument, reversed in onCreate; after a successful
	// order these rows are deleted from the database and their titles joined for the success page.
	protected ArrayList<ShoppingCart> ShoppingCartList;
	// Matched against ShoppingCartList by refreshPrice; onCreate starts it empty.
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> SpecialPageInfoList;
	private LynxProductListLayout1SubmitOrderCarAdapter1 mMicro_MallLayout1CarSubmitOrderAdapter;
	DatabaseHelper mDatabaseHelper;
	// Stays null if getOrdersDao throws in onCreate.
	private Dao<ShoppingCart, Integer> ShoppingCartDao = null;
	private TextView mTextViewTotalprices, mTextViewTotalnum,
			mTextViewToal, mTextViewListClose;
	// mEmail holds the post code: it is restored from and saved to the "BuyUserCode" key and sent
	// as postCode.
	private EditText mName, mPhone, mAdrees, mEmail;
	public String mId;
	private String mNameString;
	// URL of the last price-check request built by onRefresh; httpRequestDidFinish compares each
	// action with it to tell that response from the order submission.
	private String mUrL;
	private String ServerUrL;
	private View view;
	private TextView mTextView1;
	private TextView mTextView2;
	private LinearLayout mLinearLayout;
	private RelativeLayout mReductionLayout;
	private boolean isSHow = false;
	private double countPrice ;
	// Total confirmed in DealPostOrders, later formatted into the success page's price.
	private double price = 0;
	private ScrollView scrollview;
	// Set from the submitted values in postData and cleared when a logged-in user presses a pay
	// button.
	private String saveBookerName;
	private String saveBookerPostCode;
	private String saveBookerPhone;
	private String saveBookerAddress;
	// The first one or two cart items; initShowPrice only computes while this list is non-empty.
	private ArrayList<ShoppingCart> showList;
	private String myBookPhoneStr;
	// Latest tip dialog, replaced each time one is shown, so a txt_back_to_car click dismisses
	// only the newest one.
	private LynxProductListLayout1SubmitOrderTipCarDialog tipDialog;
	// 1 after the online-payment button, 2 after cash on delivery; decides what a successful order
	// response does.
	private int temp;
	private String mAddr;
	// Sent as payType: "0" for online payment, "3" for cash on delivery.
	private String payType;
	// Display rows built by dealListData: for each branch one header row with titleFlag 1,
	// followed by that branch's items. Rows with titleFlag -1 are treated as items everywhere
	// else, and the adapter reads this same list.
	private List<ShoppingCart> shopList = new ArrayList<ShoppingCart>();
	private Resources mResources;

	// Chosen or restored region; setProvinceInfo and setCityInfo clear the levels below when the
	// id changes.
	private ProvinceInfo provinceInfo;

	private EditText editProvince;

	private CitysInfo cityInfo;

	private EditText editCity;

	private DistrictInfo districtInfo;

	private EditText editDistrict;

	// -1 until any region setter runs; initView restores the saved region only while it is still
	// -1.
	private int enterFlag = -1;

	// Reads the cart, builds the display rows and creates the adapter, loading dialog, server
	// address and database access before any view exists.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		ShoppingCartList = new ArrayList<ShoppingCart>();
		showList = new ArrayList<ShoppingCart>();
		// A missing argument leaves null here, and Collections.reverse then throws.
		ShoppingCartList = (ArrayList<ShoppingCart>) getArguments().get(
				"ShoppingCartList");
		// Reversing before grouping sets the item order inside each branch, since dealListData
		// keeps the incoming order within a branch.
		Collections.reverse(ShoppingCartList);
		dealListData(ShoppingCartList);
		// Example: five cart items give a showList of the first two, one item gives one, none
		// leaves it empty.
		if (ShoppingCartList.size() > 0) {
			int count = 2;
			if (ShoppingCartList.size() <= 2) {
				count = ShoppingCartList.size();
			}
			for (int i = 0; i < count; i++) {
				showList.add(ShoppingCartList.get(i));
			}
		}
		// Built once over shopList, so changes to shopList show up when the adapter is refreshed.
		if (mMicro_MallLayout1CarSubmitOrderAdapter == null) {
			mMicro_MallLayout1CarSubmitOrderAdapter = new LynxProductListLayout1SubmitOrderCarAdapter1(
					shopList, mContext);
		}
		mMicro_MallLayout1CarSubmitOrderAdapter.setFragment(this);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);

		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mDatabaseHelper = new DatabaseHelper(mContext);
		SpecialPageInfoList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		mResources = mContext.getResources();
		try {
			// If the DAO cannot be obtained the error is only printed and ShoppingCartDao stays
			// null.
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Online payment is the starting pay type.
		payType = "0";
	}

	// Wires the footer form, fills the total from the current rows and requests freight; initView
	// also ends with its own initCost call.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tabs_lynxiniormation_car_submitorder_view, container, false);
		initView(view);
		initData();
		initShowPrice();
		initCost();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle("订单");
 	}

	// The form is added as a ListView footer so it scrolls below the rows. This runs again each
	// time the view is recreated, for example on return from a region picker.
	public void initView(View view) {
		View mSumbtiView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_base_lynx_car_submit_information_bottom_view,
				null, false);
		mListView = (ListView) view
				.findViewById(R.id.order_list_projects_show);
		mListView.addFooterView(mSumbtiView);
		mLinearLayout = (LinearLayout) mSumbtiView
				.findViewById(R.id.micro_layout1_totalvisible);
		mLinearLayout.setOnClickListener(this);
		mReductionLayout = (RelativeLayout) mSumbtiView.findViewById(R.id.reduction_layout);
		mReductionLayout.setOnClickListener(this);
		mListView.setAdapter(mMicro_MallLayout1CarSubmitOrderAdapter);
		mListView.setDivider(null);
		scrollview = (ScrollView) view.findViewById(R.id.scrollview);

		mTextViewTotalprices = (TextView) mSumbtiView
				.findViewById(R.id.product_list_total_prices);
		mTextViewTotalnum = (TextView) mSumbtiView
				.findViewById(R.id.micro_car_productlist_num);
		mName = (EditText) mSumbtiView.findViewById(R.id.micro_car_list_name);
		mTextViewToal = (TextView) mSumbtiView
				.findViewById(R.id.tv_totalivisible);
		mPhone = (EditText) mSumbtiView.findViewById(R.id.micro_car_list_phone);
		mAdrees = (EditText) mSumbtiView
				.findViewById(R.id.micro_car_list_adress);
		mEmail = (EditText) mSumbtiView.findViewById(R.id.micro_car_list_email);
		mTextView1 = (TextView) mSumbtiView
				.findViewById(R.id.textView_car_online);
		mTextView2 = (TextView) mSumbtiView
				.findViewById(R.id.textView_car_cashdverliy);
		mTextView1.setOnClickListener(this);
		mTextView2.setOnClickListener(this);
		mTextViewListClose = (TextView) mSumbtiView
				.findViewById(R.id.textview_close_list);
		// Keeps the adapter's collapsed (status 1) or expanded state when the view is rebuilt.
		if (mMicro_MallLayout1CarSubmitOrderAdapter.getChooseStatus() == 1) {
			mMicro_MallLayout1CarSubmitOrderAdapter.showTwoLine();
		} else {
			mMicro_MallLayout1CarSubmitOrderAdapter.showAllLine();
		}
		LimiteEdText();

		String name = (String) AppsLocalConfig.readConfig(mContext,
				  
				"BuyUserName", "userReName", null,
				AppsLocalConfig.TYPE_STRING);
		if (!TextUtils.isEmpty(name)) {
			mName.setText(name);
		}

		String phone = (String) AppsLocalConfig.readConfig(mContext,
				  
				"BuyUserPhone", "userRePhone", null,
				AppsLocalConfig.TYPE_STRING);
		if (!TextUtils.isEmpty(phone)) {
			mPhone.setText(phone);
		}
		
		// Without this guard, returning from a picker would reload the region that onPause saved
		// before the picker opened and overwrite the one the setter just stored.
		if(enterFlag == -1){
			String provinceId = (String) AppsLocalConfig.readConfig(mContext,
					  
					"BuyUserProvinceId", "userProvinceId", null, AppsLocalConfig.TYPE_STRING);
			String provinceName = (String) AppsLocalConfig.readConfig(mContext,
					  
					"BuyUserProvinceName", "userProvinceName", null, AppsLocalConfig.TYPE_STRING);
			
			// A saved name without an id is ignored; the id alone decides whether a level is
			// restored.
			if(!TextUtils.isEmpty(provinceId)){
				provinceInfo = new ProvinceInfo(provinceId, provinceName);
			}
			
			String cityId = (String) AppsLocalConfig.readConfig(mContext,
					  
					"BuyUserCityId", "userCityId", null, AppsLocalConfig.TYPE_STRING);
			String cityName = (String) AppsLocalConfig.readConfig(mContext,
					  
					"BuyUserCityName", "userCityName", null, AppsLocalConfig.TYPE_STRING);
				
			if(!TextUtils.isEmpty(cityId)){
				cityInfo = new CitysInfo(cityId, cityName);
			}
	
			String districtId = (String) AppsLocalConfig.readConfig(mContext,
					  
					"BuyUserDistrictId", "userDistrictId", null, AppsLocalConfig.TYPE_STRING);
			String districtName = (String) AppsLocalConfig.readConfig(mContext,
					  
					"BuyUserDistrictName", "userDistrictName", null, AppsLocalConfig.TYPE_STRING);
	
			if(!TextUtils.isEmpty(districtId)){
				districtInfo = new DistrictInfo(districtId, districtName);
			}
		}
		
		String detailAddr = (String) AppsLocalConfig.readConfig(mContext,  
				"BuyUserDistrictDetailAddr", "userDistrictDetailAddr", null, AppsLocalConfig.TYPE_STRING);
		if(!TextUtils.isEmpty(detailAddr)){
			mAdrees.setText(detailAddr);
		}
		
		

		String postCode = (String) AppsLocalConfig.readConfig(mContext,
				  
				"BuyUserCode", "userReCode", null,
				AppsLocalConfig.TYPE_STRING);
		if (!TextUtils.isEmpty(postCode)) {
			mEmail.setText(postCode);
		}
		// do the online payment or cash on delivery
		if (AppsConstants.IsOnlinePayment) {
			mTextView1.setVisibility(View.VISIBLE);
			mTextView2.setText(mContext.getResources().getString(
					R.string.Cash_on_delivery));
		} else {
			mTextView1.setVisibility(View.GONE);
		}
		
		// The region fields are looked up in the fragment layout, not in the footer; clicking them
		// opens the pickers in onClick.
		editProvince = (EditText) view.findViewById(R.id.addr_province);
		editProvince.setOnClickListener(this);
		
		if(provinceInfo != null){
			editProvince.setText(provinceInfo.getProvinceName());
		}
		
		editCity = (EditText)view.findViewById(R.id.addr_city);
		editCity.setOnClickListener(this);
		
		if(cityInfo != null){
			editCity.setText(cityInfo.getCityName());
		}
		
		editDistrict = (EditText)view.findViewById(R.id.addr_district);
		editDistrict.setOnClickListener(this);
		
		if(districtInfo != null){
			editDistrict.setText(districtInfo.getDistrictName());
		}
		
		// Posted so the scroll runs after layout; listScrollY is 0 on first show and the offset
		// saved by onPause afterwards.
		scrollview.post(new Runnable() {
			@Override
			public void run() {
				scrollview.scrollTo(0, listScrollY);
			}
		});
		
		initCost();
	}
	
	// Saves only non-empty values, so clearing a field does not erase the stored value and the
	// next initView brings the old one back.
	@Override
	public void onPause() {
		super.onPause();
		// Read here and used by the scroll posted in initView when the view is rebuilt.
		listScrollY = scrollview.getScrollY();
		
		if(provinceInfo != null){
			if(!TextUtils.isEmpty(provinceInfo.getProvinceId())){
				AppsLocalConfig.saveConfig(mContext, "BuyUserProvinceId", 
						"userProvinceId", provinceInfo.getProvinceId(), AppsLocalConfig.TYPE_STRING, true);
			}
			if(!TextUtils.isEmpty(provinceInfo.getProvinceName())){
				AppsLocalConfig.saveConfig(mContext, "BuyUserProvinceName", 
						"userProvinceName", provinceInfo.getProvinceName(), AppsLocalConfig.TYPE_STRING, true);
			}
		}
		 
		if(cityInfo != null){
			if(!TextUtils.isEmpty(cityInfo.getCityId())){
				AppsLocalConfig.saveConfig(mContext, "BuyUserCityId", 
					"userCityId", cityInfo.getCityId(), AppsLocalConfig.TYPE_STRING, true);
			}
			if(!TextUtils.isEmpty(cityInfo.getCityName())){
				AppsLocalConfig.saveConfig(mContext, "BuyUserCityName", 
					"userCityName", cityInfo.getCityName(), AppsLocalConfig.TYPE_STRING, true);
			}
		}
		 
		if(districtInfo != null){
			if(!TextUtils.isEmpty(districtInfo.getDistrictId())){
				AppsLocalConfig.saveConfig(mContext, "BuyUserDistrictId", 
					"userDistrictId", districtInfo.getDistrictId(), AppsLocalConfig.TYPE_STRING, true);
			}
			
			if(!TextUtils.isEmpty(districtInfo.getDistrictName())){
				AppsLocalConfig.saveConfig(mContext, "BuyUserDistrictName", 
					"userDistrictName", districtInfo.getDistrictName(), AppsLocalConfig.TYPE_STRING, true);
			}
		}
		
		if(!TextUtils.isEmpty(mAdrees.getText().toString())){
			AppsLocalConfig.saveConfig(mContext, "BuyUserDistrictDetailAddr", 
					"userDistrictDetailAddr", mAdrees.getText().toString(), AppsLocalConfig.TYPE_STRING, true);
		}
		
		
		if(!TextUtils.isEmpty(mName.getText().toString())){
			AppsLocalConfig.saveConfig(mContext, "BuyUserName", 
					"userReName", mName.getText().toString(), AppsLocalConfig.TYPE_STRING, true);
		}
		
		if(!TextUtils.isEmpty(mPhone.getText().toString())){
			AppsLocalConfig.saveConfig(mContext, "BuyUserPhone", 
					"userRePhone", mPhone.getText().toString(), AppsLocalConfig.TYPE_STRING, true);
		}
		
		if(!TextUtils.isEmpty(mEmail.getText().toString())){
			AppsLocalConfig.saveConfig(mContext, "BuyUserCode", 
					"userReCode", mEmail.getText().toString(), AppsLocalConfig.TYPE_STRING, true);
		}
		
	}
	public void initData() {

	}

	// Puts the same length rule on the four form fields: limit 15 for name, phone and post code,
	// 30 for address, as counted by AppsCommonUtil.getWordCount.
	public void LimiteEdText() {
		mName.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text reference from before the edit for the length check in
				// afterTextChanged.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = mName.getSelectionStart();
				selectionEnd = mName.getSelectionEnd();
				// Over the limit, the range from one before the cursor to the selection end is
				// deleted, which removes the character just typed when nothing is selected;
				// setting the text then runs this watcher again.
				if (AppsCommonUtil.getWordCount(temp.toString()) > 15) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mName.setText(s);
					mName.setSelection(tempSelection);
				}
			}
		});
		mPhone.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;

			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = mPhone.getSelectionStart();
				selectionEnd = mPhone.getSelectionEnd();
				if (AppsCommonUtil.getWordCount(temp.toString()) > 15) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mPhone.setText(s);
					mPhone.setSelection(tempSelection);
				}
			}
		});
		mAdrees.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				selectionStart = mAdrees.getSelectionStart();
				selectionEnd = mAdrees.getSelectionEnd();
				// The address field allows twice the length of the other fields.
				if (AppsCommonUtil.getWordCount(temp.toString()) > 30) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mAdrees.setText(s);
					mAdrees.setSelection(tempSelection);
				}

			}
		});
		mEmail.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = mEmail.getSelectionStart();
				selectionEnd = mEmail.getSelectionEnd();
				if (AppsCommonUtil.getWordCount(temp.toString()) > 15) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mEmail.setText(s);
					mEmail.setSelection(tempSelection);
				}
			}
		});
	}

	AppsHttpRequest request;

	private List<Fee> fee;

	private int listScrollY = 0;


	// Asks the server for current prices of every row with a model id, sent comma-separated as
	// modelIds. Nothing is sent when shopList is empty, and the reply is handled in the mUrL
	// branch of httpRequestDidFinish.
	protected void onRefresh() {
		if(shopList != null && shopList.size() > 0){
			if(request == null){
				request = new AppsHttpRequest(mContext);
			}
			Map<String, String> params = new HashMap<String, String>();
			StringBuffer modelIds = new StringBuffer();
			
			for(int i = 0; i < shopList.size(); i++){
				String modeId = shopList.get(i).getModeId();
				
				if(!TextUtils.isEmpty(modeId)){
					modelIds.append(modeId);
					
					// Example: rows with model ids m1 and m2 give "m1,m2".
					if(i < shopList.size() - 1){
						modelIds.append(",");
					}
				}
			}
			
			params.put("modelIds", modelIds.toString());
			params.put("jsoncallback", "vzmappcallback");
			params.put("type", "2");
			params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);

			StringBuffer sb = new StringBuffer();
			sb.append(ServerUrL);
			sb.append("/");
			sb.append("wc_mg");
			sb.append("/");
			sb.append("tabs_getZXProductList.action");
			// Stored so the response can be recognised by its action.
			mUrL = sb.toString();
			request.post(this, mUrL, params);
		}
	}

	// Copies price, product name and product code from SpecialPageInfoList onto cart items whose
	// recordId equals the page info id. With either list empty nothing changes, and
	// Float.parseFloat throws on a price that is not a number.
	public void refreshPrice() {

		if (ShoppingCartList != null && ShoppingCartList.size() > 0) {
			if (SpecialPageInfoList != null && SpecialPageInfoList.size() > 0) {
				for (int i = 0; i < ShoppingCartList.size(); i++) {
					for (int j = 0; j < SpecialPageInfoList.size(); j++) {
						if (ShoppingCartList.get(i).getRecordId()
								.equals(SpecialPageInfoList.get(j).getId())) {
							String s = SpecialPageInfoList.get(j).getPrice();
							ShoppingCartList.get(i).setPrice(
									Float.parseFloat(s));
							ShoppingCartList.get(i).setTitle(
									SpecialPageInfoList.get(j).getProductName());
							ShoppingCartList.get(i).setProductCode(SpecialPageInfoList.get(j).getProductCode());
						}
					}
				}
			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	// Takes the total from the label written by initShowPrice, e.g. "¥61.00" splits into "" and
	// "61.00", and asks the user to confirm; only the left button goes on to postData. Province,
	// city and district names and the detail address are joined with no separator, which needs all
	// three region objects set, as onClick checks before this chain starts.
	public void DealPostOrders() {
		// judge the product exist
		if (ShoppingCartList != null && ShoppingCartList.size() > 0) {
			float myCountPrice = Float.parseFloat(mTextViewTotalprices.getText()
					.toString().trim().split("¥")[1]);
			String userName = mName.getText().toString();
			String userPhone = mPhone.getText().toString();

			StringBuffer userAddr = new StringBuffer();
			userAddr.append(provinceInfo.getProvinceName());
			userAddr.append(cityInfo.getCityName());
			userAddr.append(districtInfo.getDistrictName());
			userAddr.append(mAdrees.getText().toString());
			
			String userAdress = userAddr.toString();
			String userCode = mEmail.getText().toString();
			double totalMoney = myCountPrice;
			final DecimalFormat dFormat = new DecimalFormat("0.00");
			String Message = mResources.getString(R.string.order_total) + "¥"
					+ dFormat.format(totalMoney);
			// Kept for the success page, which formats it when the order response arrives.
			price = totalMoney;
			final AppsDialogView appsDialogView = new AppsDialogView(mContext,
					AppsDialogView.TYPE_TWO_BUTTONS);
			appsDialogView.show();
			appsDialogView.setDialogMessage(Message);
			appsDialogView.setDialogLeftButText(R.string.str_ordeshopp);
			appsDialogView.setDialogRightButText(R.string.str_orderNo);
			appsDialogView
					.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
						@Override
						public void callBack() {

						}

						@Override
						public void DialogRigtBTOnClick() {
							appsDialogView.DialgCancel();
						}

						@Override
						public void DialogOneButton() {

						}

						// Confirm: closes the dialog and submits the values read when the dialog
						// opened, not what the fields hold now.
						@Override
						public void DialogLeftBTOnClick() {
							appsDialogView.DialgCancel();

							String mtempusername = (String) AppsLocalConfig
									.readConfig(mContext, "MicroMallloginFile",
											"savemUsername", null,
											AppsLocalConfig.TYPE_STRING);
							String mtempmemberId = (String) AppsLocalConfig
									.readConfig(mContext, "MicroMallloginFile",
											"memberId", null,
											AppsLocalConfig.TYPE_STRING);
							// 提交数据到服务器
							postData(totalMoney, userCode, userAdress, userPhone,
									userName);

						}
					});

		}

	}

	// Posts the order to tabs_saveTSCBranchInfoOrderWithQuantity.action with the row strings from
	// getProductInfo. The URL differs from mUrL, so the reply goes to the order branch of
	// httpRequestDidFinish. Any exception, including one from building the row strings, is printed
	// and shown as a failure toast before the loading dialog opens.
	private void postData(double totalMoney, String personCode,
			String personAddress,
			String personMobilePhone,
			String personName) {
		try {
			saveBookerName = personName;
			saveBookerPhone = personMobilePhone;
			saveBookerPostCode = personCode;
			saveBookerAddress = personAddress;
			StringBuffer sbUrl = new StringBuffer();
			sbUrl.append(ServerUrL);
			sbUrl.append("/");
			sbUrl.append("wc_mg");
			sbUrl.append("/");
			sbUrl.append("tabs_saveTSCBranchInfoOrderWithQuantity.action");

			String url = sbUrl.toString();
			if (request == null) {
				request = new AppsHttpRequest(mContext);
			}

			Map<String, String> params = new HashMap<String, String>();
			DecimalFormat dFormat = new DecimalFormat("0.00");
			String memberId = (String) AppsLocalConfig.readConfig(mContext,
					"MicroMallloginFile", "memberId", null,
					AppsLocalConfig.TYPE_STRING);
			params.put("memberId", memberId);
			params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
			params.put("personName", personName);

			// Encodes the item rows; see getProductInfo for the separators the server receives.
			ProductInfo paramsInfo = getProductInfo();

			params.put("productIds", paramsInfo.productIds);
			params.put("amount", paramsInfo.amount);
			params.put("modelName", paramsInfo.modelName);
			params.put("prices", paramsInfo.price);
			params.put("transportCost", paramsInfo.transportPrice);
			// totalMoney is sent as the label text after "¥", not as the totalMoney argument.
			String totalPrices = mTextViewTotalprices.getText().toString().split("¥")[1];
			params.put("totalMoney", totalPrices);
			params.put("postCode", personCode);
			params.put("remark", "1");
			params.put("personMobilePhone", personMobilePhone);
			params.put("payType", payType);
			params.put("personAddress", personAddress);
			params.put("productCodes", paramsInfo.productCode);
			params.put("productNames", paramsInfo.productName);
			params.put("jsoncallback", "vzmappcallback");
			// The dialog is closed again by onCancelLoadingDialog when a response or failure
			// arrives.
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.is_submiting));
			}
			request.post(this, url, params);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "订单提交失败", Toast.LENGTH_SHORT).show();
		}

	}

	// Returns a copy of ShoppingCartList without the items whose recordId matches an id in
	// offshelfPageInfoList; ShoppingCartList itself is left as it is. List.remove drops one equal
	// element per match.
	public ArrayList<ShoppingCart> FilterProduct(ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> offshelfPageInfoList) {
		ArrayList<ShoppingCart> tempoffshelf = new ArrayList<ShoppingCart>();
		tempoffshelf.addAll(ShoppingCartList);
		if (ShoppingCartList.size() > 0) {
			if (offshelfPageInfoList.size() > 0) {
				for (int i = 0; i < ShoppingCartList.size(); i++) {
					for (int j = 0; j < offshelfPageInfoList.size(); j++) {
						if (offshelfPageInfoList.get(j).getId()
								.equals(ShoppingCartList.get(i).getRecordId())) {
							tempoffshelf.remove(ShoppingCartList.get(i));
						}
					}
				}
			}
		}
		return tempoffshelf;
	}

	// Receives both the price-check and the order-submission responses; freight replies go to
	// initCost's own listener. The loading dialog is closed first, and an empty body ends here
	// with nothing shown.
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		String reason = null;
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (action.equals(mUrL)) {
			try {
				MainTools mainTools = new MainTools();
				JSONObject jsonObj = mainTools.subStringToJSONObject(responseData);
				// An empty JSON object leads to no message and no further step.
				if (jsonObj.length() > 0) {
					// Each returned price is matched to rows by model id. Code "1" sets the row's
					// price; codes "2", "3" and "4" add a clone of the row, given the server's
					// reason and code, to failData; any other code is ignored. A null code throws
					// into the catch below and nothing is shown.
					if (jsonObj.optString("isSuccess").equals("1")) {
						List<ShoppingCart> failData = new ArrayList<ShoppingCart>();
						List<NewPrice> newPrice = JSON.parseArray(jsonObj.optString("data"), NewPrice.class);
						for (int i = 0; i < newPrice.size(); i++) {
							NewPrice nPrice = newPrice.get(i);
							for (int j = 0; j < shopList.size(); j++) {
								ShoppingCart shoppingCart = shopList.get(j);
								if (nPrice.getId().equals(shoppingCart.getModeId())) {
									ShoppingCart car = new ShoppingCart();
									car = (ShoppingCart) shoppingCart.clone();
									if(!TextUtils.isEmpty(nPrice.getReason())){
										car.setReason(nPrice.getReason());
									}
									
									if(!TextUtils.isEmpty(nPrice.getCode())){
										car.setCode(nPrice.getCode());
									}
									
									if (nPrice.getCode().equals("1")) {
										shoppingCart.setPrice(nPrice.getPrice());
									}else if (nPrice.getCode().equals("2")) {
										failData.add(car);
									} else if (nPrice.getCode().equals("3")) {
										failData.add(car);
									} else if (nPrice.getCode().equals("4")) {
										failData.add(car);
									}
								}
							}
						}
						
						// The total is recomputed before DealPostOrders reads it from the label,
						// so the confirmation shows the updated prices. failData holds only codes
						// 2 to 4, so getDialogTipContext never returns "0" for it.
						initShowPrice();
						if (failData.size() == 0) {
							DealPostOrders();
						} else {
							showTipDialog(failData);
						}
					} else {
						Toast.makeText(mContext, "获取最新价格失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Order-submission response.
			JSONObject json = null;
			try {
				json = MainTools.subStringToJSONObject(responseData);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			if (json != null) {
				String isSuccess = null;
				if(json.has("isSuccess")){
					isSuccess = json.optString("isSuccess");
				}
	
				// isSuccess "0" shows the server's reason; a missing or other value shows nothing.
				if ("0".equals(isSuccess)) {
					showTipDialog(json.optString("reason"));
				}
	
				if ("1".equals(isSuccess)) {
					try {
						// The cart rows are removed from the database before navigating; a failure
						// here is only printed.
						ShoppingCartDao.delete(ShoppingCartList);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					if (ShoppingCartList != null && ShoppingCartList.size() > 0) {

						// Online payment: leaves this screen and opens the online order page with
						// the comma-joined titles, the order number, the confirmed price and the
						// current time. Example: titles "Tea" and "Cup" give "Tea,Cup".
						if (temp == 1) {
							navigationFragment.pop();
							String title = "";
							for (int i = 0; i < ShoppingCartList.size(); i++) {
								if (i == 0) {
									title += ShoppingCartList.get(i).getTitle();
								} else {
									title += ("," + ShoppingCartList.get(i).getTitle());
								}
							}
	
							Bundle bundle = new Bundle();
							bundle.putString("title", title);
							bundle.putString("orderNO", json.optString("orderNO"));
							DecimalFormat dFormat = new DecimalFormat("0.00");
							bundle.putString("price", String.valueOf(dFormat.format(price)));
							bundle.putString("time", AppsDateUtil.getStringFromDate(new Date()));
							LynxProductListLayout1SubmitOnlineOrderFragment mZXMarketModuleOrderFromFragment = 
									new LynxProductListLayout1SubmitOnlineOrderFragment();
							mZXMarketModuleOrderFromFragment.setArguments(bundle);
							navigationFragment.pushNext(mZXMarketModuleOrderFromFragment, true);
	
						} else if (temp == 2) {
							// Cash on delivery: shows a success dialog whose button closes it and
							// leaves this screen.
							final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
							appsDialogView.show();
							appsDialogView.setDialogMessage(mResources.getString(R.string.order_submti_success));
							appsDialogView.setDialogSumitButText(R.string.sure);
							appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
								@Override
								public void DialogRigtBTOnClick() {
	
								}
	
								@Override
								public void DialogOneButton() {
									appsDialogView.DialgCancel(); 	  
									navigationFragment.pop();
								}
	
								@Override
								public void DialogLeftBTOnClick() {
	
								}

								@Override
								public void callBack() {
									 
								}
							});
						}
					}
				}
			} else {
				// A body that cannot be parsed as JSON is reported as a failed submission.
				reason = "订单提交失败";
				alertdialogSubmitFaile(reason);
			}
		}
	}

	// Only closes the loading dialog; no message is shown for a failed price check or order.
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
	}

	// Lists the given items in an off-shelf dialog, with the title as message when it is not
	// empty; its single button and its callBack both leave this screen. Nothing is shown for an
	// empty list.
	private void OffShalfProduct(List<ShoppingCart> myShoppingCart, String title) {
		if (myShoppingCart.size() > 0) {
			final OffShelfDialogView appsDialogView = new OffShelfDialogView(mContext);
			appsDialogView.SetOffShelfList(myShoppingCart);
			
			appsDialogView.show();
			if (!TextUtils.isEmpty(title)) {
				appsDialogView.setDialogMessage(title);
			}
			
			appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
				@Override
				public void DialogRigtBTOnClick() {
					 
				}
				@Override
				public void DialogOneButton() {
					appsDialogView.DialgCancel();
					navigationFragment.pop();
				}
	
				@Override
				public void DialogLeftBTOnClick() {
					 
				}

				@Override
				public void callBack() {
					navigationFragment.pop();
				}
			});
		}
	}

	// One-button dialog showing the message; the button only closes it.
	private void alertdialogSubmitFaile(String string) {
		final AppsDialogView appsDialogView2 = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
		appsDialogView2.show();
		appsDialogView2.setDialogMessage(string);
		appsDialogView2.setDialogSumitButText(R.string.sure);
		appsDialogView2
				.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
					@Override
					public void DialogRigtBTOnClick() {
 
					}
					@Override
					public void DialogOneButton() {
						appsDialogView2.DialgCancel();
					}

					@Override
					public void DialogLeftBTOnClick() {

					}

					@Override
					public void callBack() {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each picker gets this fragment and reports back through setProvinceInfo, setCityInfo or
		// setDistrictInfo.
		case R.id.addr_province:
			Mine_GetProviceFragment proviceFragment = new Mine_GetProviceFragment(this);
			navigationFragment.pushNext(proviceFragment, true);
			break;
		case R.id.addr_city:

			// A city can only be picked inside a chosen province, and below a district only inside
			// a chosen city.
			if (provinceInfo == null) {
				Toast.makeText(mContext, "请选择省份", Toast.LENGTH_SHORT).show();
				return;
			}

			Mine_GetCityFragment cityFragment = new Mine_GetCityFragment(this, provinceInfo);
			navigationFragment.pushNext(cityFragment, true);

			break;

		case R.id.addr_district:

			if (cityInfo == null) {
				Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
				return;
			}

			AreaFragment areaFragment = new AreaFragment(this, cityInfo);
			navigationFragment.pushNext(areaFragment, true);

			break;

		case R.id.reduction_layout:
			bottomShow();
			break;
		// Toggles the adapter between all rows and the collapsed view; collapsing also scrolls the
		// list back to the top.
		case R.id.micro_layout1_totalvisible:

			if (mMicro_MallLayout1CarSubmitOrderAdapter.getChooseStatus() == 1) {
				mMicro_MallLayout1CarSubmitOrderAdapter.showAllLine();
			} else {
				mMicro_MallLayout1CarSubmitOrderAdapter.showTwoLine();
				mListView.smoothScrollToPosition(0);
			}
			break;
		case R.id.txt_back_to_car:
			tipDialog.dismiss();
			break;
		// Online payment: a logged-out user is sent to login and nothing else happens. Checks run
		// in order: name, phone present and valid, province, city, district, address; the first
		// failure shows a toast and stops. Rows failing the freight check show a tip, otherwise
		// onRefresh starts the price check that leads to DealPostOrders.
		case R.id.textView_car_online:
			payType = "0";
			temp = 1;

			boolean res = MainTools.isLogin(mContext);
			if (res) {
				saveBookerName = null;
				saveBookerPhone = null;
				saveBookerPostCode = null;
				saveBookerAddress = null;
			} else {
				MainTools.LoginMember(mContext);
				return;
			}
			
			String userName = mName.getText().toString();
			String userPhone = mPhone.getText().toString();
			String userAdress = mAdrees.getText().toString();
			String postCode = mEmail.getText().toString();

			if (TextUtils.isEmpty(userName)) {
				Toast.makeText(mContext,
						mResources.getString(R.string.micro_noisEmpty_name), 500)
						.show();
				return;
			}

			if (TextUtils.isEmpty(userPhone)) {
				Toast.makeText(mContext,
						mResources.getString(R.string.micro_noisEmpty_phone),
						500).show();
				return;
			}
			
			if(!AppsCommonUtil.matchPhone(userPhone)){
				Toast.makeText(mContext,
						mResources.getString(R.string.micro_noisEmpty_unphone),
						500).show();
				return;
			}
			
			if(provinceInfo == null){
				Toast.makeText(mContext, "请选择省份", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(cityInfo == null){
				Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
				return;
			}

			if(districtInfo == null){
				Toast.makeText(mContext, "请选择区(县)", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (TextUtils.isEmpty(userAdress)) {
				Toast.makeText(mContext,
						mResources.getString(R.string.micro_noisEmpty_adress), 500)
						.show();
				return;
			}
			// A returned "0" means some failed row had code "0" or none, and is replaced by the
			// generic delivery message.
			List<ShoppingCart> failCar = isTransportOk();
			if (failCar.size() != 0) {
				String text = getDialogTipContext(failCar);
				if (text.equals("0")) {
					text = "对不起！你订单中有部分商品不支持配送到该地区哦！";
				}
				showTipDialog(text);
				return;
			}
			onRefresh();
			break;
		// Cash on delivery runs the same checks as online payment, with payType "3" and temp 2.
		case R.id.textView_car_cashdverliy:
			payType = "3";
			boolean re = MainTools.isLogin(mContext);
			if (re) {
				saveBookerName = null;
				saveBookerPhone = null;
				saveBookerPostCode = null;
				saveBookerAddress = null;
			} else {
				MainTools.LoginMember(mContext);
				return;
			}
			temp = 2;
			String name1 = mName.getText().toString();
			String phone1 = mPhone.getText().toString();
			String adress1 = mAdrees.getText().toString();
			String postCode1 = mEmail.getText().toString();

			if (TextUtils.isEmpty(name1)) {
				Toast.makeText(mContext,
						mResources.getString(R.string.micro_noisEmpty_name), 500)
						.show();
				return;
			}

			if (TextUtils.isEmpty(phone1)) {
				Toast.makeText(mContext,
						mResources.getString(R.string.micro_noisEmpty_phone),
						500).show();
				return;
			}
			if(!AppsCommonUtil.matchPhone(phone1)){
				Toast.makeText(mContext,
						mResources.getString(R.string.micro_noisEmpty_unphone),
						500).show();
				return;
			}
			
			if(provinceInfo == null){
				Toast.makeText(mContext, "请选择省份", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(cityInfo == null){
				Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
				return;
			}

			if(districtInfo == null){
				Toast.makeText(mContext, "请选择区(县)", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (TextUtils.isEmpty(adress1)) {
				Toast.makeText(mContext,
						mResources.getString(R.string.micro_noisEmpty_adress), 0)
						.show();
				return;
			}
			List<ShoppingCart> failCar1 = isTransportOk();
			if (failCar1.size() != 0) {
				// Builds the tip dialog directly rather than through showTipDialog, so the
				// stock-shortage bottom text is not set on this path.
				tipDialog = new LynxProductListLayout1SubmitOrderTipCarDialog(mContext,
						this);
				String text = getDialogTipContext(failCar1);
				if (text.equals("0")) {
					text = "对不起！你订单中有部分商品不支持配送到该地区哦！";
				}
				tipDialog.setTextContext(text);
				tipDialog.show();
				return;
			}
			onRefresh();

			break;
		default:
			break;
		}

	}

	// A failed item with code "0" or none makes the whole result "0", and callers replace that with a
	// generic delivery message. Otherwise only the first failed item is described: its name, up to
	// two description entries, and the last space-separated word of its reason. Example: name
	// "Tea", description ["Red","500g"], reason "not to X" gives "Tea Red 500g X".
	private String getDialogTipContext(List<ShoppingCart> failList) {
		StringBuffer sb = new StringBuffer();
		for (Iterator<ShoppingCart> it = failList.iterator(); it.hasNext();) {
			ShoppingCart shopCar = it.next();
			if (shopCar.getCode() == null || shopCar.getCode().equals("0")) {
				return "0";
			}
		}
		
		// only the first failed item is described
		Iterator<ShoppingCart> itErro = failList.iterator();
		if (itErro.hasNext()) {
			ShoppingCart shopCar = itErro.next();
			// A null result or an empty array adds no description.
			List<String> discrib = (List<String>) JSON.parse(shopCar
					.getDiscrible());
			sb.append(shopCar.getProductName());
			if (discrib != null && discrib.size() > 0) {
				String map = discrib.get(0);
				sb.append(" ");
				sb.append(map);
			}
			if (discrib != null && discrib.size() > 1) {
				String map = discrib.get(1);
				sb.append(" ");
				sb.append(map);
			}
			sb.append(" ");
			String reason = shopCar.getReason();
			// A reason without spaces is used whole.
			String[] split = reason.split(" ");
			sb.append(split[split.length - 1]);
		}
		return sb.toString();
	}

	// An item row fails when its code is anything but "1", also when dealCostData set none from
	// the freight response.
	private List<ShoppingCart> isTransportOk() {
		List<ShoppingCart> failCar = new ArrayList<ShoppingCart>();
		for (Iterator<ShoppingCart> it = shopList.iterator(); it.hasNext();) {
			ShoppingCart shopCar = it.next();
			String code = shopCar.getCode();
			// Header rows are not checked; only item rows can fail.
			if (shopCar.getTitleFlag() == -1 && !"1".equals(code)) {
				failCar.add(shopCar);
			}
		}
		return failCar;
	}

	public ProvinceInfo getProvinceInfo() {
		return provinceInfo;
	}

	// Called by the province picker. A different province id clears city and district, so they
	// cannot belong to another province; picking the same one keeps them. Freight is not requested
	// again here.
	public void setProvinceInfo(ProvinceInfo provinceInfo) {
		enterFlag = 1;
		
		if(this.provinceInfo != null){
			if(!this.provinceInfo.getProvinceId().equals(provinceInfo.getProvinceId())){
				this.cityInfo = null;
				this.districtInfo = null;
			}
		}
		
		this.provinceInfo = provinceInfo;

		 
	}

	public CitysInfo getCityInfo() {
		return cityInfo;
	}

	// Called by the city picker; a different city id clears the district.
	public void setCityInfo(CitysInfo cityInfo) {
		enterFlag = 1;
		
		if(this.cityInfo != null){
			if(!this.cityInfo.getCityId().equals(cityInfo.getCityId())){
				this.districtInfo = null;
			}
		}
		
		this.cityInfo = cityInfo;
		 
	}

	public DistrictInfo getDistrictInfo() {
		return districtInfo;
	}

	// Freight is requested again on every district choice, though the request carries only the
	// city id.
	public void setDistrictInfo(DistrictInfo districtInfo) {
		enterFlag = 1;
		this.districtInfo = districtInfo;
		initCost();
	}

	// Requests freight for the item rows and the selected city, or an empty cityId when none is
	// chosen. Rows with a model id are joined with "=". Example: a header, then items m1 (amount
	// 2, product p1) and m2 (amount 1, product p2) give modelIds "m1=m2", amounts "2=1",
	// productIds "p1=p2". The separator depends on the row's index in shopList.
	private void initCost() {
		if(request == null){
			request = new AppsHttpRequest(mContext);
		}
		
		// Needs loginDialog from onCreate; called from onCreateView, initView and setDistrictInfo.
		loginDialog.show();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");

		if (cityInfo != null && !TextUtils.isEmpty(cityInfo.getCityId())) {
			params.put("cityId", cityInfo.getCityId());
		} else {
			params.put("cityId", "");
		}
		
		StringBuffer modelIds = new StringBuffer();
		StringBuffer amounts = new StringBuffer();
		StringBuffer productIds = new StringBuffer();

		for (int i = 0; i < shopList.size(); i++) {
			ShoppingCart shopCar = shopList.get(i);
			if (shopCar.getTitleFlag() == -1) {
				String modeId = shopCar.getModeId();
				if (!TextUtils.isEmpty(modeId)) {
					modelIds.append(modeId);
					amounts.append(shopCar.getAmount());
					productIds.append(shopCar.getRecordId());
					if (i < shopList.size() - 1) {
						modelIds.append("=");
						amounts.append("=");
						productIds.append("=");
					}
				}
			}
		}
		params.put("modelIds", modelIds.toString());
		params.put("amounts", amounts.toString());
		params.put("productIds", productIds.toString());

		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL);
		sb.append("/");
		sb.append("wc_mg");
		sb.append("/");
		sb.append("tabs_culculateTransportFee.action");

		String url = sb.toString();
		// Uses its own listener, so this reply never reaches the fragment's httpRequestDidFinish.
		request.post(new AppsHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action,
					String responseData) {
				onCancelLoadingDialog();
				if(TextUtils.isEmpty(responseData)){
					return;
				}
					
				JSONObject jsonObject = null;
				try {
					jsonObject = MainTools.subStringToJSONObject(responseData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(jsonObject != null){
					String isSuccess = jsonObject.optString("isSuccess");
					// Both "1" and "0" replace fee with the returned list; any other value or a
					// parse failure keeps the previous fee, which dealCostData then applies again.
					if("1".equals(isSuccess) || "0".equals(isSuccess)){
						String data = jsonObject.optString("data");
						fee = JSON.parseArray(data, Fee.class);
					} 
				}
				
				dealCostData();
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				Toast.makeText(mContext, "运费查询失败", Toast.LENGTH_SHORT).show();
				onCancelLoadingDialog();
			}
		}, url, params);
	}
	
	// A fee with a branch id sets reason, code, total and minimum freight on every row of that
	// branch, header included. A fee without one sets only reason and code on rows whose recordId
	// equals its productId. initShowPrice adds the header's freight, and getProductInfo sends an
	// item's. Nothing happens while fee is null.
	private void dealCostData() {
		if(fee != null){
					
			for(int i = 0; i < fee.size(); i++){
				for(Iterator<ShoppingCart> it = shopList.iterator(); it.hasNext();){
					ShoppingCart shopCar = it.next();
					if(fee.get(i).getBranchInfoId() != null && shopCar.getBranchInfoId().equals(fee.get(i).getBranchInfoId())){
						shopCar.setReason(fee.get(i).getReason());
						shopCar.setCode(fee.get(i).getCode());
						shopCar.setTotalTransportFee(fee.get(i).getTotalTransportFee());
						shopCar.setMinTransportFee(fee.get(i).getMinTotalTransportFee());
						// A branch match skips the product test for this row.
						continue;
					}
					
					if(TextUtils.isEmpty(fee.get(i).getBranchInfoId())
							&& fee.get(i).getProductId() != null
							&& !TextUtils.isEmpty(shopCar.getRecordId()) 
							&& shopCar.getRecordId().equals(fee.get(i).getProductId())){
						
						shopCar.setReason(fee.get(i).getReason());
						shopCar.setCode(fee.get(i).getCode());
					}
				}
			}
			
			// The adapter and the total are refreshed only after all fees have been applied.
			mMicro_MallLayout1CarSubmitOrderAdapter.notifyDataSetChanged();
			initShowPrice();
		}
	}

	// Groups items by branch id into shopList: one new header row per distinct branch, given the
	// branch name of that branch's last item, then that branch's items in input order. Branch
	// order follows HashSet iteration, not the input. Example: a1(A), b1(B), a2(A) give header A,
	// a1, a2, header B, b1, or with B first.
	private void dealListData(List<ShoppingCart> shoppingCarts) {
		Set<String> keys = new HashSet<String>();
		for (int i = 0; i < shoppingCarts.size(); i++) {
			keys.add(shoppingCarts.get(i).getBranchInfoId());
		}
		Iterator<String> itKeys = keys.iterator();
		for (; itKeys.hasNext();) {
			String key = itKeys.next();
			ShoppingCart shoppingCart = new ShoppingCart();
			shoppingCart.setBranchInfoId(key);
			shoppingCart.setTitleFlag(1);
			shopList.add(shoppingCart);
			List<ShoppingCart> cartCollection = new ArrayList<ShoppingCart>();
			for (int i = 0; i < shoppingCarts.size(); i++) {
				ShoppingCart cart = shoppingCarts.get(i);
				if (cart.getBranchInfoId().equals(key)) {
					shoppingCart.setBranchName(cart.getBranchName());
					cartCollection.add(cart);
				}
			}
			shopList.addAll(cartCollection);
		}
	}

	// Headers add the larger of their total and minimum freight, items add price times amount, and
	// only item amounts are counted. Example: a header with fee 8 and minimum 10 adds 10, items 2
	// × 15.5 and 1 × 20 add 51, so the label reads "¥61.00" and the count 3. DealPostOrders and
	// postData parse this "¥" text back, so its format must be kept.
	public void initShowPrice() {
		// The guard tests showList, so an order with no incoming items leaves both labels
		// unchanged.
		if (shopList != null && showList.size() > 0) {
			double countPrice = 0;
			int totalNum = 0;
			for (int i = 0; i < shopList.size(); i++) {
				ShoppingCart shoppingCart = shopList.get(i);
				if (shoppingCart.getTitleFlag() != -1) {
					if(shoppingCart.getTotalTransportFee() >= shoppingCart.getMinTransportFee()){
						countPrice += shoppingCart.getTotalTransportFee();
					} else {
						countPrice += shoppingCart.getMinTransportFee();
					}
				} else {	
					countPrice += shoppingCart.getPrice() * shoppingCart.getAmount();
					totalNum += shoppingCart.getAmount();
				}
			}
			DecimalFormat dFormat = new DecimalFormat("0.00");
			mTextViewTotalprices.setText("¥" + dFormat.format(countPrice));
			mTextViewTotalnum.setText(String.valueOf(totalNum));
 		}
	}

	// Asks before deleting one item. On confirm, database rows with type 2 and that model id are
	// deleted, the row leaves shopList, headers without items are dropped, the adapter keeps its
	// expanded or collapsed state, and the total is recomputed. A database error skips the list
	// update, but the dialog still closes and the total is recomputed.
	private void showDialog(int position, final ShoppingCart shopCar) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				AppsDialogView.TYPE_TWO_BUTTONS);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.is_delete);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView
				.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
					@Override
					public void DialogRigtBTOnClick() {

						appsDialogView.DialgCancel();

					}
					@Override
					public void DialogOneButton() {

					}
					@Override
					public void DialogLeftBTOnClick() {
						Map<String, Object> Value = new HashMap<String, Object>();
						Value.put("type", 2);
						Value.put("modeId", shopCar.getModeId());
						try {
							List<ShoppingCart> car = ShoppingCartDao
									.queryForFieldValues(Value);
							ShoppingCartDao.delete(car);
							shopList.remove(shopCar);
							dealTitleData();
							mMicro_MallLayout1CarSubmitOrderAdapter.setListShop(shopList);
							if (mMicro_MallLayout1CarSubmitOrderAdapter
									.getChooseStatus() == 2) {
								mMicro_MallLayout1CarSubmitOrderAdapter.showAllLine();
							} else {
								mMicro_MallLayout1CarSubmitOrderAdapter.showTwoLine();
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
						appsDialogView.DialgCancel();
						initShowPrice();
					}

					@Override
					public void callBack() {

					}
				});

	}

	// Drops header rows whose branch has no items left; a single remaining row is cleared as well.
	// Example: header A, header B, b1 becomes header B, b1.
	private void dealTitleData() {
		if (shopList.size() == 1) {
			shopList.clear();
			return;
		}

		HashSet<String> hashSet = new HashSet<String>();
		for (int i = 0; i < shopList.size(); i++) {
			ShoppingCart shopCar = shopList.get(i);
			if (shopCar.getTitleFlag() == -1) {
				hashSet.add(shopCar.getBranchInfoId());
			}
		}
		for (int i = 0; i < shopList.size(); i++) {
			ShoppingCart shopCar = shopList.get(i);
			if (shopCar.getTitleFlag() != -1 && !hashSet.contains(shopCar.getBranchInfoId())) {
				shopList.remove(shopCar);
			}
		}

	}

	// Encodes item rows grouped by product id (recordId) for postData. Inside a product, model
	// ids, amounts, prices and codes are joined with ","; between products ids use ";" and
	// amounts, model names and prices use "=". Product order follows HashSet iteration. Example:
	// p1 with m1 (2 at 15.5, described Red, L) and m2 (1 at 20, Blue), then p2 with m3 (3 at 5, no
	// description) give "p1=m1,m2;p2=m3", "2,1=3", "Red/L,Blue=" and "15.50,20.00=5.00".
	private ProductInfo getProductInfo() {

		ProductInfo info = new ProductInfo();
		Set<String> keys = new HashSet<String>();

		for (int i = 0; i < shopList.size(); i++) {
			// Rows with an empty recordId are left out of every encoded string.
			if (!TextUtils.isEmpty(shopList.get(i).getRecordId())) {
				keys.add(shopList.get(i).getRecordId());
			}
		}

		StringBuffer sbId = new StringBuffer();
		StringBuffer sbAmount = new StringBuffer();
		StringBuffer sbModelName = new StringBuffer();
		StringBuffer sbPrice = new StringBuffer();
		StringBuffer sbProductCode = new StringBuffer();
		StringBuffer sbProductName = new StringBuffer();
		StringBuffer sbTransportPrice = new StringBuffer();

		HashSet<String> hashProductName = new HashSet<String>();

		for (Iterator<String> keyIt = keys.iterator(); keyIt.hasNext();) {
			String productId = keyIt.next();
			sbId.append(productId);
			sbId.append("=");

			List<ShoppingCart> tempCar = new ArrayList<ShoppingCart>();
			for (Iterator<ShoppingCart> itCar = shopList.iterator(); itCar.hasNext();) {
				ShoppingCart shopCar = itCar.next();
				if (shopCar.getRecordId() != null && shopCar.getRecordId().equals(productId)) {
					tempCar.add(shopCar);
				}
			}

			Iterator<ShoppingCart> tempIt = tempCar.iterator();
			DecimalFormat dFormat = new DecimalFormat("0.00");
			// Sends one freight value per product, taken from its first item row: the larger of
			// its fee and the minimum fee, as initShowPrice counts it.
			sbTransportPrice.append(dFormat.format(Math.max(tempCar.get(0).getTotalTransportFee(),
					tempCar.get(0).getMinTransportFee())));
			while (tempIt.hasNext()) {
				ShoppingCart tempShopCar = tempIt.next();
				List<String> discrib = (List<String>) JSON
						.parse(tempShopCar.getDiscrible());

				for (Iterator<String> discIt = discrib.iterator(); discIt
						.hasNext();) {

					String discribString = discIt.next();
					sbModelName.append(discribString);
					if (discIt.hasNext()) {
						sbModelName.append("/");
					}
				}
				sbId.append(tempShopCar.getModeId());
				sbAmount.append(tempShopCar.getAmount());
				sbPrice.append(dFormat.format(tempShopCar.getPrice()));
				sbProductCode.append(tempShopCar.getProductCode());
				// Every row in tempCar has the same recordId, so each product's name is added
				// once, followed by a comma that the substring below strips from the end.
				if (!hashProductName.contains(tempShopCar.getRecordId())) {
					sbProductName.append(tempShopCar.getProductName());
					hashProductName.add(tempShopCar.getRecordId());
					sbProductName.append(",");
				}

				if (tempIt.hasNext()) {
					sbId.append(",");
					sbAmount.append(",");
					sbModelName.append(",");
					sbPrice.append(",");
					sbProductCode.append(",");
				}
			}
			if (keyIt.hasNext()) {
				sbId.append(";");
				sbAmount.append("=");
				sbModelName.append("=");
				sbPrice.append("=");
				sbProductCode.append(",");
				sbTransportPrice.append(",");
			}
		}

		// With no product rows sbProductName is empty and substring(0, -1) throws, which postData
		// catches and shows as a failure toast.
		String substring = sbProductName.substring(0, sbProductName.length() - 1);
		info.productIds = sbId.toString();
		info.amount = sbAmount.toString();
		info.modelName = sbModelName.toString();
		info.price = sbPrice.toString();
		info.productCode = sbProductCode.toString();
		info.productName = substring;
		info.transportPrice = sbTransportPrice.toString();
		return info;

	}

	// Holder for the encoded strings built by getProductInfo, read field by field in postData.
	class ProductInfo {
		String productIds;
		String amount;
		String modelName;
		String price;
		String productCode;
		String productName;
		String transportPrice;
	}

	// Sets the toggle row's text and icon for the expanded list; dismmisListControl sets them for
	// the collapsed one.
	public void showListControl() {
		mTextViewToal.setText(mContext.getResources().getString(
				R.string.order_detail_gone));
		mTextViewListClose.setBackgroundResource(R.drawable.car_list_close);

	}

	public void dismmisListControl() {
		mTextViewToal.setText(mContext.getResources().getString(
				R.string.order_detail_visible));
		mTextViewListClose.setBackgroundResource(R.drawable.car_list_expand);
	}

	// INVISIBLE keeps the row's space in the footer layout.
	public void invisibleControl() {
		mLinearLayout.setVisibility(View.INVISIBLE);
	}

	// Formats the failed rows through getDialogTipContext before showing them.
	private void showTipDialog(List<ShoppingCart> cars) {
		showTipDialog(getDialogTipContext(cars));
	}

	// Keeps the new dialog in tipDialog so onClick can dismiss it; a message containing 库存不足
	// changes the bottom text to send the user back to the cart.
	private void showTipDialog(String s) {
		tipDialog = new LynxProductListLayout1SubmitOrderTipCarDialog(mContext, this);
		tipDialog.setTextContext(s);
		tipDialog.show();
		if(s.contains("库存不足")){
			tipDialog.setBottomContext("回购物车修改");
		}
	}
	
	/**
	 * Bottom Dialog Show 底部Dialog
	 */
	private void bottomShow() {
		final Dialog bottomDialog = new Dialog(getActivity(),
				R.style.BottomDialog);
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_content_normal, null);
		final ListView view = (ListView) contentView.findViewById(R.id.listview);

		bottomDialog.setContentView(contentView);
		// Read after setContentView, which gives the content view its layout params; the width is
		// then set to the full screen width.
		ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
		layoutParams.width = getResources().getDisplayMetrics().widthPixels;
		contentView.setLayoutParams(layoutParams);
		// Bottom gravity and the BottomDialog animation make the dialog rise from the screen's
		// lower edge.
		bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
		bottomDialog.getWindow().setWindowAnimations(
				R.style.BottomDialog_Animation);
		bottomDialog.show();
		bottomDialog.setCanceledOnTouchOutside(true); // 外部点击取消
	}
	
}
