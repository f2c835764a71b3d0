/*
 * Shows a page bundled in the app's assets inside a RefreshWebView and connects it to native
 * navigation, member data and avatar upload. onCreate builds the server URLs and tab lists,
 * onCreateView inflates once, and initView loads the page and registers JSBridge, whose calls hop
 * to the UI thread and push fragments or open dialogs. Member data comes from the request that
 * initData sends; httpRequestDidFinish routes each non-empty response by its action URL, keeps the
 * parsed member and pushes name and portrait into the page through JavaScript. The avatar path
 * runs selectPic, camera or album, onActivityResult, mHandler, PostPhotoTask and
 * postPeoPleImageData, sharing the image path and uploaded URL through Save fields and URLupload.
 */
package com.quamerio.shell.more.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.RefreshWebView;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.VZHBWebViewCtrl;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1MyPostsFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.utilities.SharedPreferencesUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsToastView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.MicroMallMemberVo;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseShowFlexiForm_Fragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_ChangePassword;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_Collet;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_UserInformation;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_VipApplyJoinDetail;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for list clicks, HTTP results and the loading dialog, so all three
 * kinds of callback land in the methods below.
 */
public class MoreLayout1Fragment extends AppsMoreFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener {//
	/**
	 * Created on the first initData call and reused for every later member fetch.
	 */
	private AppsHttpRequest Userrequest;

	/** List **/
	private ArrayList<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();
	/**
	 * Hosts the hybrid page; showUserInformation and the logout handler call into its JavaScript.
	 */
	private RefreshWebView mWebView;
	/**
	 * Keyed by list position written as a string, for example "3"; select overwrites an entry, and
	 * direct reuses it instead of pushing again.
	 */
	private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();
	/**
	 * Set in onCreate from getActivity(); onCreateView, the JS bridge and every dialog depend on
	 * it, so nothing here may run before onCreate.
	 */
	private Activity mContext;
	/**
	 * Null until a getMember response parses, and set back to null on logout; memberGoodClick,
	 * applyJoinClick, memberInformationClick and resetPsd do nothing useful or ask for login while
	 * it is null.
	 */
	private MicroMallMemberVo mMemberVo;
	/**
	 * Built by initData; httpRequestDidFinish and httpRequestDidFail compare the action against
	 * this exact string, so it must be set before the request is posted.
	 */
	private String UserURL;
	private Resources resources;
	private AppsToastView mToastView;
	private String mUserPhoneLogin;
	private String mPasswordLogin;
	AppsHttpRequest request;
	/**
	 * Login endpoint built in onCreate; httpRequestDidFail uses it only to choose the
	 * login-failure toast.
	 */
	String url;
	/**
	 * Profile update endpoint; postPeoPleImageData posts here and httpRequestDidFinish recognises
	 * the reply by this string.
	 */
	String destUrl;
	public int itemHeigth = 0;

	/**
	 * Recreated on each onCreateView; shown during upload and profile update and dismissed through
	 * onCancelLoadingDialog.
	 */
	protected AppsLoadingDialog loginDialog;
	/**
	 * Server base read in onCreate; initData prefixes its request URL with it.
	 */
	private String ServerUrL;
	/**
	 * Lets onResume skip didAppare on the resume that directly follows onCreate, and call it on
	 * every later resume.
	 */
	private boolean firstOpen = true;
	/**
	 * Controller that receives the tab list and the member, and is told when the page appears or
	 * disappears.
	 */
	private VZHBWebViewCtrl mWebViewUtil;
	private String appid;
	private String webUrl;
	boolean isClickRigister;
	/**
	 * MIME filter handed to the album picker intents.
	 */
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Added to ten times the numeric unique tag to form the album request code.
	 */
	private final int PHOTOGET = 2;
	/**
	 * Directory where the camera writes its photo, filled in onCreate.
	 */
	private String MROOT_DIR = null;
	private String MROOT_DIR_BG = null;
	/**
	 * Refilled from the home tab list on each onCreate.
	 */
	protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	/**
	 * Cached root view so onCreateView inflates and runs initView only once per instance.
	 */
	private View view;
	/**
	 * Added to ten times the numeric unique tag to form the camera request code.
	 */
	private final int PHOTOHRAPH = 1;// 拍照
	/**
	 * Message code between the album worker thread and mHandler; it shares the value 1 with
	 * PHOTOHRAPH, but the two are compared in separate places.
	 */
	private final int REFLEASHVIEW = 1;// 设置完头像后刷新
	/**
	 * Result code 0, the value of Activity.RESULT_CANCELED, so a cancelled picker or camera
	 * returns early in onActivityResult.
	 */
	private int NONE = 0;//
	/**
	 * Byte size above which PostPhotoTask downsamples a picture before uploading it.
	 */
	private final int MAX_IMAGEDATA_LEN = 500000;
	/**
	 * File name handed to AppsImageFactory.renameBitmap for the downsampled copy.
	 */
	private final String tempPath = "xinpu_temp.jpg";
	/**
	 * Filled from the Activity intent extra "fragmentList"; when it is non-empty it replaces
	 * dataSource as the list that select, direct, sendDirect and the bridge index into.
	 */
	public List<AppsFragmentInfo> fragmentNetMoreList;
	/**
	 * Set on the background thread by postPhotofile when the server reports too many uploads, then
	 * read and reset in onPostExecute to pick the error text.
	 */
	private boolean isUPToMany = false;
	private final String WEBURL_HOST = "file:///android_asset/HybridH5/myCenter1.html";

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so this one
	 * must stay.
	 */
	public MoreLayout1Fragment() {

	}

	/**
	 * Makes this fragment its own navigation host, so pushNext and pushMore calls from here stack
	 * onto it.
	 */
	public MoreLayout1Fragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
		navigationFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses mContext, which onCreate assigned; onCreate runs before onCreateView in the
		// fragment lifecycle.
		resources = mContext.getResources();
		Log.v("-------------", "onCreateView");
		// On the first call the layout is inflated and wired; later calls reuse the cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_more_layout2, container,
					false);
			initView(view);
		} else {
			// A View can have only one parent, so the cached view is detached from its old
			// container; adding it again without this throws IllegalStateException.
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		// A new loading dialog is built on every call, so it always belongs to the current
		// activity window.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("-------------", "onCreate");
		firstOpen = true;
		mContext = getActivity();
		// For example, package p gives <external storage>/p/photos, the directory takePhoto
		// creates and writes into.
		MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + mContext.getPackageName() + File.separator
				+ "photos";

		getDataSource();

		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// With server S this yields S/wc_mg/tabs_memberLogin.action, the login action that url
		// holds.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_");
		stringBuffer.append("memberLogin.action");
		url = stringBuffer.toString();
		// Same server prefix with tabs_updateMember.action; postPeoPleImageData posts here.
		destUrl= AppsDataInfo.getInstance(mContext).getServer() +"/wc_mg/tabs_updateMember.action";

		fragmentList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity())
				.getHomePageTabList();
		fragmentList.addAll(list);

		// Member data is fetched only for a logged-in user; onResume repeats the same check.
		if (MainTools.isLogin(mContext)) {
			initData();
		}

		
		// Read here, before onCreateView; initView later filters this list in place.
		fragmentNetMoreList=this.mContext.getIntent().getParcelableArrayListExtra("fragmentList");
		// mWebViewUtil is created in initView, which hands it the list on a first creation.
		if(mWebViewUtil!=null){
			mWebViewUtil.setDataSource(dataSource);
		}
		
	

	}

	/**
	 * Tells the controller the page is leaving before the fragment stops.
	 */
	@Override
	public void onStop() {

		if (mWebViewUtil != null) {
			mWebViewUtil.didDisappare();
		}
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		super.setTitle(fragmentInfo.getTitle());
		Log.v("-------------", "onResume");
		// The first resume only clears the flag; later resumes report the page as visible again.
		if (firstOpen) {
			firstOpen= false;
		} else {
			if (mWebViewUtil != null) {
				mWebViewUtil.didAppare();
			}
		}
		
		 // Each resume refetches the member, so profile changes made in pushed fragments show up
		 // in the header on return.
		 if (MainTools.isLogin(mContext)) {
		initData();
		 }
		 
		
   }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs only on the first onCreateView: binds the web view, creates the controller, registers
	 * the bridge and loads the page.
	 */
	public void initView(View view) {
		mWebView = (RefreshWebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
		
		mWebViewUtil=new VZHBWebViewCtrl(navigationFragment, mContext, mWebView);
		// The page reaches the methods of JSBridge through the JavaScript object named JSBridge.
		mWebView.addJavascriptInterface(new JSBridge(), "JSBridge");
		
		appid = AppsProjectInfo.getInstance(getActivity()).appID;
		Log.v("appid2", appid);
		
		// The page gets the login state only as a query flag at load time; later logout is pushed
		// to it through updateLogin.
		if(MainTools.isLogin(mContext)){
			webUrl = "file:///android_asset/HybridH5/myCenter1.html?appId="+appid+
					"&isAppPublish=true&isAppLogin=true";
		}else {
			webUrl = "file:///android_asset/HybridH5/myCenter1.html?appId="+appid+ 
					"&isAppPublish=true&isAppLogin=false";
		}
		
		mWebView.loadUrl(webUrl);

		mToastView = new AppsToastView(mContext);
		mToastView.setDuration(500);
		mToastView.setGravity(Gravity.CENTER, 0, 0);
		
		    getDataSource();
		    mWebViewUtil.setDataSource(dataSource);
			
			// Entries whose titles match one of four fixed titles are dropped, so [A, X, B] with X
			// among them becomes [A, B] and later positions refer to the filtered list.
			if (fragmentNetMoreList != null && fragmentNetMoreList.size() > 0) {
				List<AppsFragmentInfo> MoreList = new ArrayList<AppsFragmentInfo>();
				for (int i = 0; i < fragmentNetMoreList.size(); i++) {
					Log.v("-----------", fragmentNetMoreList.get(i).getClassName());
					Log.v("-----------", fragmentNetMoreList.get(i).getTitle());
					if (!(fragmentNetMoreList.get(i).getTitle()).equals("PC配置")
							&& !(fragmentNetMoreList.get(i).getTitle())
									.equals("应用描述")
							&& !(fragmentNetMoreList.get(i).getTitle())
									.equals("信息中心")
							&& !(fragmentNetMoreList.get(i).getTitle())
									.equals("会员中心")) {
						MoreList.add(fragmentNetMoreList.get(i));
					}
					
				}
				fragmentNetMoreList = MoreList;
			}

	}

	/**
	 * Opens the tab whose title matches. If none matches, nothing is opened.
	 */
	public void select(String title) {
		int selectPosition = -1;
		AppsFragmentInfo info;
		// The same list choice as select(int) and direct, so a title's index here matches what
		// they use; duplicate titles resolve to the first match.
		List<AppsFragmentInfo> l = fragmentNetMoreList != null && fragmentNetMoreList.size() != 0 ? fragmentNetMoreList : dataSource;
		for(int i=0;i<l.size();i++){
			
			if(title.equals(l.get(i).getTitle())){
				selectPosition = i;
				break;
			}
		}
		// No match leaves navigation unchanged and records nothing in fragmentMap.
		if (selectPosition < 0) {
			return;
		}
		if (fragmentNetMoreList != null && fragmentNetMoreList.size() != 0) {
			info = fragmentNetMoreList.get(selectPosition);
		} else {
		info = dataSource.get(selectPosition);
		}
		String className = info.getClassName();
		Log.v("className", className);
		Bundle b = new Bundle();
		b.putString("fragment",
				info.getClassName());
		b.putString("customizedTabId",
				info.getCustomizeTabId());
		b.putString("sysTabName",
				info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", 0);
		// Flexi-Form tabs additionally get a jumptoList flag in their arguments.
		if (info.getSysTabName().equals(
				"Flexi-Form")) {
			b.putString("jumptoList", "jumptoList");
		}
		// 判断权限
		if (info != null && MainTools.LogOutJumpToMember(mContext, info)) {
			// 登录跳转
			return;
		}
		
		// pushMore returns the new fragment, stored under its index so direct can bring it back
		// later.
		AppsFragment f = super.pushMore(className, true, b);
		fragmentMap.put("" + selectPosition, f);

	}

	/**
	 * Rebuilds dataSource from the more-tab list minus the member tab, so a five-entry list with
	 * the member class at index 2 yields four entries.
	 */
	public void getDataSource() {
		dataSource.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(mContext)
				.getMoreTabList();
		int position = 0;
		boolean hasMember = false;
		
		Log.v("AppsFragmentInfo0000000", list.size() + "");
		// Each match overwrites position, so if the member class appears twice only the later
		// index is removed.
		for (int i = 0; i < list.size(); i++) {
			Log.v("AppsFragmentInfo33333", list.get(i).getTitle() + "");
			if (list.get(i).getClassName()
					.equals("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment")) {
				position = i;
				hasMember = true;
				Log.v("AppsFragmentInfo11111", "tttttttttttttttttt");
			}
		}
		// Removal happens after the scan so the loop's indexes stay valid.
		if(hasMember){
			list.remove(position);
		}	
		dataSource.addAll(list);
	}

	/**
	 * Posts a getMember request; the response comes back to httpRequestDidFinish with UserURL as
	 * its action.
	 */
	public void initData() {
		if (Userrequest == null)
			Userrequest = new AppsHttpRequest(mContext);

		Map<String, String> params = new HashMap<String, String>();
		String customizetabIdMember = "";
		// customizetabId falls back to an empty string when no about-merchant tab info exists.
		if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
			customizetabIdMember = MainTools
					.getAboutMerchantFragmentInfo(mContext)
					.getCustomizeTabId();
		} else {
			customizetabIdMember = "";
		}

		params.put("customizetabId", customizetabIdMember);
		Log.d(
				"moreTab",
				"login CustomizeTabId()" + fragmentInfo.getCustomizeTabId());
		// The server wraps its JSON in this callback name, which is why the response handler
		// strips text around the object.
		params.put("jsoncallback",
				"vzmappcallback");
		// memberId stored by a successful login; it is null if none was saved.
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile",
				"memberId", null,
				AppsLocalConfig.TYPE_STRING);
		params.put("memberId", memberId); 
		
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_");
		stringBuffer.append("getMember.action");
		UserURL=stringBuffer.toString();
		
		// The request URL doubles as the action key that the finish and fail callbacks compare
		// against.
		Userrequest.post(this, UserURL, params);
	}

	/*
	 * _____________________________________________________________________
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		select(position);

	}

	/**
	 * Pushes the tab at position from the same list that select(String) scans; a position outside
	 * the list throws IndexOutOfBoundsException.
	 */
	@Override
	public void select(int position) {
		AppsFragmentInfo info;
		if (fragmentNetMoreList != null && fragmentNetMoreList.size() != 0) {
			info = fragmentNetMoreList.get(position);
		} else {
		info = dataSource.get(position);
		}
		String className = info.getClassName();
		Bundle b = new Bundle();
		b.putString("fragment",
				info.getClassName());
		b.putString("customizedTabId",
				info.getCustomizeTabId());
		b.putString("sysTabName",
				info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", 0);
		if (info.getSysTabName().equals(
				"Flexi-Form")) {
			b.putString("jumptoList", "jumptoList");
		}
		// 判断权限
		if (info != null && MainTools.LogOutJumpToMember(mContext, info)) {
			// 登录跳转
			return;
		}
		AppsFragment f = super.pushMore(className, true, b);
		fragmentMap.put("" + position, f);

	}
	
	/**
	 * Like select(int), but brings forward a fragment already pushed for this position and skips
	 * the login check that select performs.
	 */
	public void direct(int position){
		AppsFragmentInfo info;
		if (fragmentNetMoreList != null && fragmentNetMoreList.size() != 0) {
			info = fragmentNetMoreList.get(position);
		} else {
		info = dataSource.get(position);
		}
		String className = info.getClassName();
		Bundle b = new Bundle();
		b.putString("fragment",
				info.getClassName());
		b.putString("customizedTabId",
				info.getCustomizeTabId());
		b.putString("sysTabName",
				info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", 0);
		if (info.getSysTabName().equals(
				"Flexi-Form")) {
			b.putString("jumptoList", "jumptoList");
		}
		// A fragment pushed earlier for the same position is reactivated instead of being pushed a
		// second time.
		AppsFragment f = fragmentMap.get("" + position);
		if (f != null) {
			f.selfShouldBeActive();
		} else {
			f = super.pushMore(className, true, b);
			fragmentMap.put("" + position, f);
		}
	}

	@Override
	public void sendDirect(String tabID,boolean shouldDirect) {
		
		// Looks tabID up in the list that select and direct index, then after 200 ms either pushes
		// fresh through select (true) or reuses through direct (false). Only the first match is used.
		List<AppsFragmentInfo> l = fragmentNetMoreList != null && fragmentNetMoreList.size() != 0 ? fragmentNetMoreList : dataSource;
		if(shouldDirect){
			for(int i=0;i<l.size();i++){
				 AppsFragmentInfo info=l.get(i);
				 if(info.getCustomizeTabId().equals(tabID)){
					 final int compute=i;
					 // new Handler() binds to the calling thread's Looper, so the delayed select
					 // or direct runs on that thread 200 ms later.
					 Handler handler = new Handler();
					 handler.postDelayed(new Runnable() {

						public void run() {
							select(compute);
						}
					 }, 200);
					 return;
				 }
			}
		}else{
			
			for(int i=0;i<l.size();i++){
				 AppsFragmentInfo info=l.get(i);
				 if(info.getCustomizeTabId().equals(tabID)){
					 final int compute=i;
					 Handler handler = new Handler();
					 handler.postDelayed(new Runnable() {

						public void run() {
							direct(compute);
						}
					 }, 200);
					 break;
				 }
			}
		}
		
	}

	/**
	 * Methods reachable from the page's JavaScript; WebView calls them on a background thread, so
	 * each one moves its work to the UI thread with runOnUiThread.
	 */
	public class JSBridge {
		/**
		 * Receives a JSON string such as {"id":"my_cart"} and branches on the id; a message
		 * without id throws JSONException, which is caught, so nothing happens.
		 */
		@JavascriptInterface
		public void topMemuMessage(final String message) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						JSONObject json = new JSONObject(message);
						String id = json.getString("id");
						Log.v("id", id);
						if (id != null) {
							if (id.equals("myorder")) {
								if (!MainTools.isLogin(mContext)) {
									MainTools.LoginMember(mContext);
								} else {
									// Loads a fixed order page into a VZHBWebView, which reads it
									// from the "url" argument.
									String url = "https://www.shop-portal.example/HybridH5/myOrder.html";

									Bundle bundle = new Bundle();

									bundle.putSerializable("url", url);
									VZHBWebView sbumitOrder = new VZHBWebView();
									sbumitOrder.setArguments(bundle);

									navigationFragment.pushNext(sbumitOrder, true);
								}
							} else if (id.equals("my_cart")) {
								// The cart opens without a login check, unlike most other ids.
								goToCar();
							} else if (id.equals("my_group")) {
								if (!MainTools.isLogin(mContext)) {
									MainTools.LoginMember(mContext);
								} else {
									my_pintuan();
								}
							} else if (id.equals("my_coupon")) {
								if (!MainTools.isLogin(mContext)) {
									MainTools.LoginMember(mContext);
								} else {
									my_coupon();
								}
							} else if (id.equals("menber_my")) {
								memberGoodClick();
							} else if (id.equals("apply_join")) {
								Log.v("apply_join", "222222222222");
								applyJoinClick();
							} else if (id.equals("my_coustom")) {
								if (MainTools.isLogin(mContext)) {
									// Uses the customize tab id of the first
									// Flexi_FormLayout1Fragment in the active list, or an empty
									// string when there is none.
									String mycusId = "";
									List<AppsFragmentInfo> l = fragmentNetMoreList != null && fragmentNetMoreList.size() != 0 ? fragmentNetMoreList : dataSource;
									for (int i = 0; i < l.size(); i++) {
										if (l
												.get(i)
												.getClassName()
												.equals("com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment")) {
											mycusId = l.get(i)
													.getCustomizeTabId();
											break;
										}
									}
							
									Bundle bundle = new Bundle();
									bundle.putString("title", "定制服务");
									bundle.putString("customizeTabId", mycusId);

									Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment = new Flexi_Form_BaseShowFlexiForm_Fragment();
									pushNext(
											mFlexi_FormLayout1_Show_Fragment, true);
									mFlexi_FormLayout1_Show_Fragment
											.setArguments(bundle);

								} else {
									MainTools.LoginMember(mContext);
								}
							} else if (id.equals("my_supply")) {
								if (!MainTools.isLogin(mContext)) {
									MainTools.LoginMember(mContext);
								} else {
									LynxPhoto_Info_Post_TabLayout1MyPostsFragment sqmypublish = new LynxPhoto_Info_Post_TabLayout1MyPostsFragment();
									// The pushed fragment inherits this fragment's tab id, title,
									// system tab name and layout.
									AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
									fragmentInfo
											.setCustomizeTabId(MoreLayout1Fragment.this.fragmentInfo
													.getCustomizeTabId());
									fragmentInfo
											.setTitle(MoreLayout1Fragment.this.fragmentInfo
													.getTitle());
									fragmentInfo
											.setSysTabName(MoreLayout1Fragment.this.fragmentInfo
													.getSysTabName());
									fragmentInfo
											.setLayout(MoreLayout1Fragment.this.fragmentInfo
													.getLayout());
									navigationFragment.pushNext(sqmypublish, true);
									sqmypublish.fragmentInfo = fragmentInfo;
								}

							} else if (id.equals("bind_phone")) {
								if (!MainTools.isLogin(mContext)) {
									MainTools.LoginMember(mContext);
								} else {
									// resetPsd opens the password page only after the member has
									// loaded.
									resetPsd();
								}
							} else if (id.equals("collect_my")) {
								if (!MainTools.isLogin(mContext)) {
									MainTools.LoginMember(mContext);
								} else {
									AppsFragmentInfo fragmentInfo_c = new AppsFragmentInfo();
									fragmentInfo_c
											.setCustomizeTabId(MoreLayout1Fragment.this.fragmentInfo
													.getCustomizeTabId());
									fragmentInfo_c
											.setSysTabName(MoreLayout1Fragment.this.fragmentInfo
													.getSysTabName());
									fragmentInfo_c
											.setLayout(MoreLayout1Fragment.this.fragmentInfo
													.getLayout());
									MemberLayout1Fragment_Collet collet = new MemberLayout1Fragment_Collet();
									navigationFragment.pushNext(collet, true);
									collet.fragmentInfo = fragmentInfo_c;
								}
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	
		/**
		 * Expects {"tabTitle":"..."} and opens that tab through select(String); an unknown title
		 * does nothing.
		 */
		@JavascriptInterface
		public void myFunctionMessage(final String message) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						JSONObject json = new JSONObject(message);
						String tabTitle = json.getString("tabTitle");
						select(tabTitle);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	
		/**
		 * Logged-out users go to login; logged-in users see their profile, but only once mMemberVo
		 * has loaded.
		 */
		@JavascriptInterface
		public void loginClick(){
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!MainTools.isLogin(mContext)) {
						MainTools.LoginMember(mContext);
					} else {
						memberInformationClick();
					}
				}
			});
		}
	

		/**
		 * Logged-in users get the album or camera chooser; others are sent to login.
		 */
		@JavascriptInterface
		public void avatarClick(){
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!MainTools.isLogin(mContext)) {
						MainTools.LoginMember(mContext);
					} else {
						selectPic();
					}
				}
			});
		}
	
		/**
		 * Shows the logout confirmation; nothing is cleared until the user confirms.
		 */
		@JavascriptInterface
		public void logoutClick(){
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loginOut();
				}
			});
		}
	}


	/*
	 * _____________________________________________________________________ 显示网页
	 */
	public void OpenUrl(String link) {
		// Hands the link to whatever app handles ACTION_VIEW; startActivity throws
		// ActivityNotFoundException when none does.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(link);
		intent.setData(content_url);
		startActivity(intent);
	}

	/*
	 * _____________________________________________________________________
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		

	}

	/*
	 * goToCar
	 */
	private void goToCar() {
			// Uses the activity's current fragment and its navigation stack, not this fragment's
			// own stack.
			AppsFragmentActivity activity = ((AppsFragmentActivity) mContext);
			AppsFragment mAppsFragment = activity.GetCurrentFragment();
			int mpoplevel = mAppsFragment.navigationFragment
					.fragmentIsExist(LynxProductListLayout1CarFragment.class);
			// A negative level means no cart fragment is on the stack, so a new one is pushed;
			// otherwise the stack is popped back to the existing cart.
			if (mpoplevel < 0) {
				AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
				fragmentInfo.setCustomizeTabId(mAppsFragment.fragmentInfo
						.getCustomizeTabId());
				fragmentInfo.setSysTabName(mAppsFragment.fragmentInfo
						.getSysTabName());
				fragmentInfo.setLayout(mAppsFragment.fragmentInfo.getLayout());
				LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(
						mAppsFragment.navigationFragment, 0);
				mAppsFragment.navigationFragment.pushNext(detail, true);
				detail.fragmentInfo = fragmentInfo;
			} else {
				mAppsFragment.navigationFragment.pop(mpoplevel);
			}

	}
	
	
	
	/**
	 * Confirmation dialog whose left button (sure) logs out and whose right button (quit) only
	 * closes it.
	 */
	private  void loginOut(){
		final AppsDialogView appsDialogView = new AppsDialogView(
				mContext, AppsDialogView.TYPE_TWO_BUTTONS);
		appsDialogView.show();
		appsDialogView.setDialogMessage(mContext.getResources().getString(R.string.is_logout));
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView
				.setDialogRightButText(R.string.quit);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

					@Override
					public void DialogLeftBTOnClick() {
						appsDialogView.DialgCancel();
						MainTools.setLogin(false, mContext);
						// Stores the value MainTools reports right after setLogin(false), so the
						// saved IsLogin flag matches the in-memory state.
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile",
								"IsLogin",
								MainTools.isLogin(mContext),
								AppsLocalConfig.TYPE_BOOLEAN, true);
						
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile",
								"savemUsername", "",
								AppsLocalConfig.TYPE_STRING, true);
					
						if (mMemberVo != null) {
							mMemberVo.setHeadPortrait("");
						}
						// Clears the member and the header strings so showUserInformation cannot
						// reuse the previous user's name or portrait.
						mMemberVo=null;
						name="";
						imgurl="";
						information="";
						
			
					   // Posting to the WebView queues the script on the UI thread after the
					   // current callback; updateLogin('0') tells the page the user is logged out.
					   mWebView.post(new Runnable() {
				
					    	public void run() {
					    		// evaluateJavascript exists from KitKat on
					    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { 
					    	    mWebView.loadUrl("javascript:updateLogin('"+ 0 +"')");
					    		}else {
					    		mWebView.evaluateJavascript("javascript:updateLogin('" + 0 + "')", null); }
									
					    	}
					    });
					
										
					}

					@Override
					public void DialogRigtBTOnClick() {
						appsDialogView.DialgCancel();
						
					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
					}

					@Override
					public void callBack() {
						appsDialogView.DialgCancel();
						
					}

				});
	}
	/*
	 * memberGoodClick
	 */
	private void memberGoodClick() {
		// Passes the member's score rule text under the key "mMemberVo"; without a loaded member
		// the user is sent to login.
		if (mMemberVo != null) {
			MemberLayout1Fragment_VipApplyJoinDetail mFragment_search = new MemberLayout1Fragment_VipApplyJoinDetail();
			Bundle bundle = new Bundle();
			bundle.putString("mMemberVo", mMemberVo.getScoreRule());
			mFragment_search.setArguments(bundle);
			navigationFragment.pushNext(mFragment_search, true);
		} else {
			MainTools.LoginMember(mContext);
		}
	}


	/*
	 * applyJoinClick
	 */
	private void applyJoinClick() {
		
		// An empty join phone shows a toast; otherwise ACTION_CALL dials the number directly,
		// which needs the CALL_PHONE permission.
		if (mMemberVo != null) {
			if (TextUtils.isEmpty(mMemberVo.getJoinphone())) {
				Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT).show();
				Log.v("applyJoinClick", "没进来了");
			} else {
				Log.v("applyJoinClick", "进来了");
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" +mMemberVo.getJoinphone()));
				mContext.startActivity(intent);
			}
		} else {
			MainTools.LoginMember(mContext);
		}
	}

	/*
	 * 打开会员资料
	 */
	private void memberInformationClick() {

		// Does nothing while mMemberVo is null, so a tap before the member response arrives is
		// ignored.
		if (mMemberVo != null) {

			AppsFragmentInfo fragmentInfo_m = new AppsFragmentInfo();
			fragmentInfo_m.setCustomizeTabId(fragmentInfo
					.getCustomizeTabId());
			fragmentInfo_m.setSysTabName(fragmentInfo
					.getSysTabName());
			fragmentInfo_m
					.setLayout(fragmentInfo.getLayout());

			MemberLayout1Fragment_UserInformation Userdetail = new MemberLayout1Fragment_UserInformation();
			navigationFragment.pushNext(Userdetail, true);
			Userdetail.fragmentInfo = fragmentInfo_m;
		}

	}

	/*
	 * 选择头像：相册或拍照
	 */
	private void selectPic() {
		// First item opens the album, second item opens the camera; both dismiss the chooser
		// first.
		final AppsItemsDialogView mAppsItemsDialogViewBg = new AppsItemsDialogView(
				mContext);
		mAppsItemsDialogViewBg.show();
		mAppsItemsDialogViewBg
				.setDialogItems1Message(mContext.getResources().getString(
						R.string.albums));
		mAppsItemsDialogViewBg
				.setDialogItems2Message(mContext.getResources().getString(
						R.string.camera));
		mAppsItemsDialogViewBg
				.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

					@Override
					public void callBack() {
						mAppsItemsDialogViewBg.cancel();
					}

					@Override
					public void DialogItems2OnClick() {
						mAppsItemsDialogViewBg.cancel();
						takePhoto();
					}

					@Override
					public void DialogItems1OnClick() {
						mAppsItemsDialogViewBg.cancel();
						// 开启系统图库
						Intent albumintent;
						// Below API 19 the generic GET_CONTENT picker is used with the image
						// filter; from 19 on the picker targets MediaStore external images.
						if (Build.VERSION.SDK_INT < 19) {
							albumintent = new Intent(Intent.ACTION_GET_CONTENT);
							albumintent.setType(IMAGE_UNSPECIFIED);
						} else {
							albumintent = new Intent(Intent.ACTION_PICK, null);
							albumintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									IMAGE_UNSPECIFIED);
						}
						// With unique tag "3" the album code is 3 * 10 + 2 = 32; the tag must
						// parse as an integer.
						int requestCode = Integer.parseInt(getUniqueTag()) * 10
								+ PHOTOGET;

						// An activity embedded in a parent must start the request through the
						// parent, which then receives the result.
						if (getActivity().getParent() == null) {
							getActivity().startActivityForResult(albumintent, requestCode);
						} else {
							getActivity().getParent().startActivityForResult(
									albumintent, requestCode);
						}
					}
				});
	}

	/*
	 * 调用系统照相
	 */
	protected void takePhoto() {
		// Without external storage the user gets a toast and no camera is started.
		if (!AppsPhotoUtils.isHasSdcard()) {
			Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG)
					.show();
			return;
		}
		// define the file-name to save photo taken by Camera activity
		try {
			File dir = new File(MROOT_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(dir, PhotoUtils.createPhotoName());
			// The camera returns no path in its result, so the planned output path is kept in
			// Save.photoPhoto for onActivityResult to read.
			Save.photoPhoto = f.getAbsolutePath();
			Uri u = Uri.fromFile(f);

			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			// Same packing as the album request. Tag "3" with PHOTOHRAPH gives 31. Here a
			// non-numeric tag is caught below and reported with a toast.
			int requestCode = Integer.parseInt(getUniqueTag()) * 10
					+ PHOTOHRAPH;
			if (mContext
					.getParent() == null) {
				mContext.startActivityForResult(intent, requestCode);
			} else {
				mContext
						.getParent()
						.startActivityForResult(intent, requestCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, R.string.operation_faile, Toast.LENGTH_LONG).show();
		}

	}

	/*
	 * _____________________________________________________________________
	 * 
	 * @see com.quamerio.base.utilities.AppsHttpRequest.AppsHttpRequestListener#
	 * httpRequestDidFinish(java.lang.String)
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Dismisses the loading dialog first, then routes a non-empty response: member data,
		// profile update result, or otherwise a login reply.
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(responseData)) {
			
			if(action.equals(UserURL)){
				JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
				Log.i("ggmorlayout2", "UserURL---responseData" + responseData);
				try {
					mMemberVo = MicroMallMemberVo.createFromJSON(mJsonObject);
					// If parsing throws, mMemberVo keeps its earlier value and that member is
					// shown again below.
					mWebViewUtil.setMemberVo(mMemberVo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mMemberVo != null) {
					showUserInformation();
				}
			}else if (action.equals(destUrl)) {
				JSONObject jsonObject_Result;
				boolean isSubSucess = false;
				String message = null;
				if (!TextUtils.isEmpty(responseData)) {
					try {
						// Cuts from the first brace and drops the last character, so
						// cb({"status":1}) becomes {"status":1}; a reply without a brace throws
						// here and is treated as failure.
						responseData = responseData.substring(
								responseData.indexOf("{"), responseData.length() - 1);
						jsonObject_Result = new JSONObject(responseData);
						// Only status 1 counts as success; any other value or a missing status is
						// failure.
						isSubSucess = ((jsonObject_Result.getInt("status") == 1) ? true : false);
						if (jsonObject_Result.has("reason")) {
							message = jsonObject_Result.getString("reason");
						}
					} catch (Exception e) {
						isSubSucess = false;
					}

				}

				if (isSubSucess) {
					Toast.makeText(
							mContext,
							mContext
									.getResources()
									.getString(R.string.sumbit_sucess),
							500).show();

					// The URL returned by the upload becomes the member's portrait and the header
					// is refreshed.
					if (mMemberVo != null && URLupload != null	&& !TextUtils.isEmpty(URLupload)) {
						mMemberVo.setHeadPortrait(URLupload);
						showUserInformation();
					}

					// Upload state is cleared after success so a later profile update cannot reuse
					// this image.
					Save.photoPhoto = null;
					Save.upImagePath = null;
					URLupload=null;
					
					
				} else {
					// The server's reason is shown when present, otherwise the generic
					// submit-failure text.
					if (!TextUtils.isEmpty(message)) {
						createDialog(message);
					} else {
						createDialog(mContext.getResources().getString(
								R.string.sumbit_faile));
					}
				}
				
			}
			else{
			String type = null;
			String id = null;
			String cardNo = null;
			String reason = null;
			String memname = null;
			String activated = null;
			try {
				// Drops the first five characters and the final one, so abcde{"status":1}z becomes
				// {"status":1} before parsing.
				String myresponse = responseData.substring(5,responseData.length() - 1);
				JSONObject json = new JSONObject(myresponse);
				// A missing status throws JSONException and leads to the login-failure toast in
				// the catch below.
				int status = json.getInt("status");
				if (json.has("id")) {
					id = json.getString("id");
				}
				if (json.has("type")) {
					type = json.getString("type");

				}
				if (json.has("activated")) {
					activated = json.getString("activated");

				}
				if (json.has("cardNo")) {
					cardNo = json.getString("cardNo");

				}
				if (json.has("reason")) {
					reason = json.getString("reason");

				}

				if (json.has("surname")) {
					memname = json.getString("surname");

				}

				// On success every field is persisted under MicroMallloginFile; fields absent from
				// the reply are stored as null.
				if (status == 1) {
					MainTools.setLogin(true, mContext);
					AppsLocalConfig
							.saveConfig(
									mContext,
									"MicroMallloginFile",
									"cardNo",
									cardNo,
									AppsLocalConfig.TYPE_STRING, true);

					AppsLocalConfig
							.saveConfig(
									mContext,
									"MicroMallloginFile",
									"memberId",
									id,
									AppsLocalConfig.TYPE_STRING, true);
					Log.i("loginTrace", "memberId--login" + id);
					AppsLocalConfig
							.saveConfig(
									mContext,
									"MicroMallloginFile",
									"loginName",
									mUserPhoneLogin,
									AppsLocalConfig.TYPE_STRING, true);
					AppsLocalConfig
							.saveConfig(
									mContext,
									"MicroMallloginFile",
									"savemUsername",
									memname,
									AppsLocalConfig.TYPE_STRING, true);
					AppsLocalConfig
							.saveConfig(
									mContext,
									"MicroMallloginFile",
									"password",
									mPasswordLogin,
									AppsLocalConfig.TYPE_STRING, true);
					AppsLocalConfig
							.saveConfig(
									mContext,
									"MicroMallloginFile",
									"IsLogin",
									MainTools.isLogin(mContext),
									AppsLocalConfig.TYPE_BOOLEAN, true);
					AppsLocalConfig
							.saveConfig(
									mContext,
									"MicroMallloginFile",
									"type",
									type,
									AppsLocalConfig.TYPE_STRING, true);
					AppsLocalConfig
							.saveConfig(
									mContext,
									"MicroMallloginFile",
									"activated",
									activated,
									AppsLocalConfig.TYPE_STRING, true);

					mToastView.setToastTitle(resources.getString(R.string.login_success));
					mToastView.setToastTextView(true);
					mToastView.show();

					// Reads a boolean preference defaulting to false; when true the navigation bar
					// is hidden after login.
					if ((Boolean) SharedPreferencesUtils.getDataToSp(mContext, "iosOnekeyHidden",false)) {
						super.showNavigationBar(false);
					}

					onCancelLoadingDialog();
					// Fetching the member right after login fills the header without waiting for
					// the next resume.
					initData();
				} else {

					if (!TextUtils.isEmpty(reason)) {
						mToastView.setToastTitle(reason);
						mToastView.setToastTextView(false);
						mToastView.show();
					} else {
						mToastView.setToastTitle(resources
								.getString(R.string.login_faile));
						mToastView.setToastTextView(false);
						mToastView.show();
					}
				}
			} catch (JSONException e) {
				mToastView.setToastTitle(resources.getString(R.string.login_faile));
				mToastView.setToastTextView(false);
				mToastView.show();
				e.printStackTrace();
			}
		}
			
		}
	}
	
	/**
	 * Header cache sent to the page; imgurl keeps the last non-empty portrait until logout clears
	 * it.
	 */
	private String name = "";
    private String imgurl="";
    private String information = "";
	/**
	 * Sends "surname,portrait" to the page, so surname S and portrait h.png produce
	 * updateUserInfoInAndroid("S,h.png").
	 */
	private void showUserInformation() {
		  if (mMemberVo != null) {
		  // An empty portrait leaves imgurl as it was, so the header keeps showing the previous
		  // picture.
		  if (mMemberVo != null && !TextUtils.isEmpty(mMemberVo.getHeadPortrait())) {
		   imgurl = mMemberVo.getHeadPortrait();
		  }
		  if(mMemberVo!=null){
		  name=mMemberVo.getSurname();
		  information=name+","+imgurl;
		  // the value is quoted as a JS string literal so member data cannot break out of it
		  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { 
		   mWebView.loadUrl("javascript:updateUserInfoInAndroid("+JSONObject.quote(information)+")");
		  }else {
			  mWebView.evaluateJavascript("javascript:updateUserInfoInAndroid("+JSONObject.quote(information)+")", null); }
		  
		 
		  }
		  }

	}
	


	/*
	 * _____________________________________________________________________
	 * 
	 * @see com.quamerio.base.utilities.AppsHttpRequest.AppsHttpRequestListener#
	 * httpRequestDidFail()
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// A failed member fetch is silent; a failed login shows a toast and any other failed
		// request shows the submit-failure dialog.
		onCancelLoadingDialog();
		if (!action.equals(UserURL)) {
			if (action.equals(url)) {
				mToastView.setToastTitle(resources.getString(R.string.login_faile));
				mToastView.setToastTextView(false);
				mToastView.show();
			} else {
				createDialog(mContext.getResources().getString(
						R.string.sumbit_faile));
			}
		}

	}

	/*
	 * _____________________________________________________________________
	 * 
	 * @see
	 * com.quamerio.base.views.AppsLoadingDialog.AppsLoadingDialogListener#onCancelLoadingDialog
	 * ()
	 */
	@Override
	public void onCancelLoadingDialog() {
		// Also reached through the loading dialog's listener when the user cancels it.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/*
	 * 选取相册或者拍照的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Handles camera and album results; any exception inside falls to the generic failure
		// dialog at the end.
		try {

			if (resultCode == NONE) {
				return;
			}
			if (requestCode == PHOTOHRAPH) {
				if (resultCode == Activity.RESULT_OK) {
					Save.upImagePath = null;
					// An empty stored camera path means the photo location is unknown, so only an
					// error dialog is shown.
					if (TextUtils.isEmpty(Save.photoPhoto)) {
						final AppsDialogView appsDialogView = new AppsDialogView(
								mContext, AppsDialogView.TYPE_ONE_BUTTON);
						appsDialogView.show();
						appsDialogView
								.setDialogMessage(R.string.operation_faile);
						appsDialogView
								.setDialogLeftButText(R.string.sure);
						appsDialogView
								.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
									@Override
									public void DialogLeftBTOnClick() {

									}

									@Override
									public void DialogRigtBTOnClick() {

									}

									@Override
									public void DialogOneButton() {
										appsDialogView.DialgCancel();

									}

									@Override
									public void callBack() {

									}

								});

						return;
					}

					File mFile = new File(Save.photoPhoto);// this is the camera
																// picture path.

					Save.upImagePath = Save.photoPhoto;

					if (!TextUtils.isEmpty(Save.upImagePath)) {
						PostPhotoTask photoTask = new PostPhotoTask(mContext);
						photoTask.execute();
					}
				}

			}

			if (requestCode == PHOTOGET) {
				// An album result without an Intent has no URI to read, so it stops with a toast.
				if (data == null) {
					Toast.makeText(mContext, "data null", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					Save.upImagePath = null;

					final Uri uri = data.getData();

					final String path = uri.getPath();

					// Resolving the picked image runs off the UI thread. The result is handed to
					// mHandler as REFLEASHVIEW.
					new Thread(){
						public void run() {

							try {

								// Paths under /external or /storage are resolved to a real file
								// through AppsCommonUtil; others use the URI path as it is.
								if (path.startsWith("/external")
										|| path.startsWith("/storage")) {
									Save.photoPhoto = AppsCommonUtil
											.getRealFilePath(mContext, uri);
								} else {
									Save.photoPhoto = uri.getPath();
								}

								// Only paths ending in jpg, jpeg, png or webp (any case) go on
								// to upload. Anything else is dropped without a message.
								if ((!TextUtils.isEmpty(Save.photoPhoto))
										&& Save.photoPhoto.toLowerCase().matches(".*(jpg|jpeg|png|webp)")) {

									Message message = new Message();
									message.obj = Save.photoPhoto;
									message.what = REFLEASHVIEW;
									mHandler.sendMessage(message);

								}

							} catch (Exception e) {

								e.printStackTrace();

							}

						};
					}.start();

				}

			}
			// Passes the result on to the base class after local handling.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.operation_faile);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogLeftBTOnClick() {

						}

						@Override
						public void DialogRigtBTOnClick() {

						}

						@Override
						public void DialogOneButton() {
							appsDialogView.DialgCancel();
						}

						@Override
						public void callBack() {

						}

					});
		}
	}
	
	/**
	 * Created while the fragment is constructed on the main thread, so messages from the album
	 * worker are handled there, where the AsyncTask is then started.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case REFLEASHVIEW:

				String myTempPath = (String) msg.obj;
				if (!TextUtils.isEmpty(myTempPath)) {

					// The path from the worker becomes the upload path that PostPhotoTask reads.
					Save.upImagePath = myTempPath;

					if (!TextUtils.isEmpty(Save.upImagePath)) {
						PostPhotoTask photoTask = new PostPhotoTask(mContext);
						photoTask.execute();
					}

				}

				break;

			}
		}
	};

	/*
	 * 内存不足
	 */
	@Override
	public void onLowMemory() {
		// System.gc is only a request to the runtime; the base class handling still runs.
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onLowMemory();
	}

	/**
	 * Runs the image shrink and upload off the UI thread, then starts the profile update on
	 * success or shows an error dialog.
	 */
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
		public final Context context;

		public PostPhotoTask(Context context) {
			this.context = context;
		}

		/**
		 * Shows the submitting dialog on the UI thread before the background work starts.
		 */
		@Override
		protected void onPreExecute() {
			

			loginDialog.show(AppsCommonUtil.getString(context,
					R.string.sumbiting));

			super.onPreExecute();
		}

		/**
		 * Shrinks large files, then uploads; any exception gives false.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {

			Boolean result = false;

			try {

				if (!TextUtils.isEmpty(Save.upImagePath)) {

					File file = new File(Save.upImagePath);
					if (file.exists() && file.length() > MAX_IMAGEDATA_LEN) {

						// For a 2,000,000-byte file scale is 0.25 and 2.5 < 5 picks factor 5; for
						// 800,000 bytes scale is 0.625 and 6.25 picks factor 2, so the cutoff lies
						// at 1,000,000 bytes.
						float scale = (MAX_IMAGEDATA_LEN * 1.0f)
								/ (file.length() * 1.0f);

						Bitmap mytestbitmap = null;

						if ((scale * 10.0F) < 5.0F) {
							// 压缩五倍
							mytestbitmap = AppsPhotoUtils.readPictureFroSDK(
									Save.upImagePath, 5);
						} else {
							// 压缩两倍
							mytestbitmap = AppsPhotoUtils.readPictureFroSDK(
									Save.upImagePath, 2);
						}

						String myRenametempath = AppsImageFactory
								.renameBitmap(mytestbitmap, tempPath, scale);

						// The bitmap is recycled once renameBitmap has returned, freeing its
						// pixels before the upload.
						if (mytestbitmap != null
								&& !mytestbitmap.isRecycled()) {
							mytestbitmap.recycle();
						}

						Save.upImagePath = myRenametempath;
						AppsLog.e("imagePath", myRenametempath + " |");

					}

				}
				
				// Files at or below MAX_IMAGEDATA_LEN, and missing files, are passed on unchanged.
				result = postPhotofile(Save.upImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			Boolean isUpSucess = false;
			
			
			if (result != null) {
				isUpSucess = result.booleanValue();
				if (isUpSucess) {
					 // The loading dialog stays up; httpRequestDidFinish dismisses it when the
					 // profile update replies.
					 postPeoPleImageData(null,URLupload);
				} else {
					// On failure the dialog is closed and the uploaded URL is dropped, so no
					// update is sent.
					onCancelLoadingDialog();
					URLupload = null;

				String messageString = null;

				// The flag is read and reset here, so the too-many message appears only for the
				// upload that set it.
				if (isUPToMany) {
					isUPToMany = false;

					messageString = mContext.getResources().getString(
							R.string.upload_too_many);
				} else {
					messageString = mContext.getResources().getString(
							R.string.upload_image_faile);
				}

				final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
						appsDialogView.show();
						appsDialogView
								.setDialogMessage(messageString);
						appsDialogView
								.setDialogLeftButText(R.string.sure);

						appsDialogView
								.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
									@Override
									public void DialogLeftBTOnClick() {

									}

									@Override
									public void DialogRigtBTOnClick() {

									}

									@Override
									public void DialogOneButton() {
										appsDialogView.DialgCancel();
									}

									@Override
									public void callBack() {

									}

								});

				}

			}
		}
	}
	
	/**
	 * Written by postPhotofile on the background thread, read in onPostExecute and in the
	 * profile-update reply, and cleared after success or failure.
	 */
	private String URLupload = null;

	/**
	 * 上传图片
	 */
	private boolean postPhotofile(String imgeURL) {
		// Posts appId, token and the file as multipart data; the local destUrl below hides the
		// field, so the profile update URL is not touched.
		boolean isSumbit = false;
		
		String token = (String) AppsLocalConfig.readConfig(mContext,
				"tokenFile",
				"token", null,
				AppsLocalConfig.TYPE_STRING);

		HttpClient httpclient = null;
		BufferedReader br = null;
		HttpResponse response;
		HttpPost httpPost_login;
		StringBuffer sb = new StringBuffer();
		String destUrl = AppsDataInfo.getInstance(mContext).getServer()+ "/wc_mg/imageUpload_uploadImage.action";
		
		MultipartEntity entity = new MultipartEntity();
		try {

			entity.addPart("appId",
					new StringBody(AppsProjectInfo.getInstance(mContext).appID));
			entity.addPart("token", new StringBody(token));

		} catch (Exception e1) {

			e1.printStackTrace();

		}
		try {

			// An empty path returns false before any connection is made.
			if (TextUtils.isEmpty(imgeURL)) {
				return isSumbit;
			} else {
				File file = new File(imgeURL);
				// A path that no longer exists is sent without a file part.
				if (file.exists()) {
					FileBody fileupload = new FileBody(file);
					entity.addPart("file", fileupload);
				}
			}

			httpclient = new DefaultHttpClient();
			httpPost_login = new HttpPost(destUrl);
			httpPost_login.setEntity(entity);
			response = httpclient.execute(httpPost_login);
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String json = sb.toString();

			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject_Result = new JSONObject(json);
				// Reset before reading, so a reply without "url" leaves it null.
				URLupload=null;
				isSumbit = jsonObject_Result.getBoolean("status");

				if (jsonObject_Result.has("url")) {
					URLupload = jsonObject_Result.getString("url");
				}

				// A reply without msg throws after isSumbit is set, so status true with no msg
				// still returns true.
				String message = jsonObject_Result.getString("msg");
				if (!isSumbit) {
					if (!TextUtils.isEmpty(message)
							&& message.equals("image upload too many")) {
						isUPToMany = true;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader and the connection manager are closed whether or not the request
			// succeeded.
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return isSumbit;

	}

	/**
	 * 修改用户信息提交
	 */
	private boolean postPeoPleImageData(String surname, String imagepath) {
		// Sends only the non-empty fields plus memberId; the reply arrives at httpRequestDidFinish
		// under destUrl.
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "?");

		if (!TextUtils.isEmpty(imagepath)) {
			params.put("headPortrait", imagepath);
		}

		if (!TextUtils.isEmpty(surname)) {
			params.put("surname", surname);
		}

		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile",
				"memberId", null,
				AppsLocalConfig.TYPE_STRING);
		params.put("memberId", memberId);

		try {
			// The dialog may already be showing from PostPhotoTask, so it is only shown when it is
			// not.
			if (!loginDialog.isShowing()) {
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.sumbiting));
			}

			AppsHttpRequest request = new AppsHttpRequest(mContext);
			request.post(this, destUrl, params);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * 创建提示框
	 */
	private void createDialog(String mMessage) {

		// One-button dialog where only that button dismisses it.
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
		appsDialogView.show();
		appsDialogView.setDialogMessage(mMessage);

		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogLeftBTOnClick() {

					}

					@Override
					public void DialogRigtBTOnClick() {

					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
					}

					@Override
					public void callBack() {

					}

				});

	}
	
	/*
	重置密码
*/
	private void resetPsd() {
		// Opens the change-password page only when the member has loaded; otherwise nothing
		// happens.
		if (mMemberVo != null) {
			MemberLayout1Fragment_ChangePassword detail = new MemberLayout1Fragment_ChangePassword();
			navigationFragment.pushNext(detail, true);
		}
	}
	
	// 打开我的拼团列表
		private void my_pintuan() {
			// Opens a fixed group-buying page in a VZHBWebView; the caller has already checked
			// login.
			String url = "https://www.shop-portal.example/HybridH5/myGroup.html";

			Bundle bundle = new Bundle();

			bundle.putSerializable("url", url);
			VZHBWebView webView = new VZHBWebView();
			webView.setArguments(bundle);

			navigationFragment.pushNext(webView, true);
		}
		
		// 打开我的优惠券列表
		private void my_coupon() {
			// Opens a fixed coupon page the same way; the caller has already checked login.
			String url = "https://www.shop-portal.example/HybridH5/myCoupon.html";

			Bundle bundle = new Bundle();

			bundle.putSerializable("url", url);
			VZHBWebView webView = new VZHBWebView();
			webView.setArguments(bundle);

			navigationFragment.pushNext(webView, true);
		}
		

}
