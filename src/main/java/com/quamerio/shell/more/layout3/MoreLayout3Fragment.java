/*
 * Drives a "my center" screen drawn by a bundled HTML page inside a web view, with native code
 * handling the page's button callbacks, member data, logout and avatar upload. onCreate reads the
 * server address and tab lists, onCreateView builds the web view once and wires the JSBridge, and
 * onResume re-fetches the member record while logged in. Member fetches, the profile update and
 * login replies all come back through httpRequestDidFinish, told apart by comparing the action
 * with the stored endpoint strings. An avatar flows from the camera or gallery result, through a
 * background path lookup and mHandler, into PostPhotoTask, which shrinks large files, uploads them
 * and reports the new URL to the page as JSON.
 */
package com.quamerio.shell.more.layout3;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.RefreshWebView;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.VZHBWebViewCtrl;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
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
import com.quamerio.shell.more.MoreCenterJSBridge;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_ChangePassword;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_UserInformation;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_VipApplyJoinDetail;
import com.quamerio.zhongguorengongzhinengpingtai.R;
import com.quamerio.zhongguorengongzhinengpingtai.event.RegisterSuccessEvent;
import com.quamerio.zhongguorengongzhinengpingtai.event.UpdateUserInfoEvent;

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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreLayout3Fragment extends AppsMoreFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener {
	private static final String TAG = MoreLayout3Fragment.class.getSimpleName();


    /**
     * Profile-update endpoint, built in onCreate; httpRequestDidFinish compares each reply's
     * action with it to pick the update branch.
     */
    String destUrl ;
	/**
	 * Login endpoint built in onCreate; httpRequestDidFail shows the login-failure toast for it,
	 * and httpRequestDidFinish parses any reply matching neither UserURL nor destUrl as a login
	 * result.
	 */
	String url;
	AppsHttpRequest request;
	/**
	 * Reused for every member lookup; created lazily by initData.
	 */
	private AppsHttpRequest Userrequest;
	private final static int WHAT_UPLOAD_PHOTO = 311;
	private String hbCallBack;
	/**
	 * Progress dialog shown while the avatar upload or profile update runs; recreated on every
	 * onCreateView and closed by onCancelLoadingDialog.
	 */
	protected AppsLoadingDialog loginDialog;
	private AppsToastView mToastView;
	private String mUserPhoneLogin;
	private String mPasswordLogin;

	private  final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Low digit of the gallery request code; selectPic adds it to the unique tag times ten, and
	 * onActivityResult compares the incoming code with it.
	 */
	private  final int PHOTOGET = 2;
	/**
	 * Camera output folder, set in onCreate as the external storage root, then the package name,
	 * then photos; takePhoto creates it when missing.
	 */
	private  String MROOT_DIR = null;
	private  String MROOT_DIR_BG = null;
	/**
	 * Low digit of the camera request code, used like PHOTOGET.
	 */
	private  final int PHOTOHRAPH = 1;
	/**
	 * Message what that hands a resolved gallery path from the worker thread to mHandler.
	 */
	private  final int REFLEASHVIEW = 1;
	/**
	 * Compared with resultCode; 0 is the value of Activity.RESULT_CANCELED, so a cancelled picker
	 * or camera ends processing.
	 */
	private int NONE = 0;
	/**
	 * Size limit in bytes; PostPhotoTask re-encodes any file longer than this before upload.
	 */
	private final int MAX_IMAGEDATA_LEN = 500000;
	/**
	 * File name passed to AppsImageFactory.renameBitmap for the re-encoded copy.
	 */
	private final String tempPath = "xinpu_temp.jpg";
	private String UserURL, ServerUrL;
	/**
	 * Remote URL of the last uploaded avatar; written by postPhotofile on the background thread,
	 * read by onPostExecute and by the profile-update reply, then cleared.
	 */
	private String URLupload = null;
	/**
	 * Set when the server reports the upload limit, so onPostExecute picks the matching message;
	 * reset there.
	 */
	private boolean isUPToMany = false;
	private Resources resources;
	private RefreshWebView mWebView;

	private VZHBWebViewCtrl mWebViewUtil;
	/**
	 * Member record from the last getMember reply; null means not fetched or logged out, and
	 * several menu actions then prompt login or do nothing.
	 */
	private MicroMallMemberVo mMemberVo;
	/**
	 * Cached name, portrait and combined text pushed to the page by showUserInformation; all three
	 * are emptied on logout.
	 */
	private String name = "";
	private String imgurl = "";
	private String information = "";
	private String webUrl;
	private String appid;
	private View view;
	private Activity mContext;
    /**
     * Set by each onResume and cleared by the first UpdateUserInfoEvent after it, so only one page
     * refresh follows each resume.
     */
    private boolean isResumed;

	/**
	 * Bundled page; initView appends appId, isAppPublish and isAppLogin, e.g. appId 42 while
	 * logged in gives myCenter1.html?appId=42&isAppPublish=true&isAppLogin=true.
	 */
	private final String WEBURL_HOST = "file:///android_asset/HybridH5/myCenter1.html";

	public MoreLayout3Fragment() {

	}

	/**
	 * Setting navigationFragment to itself makes this fragment the root that pushMore and pushNext
	 * stack new screens on.
	 */
	public MoreLayout3Fragment(AppsFragmentActivity context, int containerId) {
		super(context, containerId);
		navigationFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext is assigned in onCreate, which runs before this method, so it is ready here.
		resources = mContext.getResources();
		// The view is inflated and wired only once; on later calls the cached view is detached
		// from its old parent so it can be returned again with its loaded page intact.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_more_layout2, container,
					false);
			initView(view);
			
		} else {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}


		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);

		return view;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers below get events for
        // the whole fragment lifetime, even while the view is gone.
        EventBus.getDefault().register(this);
            // Lets the first onResume skip didAppare, since the page has only just been loaded.
            firstOpen =true;
            mContext = getActivity();
            Log.v("MoreLayout3Fragment","onCreate: getActivity="+getActivity());
            MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + mContext.getPackageName()
                    + File.separator + "photos";

            getDataSource();
            ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
            // Builds the login endpoint as the server address followed by
            // /wc_mg/tabs_memberLogin.action.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(ServerUrL);
            stringBuffer.append("/");
            stringBuffer.append("wc_mg");
            stringBuffer.append("/");
            stringBuffer.append("tabs_");
            stringBuffer.append("memberLogin.action");
            url = stringBuffer.toString();

            destUrl = AppsDataInfo.getInstance(mContext).getServer()+"/wc_mg/tabs_updateMember.action";
            // fragmentList is refilled from the home-page tab list on each create.
            fragmentList.clear();
            List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity())
                    .getHomePageTabList();
            fragmentList.addAll(list);

            // Fetches the member record early when a login is already stored; onResume repeats the
            // fetch.
            if (MainTools.isLogin(mContext)){
                initData();
            }
            // Tabs passed in by the launching activity; when non-empty, this list, after initView
            // filters it, replaces dataSource for title and position lookups.
            fragmentNetMoreList = mContext.getIntent().getParcelableArrayListExtra(
                    "fragmentList");

        // mWebViewUtil exists only if the view was already built, since initView creates it.
        if (mWebViewUtil != null) {
            mWebViewUtil.setDataSource(dataSource);
        }

    }

    @Override
    public void onStop() {
        // Tells the page controller the screen is leaving view; onResume sends the matching
        // didAppare.
        if (mWebViewUtil != null) {
            mWebViewUtil.didDisappare();
        }
        super.onStop();
    }

    private boolean firstOpen = true;

	@Override
	public void onResume() {
		super.onResume();
        super.setTitle(fragmentInfo.getTitle());
        // After the first resume, the page is told it appeared again, unless this resume is the
        // return from the photo picker or camera while an upload is pending.
        if (firstOpen) {
            firstOpen = false;
        } else if (mWebViewUtil != null) {
            if (!isSelectPic) {
                mWebViewUtil.didAppare();
            }
        }
        // Refreshes the member record on each resume while logged in, again skipped while an
        // avatar is being picked or uploaded.
        if (MainTools.isLogin(mContext) && !isSelectPic) {
            initData();
        }
        isResumed=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRegisterSuccessEvent(RegisterSuccessEvent event){
        // Relies on initView having created mWebViewUtil; refreshes the user info and tells the
        // page it appeared.
        mWebViewUtil.updateUserInfo();
        mWebViewUtil.didAppare();
    }

    @Subscribe
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent e){
        // Only the first such event after a resume refreshes the page.
        if (isResumed) {
            mWebViewUtil.didAppare();
            isResumed=false;
        }
    }

	/**
	 * More-tab entries without the member tab, refilled by getDataSource; the fallback list for
	 * select, direct and sendDirect when fragmentNetMoreList is empty.
	 */
	private ArrayList<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();
	/**
	 * Fragments opened by select or direct, keyed by list position as a string, so direct can
	 * reactivate one instead of pushing it again.
	 */
	private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();
	public int itemHeigth = 0;
	protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	public List<AppsFragmentInfo> fragmentNetMoreList;

	/**
	 * Creates the web view controller, exposes JSBridge to page scripts, loads the page with the
	 * login state current at this moment, and trims fragmentNetMoreList.
	 */
	public void initView(View view) {
		mWebView = (RefreshWebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
		mWebViewUtil =new VZHBWebViewCtrl(this, mContext, mWebView);
		// Added before loadUrl because an injected object only becomes visible to scripts on the
		// next page load.
		mWebView.addJavascriptInterface(new JSBridge(), "JSBridge");
        appid = AppsProjectInfo.getInstance(getActivity()).appID;

        if (MainTools.isLogin(mContext)){
            webUrl =WEBURL_HOST+"?"+"appId="+appid+"&isAppPublish=true&isAppLogin=true";
        }else {
            webUrl =WEBURL_HOST+"?"+"appId="+appid+"&isAppPublish=true&isAppLogin=false";
        }
		mWebView.loadUrl(webUrl);

		mToastView = new AppsToastView(mContext);
		mToastView.setDuration(Toast.LENGTH_LONG);
		mToastView.setGravity(Gravity.CENTER, 0, 0);
		getDataSource();
		mWebViewUtil.setDataSource(dataSource);
		// Drops entries with any of four fixed titles from the passed-in list; each title must be
		// non-null. With a null or empty list, dataSource is used instead.
		if (fragmentNetMoreList != null && fragmentNetMoreList.size() > 0) {
			List<AppsFragmentInfo> MoreList = new ArrayList<AppsFragmentInfo>();

			for (int i = 0; i < fragmentNetMoreList.size(); i++) {
				if (!fragmentNetMoreList.get(i).getTitle().equals("PC配置")
						&& !fragmentNetMoreList.get(i).getTitle()
								.equals("应用描述")
						&& !fragmentNetMoreList.get(i).getTitle()
								.equals("信息中心")
						&& !fragmentNetMoreList.get(i).getTitle()
								.equals("会员中心")) {
					MoreList.add(fragmentNetMoreList.get(i));
				}
			}
			fragmentNetMoreList = MoreList;
		}

	}

	/**
	 * Opens the entry whose title matches, as the page's myFunction callback asks; lookups use
	 * fragmentNetMoreList when non-empty, else dataSource, and only the first match counts.
	 */
	public void select(String title) {
		int selectPosition = -1;
		List<AppsFragmentInfo> l = fragmentNetMoreList != null && fragmentNetMoreList.size() != 0 ? fragmentNetMoreList : dataSource;
		for (int i = 0; i < l.size(); i++) {
			if (title.equals(l.get(i).getTitle())) {

				selectPosition = i;
				break;
			}

		}
		// An unknown title does nothing.
		if (selectPosition < 0) {
			return;
		}
		AppsFragmentInfo info;

		if (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) {
			info = dataSource.get(selectPosition);
		} else {
			info = fragmentNetMoreList.get(selectPosition);
		}

		String className = info.getClassName();
		Log.v("className", className);
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", 0);
		// Flexi-Form tabs get an extra jumptoList entry in the arguments.
		if (info.getSysTabName().equals("Flexi-Form")) {
			b.putString("jumptoList", "jumptoList");

		}

		if (info != null) {
			// When LogOutJumpToMember returns true, the entry is not opened.
			if (MainTools.LogOutJumpToMember(mContext,info)){
			    return;
            }
		}

		// The pushed fragment is cached under its position so direct can reuse it.
		AppsFragment f = super.pushMore(className, true, b);
		fragmentMap.put("" + selectPosition, f);
	}

	/**
	 * Rebuilds dataSource from the more-tab list minus the member-center layout entry; if that
	 * class appears more than once, only the last index found is removed.
	 */
	public void getDataSource() {
		dataSource.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(mContext)
				.getMoreTabList();
		int position =0;
		boolean apperance = false;
		Log.v("AppsFragmentInfo0000000", list.size() + "");
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getClassName()
					.equals("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment")){
				apperance = true;
				position = i;
			}

		}
		if (apperance){
			list.remove(position);
		}
		dataSource.addAll(list);
	}

	/**
	 * Posts the member lookup to the server's /wc_mg/tabs_getMember.action; the reply arrives in
	 * httpRequestDidFinish, which matches it by UserURL. ServerUrL must already have been set by
	 * onCreate.
	 */
	public void initData() {
        if (Userrequest ==null){
            Userrequest = new AppsHttpRequest(mContext);
        }
		Map<String, String> params = new HashMap<String, String>();
        String customizetabIdMember;
        // The customize tab id comes from the about-merchant tab when one exists; otherwise an
        // empty string is sent.
        if (MainTools.getAboutMerchantFragmentInfo(mContext)!= null){
             customizetabIdMember = MainTools.getAboutMerchantFragmentInfo(mContext).getCustomizeTabId();
        }else{
             customizetabIdMember="";
        }
		params.put("customizetabId", customizetabIdMember);
		Log.d("zxw", "login CustomizeTabId()"
				+ fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		String memberId;
		// memberId comes from the stored login and may be null if no login was saved.
		memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);
		params.put("memberId", memberId);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getMember.action");
		UserURL = stringBuffer.toString();
			Userrequest.post(this, UserURL, params);

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		select(position);
	}

	@Override
	public void select(int position) {
		AppsFragmentInfo info;

		if (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) {
			info = dataSource.get(position);
		} else {
			info = fragmentNetMoreList.get(position);
		}

		String className = info.getClassName();

		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", 0);
		if (info.getSysTabName().equals("Flexi-Form")) {
			b.putString("jumptoList", "jumptoList");

		}
		if (info != null) {
			if (MainTools.LogOutJumpToMember(mContext,info)){
                return;
            }
		}
		AppsFragment f = super.pushMore(className, true, b);
		fragmentMap.put("" + position, f);
	}

	/**
	 * Like select, but skips the login check and reuses a fragment already opened at this position
	 * by calling selfShouldBeActive instead of pushing a new one.
	 */
	public void direct(int position) {
		AppsFragmentInfo info;
		if (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) {
			info = dataSource.get(position);
		} else {
			info = fragmentNetMoreList.get(position);
		}
		String className = info.getClassName();
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", 0);
		if (info.getSysTabName().equals("Flexi-Form")) {
			b.putString("jumptoList", "jumptoList");

		}
		AppsFragment f = fragmentMap.get("" + position);
		if (f == null) {
			f = super.pushMore(className, true, b);
			fragmentMap.put("" + position, f);
		} else {
			f.selfShouldBeActive();
		}
	}

	@Override
	public void sendDirect(final String tabID,final boolean shouldDirect) {
		List<AppsFragmentInfo> l = fragmentNetMoreList != null && fragmentNetMoreList.size() != 0 ? fragmentNetMoreList : dataSource;
		if (shouldDirect) {
			for (int i = 0; i < l.size(); i++) {
				AppsFragmentInfo info = l.get(i);
				if (info.getCustomizeTabId().equals(tabID)) {
					final int index = i;
					// Handler() binds to the calling thread's looper, so this must run on a thread
					// that has one.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							select(index);
						}
					}, 200);
					break;
				}
			}
		} else {
			for (int i = 0; i < l.size(); i++) {
				AppsFragmentInfo info = l.get(i);
				if (info.getCustomizeTabId().equals(tabID)) {
					final int index = i;
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							direct(index);
						}
					}, 200);
					break;
				}
			}
		}

	}

	/** The my-center page's buttons (see MoreCenterJSBridge), joined to this page's helpers. */
	public class JSBridge extends MoreCenterJSBridge {
		JSBridge() {
			super(mContext);
		}

		/**
		 * Maps the page's top-menu ids to native actions; any other id is ignored.
		 */
		@Override
		protected void topMenu(String id) {
			if (id.equals("my_cart")) {
				goToCar();
			} else if (id.equals("my_group")) {
				my_pintuan();
			} else if (id.equals("my_coupon")) {
				my_coupon();
			} else if (id.equals("menber_my")) {
				memberGoodClick();
			} else if (id.equals("apply_join")) {
				applyJoinClick();
			} else if (id.equals("bind_phone")) {
				resetPsd();
			}
		}

		@Override
		protected void myFunction(String tabTitle) {
			select(tabTitle);
		}

		@Override
		protected void memberInformation() {
			memberInformationClick();
		}

		@Override
		protected void avatar() {
			selectPic();
		}

		@Override
		protected void logout() {
			loginOut();
		}
	}

	/**
	 * Hands the link to whichever app handles ACTION_VIEW; startActivity throws if none does.
	 */
	public void OpenUrl(String link) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(link);
		intent.setData(content_url);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Opens the cart in the current fragment's navigation stack: if a cart screen is already
	 * there, pops back to it, otherwise pushes a new one tagged with the current tab's id, system
	 * name and layout.
	 */
	private void goToCar() {
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		AppsFragment mAppsFragment = activity.GetCurrentFragment();

		int mpoplevel = mAppsFragment.navigationFragment
				.fragmentIsExist(LynxProductListLayout1CarFragment.class);
		// A negative result is treated as no cart screen on the stack.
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
			// fragmentInfo is assigned after the push, on the same instance the stack holds.
			detail.fragmentInfo = fragmentInfo;
		} else {
			mAppsFragment.navigationFragment.pop(mpoplevel);
		}
	}

	/**
	 * Asks for confirmation; only the left button logs out, and the other buttons just close the
	 * dialog.
	 */
	private void loginOut() {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				AppsDialogView.TYPE_TWO_BUTTONS);
		appsDialogView.show();
		appsDialogView.setDialogMessage(mContext.getResources().getString(
				R.string.is_logout));
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
					}

					@Override
					public void DialogRigtBTOnClick() {
						appsDialogView.DialgCancel();
					}

					@Override
					public void DialogLeftBTOnClick() {
						appsDialogView.DialgCancel();
						// Clears the login flag, then stores it and empties the saved user name
						// under MicroMallloginFile.
						MainTools.setLogin(false,mContext);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "IsLogin", MainTools.isLogin(mContext),
								AppsLocalConfig.TYPE_BOOLEAN, true);
						AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
								"savemUsername", "", AppsLocalConfig.TYPE_STRING,true);
						MicroMallMemberVo vo;
						vo = mMemberVo;
						if (mMemberVo != null) {
							mMemberVo.setHeadPortrait("");
						}
						mMemberVo = null;
						name="";
						imgurl="";
						information="";
                        // Posted to the web view so the script runs on its thread;
                        // updateLogin('0') tells the page it is now logged out. Older API levels
                        // use a javascript: URL instead of evaluateJavascript.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if(android.os.Build.VERSION.SDK_INT<18){
                                    mWebView.loadUrl("javascript:updateLogin('0')");
                                }else{
                                    mWebView.evaluateJavascript("javascript:updateLogin('0')", null);
                                }
                            }
                        });
                    }

					@Override
					public void callBack() {
						appsDialogView.DialgCancel();
					}
				});
	}

	/**
	 * Shows the member benefits screen with the score rule text, or prompts login when no member
	 * record is loaded.
	 */
	private void memberGoodClick() {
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

	private void applyJoinClick() {
		if (mMemberVo != null) {
			if (TextUtils.isEmpty(mMemberVo.getJoinphone())) {
				Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT).show();
			} else {
				// Without CALL_PHONE permission, the permission is requested with code 9 and this
				// tap ends without a call.
				if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(
							getActivity(),
							new String[]{Manifest.permission.CALL_PHONE},
							9);
					return;
				}
				// ACTION_CALL places the call directly instead of opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mMemberVo.getJoinphone()));
				mContext.startActivity(intent);
			}
		} else {
			MainTools.LoginMember(mContext);
		}
	}

	/**
	 * Opens the user information screen only when a member record is loaded, giving it this
	 * fragment's tab identity.
	 */
	private void memberInformationClick() {
		if (mMemberVo != null) {
			AppsFragmentInfo fragmentInfo_m = new AppsFragmentInfo();
			fragmentInfo_m.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			fragmentInfo_m.setSysTabName(fragmentInfo.getSysTabName());
			fragmentInfo_m.setLayout(fragmentInfo.getLayout());
			MemberLayout1Fragment_UserInformation Userdetail = new MemberLayout1Fragment_UserInformation();
			navigationFragment.pushNext(Userdetail, true);
			Userdetail.fragmentInfo = fragmentInfo_m;
		}
	}

	/**
	 * Offers album or camera; item 1 launches a gallery picker and item 2 calls takePhoto.
	 */
	private void selectPic() {
		final AppsItemsDialogView mAppsItemsDialogViewBg = new AppsItemsDialogView(
				mContext);
		mAppsItemsDialogViewBg.show();
		mAppsItemsDialogViewBg.setDialogItems1Message(mContext.getResources()
				.getString(R.string.albums));
		mAppsItemsDialogViewBg.setDialogItems2Message(mContext.getResources()
				.getString(R.string.camera));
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
						Intent albumintent;
						// Below API 19, a generic GET_CONTENT for images is used; otherwise a PICK
						// on the external media images store.
						if (Build.VERSION.SDK_INT < 19) {
							albumintent = new Intent(Intent.ACTION_GET_CONTENT);
							albumintent.setType(IMAGE_UNSPECIFIED);

						} else {
							albumintent = new Intent(Intent.ACTION_PICK, null);
							albumintent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									IMAGE_UNSPECIFIED);
						}
						// The request code is the numeric unique tag times ten plus 2, e.g. tag 7
						// gives 72; getUniqueTag must parse as an integer.
						int requestCode = Integer.parseInt(getUniqueTag()) * 10
								+ PHOTOGET;
						// Launched from the parent activity when this one is nested, so the result
						// returns to the hosting activity.
						if (getActivity().getParent() == null) {
							getActivity().startActivityForResult(albumintent,
									requestCode);
						} else {
							getActivity()
									.getParent()
									.startActivityForResult(albumintent,
											requestCode);
						}
					}

				});

	}

	/**
	 * Starts the camera writing to a new file in MROOT_DIR; the path is kept in the static
	 * Save.photoPhoto because the camera returns no path, and onActivityResult reads it back.
	 */
	protected void takePhoto() {
		if (!AppsPhotoUtils.isHasSdcard()) {
			Toast toast = Toast.makeText(mContext, R.string.no_sdcard,
					Toast.LENGTH_LONG);
			toast.show();
		} else {
			try {
				File dir = new File(MROOT_DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(dir, PhotoUtils.createPhotoName());
				Save.photoPhoto = f.getAbsolutePath();
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// The request code is the tag times ten plus 1, e.g. tag 7 gives 71.
				int requestCode = Integer.parseInt(getUniqueTag()) * 10
						+ PHOTOHRAPH;
				if (mContext.getParent() == null) {
					mContext.startActivityForResult(intent, requestCode);
				} else {
					mContext.getParent().startActivityForResult(intent, requestCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG,Log.getStackTraceString(e));
				Toast.makeText(mContext, R.string.operation_faile, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(responseData)) {
			if (action.equals(UserURL)) {
				// bPoints and mPoints are copied into MainTools when present in the parsed reply.
				JSONObject mJsonObject = MainTools
						.subStringToJSONObject(responseData);
				Log.i("ggmorlayout2", "UserURL---responseData" + responseData);
				try {
					if (mJsonObject != null && mJsonObject.has("bPoints")) {
						String bPoints = mJsonObject.getString("bPoints");
						MainTools.setBPoints(bPoints);
					}
					if (mJsonObject != null && mJsonObject.has("mPoints")) {
						String mPoints = mJsonObject.getString("mPoints");
						MainTools.setMPoints(mPoints);
					}
					// mMemberVo takes whatever createFromJSON returns, including null; a throw
					// leaves the previous record in place.
					mMemberVo = MicroMallMemberVo
							.createFromJSON(mJsonObject);
					mWebViewUtil.setMemberVo(mMemberVo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mMemberVo == null) {
					return;
				}

			} else if (action.equals(destUrl)) {
				Log.v("action2", "-" + action);
				boolean isSuccessfull = false;
				String message = null;
				if (!TextUtils.isEmpty(responseData)) {
					try {
						// Keeps the text from the first { up to but not including the last
						// character, e.g. cb({"status":1}) becomes {"status":1}.
						String json = responseData.substring(
								responseData.indexOf("{"),
								responseData.length() - 1);
						JSONObject object = new JSONObject(json);
						int status = object.getInt("status");
						// Only status 1 counts as success; any parse failure counts as failure.
						isSuccessfull = (status == 1);
						if (object.has("reason")) {
							message = object.getString("reason");
						}
					} catch (Exception e) {
						isSuccessfull = false;
					}
				}

				if (isSuccessfull) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sumbit_sucess), 500).show();
						// With a fresh upload URL, saves it as the avatar, sends it to the page
						// under the callback event name the controller holds, and updates the
						// cached head portrait.
						if (mMemberVo != null&&!TextUtils.isEmpty(URLupload)) {
							
							
							AppsLocalConfig.saveConfig(mContext,
									"MicroMallloginFile", "avatar",URLupload,
									AppsLocalConfig.TYPE_STRING, true);
							JSONObject object = new JSONObject();
							JSONObject object1 = new JSONObject();
							try {
								object.put("event", mWebViewUtil.getHbcallback());

								object1.put("data", URLupload);
								object1.put("msg", "1");
								object1.put("result", "1");
								object.put("result", object1);
								Log.v("VZHBPickPhoto", object.toString());
								mWebViewUtil.pastParamToJs(object.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							mMemberVo.setHeadPortrait(URLupload);
						}
						// Upload state is cleared after any successful update, whether or not the
						// avatar branch ran.
						Save.photoPhoto = null;
						Save.upImagePath = null;
						URLupload = null;
				} else {
					if (!TextUtils.isEmpty(message)) {
						createDialog(message);
					} else {
						createDialog(mContext.getResources().getString(
								R.string.sumbit_faile));
					}
				}
			} else {
				// Login reply: optional fields default to empty strings, while status is required,
				// so a reply without it shows the login-failure toast.
				String memberId = "";
				String type = "";
				String activated = "";
				String cardNo = "";
				String invitationCode = "";
				try {
					// Drops the first five characters and the last one before parsing, e.g. a
					// 12-character reply keeps characters 5 through 10.
					String responseData1 = responseData.substring(5,
							responseData.length() - 1);
					JSONObject json = new JSONObject(responseData1);
					int status = json.getInt("status");
					if (json.has("id")) {
						memberId = json.getString("id");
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
					if (json.has("invitationCode")) {
						invitationCode = json.getString("invitationCode");
					}
					String message = null;
					if (json.has("reason")) {
						message = json.getString("reason");
					}
					String mUsername = null;
					if (json.has("surname")) {
						mUsername = json.getString("surname");
					}

					// On success every field goes to MicroMallloginFile, including the login name
					// and password held in mUserPhoneLogin and mPasswordLogin, before the member
					// lookup starts.
					if (status == 1) {
						MainTools.setLogin(true,mContext);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "invitationCode", invitationCode,
								AppsLocalConfig.TYPE_STRING, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "cardNo", cardNo,
								AppsLocalConfig.TYPE_STRING, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "memberId", memberId,
								AppsLocalConfig.TYPE_STRING, true);
						Log.i("cx","memberId--login"+memberId);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "loginName", mUserPhoneLogin,
								AppsLocalConfig.TYPE_STRING, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "savemUsername",
								mUsername, AppsLocalConfig.TYPE_STRING, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "password",
								mPasswordLogin, AppsLocalConfig.TYPE_STRING,
								true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "IsLogin",
								MainTools.isLogin(mContext),
								AppsLocalConfig.TYPE_BOOLEAN, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "type",
								type, AppsLocalConfig.TYPE_STRING, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "activated",
								activated, AppsLocalConfig.TYPE_STRING, true);
						mToastView.setToastTitle(resources
								.getString(R.string.login_success));
						mToastView.setToastTextView(true);
						mToastView.show();

						// A stored iosOnekeyHidden flag set to true hides the navigation bar after
						// login.
						boolean isHiddenItems = (Boolean)SharedPreferencesUtils.getDataToSp(mContext,"iosOnekeyHidden",false);
						if (isHiddenItems){
							super.showNavigationBar(false);
						}
						onCancelLoadingDialog();
						initData();
					} else {
						if (!TextUtils.isEmpty(message)) {
							mToastView.setToastTitle(message);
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
					mToastView.setToastTitle(resources
							.getString(R.string.login_faile));
					mToastView.setToastTextView(false);
					mToastView.show();

					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Pushes surname and portrait, joined by a comma, to the page's updateUserInfoInAndroid;
	 * imgurl keeps its previous value when the record has no portrait. JSONObject.quote makes the
	 * text a JavaScript string literal with quotes escaped.
	 */
	private void showUserInformation(){
		if(mMemberVo!=null){
			if(mMemberVo != null&&!TextUtils.isEmpty(mMemberVo.getHeadPortrait())){
				imgurl=mMemberVo.getHeadPortrait();
			}
			if(mMemberVo!=null){
				name=mMemberVo.getSurname();
				information=name+","+imgurl;
				if(android.os.Build.VERSION.SDK_INT<18){
					mWebView.loadUrl("javascript:updateUserInfoInAndroid("+JSONObject.quote(information)+")");
				}else{
					mWebView.evaluateJavascript("javascript:updateUserInfoInAndroid("+JSONObject.quote(information)+")", null);
				}
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// A failed member lookup is silent, a failed login shows a toast, and anything else, such
		// as the profile update, shows a dialog.
		if (action.equals(UserURL)) {

		} else if (action.equals(url)) {
			mToastView.setToastTitle(resources.getString(R.string.login_faile));
			mToastView.setToastTextView(false);
			mToastView.show();

		} else {
			this.createDialog(mContext.getResources().getString(
					R.string.sumbit_faile));
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * True from the moment a picker result arrives until the upload finishes or fails; while true,
	 * onResume neither calls didAppare nor refetches the member.
	 */
	private boolean isSelectPic = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("MoreLayout3Fragment","onActivityResult: ");
		// Set first so that the resume following this result is treated as part of avatar
		// selection.
		isSelectPic = true;
        try {
            // 0 is RESULT_CANCELED: a cancelled picker or camera clears the flag and ends here.
            if (resultCode == NONE) {
                isSelectPic = false;
                return;
            }

            if (requestCode == PHOTOHRAPH) {
                if (resultCode == Activity.RESULT_OK) {

                Save.upImagePath = null;
                // Save.photoPhoto is the path takePhoto stored; if it is empty, a one-button
                // failure dialog is shown instead of an upload.
                if (TextUtils.isEmpty(Save.photoPhoto)) {
                    final AppsDialogView appsDialogView = new AppsDialogView(
                            mContext, AppsDialogView.TYPE_ONE_BUTTON);
                    appsDialogView.show();
                    appsDialogView.setDialogMessage(R.string.operation_faile);
                    appsDialogView.setDialogLeftButText(R.string.sure);
                    appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                        @Override
                        public void DialogOneButton() {
                            appsDialogView.DialgCancel();
                        }

                        @Override
                        public void DialogRigtBTOnClick() {

                        }

                        @Override
                        public void DialogLeftBTOnClick() {

                        }

                        @Override
                        public void callBack() {

                        }
                    });

                    return;
                }



                File file = new File(Save.photoPhoto);
                // The camera file needs no path lookup, so PostPhotoTask starts right away on the
                // main thread.
                Save.upImagePath = Save.photoPhoto ;

                if (!TextUtils.isEmpty(Save.upImagePath)) {
                    PostPhotoTask photoTask = new PostPhotoTask(mContext);
                    photoTask.execute();
                }
                }
            }


            if (requestCode == PHOTOGET) {
                if (data == null) {
                    Toast toast = Toast.makeText(mContext, "data null",
                            Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }

                Save.upImagePath = null;
                final Uri uri = data.getData();

                // Cuts the URI path to start at /storage or /external when either appears, e.g.
                // /raw//storage/emulated/0/a.jpg becomes /storage/emulated/0/a.jpg; /external is
                // checked second, so it wins when both appear.
                String path = uri.getPath();
                if (path.contains("/storage")) {
                    path = path.substring(path.indexOf("/storage"));
                }
                if (path.contains("/external")) {
                    path = path.substring(path.indexOf("/external"));
                }
                final String finalPath = path;
                AppsLog.v(TAG,"onActivityResult: 图片在设备中的路径:"+finalPath);
                // Path resolution runs on a worker thread, and the result goes back through
                // mHandler because PostPhotoTask must be started on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Trimmed media paths go through AppsCommonUtil.getRealFilePath, file:
                            // URIs use the path itself, and other content: URIs query the DATA
                            // column.
                            if (finalPath.startsWith("/external") || finalPath.startsWith("/storage")) {
                                Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext, uri);
                            } else
                            if ("file".equals(uri.getScheme())) {
                                Save.photoPhoto = finalPath;
                            } else if ("content".equals(uri.getScheme())) {
                                Save.photoPhoto = getRealPathFromURI(uri);
                            }

                            // matches covers the whole lowercase path, so it must end in jpg,
                            // jpeg, png or webp; other files are dropped with no message.
                            if (!TextUtils.isEmpty(Save.photoPhoto) && Save.photoPhoto.toLowerCase().matches(".*(jpg|jpeg|png|webp)")) {
                                Message message = new Message();
                                message.obj = Save.photoPhoto;
                                message.what = REFLEASHVIEW;
                                mHandler.sendMessage(message);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
            appsDialogView.show();
            appsDialogView.setDialogMessage(R.string.operation_faile);
            appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                @Override
                public void DialogOneButton() {
                    appsDialogView.DialgCancel();
                }

                @Override
                public void DialogRigtBTOnClick() {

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

	/**
	 * loadInBackground runs the query synchronously on the caller's thread, here the picker worker
	 * thread; it reads the first row's DATA column and the finally block closes the cursor.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(getActivity(), contentUri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		try {
			int column_index =
					cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}


	/**
	 * Shows a one-button message dialog whose button only closes it.
	 */
	private void createDialog(String message) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				AppsDialogView.TYPE_ONE_BUTTON);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
			@Override
			public void DialogOneButton() {
				appsDialogView.DialgCancel();
			}

			@Override
			public void DialogRigtBTOnClick() {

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
	public void onLowMemory() {
		try {
			// Only a hint to the runtime; the super call still runs afterwards.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onLowMemory();
	}


	/**
	 * Created on the thread that constructs the fragment, so messages from the picker worker are
	 * handled there; a REFLEASHVIEW message with a non-empty path becomes the upload path and
	 * starts PostPhotoTask.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == REFLEASHVIEW) {
                String myTempPath = (String) msg.obj;
                if (!TextUtils.isEmpty(myTempPath)) {
                    Save.upImagePath =myTempPath;
                    if (!TextUtils.isEmpty(Save.upImagePath)) {
						AppsLog.v(TAG,"handleMessage: 准备执行上传图片任务...");
                        PostPhotoTask photoTask = new PostPhotoTask(mContext);
                        photoTask.execute();
                    }
                }
			}
		};
	};

	/**
	 * Uploads the file as multipart appId, token and file fields to the server's
	 * /wc_mg/imageUpload_uploadImage.action and blocks until the reply, so it is called only from
	 * doInBackground. Returns the reply's boolean status; a missing path or file, an empty reply
	 * or any exception gives false.
	 */
	private boolean postPhotofile(String imgurl) {
        try {
            if (TextUtils.isEmpty(imgurl)){
                AppsLog.v(TAG,"图片路径为空");
                return false;
            }

            File file = new File(imgurl);
            if(!file.exists()){
                AppsLog.v(TAG,"路径: "+imgurl+"的文件不存在");
                return false;
            }

            StringBuilder sb = new StringBuilder();
            String token = (String) AppsLocalConfig.readConfig(mContext, "tokenFile",
                    "token", null, AppsLocalConfig.TYPE_STRING);
            // This local destUrl hides the profile-update field of the same name.
            String destUrl = AppsDataInfo.getInstance(mContext).getServer()+"/wc_mg/imageUpload_uploadImage.action";
            AppsLog.v(TAG, "postPhotofile: destUrl="+destUrl);
            HttpResponse httpResponse;
            InputStream is;
            BufferedReader br;
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("appId", new StringBody(AppsProjectInfo
                    .getInstance(mContext).appID));
            entity.addPart("token", new StringBody(token));
            entity.addPart("file", new FileBody(file));
            HttpPost post = new HttpPost(destUrl);
            post.setEntity(entity);
            HttpClient mHttpClient = new DefaultHttpClient();
            try {
                httpResponse = mHttpClient.execute(post);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
                br = new BufferedReader(new InputStreamReader(is));
                try {
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    br.close();
                }
            } finally {
                // The client is shut down even if reading the reply fails.
                mHttpClient.getConnectionManager().shutdown();
            }
            String json = sb.toString();
			AppsLog.v(TAG, "postPhotofile: 上传图片的响应结果="+json);
            if(!TextUtils.isEmpty(json)){
                JSONObject object = new JSONObject(json);
                // URLupload is cleared first, so a reply without url leaves it null; msg is
                // required, so a reply without it throws and returns false.
                URLupload = null;
                String msg;
                boolean isSuccess = object.getBoolean("status");
                if (object.has("url")) {
                    URLupload = object.getString("url");
                }
                msg = object.getString("msg");
                // The server message image upload too many sets isUPToMany, so the failure dialog
                // names the limit.
                if (!isSuccess && (!TextUtils.isEmpty(msg) &&
                        msg.equals("image upload too many"))) {
                    isUPToMany = true;
                    return false;
                }
                return isSuccess;
            }
            return false;
        }catch (Exception e){
			AppsLog.v(TAG,"postPhotofile: "+Log.getStackTraceString(e));
            return false;
        }
    }

	/**
	 * Sends the new portrait path and surname, each only when non-empty, with the stored memberId
	 * to the profile-update endpoint while showing the loading dialog; the reply is handled in the
	 * destUrl branch of httpRequestDidFinish. Returns true even when sending throws.
	 */
	private boolean postPeoPleImageData(String surname, String imagepath) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "?");
		if (!TextUtils.isEmpty(imagepath)){
			params.put("headPortrait",imagepath);
		}
		if (!TextUtils.isEmpty(surname)){
			params.put("surname",surname);
		}
		String memberId ;
		memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);
		params.put("memberId",memberId);

		try {
			if (!loginDialog.isShowing()) {
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.sumbiting));
			}
			AppsHttpRequest hr = new AppsHttpRequest(mContext);
			hr.post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
    /**
     * Works on the shared Save.upImagePath: onPreExecute shows the dialog, doInBackground shrinks
     * and uploads, and onPostExecute reports the URL to the page or shows a failure dialog. Must
     * be started on the main thread.
     */
    public class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {

		public final  Context context;

		public PostPhotoTask(Context context) {
			this.context = context;
		}

        @Override
        protected void onPreExecute() {
			AppsLog.v(TAG,"onPreExecute: 正在提交数据");
			loginDialog.show(AppsCommonUtil.getString(context,R.string.sumbiting));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
			AppsLog.v(TAG,"doInBackground: 子线程开始提交数据...");
            Boolean result = false;
			try {
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					File file = new File(Save.upImagePath);
					if (file.exists()){
						// Files over MAX_IMAGEDATA_LEN are re-encoded first, with q1 as the size
						// ratio: 2,000,000 bytes gives q1 0.25 and q2 2.5, so the reader gets 5,
						// while 800,000 bytes gives q1 0.625, q2 6.25 and 2.
						if (file.length()>MAX_IMAGEDATA_LEN)
						{
							float q1 = MAX_IMAGEDATA_LEN/(file.length()*1.0f);
							float q2 = (10*q1);
							Bitmap mytestbitmap = null;

							if (q2 < 5) {
								mytestbitmap = AppsPhotoUtils.readPictureFroSDK(Save.upImagePath, 5);
							}else{
								mytestbitmap = AppsPhotoUtils.readPictureFroSDK(Save.upImagePath, 2);
							}

							// The re-encoded copy, written under tempPath with ratio q1, replaces
							// upImagePath so the smaller file is the one uploaded.
							String myRenametempath = AppsImageFactory.renameBitmap(mytestbitmap, tempPath,q1);

							if (mytestbitmap != null && !mytestbitmap.isRecycled()) {
								mytestbitmap.recycle();
								mytestbitmap = null;
							}
							 Save.upImagePath = myRenametempath;
							 AppsLog.v(TAG,"imagePath="+myRenametempath);
						 }
					}
				}
				// Files at or under the limit, and missing ones, go straight to postPhotofile,
				// which rejects missing files.
				result = postPhotofile(Save.upImagePath);
			}catch (Exception e){
				AppsLog.v(TAG,"doInBackground: "+Log.getStackTraceString(e));
			}
           return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            boolean isUpSucess = false;
			if (result!=null){
				isUpSucess = result;
				AppsLog.v(TAG,"onPostExecute: 上传图片结果 result="+result);
				// On success the URL is saved as the avatar and sent to the page as
				// {"event":"VZHBPickPhoto","result":{"data":url,"msg":"1","result":"1"}}, then the
				// dialog closes and avatar selection ends.
				if (isUpSucess) {
					AppsLocalConfig.saveConfig(mContext,
							"MicroMallloginFile", "avatar",URLupload,
							AppsLocalConfig.TYPE_STRING, true);
					JSONObject object = new JSONObject();
					JSONObject object1 = new JSONObject();
					try {
						object1.put("data", URLupload);
						object1.put("msg", "1");
						object1.put("result","1");
						object.put("event","VZHBPickPhoto");
						object.put("result", object1);
						AppsLog.v(TAG,"onPostExecute: Android调用JS , 参数="+ object);
						mWebViewUtil.pastParamToJs(object.toString());
						onCancelLoadingDialog();
						isSelectPic = false;
					} catch (JSONException e) {
						Log.v(TAG,"onPostExecute: "+Log.getStackTraceString(e));
					}
				}else {
					// Failure clears the upload state and shows the limit message if isUPToMany
					// was set, or a generic upload failure otherwise.
					AppsLog.v(TAG,"onPostExecute: 上传图片失败");
					onCancelLoadingDialog();
					isSelectPic = false;
					URLupload = null;
					String msg;
					if (isUPToMany) {
						isUPToMany = false;
						msg = mContext.getResources().getString(
								R.string.upload_too_many);
					}else {
						msg = mContext.getResources().getString(
								R.string.upload_image_faile);
					}
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, AppsDialogView.TYPE_ONE_BUTTON);
					appsDialogView.show();
					appsDialogView.setDialogMessage(msg);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogOneButton() {
							appsDialogView.DialgCancel();
						}

						@Override
						public void DialogRigtBTOnClick() {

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
            super.onPostExecute(result);
        }
    }


	/**
	 * Opens change password only when a member record is loaded; otherwise nothing happens.
	 */
	private void resetPsd() {
		if (mMemberVo != null) {
			MemberLayout1Fragment_ChangePassword detail = new MemberLayout1Fragment_ChangePassword();
			navigationFragment.pushNext(detail, true);
          	
		}
	}
	/**
	 * Opens a fixed remote page, passed as the url argument, in a VZHBWebView pushed onto this
	 * fragment's navigation stack.
	 */
	private void my_pintuan(){
		String url = "http://www.groupshop.example/HybridH5/myGroup.html";
		Bundle bundle=new Bundle();
		bundle.putSerializable("url", url);
		VZHBWebView webView = new VZHBWebView();
		webView.setArguments(bundle);
		navigationFragment.pushNext(webView, true);
	}
	/**
	 * Same as my_pintuan but with a different fixed page.
	 */
	private void my_coupon(){
		String url = "http://www.groupshop.example/HybridH5/myCoupon.html";
		Bundle bundle=new Bundle();
		bundle.putSerializable("url", url);
		VZHBWebView webView = new VZHBWebView();
		webView.setArguments(bundle);
		navigationFragment.pushNext(webView, true);
	}
}
