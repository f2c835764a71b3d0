/*
 * Shows a merchant's contact details and HTML description, loaded from the server by tab id.
 * onResume either posts a request through initData or, when companyInfors is already held, redraws
 * it with processData. The request callbacks parse the reply into companyInfors, save it to the
 * cache when caching is on, and choose between the scroll view and the empty view. When caching is
 * on, a failed or empty reply falls back to the cached copy, keyed by the mUrl and customizetabId
 * that initData sets, so initData must run before any cache read. Taps dial the phone, open a
 * directions link or push the full map page with the company data.
 */
package com.quamerio.shell.tabs.about_merchant.layout5;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsViewPagerScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关于我们 fragment
 */
public class About_MerchantLayout5Fragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener,AppsViewPagerScrollView.AppsViewPagerScrollViewListener{
    /**
     * content
     */
    private FragmentActivity mContext;
    private static final String KEY_STATE_BUNDLE = "localActivityManagerState";
    private String mMapKey = "YOUR_BAIDU_MAP_KEY";
    public View popView;
    
    private TextView mCompanyPhone;
    private TextView mCompanyEmail;
    private TextView mCompanyFox;
    private TextView mCompanyName;
    private TextView mCompanyAddress;
    private TextView mPostCode;
    public WebView webView;
    private ImageView mCallBt;
    protected AppsLoadingDialog loginDialog;
    
    String customizetabId;
    private String ServerUrL;
    private String mUrl;
    private AppsHttpRequest request;
    private Resources resources;
    private CompanyInfors companyInfors;
    private AppsEmptyView mAppsEmptyView;
    private AppsViewPagerScrollView mScrollView;
    private BranchesInfors showTagBranchesInfors;
    
	//缓存模式开关
	protected Boolean mOpenCache=false;
    public About_MerchantLayout5Fragment() {
        super();
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later uses of mContext (views, config, requests, the dialog) rely on onCreate having run
        // first, which the fragment lifecycle ensures before onCreateView and onResume.
        mContext = getActivity();
        // 获取是否启用缓存模式
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
        // This server base is what initData appends the action path to.
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        resources = getResources();
        
        /**
         * 初始化加载视图
         */
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        
        AppsMapApplication app=(AppsMapApplication) mContext.getApplicationContext();
        
        // 构建图标marker
        marker = getResources().getDrawable(R.drawable.icon_location);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_tabs_about_merchant_layout5, container, false);
        initView(view);
        // The popup view is built hidden (GONE) and added inside the map container. A click on the
        // container itself opens the full map page through onClick.
        initPopview();
        View mapView = view.findViewById(R.id.about_merchant_layout5_map);
        ((ViewGroup) mapView).addView(popView);
        mapView.setOnClickListener(this);
        return view;
    }
    
    public void initView(View view){
        // 获取scrollview
        mScrollView=(AppsViewPagerScrollView) view.findViewById(R.id.about_merchant_layout5_scrollview);
        // The fragment answers this scroll view's intercept callback with true.
        mScrollView.setListener(this);
        // 空视图
        mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.about_merchant_layout5_emptyview);
        // 名称地址等相关
        mCompanyName=(TextView) view.findViewById(R.id.company_name);
        mCompanyAddress=(TextView) view.findViewById(R.id.company_address);
        mCompanyEmail=(TextView) view.findViewById(R.id.company_email);
        mCompanyPhone=(TextView) view.findViewById(R.id.company_phone);
        mCompanyFox=(TextView) view.findViewById(R.id.company_fox);
        mPostCode=(TextView) view.findViewById(R.id.company_postCode);
        // 详细信息
        webView = (WebView) view.findViewById(R.id.company_despretion);
        // Color 0 is fully transparent, so the page background shows behind the HTML description.
        webView.setBackgroundColor(0);
        mCallBt=(ImageView) view.findViewById(R.id.call_phone);
        // The path depends on the home page skin; a skin value of 2 gives
        // "assets/projectinfo/www/css/skin-2/images/about-btn-tel-01.png".
        String imageViewCall= "assets/projectinfo/www/css/skin-"+ AppsDataInfo.getInstance(mContext).getHomePageSkin()+"/images/about-btn-tel-01.png" ;
        try {
            mCallBt.setImageBitmap(AppsImageFactory.getInstance().getBitmapFromAssets(mContext, imageViewCall));
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCallBt.setOnClickListener(this);
        resources=mContext.getResources();
        // Only the labels show until data arrives; processData later appends each value to the
        // same label.
        mCompanyAddress.setText(""+resources.getString(R.string.adress_title));
        mPostCode.setText(""+resources.getString(R.string.postcode_title));
        mCompanyEmail.setText(""+resources.getString(R.string.email_title));
        mCompanyPhone.setText(""+resources.getString(R.string.phone_title));
        mCompanyFox.setText(""+resources.getString(R.string.fax_title));
    }
    private void initData(){
        // The request object is created once and reused on later loads.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        
        Map<String, String> params = new HashMap<String, String>();
        
        // customizetabId is kept in a field because the cache read and write use it together with
        // mUrl.
        customizetabId=MainTools.getAboutUs(mContext).getCustomizeTabId();
        params.put("customizetabId", customizetabId);
        params.put("jsoncallback", "vzmappcallback");
        StringBuffer buffer = new StringBuffer();
        buffer.append(ServerUrL);
        buffer.append("/");
        buffer.append("wc_mg");
        buffer.append("/");
        buffer.append("tabs_getAboutMerchant.action");
        // A server value S gives the URL S + "/wc_mg/tabs_getAboutMerchant.action".
        mUrl = buffer.toString();
        // The dialog is recreated if missing and shown before posting; both request callbacks
        // dismiss it through onCancelLoadingDialog.
        if (loginDialog == null) {
            loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        }
        loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        // The result comes back to httpRequestDidFinish or httpRequestDidFail on this fragment.
        request.post(this, mUrl, params);
    }
    private void initPopview() {
        popView=  mContext.getLayoutInflater().inflate(R.layout.activity_tabs_about_merchant_layout5_viewmap, null);
        popView.setVisibility(View.GONE);
        popView.setOnClickListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        //在home处点击切换回来后执行初始化
        if(companyInfors==null){
            //网络初始化
            initData();
        }else{
            // 填充数据
            mScrollView.setVisibility(0);
            // Together with setVisibility(0) above (0 is View.VISIBLE), this redraws data already
            // held without a new request. A page that has loaded once is therefore not fetched
            // again while this fragment instance lives.
            mAppsEmptyView.setVisibility(View.GONE);
            processData();
        }
        // The title is set on every resume, after either branch.
        super.setTitle("关于我们");
    }
    @Override
    public void onPause() {
    	    super.onPause();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 处理更新视图的数据
     */
    protected void processData(){
        // Does nothing when no company data is held.
        if(companyInfors!=null){
            //名称地址
            if(TextUtils.isEmpty(companyInfors.getName())){
                // An empty name clears the field rather than keeping earlier text.
                mCompanyName.setText("");
            }else{
                mCompanyName.setText(companyInfors.getName());
            }
            //email phone fox address description
            if(TextUtils.isEmpty(companyInfors.getEmail())){
                // For each contact field, an empty value leaves only its label. Otherwise the
                // value is appended with no separator added, so a label L and a value V give LV.
                mCompanyEmail.setText(""+resources.getString(R.string.email_title));
            }else{
                mCompanyEmail.setText(resources.getString(R.string.email_title)+companyInfors.getEmail());
            }
            if(TextUtils.isEmpty(companyInfors.getFax())){
                mCompanyFox.setText(""+resources.getString(R.string.fax_title));
            }else{
                mCompanyFox.setText(resources.getString(R.string.fax_title)+companyInfors.getFax());
            }
            if(TextUtils.isEmpty(companyInfors.getAddress())){
                mCompanyAddress.setText(""+resources.getString(R.string.adress_title));
            }else{
                mCompanyAddress.setText(resources.getString(R.string.adress_title)+companyInfors.getAddress());
            }
            if(TextUtils.isEmpty(companyInfors.getPhone())){
                // The phone line uses the company_phone_title label, not the phone_title that
                // initView sets.
                mCompanyPhone.setText(""+resources.getString(R.string.company_phone_title));
            }else{
                mCompanyPhone.setText(resources.getString(R.string.company_phone_title)+companyInfors.getPhone());
            }
            if(TextUtils.isEmpty(companyInfors.getPostCode())){
                mPostCode.setText(""+resources.getString(R.string.postcode_title));
            }else{
                mPostCode.setText(resources.getString(R.string.postcode_title)+companyInfors.getPostCode());
            }
            // The description is HTML. With a null base URL, WebView treats the page as
            // about:blank, so relative links in it have no site to resolve against.
            webView.loadDataWithBaseURL(null, companyInfors.getDetailDescription(),
                    "text/html", "utf-8", null);
            Drawable marker = mContext.getResources().getDrawable(R.drawable.icon_location);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());

            int h = marker.getIntrinsicHeight();
            int w = marker.getIntrinsicWidth();
        }
    }
    /**
     * 设置从缓存中取数据
     */
    public CompanyInfors ReadCacheDate()
    {
        // Returns null when caching is off. Otherwise it returns whatever the cache manager gives
        // for mUrl and customizetabId, which initData must already have set.
        CompanyInfors myCompanyInfors=null;
        if (mOpenCache) {
            myCompanyInfors=AppsCacheManager.defaultManager()
                    .ReadCompanyInforAboutMerchantCache(mContext, mUrl, customizetabId);
        }
        return myCompanyInfors;
    }
    /**
     * 处理网络数据完成之后读取缓存处理的方法
     * @param isHasNetWork
     */
    public void DealCacheView(boolean isHasNetWork){
        // With caching off, nothing changes and the current view stays as it was.
        if(mOpenCache){
            CompanyInfors  myCompanyInfors= ReadCacheDate();
            // A cached copy replaces companyInfors and is shown whether or not the network is up.
            if (myCompanyInfors!=null) {
                companyInfors=myCompanyInfors;
                //显示处理
                if (companyInfors!=null) {
                    // 填充数据
                    mScrollView.setVisibility(0);
                    mAppsEmptyView.setVisibility(View.GONE);
                    processData();
                    
                }else {
                    //处理空视图
                    mScrollView.setVisibility(View.GONE);
                    mAppsEmptyView.setVisibility(View.VISIBLE);
                    if (isHasNetWork) {
                        mAppsEmptyView.setEmptyContentShow();
                    }else {
                        mAppsEmptyView.setNotNetShow();
                    }
                }
            }else {
                // With no cached copy, the no-network view is shown even when isHasNetWork is
                // true.
                mScrollView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                //如果没有缓存  则显示无网视图
                mAppsEmptyView.setNotNetShow();
            }
        }
    }
    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String response) {
        // The dialog is dismissed before any branch, including the early cache return.
        onCancelLoadingDialog();
        // An empty reply goes to the cache path as "network present". With caching off, it is
        // handled below as a reply that does not parse.
        if(TextUtils.isEmpty(response) && mOpenCache){
            //使用缓存处理
            DealCacheView(true);
            return;
        }
        // A null reply with caching off matches neither branch, so the view stays as it was.
        if (response != null) {
            try{
                JSONObject mJsonObject=MainTools.subStringToJSONObject(response);
                if (mJsonObject!=null) {
                    if(mOpenCache){
                        // The raw reply text is saved before it is parsed, and that is the text
                        // ReadCacheDate later loads into CompanyInfors.
                        AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, customizetabId, response,1);
                    }
                    // If parsing throws or yields no object, companyInfors keeps its earlier
                    // value. On a first load that value is null, which leads to the empty-content
                    // view below.
                    companyInfors= CompanyInfors.createFromJSON(mJsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //显示处理
            if (companyInfors!=null) {
                // 填充数据
                mScrollView.setVisibility(0);
                mAppsEmptyView.setVisibility(View.GONE);
                processData();
                
            }else {
                //处理空视图
                mScrollView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setEmptyContentShow();
            }
        }
    }
    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        // With caching on, the cache decides the view. Passing false means a missing cache shows
        // the no-network view.
        if(mOpenCache)
            DealCacheView(false);
        else{
            //无网络情况  使用无网视图
            mScrollView.setVisibility(View.GONE);
            mAppsEmptyView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setNotNetShow();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone:
                try{
                    // Dials only when a non-empty phone number is held. ACTION_DIAL opens the
                    // dialer with the number filled in; it does not place the call.
                    if(companyInfors!=null&&!TextUtils.isEmpty(companyInfors.getPhone())){
                        //拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+companyInfors.getPhone()));
                        // An exception from startActivity, such as no app handling the intent, is
                        // swallowed, so the tap then does nothing.
                        mContext.startActivity(intent);
                    }
                }catch(Exception e){
                    
                }
                break;
            case R.id.popview:
                //弹出界面
                if(companyInfors!=null){
                	 /**
                     * 默认启动导航  根据当前位置计算
                     */
                    StringBuffer mStringBuffer = new StringBuffer();
                    // If no location was ever stored, the values default to "0": there is no
                    // route to start from.
                    String locationLatitude = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
                    String locationLongitude = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
                    // After the toast, break leaves the switch without pushing a page.
                    if (locationLatitude.equals("0") || locationLongitude.equals("0")) {
                        Toast.makeText(mContext, R.string.navi_failue, Toast.LENGTH_LONG).show();
                        break;
                    }
                    
                    // A stored position of "1.5" and "2.5" gives "origin=latlng:1.5,2.5|name:我".
                    // The merchant's latitude, longitude and name follow as the destination, and
                    // all values are appended as stored.
                    mStringBuffer.append("http://api.map.baidu.com/direction?");
                    mStringBuffer.append("origin=latlng:");
                    mStringBuffer.append(locationLatitude);
                    mStringBuffer.append(",");
                    mStringBuffer.append(locationLongitude);
                    mStringBuffer.append("|name:我");
                    mStringBuffer.append("&destination=latlng:");
                    mStringBuffer.append(companyInfors.getLatitude());
                    mStringBuffer.append(",");
                    mStringBuffer.append(companyInfors.getLongitude());
                    mStringBuffer.append("|name:");
                    mStringBuffer.append(companyInfors.getName());
                    mStringBuffer.append("&mode=driving&output=html&src=导航&region=quamerio");
                    String mString = mStringBuffer.toString();
                    NaviMapLinKFragment mSLinkFragment = 
                            new NaviMapLinKFragment();
                    Bundle bundle = new Bundle();
                    // The link page gets the company name as its title and the built URL as its
                    // link.
                    bundle.putSerializable("title", companyInfors.getName());
                    bundle.putSerializable("link", mString);
                    mSLinkFragment.setArguments(bundle);
                    // The page is pushed through navigationFragment, a member inherited from
                    // AppsRootFragment.
                    navigationFragment.pushNext(mSLinkFragment, true);
                }
                break;
            case R.id.about_merchant_layout5_map:
                // the merchant on the full map, with its navigation button
                if(companyInfors!=null){
                    Bundle mapBundle = new Bundle();
                    // The map page reads these three keys from its arguments in onCreateView;
                    // companyInfors travels there as a Serializable.
                    mapBundle.putString("title", companyInfors.getName());
                    mapBundle.putString("customizetabId", customizetabId);
                    mapBundle.putSerializable("companyInfors", companyInfors);
                    About_MerchantLayout5MapFragment mapFragment = new About_MerchantLayout5MapFragment();
                    mapFragment.setArguments(mapBundle);
                    navigationFragment.pushNext(mapFragment, true);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onCancelLoadingDialog() {
        // The null check guards this method, which both request callbacks call.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
    //图标文件
    Drawable marker;
    @Override
    public boolean appsViewPagerScrollViewInterceptTouchEvent(
            AppsViewPagerScrollView mAppsViewPagerScrollView, MotionEvent event) {
    	return true;
    }
}
