/*
 * Shows the user's center as a bundled HTML page in a refreshable WebView and links its buttons to
 * native screens and server calls. The page calls back through JSBridge, whose methods push
 * member, cart, password and tab fragments, log out or start avatar picking. Member, login and
 * profile-update replies all arrive in httpRequestDidFinish and are told apart by comparing the
 * request URL with UserURL, destUrl and url. A new avatar goes from camera or gallery through
 * onActivityResult and mHandler into PostPhotoTask, which shrinks large files and uploads them;
 * the path and the returned URL are passed along in the static Save fields and URLupload.
 */
package com.quamerio.shell.more.layout2;

import android.Manifest;
import android.annotation.SuppressLint;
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

/**
 * Receives the callbacks of the AppsHttpRequest posts it starts and the loading dialog's cancel
 * callback; onItemClick forwards to select(int), and onClick is left empty.
 */
public class MoreLayout2Fragment extends AppsMoreFragment implements AdapterView.OnItemClickListener, View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {
    private static final int WHAT_UPLOAD_PHOTO = 311;
    private static final String TAG = MoreLayout2Fragment.class.getSimpleName();
    private Activity mContext;
    private View view;
    private String UserURL;
    private MicroMallMemberVo mMemberVo;
    private AppsHttpRequest Userrequest;
    private String ServerUrL;
    private VZHBWebViewCtrl mWebViewUtil;
    private String appid;
    private String hbCallBack;
    private RefreshWebView mWebView;
    private final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request-code suffix for the gallery: selectPic adds it to the numeric unique tag times ten,
     * and onActivityResult compares requestCode with it to find gallery results.
     */
    private final int PHOTOGET = 2;
    /**
     * Camera output folder, set in onCreate to a photos directory named after the package on
     * external storage; takePhoto creates it on demand.
     */
    private String MROOT_DIR = null;
    private String MROOT_DIR_BG = null;
    /**
     * Camera request-code suffix. It has the same value as REFLEASHVIEW, but the two live on
     * separate channels: this one is an activity request code, the other is a Message what.
     */
    private final int PHOTOHRAPH = 1;
    private final int REFLEASHVIEW = 1;
    /**
     * Compared with resultCode in onActivityResult; 0 is the value of Activity.RESULT_CANCELED, so
     * a cancelled picker or camera leaves early and clears isSelectPic.
     */
    private int NONE = 0;
    private final int MAX_IMAGEDATA_LEN = 500000;      // 500 K发送
    /**
     * File name handed to AppsImageFactory.renameBitmap for the shrunken copy of a photo larger
     * than MAX_IMAGEDATA_LEN.
     */
    private final String tempPath = "xinpu_temp.jpg";
    /**
     * Image URL returned by the upload server. postPhotofile writes it on the PostPhotoTask
     * worker; onPostExecute and the destUrl reply read it, and it is set back to null after an
     * upload failure or a successful profile update.
     */
    private String URLupload = null;
    /**
     * Set by postPhotofile when the server answers with its too-many message; onPostExecute reads
     * it to choose the dialog text and clears it again.
     */
    private boolean isUPToMany = false;
    private final String WEBURL_HOST = "file:///android_asset/HybridH5/myCenter1.html";

    /**
     * Registers itself as its own navigationFragment, so the pushNext and pushMore calls made from
     * this page stack screens onto this page's navigation.
     */
    public MoreLayout2Fragment() {
        super();
        navigationFragment = this;
    }

    /**
     * Same registration as the no-argument constructor, with the activity and container ID passed
     * to the base class.
     */
    public MoreLayout2Fragment(AppsFragmentActivity activity, int fragmentContainerID) {
        super(activity, fragmentContainerID);
        navigationFragment = this;
    }

    private String webUrl;
    /**
     * Tabs from the more-tab list with the member-center entry removed; rebuilt by getDataSource
     * and used by select, direct and sendDirect whenever fragmentNetMoreList is null or empty.
     */
    private ArrayList<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();
    private Resources resources;
    /**
     * Fragments already pushed, keyed by their list index as a string (index 3 is stored under
     * "3"); direct reuses an entry here instead of pushing a new fragment.
     */
    private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();

    public int itemHeigth = 0;

    protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
    /**
     * Tab list read from the activity intent extra "fragmentList" in onCreate and filtered in
     * initView; when non-empty, indexes and titles are looked up in it instead of dataSource.
     */
    public List<AppsFragmentInfo> fragmentNetMoreList;
    private AppsToastView mToastView;
    protected AppsLoadingDialog loginDialog;
    private String mUserPhoneLogin;
    private String mPasswordLogin;
    /**
     * Lets onResume skip didAppare on the first resume after onCreate, when the page has only just
     * been loaded.
     */
    private boolean firstOpen = true;
    /**
     * True from the moment onActivityResult runs until the upload finishes; while set, onResume
     * neither signals the page nor refetches member data, so the page is not refreshed mid-upload.
     */
    private boolean isSelectPic = false;
    /**
     * Set on every resume and cleared by the first UpdateUserInfoEvent after it, so several such
     * events after one resume refresh the page only once.
     */
    private boolean isResumed;
    boolean isClickRigister;
    AppsHttpRequest request;

    /**
     * Keeps the first inflated view, and with it the WebView and its loaded page, across view
     * recreation; only the loading dialog is rebuilt on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resources = mContext.getResources();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more_layout2, container, false);
            initView(view);
        } else {
            // A reused view may still be attached to the old container, and Android refuses to add
            // a view that already has a parent, so it is detached before being returned.
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        return view;
    }
    /**
     * Runs before onCreateView, which depends on mContext and fragmentNetMoreList being set here;
     * initView filters the list read below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Paired with the unregister in onDestroy; the two @Subscribe methods receive events only
        // between these calls.
        EventBus.getDefault().register(this);
        firstOpen = true;
        Log.v("MoreLayout2Fragment", "onCreate: getActivity=" + getActivity());
        MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + mContext.getPackageName() + File.separator + "photos";
        getDataSource();
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

        // Builds url as the server address plus /wc_mg/tabs_memberLogin.action; httpRequestDidFail
        // matches failed requests against it to show the login-failed toast.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_");
        stringBuffer.append("memberLogin.action");
        url = stringBuffer.toString();

        // Member update endpoint; postPeoPleImageData posts to it, and httpRequestDidFinish
        // compares action with it to pick the profile-update branch.
        destUrl = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/tabs_updateMember.action";
        fragmentList.clear();
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
        fragmentList.addAll(list);
        // Member details are fetched only for a logged-in user; onResume asks again on later
        // resumes.
        if (MainTools.isLogin(mContext)) {
            initData();
        }
        fragmentNetMoreList = mContext.getIntent().getParcelableArrayListExtra("fragmentList");
        // On a first creation mWebViewUtil is still null here, because initView creates it and
        // calls setDataSource itself.
        if (mWebViewUtil != null) {
            mWebViewUtil.setDataSource(dataSource);
        }
    }
    @Override
    public void onStop() {
        // Tells the page controller the page is hidden; onResume and the event handlers call
        // didAppare to reverse this.
        if (mWebViewUtil != null) {
            mWebViewUtil.didDisappare();

        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        super.setTitle(this.fragmentInfo.getTitle());
        // The first resume only clears firstOpen; on later resumes the page is told it is visible
        // again, unless a picked photo is still being processed.
        if (firstOpen) {
            firstOpen = false;
        } else if (mWebViewUtil != null) {
            if (isSelectPic) {

            } else {
                mWebViewUtil.didAppare();
            }
        }
        // Refetches member data so the points and profile on the page are current after returning
        // from other screens; skipped while isSelectPic is set.
        if (MainTools.isLogin(mContext)) {
            if (isSelectPic) {

            } else {
                initData();
            }
        }
        isResumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRegisterSuccessEvent(RegisterSuccessEvent event) {
        Log.d("MoreLayout2Fragment", "onRegisterSuccessEvent: ");
        mWebViewUtil.updateUserInfo();
        mWebViewUtil.didAppare();
    }

    @Subscribe
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        if (isResumed) {
            mWebViewUtil.didAppare();
            isResumed = false;
        }
    }

    public void initView(View view) {
        // Wires the WebView: creates its controller, exposes JSBridge to the page under the
        // JavaScript name "JSBridge", and loads the bundled page with appId, isAppPublish=true and
        // isAppLogin taken from the current login state.
        mWebView = (RefreshWebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
        mWebViewUtil = new VZHBWebViewCtrl(this, mContext, mWebView);
        mWebView.addJavascriptInterface(new JSBridge(), "JSBridge");
        appid = AppsProjectInfo.getInstance(mContext).appID;
        // The login flag reaches the URL only at this load; later changes are pushed into the page
        // by JavaScript calls, as loginOut does with updateLogin.
        if (MainTools.isLogin(mContext)) {
            webUrl = "file:///android_asset/HybridH5/myCenter1.html?appId=" + appid + "&isAppPublish=true" + "&isAppLogin=true";
        } else {
            webUrl = "file:///android_asset/HybridH5/myCenter1.html?appId=" + appid + "&isAppPublish=true" + "&isAppLogin=false";
        }
        mWebView.loadUrl(webUrl);
        mToastView = new AppsToastView(mContext);
        mToastView.setDuration(1);
        mToastView.setGravity(Gravity.CENTER, 0, 0);

        // Rebuilds dataSource here as well so the controller receives the current more-tab list.
        getDataSource();
        mWebViewUtil.setDataSource(dataSource);
        // Drops the entries whose titles equal any of the four fixed titles, so those tabs cannot
        // be opened from this page; if every entry is dropped the list is empty and lookups fall
        // back to dataSource.
        if (fragmentNetMoreList != null && fragmentNetMoreList.size() > 0) {
            List<AppsFragmentInfo> MoreList = new ArrayList<AppsFragmentInfo>();
            for (int i = 0; i < fragmentNetMoreList.size(); i++) {
                if (!fragmentNetMoreList.get(i).getTitle().equals("PC配置") && !fragmentNetMoreList.get(i).getTitle().equals("应用描述") && !fragmentNetMoreList.get(i).getTitle().equals("信息中心")
                        && !fragmentNetMoreList.get(i).getTitle().equals("会员中心")) {
                    MoreList.add(fragmentNetMoreList.get(i));
                }

            }
            fragmentNetMoreList = MoreList;
        }

    }

    /**
     * Called by the page with a tab title: finds the first entry with that exact title in the
     * active list, fragmentNetMoreList if non-empty or else dataSource, then pushes it as
     * select(int) does. An unknown title does nothing.
     */
    public void select(String title) {
        int index = -1;
        List<AppsFragmentInfo> l = fragmentNetMoreList != null && fragmentNetMoreList.size() != 0 ? fragmentNetMoreList : dataSource;
        for (int i = 0; i < l.size(); i++) {
            if (title.equals(l.get(i).getTitle())) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        AppsFragmentInfo dataInfo;
        if (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) {
            dataInfo = dataSource.get(index);
        } else {
            dataInfo = fragmentNetMoreList.get(index);
        }
        String fragClassName = dataInfo.getClassName();
        Log.v("className", fragClassName);
        // Arguments read by the pushed fragment; index is always 0, and Flexi-Form tabs also
        // receive jumptoList.
        Bundle b = new Bundle();
        b.putString("fragment", dataInfo.getClassName());
        b.putString("customizedTabId", dataInfo.getCustomizeTabId());
        b.putString("sysTabName", dataInfo.getSysTabName());
        b.putString("homePage", dataInfo.getHomePage());
        b.putString("title", dataInfo.getTitle());
        b.putInt("index", 0);
        if (dataInfo.getSysTabName().equals("Flexi-Form")) {
            b.putString("jumptoList", "jumptoList");
        }
        // LogOutJumpToMember may send the user to login instead; when it returns true nothing is
        // pushed.
        if (dataInfo != null && MainTools.LogOutJumpToMember(mContext, dataInfo)) {
            return;
        }
        // The new fragment is stored under its index so direct can bring it back later instead of
        // pushing another one.
        AppsFragment f = super.pushMore(fragClassName, true, b);
        fragmentMap.put("" + index, f);
    }


    /**
     * Copies the more-tab list into dataSource without the member-center entry. The entry at the
     * last index whose class name matches is removed: a list of 5 with the member entry at index 2
     * leaves 4.
     */
    public void getDataSource() {
        dataSource.clear();
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(mContext).getMoreTabList();
        int position = 0;
        boolean isMemberFragment = false;
        Log.v("AppsFragmentInfo0000000", list.size() + "");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClassName().equals("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment")) {
                position = i;
                isMemberFragment = true;
            }
        }
        if (isMemberFragment) {
            // remove(int) removes by position, so it is the index found in the loop that goes.
            list.remove(position);
        }
        dataSource.addAll(list);
    }

    /**
     * Posts customizetabId, jsoncallback and the stored memberId to tabs_getMember.action; the
     * reply arrives in httpRequestDidFinish, where the matching UserURL routes it to the member
     * branch.
     */
    public void initData() {
        if (Userrequest == null) {
            Userrequest = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        String customizetabIdMember = "";
        // Uses the about-merchant tab's customize id when that tab exists, else sends an empty
        // customizetabId.
        if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
            customizetabIdMember = MainTools.getAboutMerchantFragmentInfo(mContext).getCustomizeTabId();
        }
        params.put("customizetabId", customizetabIdMember);
        Log.d("zxw", "login CustomizeTabId()" + this.fragmentInfo.getCustomizeTabId());
        params.put("jsoncallback", "vzmappcallback");
        String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);
        params.put("memberId", memberId);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getMember.action");
        // UserURL is rebuilt on every call and is the key httpRequestDidFinish and
        // httpRequestDidFail compare action with.
        UserURL = stringBuffer.toString();
        Userrequest.post(this, UserURL, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select(position);
    }

    @Override
    public void select(int index) {
        AppsFragmentInfo dataInfo;
        if (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) {
            dataInfo = dataSource.get(index);
        } else {
            dataInfo = fragmentNetMoreList.get(index);
        }
        String fragClassName = dataInfo.getClassName();
        Bundle b = new Bundle();
        b.putString("fragment", dataInfo.getClassName());
        b.putString("customizedTabId", dataInfo.getCustomizeTabId());
        b.putString("sysTabName", dataInfo.getSysTabName());
        b.putString("homePage", dataInfo.getHomePage());
        b.putString("title", dataInfo.getTitle());
        b.putInt("index", 0);
        if (dataInfo.getSysTabName().equals("Flexi-Form")) {
            b.putString("jumptoList", "jumptoList");
        }
        if (dataInfo != null && MainTools.LogOutJumpToMember(mContext, dataInfo)) {
            return;
        }
        AppsFragment f = super.pushMore(fragClassName, true, b);
        fragmentMap.put("" + index, f);
    }

    /**
     * Like select(int), but brings back a fragment already in fragmentMap by calling
     * selfShouldBeActive on it, and does not run the LogOutJumpToMember check.
     */
    public void direct(int index) {
        AppsFragmentInfo dataInfo;
        if (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) {
            dataInfo = dataSource.get(index);
        } else {
            dataInfo = fragmentNetMoreList.get(index);
        }
        String fragClassName = dataInfo.getClassName();
        Bundle b = new Bundle();
        b.putString("fragment", dataInfo.getClassName());
        b.putString("customizedTabId", dataInfo.getCustomizeTabId());
        b.putString("sysTabName", dataInfo.getSysTabName());
        b.putString("homePage", dataInfo.getHomePage());
        b.putString("title", dataInfo.getTitle());
        b.putInt("index", 0);
        if (dataInfo.getSysTabName().equals("Flexi-Form")) {
            b.putString("jumptoList", "jumptoList");
        }
        AppsFragment f = fragmentMap.get("" + index);
        if (f != null) {
            f.selfShouldBeActive();
        } else {
            f = super.pushMore(fragClassName, true, b);
            fragmentMap.put("" + index, f);
        }
    }

    @Override
    public void sendDirect(String customizeID, boolean bool) {
        List<AppsFragmentInfo> l = fragmentNetMoreList != null && fragmentNetMoreList.size() != 0 ? fragmentNetMoreList : dataSource;
        if (bool) {

            AppsFragmentInfo dataInfo;
            for (int i = 0; i < l.size(); i++) {
                dataInfo = l.get(i);
                if (dataInfo.getCustomizeTabId().equals(customizeID)) {
                    final int index = i;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            select(index);
                        }
                    }, 200);

                    return;
                }
            }
        } else {
            AppsFragmentInfo dataInfo;
            for (int i = 0; i < l.size(); i++) {
                dataInfo = l.get(i);
                if (dataInfo.getCustomizeTabId().equals(customizeID)) {
                    final int index = i;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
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
        /**
         * Passes the hosting activity, so mContext must already be set when initView creates the
         * bridge.
         */
        JSBridge() {
            super(mContext);
        }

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
     * 使用浏览器打开链接
     */
    public void OpenUrl(String url) {
        // Hands the URL to whichever activity handles ACTION_VIEW for it, such as a browser;
        // startActivity throws when none can.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    private void goToCar() {
        // Works on the activity's current fragment rather than on this one, so the cart opens in
        // whichever navigation stack is in front.
        AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
        AppsFragment mAppsFragment = activity.GetCurrentFragment();

        // fragmentIsExist gives a negative value when no cart fragment is in the stack; otherwise
        // that value is passed to pop to return to the existing cart.
        int mpoplevel = mAppsFragment.navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
        if (mpoplevel < 0) {// stack not exist fragment
            // The new cart fragment gets the current fragment's tab id, system tab name and
            // layout; its fragmentInfo is assigned right after pushNext.
            AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
            fragmentInfo.setCustomizeTabId(mAppsFragment.fragmentInfo.getCustomizeTabId());
            fragmentInfo.setSysTabName(mAppsFragment.fragmentInfo.getSysTabName());
            fragmentInfo.setLayout(mAppsFragment.fragmentInfo.getLayout());

            LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(mAppsFragment.navigationFragment, 0);
            mAppsFragment.navigationFragment.pushNext(detail, true);
            detail.fragmentInfo = fragmentInfo;
        } else {// stack has exist the fragment
            mAppsFragment.navigationFragment.pop(mpoplevel);

        }
    }

    private void loginOut() {
        // Asks for confirmation; only the left button logs out, and the other callbacks just close
        // the dialog.
        final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_TWO_BUTTONS);
        appsDialogView.show();
        appsDialogView.setDialogMessage(mContext.getResources().getString(R.string.is_logout));
        appsDialogView.setDialogLeftButText(R.string.sure);
        appsDialogView.setDialogRightButText(R.string.quit);
        appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
            @Override
            public void DialogLeftBTOnClick() {
                appsDialogView.DialgCancel();
                // Clears the login flag, then stores that flag and an empty saved user name under
                // MicroMallloginFile; memberId and the other saved login keys are left as they
                // are.
                MainTools.setLogin(false, mContext);
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "IsLogin", MainTools.isLogin(mContext), AppsLocalConfig.TYPE_BOOLEAN, true);
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "savemUsername", "", AppsLocalConfig.TYPE_STRING, true);
                // Dropping the cached member makes member-only actions such as memberGoodClick and
                // applyJoinClick fall back to the login prompt.
                if (mMemberVo != null) {
                    mMemberVo.setHeadPortrait("");
                }
                mMemberVo = null;
                name = "";
                imgurl = "";
                information = "";
                // Posted to the WebView so the JavaScript call runs on its thread; older SDKs get
                // a javascript: URL through loadUrl, newer ones evaluateJavascript.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT < 18) {
                            mWebView.loadUrl("javascript:updateLogin('0')");
                        } else {
                            mWebView.evaluateJavascript("javascript:updateLogin('0')", null);
                        }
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

    private void memberGoodClick() {
        // With member data loaded, opens the VIP detail screen and passes the score rule under the
        // key "mMemberVo"; without it, asks the user to log in.
        if (mMemberVo != null) {
            MemberLayout1Fragment_VipApplyJoinDetail mFragment_search = new MemberLayout1Fragment_VipApplyJoinDetail();
            Bundle bundle = new Bundle();
            bundle.putString("mMemberVo",mMemberVo.getScoreRule());
            mFragment_search.setArguments(bundle);
            navigationFragment.pushNext(mFragment_search, true);
        } else {
            MainTools.LoginMember(mContext);
        }


    }

    /**
     * @return void
     * @Title: applyJoinClick
     * @Description: 拨打电话，申请加盟按钮
     */
    private void applyJoinClick() {

        // Without member data, asks the user to log in; an empty join phone shows a toast instead
        // of dialling.
        if (mMemberVo != null) {
            if (TextUtils.isEmpty(mMemberVo.getJoinphone())) {
                Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT).show();
            } else {
                // Without CALL_PHONE permission it only requests it, with request code 9, and
                // returns, so no call is placed in this pass.
                if (ActivityCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.CALL_PHONE}, 9);
                    return;
                }
                // ACTION_CALL dials at once, which is why the permission is checked first; the
                // number is appended to tel: as stored.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMemberVo.getJoinphone()));
                mContext.startActivity(intent);
            }


        } else {
            MainTools.LoginMember(mContext);
        }

    }

    /**
     * 显示用户基本资料
     *
     * @return void
     * @Title: memberInformationClick
     */
    private void memberInformationClick() {
        // Does nothing without member data. The pushed screen gets this fragment's tab id, system
        // tab name and layout, assigned after pushNext.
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


    private void selectPic() {
        // Offers gallery or camera in a two-item dialog; each choice closes the dialog before
        // starting its picker.
        final AppsItemsDialogView mAppsItemsDialogViewBg = new AppsItemsDialogView(mContext);
        mAppsItemsDialogViewBg.show();
        mAppsItemsDialogViewBg.setDialogItems1Message(mContext.getResources().getString(R.string.albums));
        mAppsItemsDialogViewBg.setDialogItems2Message(mContext.getResources().getString(R.string.camera));
        mAppsItemsDialogViewBg.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

            @Override
            public void callBack() {
                mAppsItemsDialogViewBg.cancel();

            }

            @Override
            public void DialogItems2OnClick() {
                // 此时点击的是拍照
                mAppsItemsDialogViewBg.cancel();
                takePhoto();

            }

            @Override
            public void DialogItems1OnClick() {
                // 此时点击的是相册
                mAppsItemsDialogViewBg.cancel();
                Intent albumintent = null;
                // Below SDK 19 the gallery is opened with ACTION_GET_CONTENT and an image type;
                // from 19 on with ACTION_PICK on MediaStore external images.
                if (Build.VERSION.SDK_INT < 19) {
                    albumintent = new Intent(Intent.ACTION_GET_CONTENT);
                    albumintent.setType("image/*");
                } else {
                    albumintent = new Intent(Intent.ACTION_PICK, null);
                    albumintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                }
                // The request code packs this fragment's tag and the source: tag "3" gives 3 * 10
                // + 2 = 32. The tag must be numeric or parseInt throws.
                int requestCode = Integer.parseInt(getUniqueTag()) * 10 + PHOTOGET;
                // When the activity is embedded in a parent activity, the parent starts the picker
                // so the result is delivered through it.
                if (MoreLayout2Fragment.this.getActivity().getParent() == null) {
                    MoreLayout2Fragment.this.getActivity().startActivityForResult(albumintent, requestCode);
                } else {
                    MoreLayout2Fragment.this.getActivity().getParent().startActivityForResult(albumintent, requestCode);
                }

            }
        });
    }

    /**
     * @return void
     * @Title: takePhoto
     * @Description: 拍照
     */
    protected void takePhoto() {
        // Without external storage only a toast is shown and the camera is not started.
        if (!AppsPhotoUtils.isHasSdcard()) {
            Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG).show();
        } else {
            try {
                File dir = new File(MROOT_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                //直接拍照并获取
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //设置照片存储路径
                File f = new File(dir, PhotoUtils.createPhotoName());
                // The camera writes into the EXTRA_OUTPUT file and returns no path, so the path is
                // kept in the static Save.photoPhoto for onActivityResult to read back.
                Save.photoPhoto = f.getAbsolutePath();
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                // Same request-code scheme as the gallery: tag "3" gives 3 * 10 + 1 = 31.
                int requestCode = Integer.parseInt(getUniqueTag()) * 10 + PHOTOHRAPH;
                if (mContext.getParent() == null) {
                    mContext.startActivityForResult(intent, requestCode);
                } else {
                    mContext.getParent().startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                // Any failure while preparing the folder or intent shows the generic
                // operation-failed toast.
                e.printStackTrace();
                Toast.makeText(mContext, R.string.operation_faile, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * url is the login endpoint and destUrl the member update endpoint; both are set in onCreate
     * and used only as keys and targets for posts.
     */
    String url;
    String destUrl;

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        onCancelLoadingDialog();
        if (!TextUtils.isEmpty(responseData)) {
            if (action.equals(UserURL)) {
                // Points are stored only when present; createFromJSON then builds the member
                // object, and an exception leaves mMemberVo as it was.
                JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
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
                    mMemberVo = MicroMallMemberVo.createFromJSON(mJsonObject);
                    mWebViewUtil.setMemberVo(mMemberVo);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (action.equals(destUrl)) {
                Log.v("action2", "-" + action);
                String json = responseData;
                boolean isSucess = false;
                String msg = null;
                if (!TextUtils.isEmpty(json)) {
                    // Takes the text from the first { up to but not including the last character,
                    // dropping a callback wrapper: cb({"status":1}) becomes {"status":1}. With no
                    // { the start is -1, substring throws, and the reply counts as failed.
                    int start = json.indexOf("{");
                    int end = json.length() - 1;
                    try {
                        String json1 = json.substring(start, end);
                        JSONObject object = new JSONObject(json1);
                        // Success means status equals 1; reason is kept for the failure dialog.
                        isSucess = (object.getInt("status") == 1);
                        if (object.has("reason")) {
                            msg = object.getString("reason");
                        }
                    } catch (Exception e) {
                        isSucess = false;
                    }
                }
                if (isSucess) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sumbit_sucess), 500).show();
                    // With a member and an uploaded URL, saves the avatar URL, sends the page an
                    // event named by getHbcallback carrying data, msg and result, and updates the
                    // cached member's head portrait.
                    if (mMemberVo != null && !TextUtils.isEmpty(URLupload)) {
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "avatar", URLupload, AppsLocalConfig.TYPE_STRING, true);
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
                    // Upload state is cleared after any successful update, whether or not the page
                    // was notified.
                    Save.photoPhoto = null;
                    Save.upImagePath = null;
                    URLupload = null;
                } else if (!TextUtils.isEmpty(msg)) {
                    createDialog(msg);
                } else {
                    createDialog(mContext.getResources().getString(R.string.sumbit_faile));
                }
            } else {

                String type = "";
                String activated = "";
                String cardNo = "";
                String invitationCode = "";
                try {
                    // Login replies are parsed after dropping the first five characters and the
                    // last one: a reply of length 20 keeps characters 5 to 18.
                    String substring = responseData.substring(5, responseData.length() - 1);
                    JSONObject json = new JSONObject(substring);
                    // status is required; without it getInt throws JSONException and the
                    // login-failed toast is shown.
                    int status = json.getInt("status");
                    String memberId = "";
                    String reason = null;
                    String mUsername = null;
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
                    if (json.has("reason")) {
                        reason = json.getString("reason");
                    }
                    if (json.has("surname")) {
                        mUsername = json.getString("surname");
                    }
                    // On status 1, marks the user logged in, saves the reply fields together with
                    // mUserPhoneLogin and mPasswordLogin under MicroMallloginFile, shows the
                    // success toast and fetches member data through initData.
                    if (status == 1) {
                        // 用户存入本地
                        MainTools.setLogin(true, mContext);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "invitationCode", invitationCode, AppsLocalConfig.TYPE_STRING, true);

                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "cardNo", cardNo, AppsLocalConfig.TYPE_STRING, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "memberId", memberId, AppsLocalConfig.TYPE_STRING, true);
                        Log.i("cx", "memberId--login" + memberId);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "loginName", mUserPhoneLogin, AppsLocalConfig.TYPE_STRING, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "savemUsername", mUsername, AppsLocalConfig.TYPE_STRING, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "password", mPasswordLogin, AppsLocalConfig.TYPE_STRING, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "IsLogin", MainTools.isLogin(mContext), AppsLocalConfig.TYPE_BOOLEAN, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "type", type, AppsLocalConfig.TYPE_STRING, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "activated", activated, AppsLocalConfig.TYPE_STRING, true);

                        mToastView.setToastTitle(resources.getString(R.string.login_success));
                        mToastView.setToastTextView(true);
                        mToastView.show();
                        // 登录后隐藏标题栏
                        if ((boolean) SharedPreferencesUtils.getDataToSp(mContext,"iosOnekeyHidden",false)) {
                            // The stored flag is cast to boolean; with no stored value the default
                            // false leaves the navigation bar shown.
                            super.showNavigationBar(false);
                        }
                        onCancelLoadingDialog();
                        initData();
                    } else {
                        // A refused login shows the server's reason when present, else the generic
                        // login-failed text.
                        if (!TextUtils.isEmpty(reason)) {
                            mToastView.setToastTitle(reason);
                            mToastView.setToastTextView(false);
                            mToastView.show();
                        } else {
                            mToastView.setToastTitle(resources.getString(R.string.login_faile));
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
     * Last values sent to the page by showUserInformation; loginOut resets them to empty strings.
     */
    private String name = "";
    private String imgurl = "";
    private String information = "";

    /**
     * Sends "name,imgurl" to the page's updateUserInfoInAndroid; imgurl keeps its previous value
     * when the member has no head portrait.
     */
    private void showUserInformation() {
        if (mMemberVo != null) {
            if (mMemberVo != null && !TextUtils.isEmpty(mMemberVo.getHeadPortrait())) {
                imgurl = mMemberVo.getHeadPortrait();
            }
            if (mMemberVo != null) {
                name = mMemberVo.getSurname();
                information = name + "," + imgurl;
                // 转义后放入 JS 字符串
                String jsInformation = information.replace("\\", "\\\\").replace("'", "\\'");
                if (Build.VERSION.SDK_INT < 18) {
                    mWebView.loadUrl("javascript:updateUserInfoInAndroid('" + jsInformation + "')");
                } else {
                    mWebView.evaluateJavascript("javascript:updateUserInfoInAndroid('" + jsInformation + "')", null);
                }

            }
        }

    }
    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        if (!action.equals(UserURL)) {
            if (action.equals(url)) {
                mToastView.setToastTitle(resources.getString(R.string.login_faile));
                mToastView.setToastTextView(false);
                mToastView.show();
            } else {
                createDialog(mContext.getResources().getString(R.string.sumbit_faile));
            }
        }
    }


    @Override
    public void onCancelLoadingDialog() {
        // Does nothing before onCreateView has created the dialog.
        if (null != loginDialog) {
            loginDialog.dismiss();
        }
    }

    /**
    * 头像更换或者拍照更换
    * onActivityResult
    **/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles camera and gallery results; both paths end in a PostPhotoTask upload.
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG,"onActivityResult: ");

        // Set first so the page is not refreshed by onResume while the photo is processed; cleared
        // on cancel here or when the upload ends.
        isSelectPic = true;

        try {
            if (resultCode == NONE) {
                isSelectPic = false;
                return;
            }
            // Camera result: the photo is already in the file recorded in Save.photoPhoto, so the
            // upload can start directly from here.
            if (requestCode == PHOTOHRAPH) {
                if (resultCode == Activity.RESULT_OK) {
                    Save.upImagePath = null;
                    // 从相机返回的数据

                    if (TextUtils.isEmpty(Save.photoPhoto)) {
                        // With no stored path a one-button failure dialog is shown and nothing is
                        // uploaded.
                        final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
                        appsDialogView.show();
                        appsDialogView.setDialogMessage(R.string.operation_faile);
                        appsDialogView.setDialogLeftButText(R.string.sure);
                        appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                            @Override
                            public void callBack() {

                            }

                            @Override
                            public void DialogRigtBTOnClick() {

                            }

                            @Override
                            public void DialogOneButton() {
                                appsDialogView.DialgCancel();
                            }

                            @Override
                            public void DialogLeftBTOnClick() {

                            }
                        });
                        return;
                    }

                    File file = new File(Save.photoPhoto);
                    // The camera file is handed over as is; PostPhotoTask shrinks it if it exceeds
                    // MAX_IMAGEDATA_LEN.
                    Save.upImagePath = Save.photoPhoto;

                    if (!TextUtils.isEmpty(Save.upImagePath)) {
                        PostPhotoTask photoTask = new PostPhotoTask(mContext);
                        photoTask.execute();
                    }
                }
            }

            // 从相册返回的数据
            if (requestCode == PHOTOGET) {
                // A gallery result without an intent shows a toast and stops.
                if (data == null) {
                    Toast.makeText(mContext, "data null", Toast.LENGTH_LONG).show();
                    return;
                }
                Save.upImagePath = null;
                final Uri uri = data.getData();

                // Trims any prefix before /storage, then before /external:
                // /raw//storage/emulated/0/a.jpg becomes /storage/emulated/0/a.jpg.
                String path = uri.getPath();
                if (path.contains("/storage")) {
                    path = path.substring(path.indexOf("/storage"));
                }
                if (path.contains("/external")) {
                    path = path.substring(path.indexOf("/external"));
                }
                final String finalPath = path;

                AppsLog.v(TAG, "onActivityResult: 图片在设备中的路径:" + finalPath);

                // Resolving the real file path may query the media provider, so it runs on a new
                // thread; the result goes back through mHandler, which starts the upload task on
                // the handler's thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Save.photoPhoto = null;
                            // Paths under /external or /storage resolve through AppsCommonUtil,
                            // file: URIs use the trimmed path directly, content: URIs query the
                            // DATA column; any other case leaves Save.photoPhoto null and nothing
                            // is uploaded.
                            if (finalPath.startsWith("/external") || finalPath.startsWith("/storage")) {
                                Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext, uri);
                            } else if ("file".equals(uri.getScheme())) {
                                Save.photoPhoto = finalPath;
                            } else if ("content".equals(uri.getScheme())) {
                                Save.photoPhoto = getRealPathFromURI(uri);
                            }

                            // Only paths ending in jpg, jpeg, png or webp, in any letter case, are
                            // uploaded: IMG.JPG passes, a.gif is dropped without a message.
                            if (!TextUtils.isEmpty(Save.photoPhoto) && Save.photoPhoto.toLowerCase().matches(".*(jpg|jpeg|png|webp)")) {
                                Message message = new Message();
                                message.obj = Save.photoPhoto;
                                message.what = REFLEASHVIEW;
                                mHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception in this method shows a one-button operation-failed dialog whose button
            // closes it.
            final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
            appsDialogView.show();
            appsDialogView.setDialogMessage(R.string.operation_faile);
            appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

                @Override
                public void callBack() {

                }

                @Override
                public void DialogRigtBTOnClick() {

                }

                @Override
                public void DialogOneButton() {
                    appsDialogView.DialgCancel();
                }

                @Override
                public void DialogLeftBTOnClick() {

                }
            });
        }
    }

    /**
     * loadInBackground runs the query on the calling thread, which is why it is called from the
     * worker thread above; returns the DATA column of the first row and closes the cursor in
     * finally.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(getActivity(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * 内存不足时回收空间
     */
    @Override
    public void onLowMemory() {
        // Requests a garbage collection before the default low-memory handling runs.
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onLowMemory();
    }

    /**
     * Uploads the file at Save.upImagePath: shows the loading dialog, shrinks and posts the file
     * on a worker thread, then reports the outcome to the page or in a dialog.
     */
    public class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
        public final Context context;

        public PostPhotoTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            AppsLog.v(TAG, "onPreExecute: 正在提交数据");
            // Runs on the main thread before the upload, so the dialog is up while doInBackground
            // works; onPostExecute closes it.
            loginDialog.show(AppsCommonUtil.getString(context, R.string.sumbiting));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            AppsLog.v(TAG, "doInBackground: 子线程开始提交数据...");
            Boolean uploaded = false;
            try {
                float scale = 0f;
                if (!TextUtils.isEmpty(Save.upImagePath)) {
                    File file = new File(Save.upImagePath);
                    if (file.exists()) {
                        long filesize = file.length();
                        // Files over 500000 bytes are decoded at reduced size: scale = 500000 /
                        // size, and below 0.5 (files over 1,000,000 bytes) the reader gets 5,
                        // otherwise 2. A 2,000,000-byte file gives scale 0.25 and 5; an
                        // 800,000-byte file gives 0.625 and 2.
                        if (filesize > MAX_IMAGEDATA_LEN) {
                            scale = (float) MAX_IMAGEDATA_LEN / (filesize * 1.0f);
                            Bitmap mytestbitmap = null;
                            if (10 * scale < 5.0f) {
                                int per = 5;// 取五分之一的大小
                                mytestbitmap = AppsPhotoUtils.readPictureFroSDK(Save.upImagePath, per);
                            } else {
                                int per = 2;
                                mytestbitmap = AppsPhotoUtils.readPictureFroSDK(Save.upImagePath, per);
                            }
                            // The reduced bitmap is written under tempPath using scale, the
                            // returned path replaces Save.upImagePath, and the bitmap is recycled
                            // once written.
                            String myRenametempath = AppsImageFactory.renameBitmap(mytestbitmap, tempPath, scale);
                            if (mytestbitmap != null && !mytestbitmap.isRecycled()) {
                                mytestbitmap.recycle();
                            }
                            // 压缩完后的图片路径
                            Save.upImagePath = myRenametempath;

                            AppsLog.v(TAG, "imagePath=" + myRenametempath);
                        }
                    }
                }

                // Files at or under the limit are posted unchanged; any exception leaves uploaded
                // false, which onPostExecute reports as a failure.
                uploaded = postPhotofile(Save.upImagePath);

            } catch (Exception e) {
                AppsLog.v(TAG, "doInBackground: " + Log.getStackTraceString(e));
            }
            return uploaded;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            Boolean isUpSucess = Boolean.valueOf(false);
            if (result != null) {
                isUpSucess = result;
                AppsLog.v(TAG, "onPostExecute: 上传图片结果 result=" + result);
                // On success, saves URLupload as the avatar and sends the page a VZHBPickPhoto
                // event carrying the URL, then closes the dialog and clears isSelectPic.
                if (isUpSucess) {
                    AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "avatar", URLupload, AppsLocalConfig.TYPE_STRING, true);

                    JSONObject object = new JSONObject();
                    JSONObject object1 = new JSONObject();
                    try {
                        object1.put("data", URLupload);
                        object1.put("msg", "1");
                        object1.put("result", "1");
                        object.put("event", "VZHBPickPhoto");
                        object.put("result", object1);
                        AppsLog.v(TAG, "onPostExecute: Android调用JS , 参数=" + object);
                        mWebViewUtil.pastParamToJs(object.toString());

                        onCancelLoadingDialog();
                        isSelectPic = false;
                    } catch (JSONException e) {
                        Log.v(TAG, "onPostExecute: " + Log.getStackTraceString(e));
                    }
                } else {
                    AppsLog.v(TAG, "onPostExecute: 上传图片失败");
                    // On failure, clears the dialog, the flag and the URL, then shows the too-many
                    // message when postPhotofile set isUPToMany, resetting that flag, or else the
                    // generic upload-failed message.
                    onCancelLoadingDialog();
                    isSelectPic = false;
                    URLupload = null;
                    String msg;
                    if (isUPToMany) {
                        isUPToMany = false;
                        msg = mContext.getResources().getString(R.string.upload_too_many);
                    } else {
                        msg = mContext.getResources().getString(R.string.upload_image_faile);
                    }
                    final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
                    appsDialogView.show();
                    appsDialogView.setDialogMessage(msg);
                    appsDialogView.setDialogLeftButText(R.string.sure);
                    appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                        @Override
                        public void callBack() {

                        }

                        @Override
                        public void DialogRigtBTOnClick() {

                        }

                        @Override
                        public void DialogOneButton() {
                            appsDialogView.DialgCancel();
                        }

                        @Override
                        public void DialogLeftBTOnClick() {

                        }
                    });
                }
            }

            super.onPostExecute(result);
        }

    }
    /**
     * Created with the no-argument Handler constructor, so it handles messages on the Looper of
     * the thread that constructs the fragment; it receives the gallery path from the worker thread
     * and starts PostPhotoTask there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == REFLEASHVIEW) {
                String myTempPath = (String) msg.obj;
                if (!TextUtils.isEmpty(myTempPath)) {
                    Save.upImagePath = myTempPath;
                    if (!TextUtils.isEmpty(Save.upImagePath)) {
                        AppsLog.v(TAG, "handleMessage: 准备执行上传图片任务...");
                        MoreLayout2Fragment.PostPhotoTask photoTask = new MoreLayout2Fragment.PostPhotoTask(mContext);
                        photoTask.execute();
                    }
                }
            }
        }

    };

    // 上传图片--通讯
    private boolean postPhotofile(String imagepath) {
        // Posts a multipart form with appId, the stored token and the image file to
        // imageUpload_uploadImage.action, and returns true only when the JSON reply has status
        // true.
        try {
            // An empty path or a missing file returns false before any network call.
            if (TextUtils.isEmpty(imagepath)) {
                AppsLog.v(TAG, "图片路径为空");
                return false;
            }
            File file = new File(imagepath);
            boolean isfile = file.exists();
            if (!isfile) {
                AppsLog.v(TAG, "路径: " + imagepath + "的文件不存在");
                return false;
            }
            StringBuilder sb = new StringBuilder();
            String token = (String) AppsLocalConfig.readConfig(mContext, "tokenFile", "token", null,
                    AppsLocalConfig.TYPE_STRING);
            // This local destUrl hides the field of the same name, so the member update endpoint
            // used by httpRequestDidFinish is untouched.
            String destUrl = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/imageUpload_uploadImage.action";

            AppsLog.v(TAG, "postPhotofile: destUrl=" + destUrl);
            MultipartEntity entity = new MultipartEntity();
            String appidpath = AppsProjectInfo.getInstance(mContext).appID;
            StringBody stringBody = new StringBody(appidpath);
            entity.addPart("appId", stringBody);
            StringBody stringBodyToken = new StringBody(token);
            entity.addPart("token", stringBodyToken);
            FileBody fileBody = new FileBody(file);
            entity.addPart("file", fileBody);
            HttpPost post = new HttpPost(destUrl);
            post.setEntity(entity);

            // A new client is made per upload, and its connection manager is shut down in finally
            // whether or not the read succeeds.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpResponse httpResponse = httpClient.execute(post);
                HttpEntity httpEntity = httpResponse.getEntity();

                InputStream is = httpEntity.getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                try {
                    String line = null;
                    // Lines are joined without separators, which is enough to parse a JSON reply.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    br.close();
                }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            String json = sb.toString();
            AppsLog.v(TAG, "postPhotofile: 上传图片的响应结果=" + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                // URLupload is reset before parsing so a reply without url leaves it null; msg is
                // required, and without it getString throws and the method returns false.
                URLupload = null;
                boolean status = object.getBoolean("status");
                if (object.has("url")) {
                    URLupload = object.getString("url");
                }
                String msg = object.getString("msg");
                if (!status) {
                    if (!TextUtils.isEmpty(msg)) {
                        // Only the exact message image upload too many marks the failure for the
                        // special dialog; any other false status is a plain failure.
                        if (msg.equals("image upload too many")) {
                            isUPToMany = true;
                            return false;
                        }
                    }
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            AppsLog.v(TAG, "postPhotofile: " + Log.getStackTraceString(e));
        }
        return false;
    }

    // 提交个人图片资料
    private boolean postPeoPleImageData(final String surname, final String HeadPortrait) {
        // Posts the new surname and head portrait with memberId to the member update URL, leaving
        // out empty values; the reply is handled in the destUrl branch of httpRequestDidFinish,
        // and the method returns true even when starting the post throws.
        Map<String, String> params = new HashMap<String, String>();

        params.put("jsoncallback", "?");
        if (!TextUtils.isEmpty(HeadPortrait)) {
            params.put("headPortrait", HeadPortrait);
        }
        if (!TextUtils.isEmpty(surname)) {
            params.put("surname", surname);
        }

        String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null,
                AppsLocalConfig.TYPE_STRING);
        params.put("memberId", memberId);

        try {
            // Shows the loading dialog unless it is already showing, as it is during
            // PostPhotoTask; both reply callbacks close it.
            if (!loginDialog.isShowing()) {
                loginDialog.show(AppsCommonUtil.getString(mContext, R.string.sumbiting));
            }
            AppsHttpRequest appsHttpRequest = new AppsHttpRequest(mContext);
            appsHttpRequest.post(this, destUrl, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void createDialog(String message) {
        // One-button dialog with the given message; its button closes it and the other callbacks
        // do nothing.
        final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
        appsDialogView.show();
        appsDialogView.setDialogMessage(message);
        appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

            @Override
            public void callBack() {
            }

            @Override
            public void DialogRigtBTOnClick() {

            }

            @Override
            public void DialogOneButton() {
                appsDialogView.DialgCancel();
            }

            @Override
            public void DialogLeftBTOnClick() {

            }
        });
    }

    //    修改密码
    private void resetPsd() {
        // Opens the change-password screen only when member data is loaded; otherwise does
        // nothing.
        if (mMemberVo != null) {
            MemberLayout1Fragment_ChangePassword detail = new MemberLayout1Fragment_ChangePassword();
            navigationFragment.pushNext(detail, true);
        }
    }

    /**
     * @return void
     * @Title: my_pintuan
     * @Description: 我的拼团
     */
    private void my_pintuan() {
        // Opens a fixed page in a VZHBWebView pushed onto this page's navigation, passing the
        // address as the "url" argument.
        String url = "http://www.mall.example/HybridH5/myGroup.html";
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        VZHBWebView webView = new VZHBWebView();
        webView.setArguments(bundle);
        navigationFragment.pushNext(webView, true);
    }

    /**
     * @return void
     * @Title: my_coupon
     * @Description: 我的优惠
     */
    private void my_coupon() {
        // Same as my_pintuan, with the coupon page's address.
        String url = "http://www.mall.example/HybridH5/myCoupon.html";
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        VZHBWebView webView = new VZHBWebView();
        webView.setArguments(bundle);
        navigationFragment.pushNext(webView, true);
    }
}
