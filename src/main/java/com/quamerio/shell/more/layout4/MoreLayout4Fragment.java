/*
 * Runs a personal-center screen as a hybrid page: a RefreshWebView loads a bundled HTML page, and
 * the page calls back through the JSBridge object to open orders, cart, coupons, favourites and
 * other member screens, or to open a "more" tab by its title. Member data is fetched by an HTTP
 * post in initData and handled in httpRequestDidFinish, which tells replies apart by their action
 * URL and then pushes the result into the page as a JavaScript call. An avatar change goes from
 * selectPic or takePhoto through onActivityResult and the shared Save path fields. PostPhotoTask
 * then compresses and uploads the image, and a profile-update post follows, whose reply comes back
 * through the same finish callback. Tab lists come from AppsDataInfo and an intent extra; they are
 * filtered and opened through pushMore, and each opened fragment is cached by its list position.
 */
package com.quamerio.shell.more.layout4;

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
 * Every HTTP reply and failure arrives through the two AppsHttpRequest callbacks below, so the
 * member fetch, the profile update and the login reply are told apart only by comparing the action
 * string with UserURL, destUrl and url.
 */
public class MoreLayout4Fragment extends AppsMoreFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener,
        AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {



    /**
     * Shared toast for login outcomes; it is built in initView, so it exists only after the first
     * onCreateView.
     */
    private AppsToastView mToastView;
    /**
     * Null until a getMember reply parses, and set back to null on logout; member-only actions
     * such as memberGoodClick and applyJoinClick check it before doing anything.
     */
    private MicroMallMemberVo mMemberVo;
    /**
     * Created lazily in initData and then reused for every later member fetch.
     */
    private AppsHttpRequest Userrequest;
    private final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Assigned in onCreate; onCreateView reads resources from it, so it must be set before the
     * view is built.
     */
    private Activity mContext;
    AppsHttpRequest request;
    /**
     * Recreated on each onCreateView; PostPhotoTask shows it during uploads, and
     * onCancelLoadingDialog dismisses it.
     */
    protected AppsLoadingDialog loginDialog;
    private String mPasswordLogin;
    /**
     * Last digit of the gallery request code; selectPic builds the code as uniqueTag * 10 + 2.
     */
    private final int PHOTOGET = 2; // 调用图库
    private Resources resources;

    /**
     * Folder for camera output, filled in onCreate and created on demand by takePhoto.
     */
    private String MROOT_DIR = null;
    private String MROOT_DIR_BG = null;
    /**
     * Last digit of the camera request code (uniqueTag * 10 + 1). It has the same value as
     * REFLEASHVIEW, but the two are compared in different places: one against request codes, the
     * other against Message.what.
     */
    private final int PHOTOHRAPH = 1;
    /**
     * Message.what used by the gallery worker thread to ask mHandler to start the upload.
     */
    private final int REFLEASHVIEW = 1;
    /**
     * Compared with resultCode in onActivityResult; 0 equals Activity.RESULT_CANCELED, so
     * cancelled picks and cancelled shots return before any handling.
     */
    private int NONE = 0;

    /**
     * Size threshold in bytes; larger files are decoded and re-saved by PostPhotoTask before
     * upload, and files at or below it are sent as they are.
     */
    private final int MAX_IMAGEDATA_LEN = 500000;
    /**
     * File name handed to AppsImageFactory.renameBitmap for the compressed copy of the image.
     */
    private final String tempPath = "xinpu_temp.jpg";
    /**
     * Image URL returned by the upload. It is written on the AsyncTask background thread in
     * postPhotofile, read in onPostExecute, applied as the head portrait when the update succeeds,
     * and cleared on success or failure.
     */
    private String URLupload = null;

    /**
     * Login action URL built in onCreate; httpRequestDidFail uses it to pick the login-failure
     * toast.
     */
    String url;
    /**
     * Member-fetch URL, assigned in initData before each post, so it must be set before a reply
     * can be matched against it.
     */
    private String UserURL;
    private String ServerUrL;

    private String appid;
    boolean isClickRigister;


    private VZHBWebViewCtrl mWebViewUtil;

    /**
     * Set by postPhotofile when the server answers "image upload too many"; onPostExecute reads it
     * to choose the message and then resets it.
     */
    private boolean isUPToMany = false;
    /**
     * Page URL with appId and login-state query parameters, built once in initView.
     */
    private String webUrl;
    private View view;
    /**
     * name, imgurl and information cache the last member data sent to the page; loginOut resets
     * all three to empty strings.
     */
    private String name = "";
    private String imgurl = "";
    private RefreshWebView mWebView;
    private final String WEBURL_HOST = "file:///android_asset/HybridH5/myCenter1.html";
    private String information = "";
    private String mUserPhoneLogin;

    /**
     * Profile-update endpoint; postPeoPleImageData posts to it, and httpRequestDidFinish treats a
     * reply with this action as the update result.
     */
    String destUrl;

    /**
     * VZMAPP中详细的信息文件
     */
    public List<AppsFragmentInfo> fragmentNetMoreList;
    /**
     * Opened fragments keyed by list position as a string, e.g. "3"; the index refers to whichever
     * list is active, fragmentNetMoreList or dataSource.
     */
    private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();
    /**
     * "More" tabs without the member-center entry; used whenever fragmentNetMoreList is null or
     * empty.
     */
    private ArrayList<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();
    /**
     * Lets onResume skip didAppare on the first resume after onCreate, so that call pairs with a
     * previous onStop.
     */
    private boolean firstOpen = true;

    /**
     * 一个item 即一个按钮的高度
     */
    public int itemHeigth = 0;

    /**
     * 底部TAB Bar栏的最新的一份数据
     */
    protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

    /**
     * 构造方法
     *
     * @param activity
     * @param containerID
     */
    public MoreLayout4Fragment(AppsFragmentActivity activity, int containerID) {
        // The base constructor receives the hosting activity and the container that pushed
        // fragments go into.
        super(activity, containerID);
        // Points navigationFragment at this instance, so the pushNext and pop calls below go
        // through this fragment's own navigation.
        navigationFragment = this;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so one must exist
     * beside the one that takes arguments.
     */
    public MoreLayout4Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Depends on mContext, which onCreate has already assigned because onCreate runs before
        // onCreateView.
        resources = mContext.getResources();
        Log.v("-------------", "onCreateView");
        // The inflated view is kept across onCreateView calls, so initView and its tab filtering
        // run only once per fragment instance; a reused view is detached from its old parent
        // first, because a View can have only one parent.
        if (view == null) {
            view = inflater
                    .inflate(R.layout.fragment_more_layout2, container, false);
            initView(view);
        } else {
            // 父容器存在的话，直接删除view
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        // A new dialog is made on every view creation, with this fragment as the listener for its
        // cancel callback.
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
                this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("-------------", "onCreate");
        firstOpen = true;
        // Must come first; MROOT_DIR, getDataSource and the server lookups below all read
        // mContext.
        mContext = getActivity();
        // Gives a path such as "<external storage>/<package name>/photos", where takePhoto saves
        // camera shots.
        MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + mContext.getPackageName() + File.separator
                + "photos";

        // Fills dataSource early so select and sendDirect have a list before the view exists;
        // initView rebuilds it again.
        getDataSource();
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        // Produces the server address followed by "/wc_mg/tabs_memberLogin.action".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_");
        stringBuffer.append("memberLogin.action");
        url = stringBuffer.toString();

        // Same server prefix, ending in "/wc_mg/tabs_updateMember.action".
        destUrl = AppsDataInfo.getInstance(mContext).getServer()
                + "/wc_mg/tabs_updateMember.action";

        // Clears the list and refills it from the home tab list, so repeated onCreate calls do not
        // add duplicates.
        fragmentList.clear();
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity())
                .getHomePageTabList();
        fragmentList.addAll(list);
        // Only a logged-in user has a stored memberId to fetch with.
        if (MainTools.isLogin(mContext)) {
            // 获取会员信息
            initData();
        }
        // more
        fragmentNetMoreList = mContext.getIntent()
                .getParcelableArrayListExtra("fragmentList");
        // On the first onCreate the controller does not exist yet, because initView creates it, so
        // this applies only when the fragment already holds a controller.
        if (mWebViewUtil != null) {
            mWebViewUtil.setDataSource(dataSource);
        }

    }

    @Override
    public void onStop() {
        // Notifies the web controller before the base class stops; onResume sends the matching
        // didAppare.
        if (mWebViewUtil != null) {
            mWebViewUtil.didDisappare();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requires fragmentInfo to have been assigned by whoever pushed this fragment; otherwise
        // this line throws.
        super.setTitle(fragmentInfo.getTitle());

        Log.v("-------------", "onResume");
        // The first resume only clears the flag; each later resume tells the controller the page
        // is visible again.
        if (firstOpen) {
            firstOpen = false;
        } else {
            if (mWebViewUtil != null) {
                mWebViewUtil.didAppare();
            }
        }
        // Refetches member data on every resume, so changes made on pushed screens show when the
        // user comes back.
        if (MainTools.isLogin(mContext)) {
            initData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化布局
     *
     * @param view
     */
    public void initView(View view) {

        // The WebView id is taken from another package's R class, which must match the id in
        // fragment_more_layout2.
        mWebView = (RefreshWebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
        mWebViewUtil = new VZHBWebViewCtrl(navigationFragment, mContext, mWebView);
        // The page reaches the JSBridge methods under the global name "JSBridge".
        mWebView.addJavascriptInterface(new JSBridge(), "JSBridge");

        appid = AppsProjectInfo.getInstance(this.getActivity()).appID;
        Log.v("appid2", appid);
        // The isAppLogin flag is fixed at creation; later login changes reach the page through
        // updateLogin and updateUserInfoInAndroid calls instead of a reload.
        if(MainTools.isLogin(mContext)){
            webUrl = "file:///android_asset/HybridH5/myCenter1.html?appId=" + appid+
                    "&isAppPublish=true&isAppLogin=true";
        }else {
            webUrl ="file:///android_asset/HybridH5/myCenter1.html?appId=" + appid +
                    "&isAppPublish=true&isAppLogin=false";
        }
 
        mWebView.loadUrl(webUrl);
        // 公共的toast

        mToastView = new AppsToastView(mContext);
        // Short display time, centred on screen with no offset.
        mToastView.setDuration(500);
        mToastView.setGravity(Gravity.CENTER, 0, 0);

        // 获取列表数据 操作
        getDataSource();
        mWebViewUtil.setDataSource(dataSource);
        // Removes four titled entries from the intent list; positions used by select, direct and
        // fragmentMap then refer to this filtered list.
        if (fragmentNetMoreList != null && fragmentNetMoreList.size() > 0) {
            // 过滤掉不在更多里显示的栏目
            List<AppsFragmentInfo> MoreList = new ArrayList<AppsFragmentInfo>();
            for (int i = 0; i < fragmentNetMoreList.size(); i++) {
                Log.v("-----------",fragmentNetMoreList.get(i).getClassName());
                Log.v("-----------",fragmentNetMoreList.get(i).getTitle());
                if (!fragmentNetMoreList.get(i).getTitle().equals("PC配置") &&
                        !fragmentNetMoreList.get(i).getTitle().equals("应用描述") &&
                       !fragmentNetMoreList.get(i).getTitle().equals("信息中心") &&
                        !fragmentNetMoreList.get(i).getTitle().equals("会员中心")) {
                    MoreList.add(fragmentNetMoreList.get(i));
                }
            }
            fragmentNetMoreList = MoreList;
        }

    }

    /**
     * Opens a tab chosen by the page by title. It takes the first entry whose title equals
     * tabTitle in the active list, so of two equal titles only the first can be reached.
     */
    public void select(String tabTitle) {
        int selectPosition=-1;
        // The active list is fragmentNetMoreList when it has entries, otherwise dataSource; the
        // info lookup below uses the same rule, so the index stays valid.
        List<AppsFragmentInfo> l = fragmentNetMoreList != null && fragmentNetMoreList.size() != 0 ? fragmentNetMoreList : dataSource;
        for (int i=0;i<l.size();i++){
            if(tabTitle.equals(l.get(i).getTitle())){
                selectPosition=i;
                break;
            }
        }
        // An unknown title does nothing.
        if (selectPosition < 0) {
            return;
        }

        AppsFragmentInfo info = null;
        // 默认没有数据的时候，直接用add 的数据。
        if (fragmentNetMoreList == null
                || fragmentNetMoreList.size() == 0) {
            info = dataSource.get(selectPosition);
        } else {
            info = fragmentNetMoreList.get(selectPosition);
        }
        String className = info.getClassName();// com.quamerio.tabs.home.layout1.HomeLayout1Fragment

        Log.v("className", className);
        Bundle b = new Bundle();
        b.putString("fragment", info.getClassName());
        b.putString("customizedTabId", info.getCustomizeTabId());
        b.putString("sysTabName", info.getSysTabName());
        b.putString("homePage", info.getHomePage());
        b.putString("title", info.getTitle());
        b.putInt("index", 0);
        // Flexi-Form tabs get an extra flag in the arguments that the target fragment can read.
        if (info.getSysTabName().equals("Flexi-Form")) {
            b.putString("jumptoList", "jumptoList");
        }
        // When LogOutJumpToMember returns true, the push is skipped.
        if (info != null) {
            boolean laout = MainTools.LogOutJumpToMember(mContext, info);
            if (laout)
                return;
        }
        // Unlike direct, this always pushes a new fragment and replaces any cached entry for the
        // same position.
        AppsFragment f = super.pushMore(className, true, b);
        // 找到缓存数据中的下标选中的 数值
        fragmentMap.put(selectPosition + "", f);

    }

    /**
     * 读取更多里的栏目数据，去掉会员中心
     */
    public void getDataSource() {

        // Rebuilds from scratch so the list never holds duplicates.
        dataSource.clear();
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(mContext)
                .getMoreTabList();

        // 指示会员中心所在的位置
        int position = 0;
        // 是否找到会员中心
        boolean hasMember = false;

        Log.v("AppsFragmentInfo0000000", list.size() + "" );
        // The loop does not break, so the index of the last member-center entry is recorded and
        // only that one entry is removed.
        for (int i = 0; i < list.size(); i++) {
            Log.v("AppsFragmentInfo33333", list.get(i).getTitle() + "" );
            if (list.get(i).getClassName()
                    .equals("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment")) {
                position = i;
                hasMember = true;
                Log.v("AppsFragmentInfo11111", "tttttttttttttttttt");
            }
        }
        // Without a match, position stays 0 and nothing is removed.
        if (hasMember) {
            list.remove(position);
        }
        // 将更多里面的数据添加到数据源中
        dataSource.addAll(list);

    }

    /**
     * Posts a member-info request. The reply reaches httpRequestDidFinish and is matched through
     * UserURL, which is set here just before the post.
     */
    public void initData() {
        if (Userrequest == null) {
            Userrequest = new AppsHttpRequest(mContext);
        }

        Map<String, String> params = new HashMap<String, String>();
        String customizetabIdMember = "";
        // Uses an empty string when MainTools finds no merchant tab info.
        if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
            customizetabIdMember = MainTools
                    .getAboutMerchantFragmentInfo(mContext).getCustomizeTabId();
        }
        params.put("customizetabId", customizetabIdMember);
        Log.d("zxw", "login CustomizeTabId()"
                + fragmentInfo.getCustomizeTabId());
        // Asks the server to wrap its JSON in this callback name; MainTools.subStringToJSONObject
        // extracts the object from the reply.
        params.put("jsoncallback", "vzmappcallback");// 参数
        // Stored by a successful login; it is null if nothing has been saved yet.
        String memberId = (String) AppsLocalConfig.readConfig(mContext,
                "MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);
        params.put("memberId", memberId);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_");
        stringBuffer.append("getMember.action");
        UserURL = stringBuffer.toString();
        // The post is asynchronous; this method returns at once and the member is applied later in
        // the callback.
        Userrequest.post(this, UserURL, params);
    }



    /**
     * A list click opens the tab at that position through the same path as the page.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long arg3) {
        // 调用的方法
        select(position);

    }

    /**
     * 只有跳转页面的情况
     * @param position
     *            栏目在列表中的位置
     *
     */
    @Override
    public void select(int position) {
        // Opens the tab at a list position, subject to the login check, always as a newly pushed
        // fragment; the position must be in range for the active list, or get throws.
        AppsFragmentInfo info = null;
        // 默认没有数据的时候，直接用add 的数据。
        if (fragmentNetMoreList == null
                || fragmentNetMoreList.size() == 0) {
            // With no intent list, dataSource is used; both branches index the same list that
            // callers searched.
            info = dataSource.get(position);
        } else {
            info = fragmentNetMoreList.get(position);
        }
        String className = info.getClassName();// com.quamerio.tabs.home.layout1.HomeLayout1Fragment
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
        // info is already non-null here, so this check is always made; a true result means the
        // push is skipped.
        if (info != null) {
            boolean laout = MainTools.LogOutJumpToMember(mContext, info);
            if (laout)
                return;
        }
        // The new fragment replaces any earlier cache entry under this position.
        AppsFragment f = super.pushMore(className, true, b);
        // 找到缓存数据中的下标选中的 数值
        fragmentMap.put(position + "", f);

    }

    // 直接跳转到主页的时候
    public void direct(int position) {
        // Opens a tab without the login check, and reuses a cached fragment for the position if
        // there is one; otherwise it pushes a new one and caches it.
        AppsFragmentInfo info = null;
        // 默认没有数据的时候，直接用add 的数据。
        if (fragmentNetMoreList == null
                || fragmentNetMoreList.size() == 0) {
            info = dataSource.get(position);
        } else {
            info = fragmentNetMoreList.get(position);
        }
        String className = info.getClassName();// com.quamerio.tabs.home.layout1.HomeLayout1Fragment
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
        // 已经缓存过的页面直接激活，否则新建
        AppsFragment f = fragmentMap.get(position + "");
        // selfShouldBeActive brings back the earlier instance instead of pushing another.
        if (f != null) {
            f.selfShouldBeActive();
        } else {
            f = super.pushMore(className, true, b);
            // 找到缓存数据中的下标选中的 数值
            fragmentMap.put(position + "", f);
        }

    }

    @Override
    public void sendDirect(String tabID, boolean shouldDirect) {
        // Chooses the active list by the same rule as select and direct, so the index found here
        // is valid for them.
        List<AppsFragmentInfo> l = fragmentNetMoreList != null && fragmentNetMoreList.size() != 0 ? fragmentNetMoreList : dataSource;
        // A true shouldDirect opens the first tab whose customizeTabId matches through select, 200
        // ms later; the return stops the fallback loop below from running as well.
        if (shouldDirect) {
            for (int i = 0; i < l.size(); i++) {
                AppsFragmentInfo info = l.get(i);
                if (info.getCustomizeTabId().equals(tabID)) {
                    final int index = i;
                    // 延迟跳转到对应的栏目
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            select(index);
                        }
                    }, 200L);
                    // Only the first match is scheduled.
                    return;
                }
            }
            return;
        }
        // A false shouldDirect goes through direct, which may reuse a cached fragment; with no
        // match neither branch does anything.
        for (int i = 0; i < l.size(); i++) {
            AppsFragmentInfo info = l.get(i);
            if (info.getCustomizeTabId().equals(tabID)) {
                final int index = i;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        direct(index);
                    }
                }, 200L);
                break;
            }
        }
    }

    /**
     * Hands the link to whatever activity handles ACTION_VIEW for that URI; startActivity throws
     * ActivityNotFoundException when none does.
     */
    public void OpenUrl(String link) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(link);
        intent.setData(content_url);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {


    }

    /**
     * 跳转到购物车
     */
    private void goToCar() {
        // Assumes mContext is an AppsFragmentActivity; the cast throws otherwise.
        AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
        AppsFragment mAppsFragment = activity.GetCurrentFragment();
        int mpoplevel = mAppsFragment.navigationFragment
                .fragmentIsExist(LynxProductListLayout1CarFragment.class);
        // fragmentIsExist returns a negative level when no cart fragment is in the stack; a new
        // one is then pushed, carrying the current fragment's tab id, system tab name and layout.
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
            // If a cart fragment already exists, the stack is popped back to it instead of pushing
            // a duplicate.
            mAppsFragment.navigationFragment.pop(mpoplevel);
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // Asks for confirmation, and the left button performs the logout; the right button and the
        // back action only close the dialog.
        final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_TWO_BUTTONS);
        appsDialogView.show();
        appsDialogView.setDialogMessage(mContext.getResources().getString(
                R.string.is_logout));
        appsDialogView.setDialogLeftButText(R.string.sure);
        appsDialogView.setDialogRightButText(R.string.quit);

        appsDialogView
                .setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

                    @Override
                    public void callBack() {
                        appsDialogView.DialgCancel();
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
                    public void DialogLeftBTOnClick() {
                        // Clears the login flag, saves it, and blanks the saved user name. It then
                        // drops the cached member data so that member-only actions ask for login
                        // again.
                        appsDialogView.DialgCancel();

                        MainTools.setLogin(false, mContext);
                        // MainTools.isLogin now reads false after setLogin(false), so false is
                        // what gets saved.
                        AppsLocalConfig.saveConfig(mContext,
                                "MicroMallloginFile", "IsLogin",
                                MainTools.isLogin(mContext), AppsLocalConfig.TYPE_BOOLEAN, true);
                        AppsLocalConfig.saveConfig(mContext,
                                "MicroMallloginFile", "savemUsername", "", AppsLocalConfig.TYPE_STRING,
                                true);
                        if (mMemberVo != null) {
                            mMemberVo.setHeadPortrait("");
                        }
                        mMemberVo = null;
                        name = "";
                        imgurl = "";
                        information = "";
                        // Posted to the WebView so the script runs after this dialog callback;
                        // versions below JELLY_BEAN_MR2 use a javascript: URL, later ones use
                        // evaluateJavascript.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2){
                                    mWebView.loadUrl("javascript:updateLogin('0')");
                                }else {
                                    mWebView.evaluateJavascript("javascript:updateLogin('0')",null);
                                }
                            }
                        });

                    }
                });

    }

    /**
     * 会员权益
     */
    private void memberGoodClick() {
        // Needs member data from getMember; without it the login screen is opened instead.
        if (mMemberVo != null) {
            MemberLayout1Fragment_VipApplyJoinDetail mFragment_search = new MemberLayout1Fragment_VipApplyJoinDetail();
            Bundle bundle = new Bundle();
            // Passes only the score rule text to the detail screen, under the key "mMemberVo".
            bundle.putString("mMemberVo", mMemberVo.getScoreRule());
            mFragment_search.setArguments(bundle);
            navigationFragment.pushNext(mFragment_search, true);
        } else {
            // 请先登录会员
            MainTools.LoginMember(mContext);
        }
    }

    /**
     * 会员申请
     */
    private void applyJoinClick() {
        // With member data loaded, it dials the join phone number; an empty number only shows a
        // short toast (duration 0 is Toast.LENGTH_SHORT).
        if (mMemberVo != null) {
            if (TextUtils.isEmpty(mMemberVo.getJoinphone())) {
                // 没有电话信息
                Toast.makeText(mContext, "电话号码为空", 0).show();
                Log.v("applyJoinClick", "没进来了");
            } else {
                Log.v("applyJoinClick", "进来了");
                // ACTION_CALL places the call directly instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + mMemberVo.getJoinphone()));
                mContext.startActivity(intent);
            }

        } else {
            // 请先登录会员
            MainTools.LoginMember(mContext);
        }
    }

    private void memberInformationClick() {
        // Does nothing while member data is missing, even if the user is logged in but the fetch
        // has not finished.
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
     * Offers album or camera; the album choice starts the picker here and the camera choice goes
     * to takePhoto, and both results come back to onActivityResult.
     */
    private void selectPic() {
        final AppsItemsDialogView mAppsItemsDialogViewBg = new AppsItemsDialogView(
                mContext);

        mAppsItemsDialogViewBg.show();
        // 从相册中选择
        mAppsItemsDialogViewBg.setDialogItems1Message(mContext.getResources()
                .getString(R.string.albums));
        // 拍摄照片
        mAppsItemsDialogViewBg.setDialogItems2Message(mContext.getResources()
                .getString(R.string.camera));

        mAppsItemsDialogViewBg
                .setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

                    @Override
                    public void DialogItems2OnClick() {
                        mAppsItemsDialogViewBg.cancel();
                        takePhoto();

                    }

                    @Override
                    public void DialogItems1OnClick() {
                        mAppsItemsDialogViewBg.cancel();
                        Intent albumintent = null;
                        // Below API 19, ACTION_GET_CONTENT with an image MIME type is used; from
                        // 19 on, ACTION_PICK on the external images table.
                        if (android.os.Build.VERSION.SDK_INT < 19) {// 4.4以下
                            albumintent = new Intent(Intent.ACTION_GET_CONTENT);
                            albumintent.setType(IMAGE_UNSPECIFIED);

                        } else {
                            albumintent = new Intent(Intent.ACTION_PICK, null);
                            albumintent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    IMAGE_UNSPECIFIED);
                        }
                        // getUniqueTag must be numeric; with tag "7" the code is 7 * 10 + 2 = 72,
                        // so the last digit marks a gallery request and the rest identifies the
                        // fragment.
                        int albumrequestCode = Integer
                                .parseInt(getUniqueTag()) * 10 + PHOTOGET;
                        // Launches from the parent activity when this activity is nested, so that
                        // the result reaches the outer one.
                        if (getActivity().getParent() == null) {
                            getActivity().startActivityForResult(albumintent,
                                    albumrequestCode);
                        } else {
                            getActivity()
                                    .getParent()
                                    .startActivityForResult(albumintent,
                                            albumrequestCode);
                        }

                    }

                    @Override
                    public void callBack() {
                        mAppsItemsDialogViewBg.cancel();
                    }

                });

    }

    /**
     * 拍照获取图片
     */
    protected void takePhoto() {

        // Without external storage it shows a toast and stops.
        if (!AppsPhotoUtils.isHasSdcard()) {
            Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            File dir = new File(MROOT_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent intent = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            // The path is stored in the shared Save.photoPhoto before launch, because the camera
            // writes to EXTRA_OUTPUT and onActivityResult reads the file from that stored path.
            File f = new File(dir, PhotoUtils.createPhotoName());
            // 得到文件的路径
            Save.photoPhoto = f.getAbsolutePath();
            Uri u = Uri.fromFile(f);

            intent.putExtra("orientation", 0);
            // With EXTRA_OUTPUT set, the camera saves the full image to this file URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            // With tag "7" this is 71; the last digit 1 marks a camera request.
            int requestCode = Integer.parseInt(getUniqueTag()) * 10 + PHOTOHRAPH;
            if (mContext.getParent() == null) {
                mContext.startActivityForResult(intent, requestCode);
            } else {
                mContext.getParent().startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, R.string.operation_faile, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Sorts replies into the member fetch (UserURL), the profile update (destUrl), and, for any
     * other action, a login reply.
     */
    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
            String responseData) {

        // Dismissed first so no reply, empty or not, leaves the dialog showing.
        onCancelLoadingDialog();
        // An empty body is ignored in every branch.
        if (!TextUtils.isEmpty(responseData)) {
            // 会员中心的会员信息
            if (action.equals(UserURL)) {
                // Parse failures are caught and logged; mMemberVo then keeps its earlier value and
                // showUserInformation still runs if that value is non-null.
                JSONObject mJsonObject = MainTools
                        .subStringToJSONObject(responseData);
                Log.i("ggmorlayout2", "UserURL---responseData" + responseData);

                try {
                    mMemberVo = MicroMallMemberVo.createFromJSON(mJsonObject);

                    mWebViewUtil.setMemberVo(mMemberVo);

                } catch (Exception e) {

                    e.printStackTrace();
                }

                if (mMemberVo != null) {
                    showUserInformation();

                }

            } else if (action.equals(destUrl)) {
                // The reply to postPeoPleImageData; any parse error counts as failure.
                boolean isSuccessfull = false;
                String reason = null;
                if (!TextUtils.isEmpty(responseData)) {
                    String json = responseData;
                    // Cuts from the first "{" and drops the final character, so a JSONP reply such
                    // as ?({"status":1}) becomes {"status":1}.
                    try {
                        // 截取从第一个{开始的json
                        json = json.substring(json.indexOf("{"),
                                json.length() - 1);
                        JSONObject object = new JSONObject(json);

                        // Only an integer status of 1 counts as success; a missing or non-numeric
                        // status throws and is treated as failure.
                        isSuccessfull = object.getInt("status") == 1 ? true
                                : false;

                        if (object.has("reason")) {
                            reason = object.getString("reason");
                        }

                    } catch (Exception e) {
                        isSuccessfull = false;
                    }

                }
                if (isSuccessfull) {
                    // 更新成功
                    Toast.makeText(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.sumbit_sucess), 500).show();

                    // On success the uploaded URL becomes the head portrait and the page is
                    // refreshed with it.
                    if (mMemberVo != null && !TextUtils.isEmpty(URLupload)) {
                        mMemberVo.setHeadPortrait(URLupload);
                        showUserInformation();
                    }
                    // Clears the shared paths and the uploaded URL so the next upload starts
                    // fresh.
                    Save.photoPhoto = null;
                    Save.upImagePath = null;
                    URLupload = null;
                } else {
                    // 更新失败
                    if (!TextUtils.isEmpty(reason)) {
                        // The server's reason is shown when present; otherwise a generic failure
                        // message.
                        createDialog(reason);

                    } else {
                        createDialog(mContext.getResources().getString(
                                R.string.sumbit_faile));

                    }

                }

            } else {
                // 登录信息
                String memberId = null;
                // Login reply branch, reached for every action other than UserURL and destUrl.
                String type = null;
                String activated = null;
                String cardNo = null;

                try {
                    // Drops the first five characters and the last one, so only a reply in that
                    // exact wrapped shape parses; anything else throws JSONException and the
                    // failure toast is shown.
                    responseData = responseData.substring(5,
                            responseData.length() - 1);
                    JSONObject json = new JSONObject(responseData);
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

                    String mUsername = null;
                    String reason = null;
                    if (json.has("reason")) {
                        reason = json.getString("reason");
                    }
                    if (json.has("surname")) {
                        mUsername = json.getString("surname");

                    }

                    // On status 1 the member id, card number, type, activation flag, user name and
                    // stored login name and password are all saved to the MicroMallloginFile
                    // config.
                    if (status == 1) {
                        // 表示成功
                        MainTools.setLogin(true, mContext);
                        AppsLocalConfig.saveConfig(mContext,
                                "MicroMallloginFile", "cardNo", cardNo, AppsLocalConfig.TYPE_STRING, true);
                        AppsLocalConfig.saveConfig(mContext,
                                "MicroMallloginFile", "memberId", memberId, AppsLocalConfig.TYPE_STRING,
                                true);
                        Log.i("cx", "memberId--login" + memberId);
                        AppsLocalConfig.saveConfig(mContext,
                                "MicroMallloginFile", "loginName",
                                mUserPhoneLogin, AppsLocalConfig.TYPE_STRING, true);
                        AppsLocalConfig.saveConfig(mContext,
                                "MicroMallloginFile", "savemUsername",
                                mUsername, AppsLocalConfig.TYPE_STRING, true);
                        AppsLocalConfig.saveConfig(mContext,
                                "MicroMallloginFile", "password", mPasswordLogin,
                                AppsLocalConfig.TYPE_STRING, true);
                        // Saved after setLogin(true), so the stored flag is true.
                        AppsLocalConfig.saveConfig(mContext,
                                "MicroMallloginFile", "IsLogin",
                                MainTools.isLogin(mContext), AppsLocalConfig.TYPE_BOOLEAN, true);
                        AppsLocalConfig.saveConfig(mContext,
                                "MicroMallloginFile", "type", type, AppsLocalConfig.TYPE_STRING, true);

                        AppsLocalConfig.saveConfig(mContext,
                                "MicroMallloginFile", "activated", activated, AppsLocalConfig.TYPE_STRING,
                                true);

                        mToastView.setToastTitle(resources.getString(R.string.login_success));
                        mToastView.setToastTextView(true);
                        mToastView.show();
                        // 登录成功了
                        Boolean IsKisuser = (Boolean) SharedPreferencesUtils
                                .getDataToSp(mContext,
                                        "iosOnekeyHidden", false);
                        // SharedPreferences key "iosOnekeyHidden" defaults to false; when true,
                        // the navigation bar is hidden after login.
                        if (IsKisuser) {
                            super.showNavigationBar(false);
                        }
                        // After a successful login the dialog is dismissed and initData fetches
                        // the member profile for the page.
                        onCancelLoadingDialog();
                        // 这里应该是 需要刷新页面
                        initData();
                    } else {
                        // A non-success status shows the server's reason when given, else the
                        // generic login-failure text.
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
                    // Malformed JSON is reported to the user as a login failure.
                    mToastView.setToastTitle(resources.getString(R.string.login_faile));
                    mToastView.setToastTextView(false);
                    mToastView.show();
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Sends the name and avatar URL to the page as one comma-joined string.
     */
    private void showUserInformation() {
        if (mMemberVo != null) {
            if (mMemberVo != null
                    && !TextUtils.isEmpty(mMemberVo.getHeadPortrait())) {
                // An empty head portrait keeps the previous imgurl instead of clearing it.
                imgurl = mMemberVo.getHeadPortrait();
            }
            if (mMemberVo != null) {
                name = mMemberVo.getSurname();
            }
            // For a surname "Li" and avatar "a.jpg" this builds "Li,a.jpg"; JSONObject.quote then
            // escapes it into the JavaScript string literal "Li,a.jpg" with quotes included.
            information = name + "," + imgurl;
            // 转义后作为js字符串传入
            String jsInformation = JSONObject.quote(information);

            // Versions below JELLY_BEAN_MR2 run the script through a javascript: URL, later ones
            // through evaluateJavascript.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2){
                mWebView.loadUrl("javascript:updateUserInfoInAndroid(" + jsInformation
                        + ")");
            }else {
                mWebView.evaluateJavascript("javascript:updateUserInfoInAndroid(" + jsInformation
                        + ")",null);
            }

        }
    }


    /**
     * Member-fetch failures are silent; login failures show a toast, and any other action is taken
     * to be a profile update and shows a dialog.
     */
    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {

        onCancelLoadingDialog();
        if (!action.equals(UserURL)) {
            if (action.equals(url)) {
                mToastView.setToastTitle(resources.getString(R.string.login_faile));
                mToastView.setToastTextView(false);
                mToastView.show();
            } else {
                // 更新头像的时候
                createDialog(mContext.getResources().getString(
                        R.string.sumbit_faile));
            }

        }

    }

    /**
     * Also called on each HTTP result, so a null check covers the time before onCreateView has
     * built the dialog.
     */
    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }

    }

    /**
     * Handles camera and gallery results, matched on requestCode values PHOTOHRAPH and PHOTOGET.
     * Any exception shows a one-button failure dialog instead of crashing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // NONE is 0, the same as Activity.RESULT_CANCELED, so a cancelled pick or shot ends
            // here.
            if (resultCode == NONE) {
                return;
            }

            // 拍照返回
            if (requestCode == PHOTOHRAPH) {
                // Clears the previous upload path first, so a failed capture cannot resend an old
                // image.
                if (resultCode == Activity.RESULT_OK) {
                    Save.upImagePath = null;
                    // Without the path stored by takePhoto there is no file to read, so a failure
                    // dialog is shown and handling stops.
                    if (TextUtils.isEmpty(Save.photoPhoto)) {
                        final AppsDialogView appsDialogView = new AppsDialogView(
                                mContext, AppsDialogView.TYPE_ONE_BUTTON);
                        appsDialogView.show();
                        appsDialogView.setDialogMessage(R.string.operation_faile);
                        appsDialogView.setDialogLeftButText(R.string.sure);
                        appsDialogView
                                .setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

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
                    File f = new File(Save.photoPhoto);

                    // The camera output path becomes the path PostPhotoTask uploads.
                    Save.upImagePath = Save.photoPhoto;

                    if (!TextUtils.isEmpty(Save.upImagePath)) {
                        // onActivityResult runs on the main thread, so the AsyncTask can be
                        // started here directly.
                        PostPhotoTask photoTask = new PostPhotoTask(mContext);
                        photoTask.execute();

                    }
                }
            }
            // 从相册选择返回
            if (requestCode == PHOTOGET) {
                // A missing result intent shows a long toast (duration 1 is Toast.LENGTH_LONG) and
                // stops.
                if (data == null) {
                    Toast.makeText(mContext, "data null", 1).show();
                    return;
                } else {
                    Save.upImagePath = null;
                    final Uri uri = data.getData();
                    // Resolving the URI to a file path may block, so it runs on a separate thread,
                    // and the upload is started back on the main thread through mHandler.
                    final String path = uri.getPath();
                    // 这里有可能出现 阻塞。
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // URI paths starting with "/external" or "/storage" go through
                                // AppsCommonUtil.getRealFilePath; other paths are used as they
                                // are.
                                if (path.startsWith("/external")
                                        || path.startsWith("/storage")) {
                                    Save.photoPhoto = AppsCommonUtil
                                            .getRealFilePath(mContext, uri);
                                } else {
                                    Save.photoPhoto = uri.getPath();
                                }
                                // matches needs the whole lowercased path to end in one of the
                                // listed extensions: "/sd/a.JPG" passes, "/sd/a.gif" does not and
                                // is silently skipped.
                                if (!TextUtils.isEmpty(Save.photoPhoto)
                                        && Save.photoPhoto.toLowerCase().matches(".*(jpg|jpeg|png|webp)")) {
                                    // 通知主线程上传
                                    Message message = new Message();
                                    message.obj = Save.photoPhoto;
                                    message.what = REFLEASHVIEW;
                                    // Sent to mHandler, so PostPhotoTask starts on the handler's
                                    // thread rather than on this worker thread.
                                    mHandler.sendMessage(message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();

                }
            }

            // Passes every result on to the base class after local handling.
            super.onActivityResult(requestCode, resultCode, data);

        } catch (Exception ex) {
            // Failures from either branch end in the same one-button dialog.
            ex.printStackTrace();

            final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
            appsDialogView.show();
            appsDialogView.setDialogMessage(R.string.operation_faile);
            appsDialogView
                    .setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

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
     * A Handler made with the no-argument constructor is bound to the Looper of the thread that
     * builds the fragment, where the gallery worker's messages are then handled.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only REFLEASHVIEW messages carrying a non-empty path start an upload.
            if (msg.what == REFLEASHVIEW) {
                String myTempPath = (String) msg.obj;
                if (!TextUtils.isEmpty(myTempPath)) {
                    Save.upImagePath = myTempPath;
                    if (!TextUtils.isEmpty(Save.upImagePath)) {
                        PostPhotoTask photoTask = new PostPhotoTask(mContext);
                        photoTask.execute();
                    }
                }

            }

        }

    };

    /**
     * System.gc only asks the runtime to collect; the base class is notified either way.
     */
    @Override
    public void onLowMemory() {
        try {

            // 用来清理内存。
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLowMemory();

    }

    /**
     * post图片到服务器
     *
     * @param imgeURL
     * @return
     */
    private boolean postPhotofile(String imgeURL) {
        // Runs on PostPhotoTask's background thread. It sends appId, token and the file as
        // multipart and returns the server's boolean status, or false on any exception or empty
        // path; URLupload and isUPToMany are set from the reply.
        boolean isSumbit = false;
        // Token is read from the "tokenFile" config and may be null.
        String token = (String) AppsLocalConfig.readConfig(mContext,
                "tokenFile", "token", null, AppsLocalConfig.TYPE_STRING);
        StringBuffer sb = new StringBuffer();
        // This local destUrl is the image-upload endpoint; inside this method it hides the
        // profile-update field of the same name.
        String destUrl = AppsDataInfo.getInstance(mContext).getServer()
                + "/wc_mg/imageUpload_uploadImage.action";
        MultipartEntity entity = new MultipartEntity();
        // Errors while adding the text parts are only logged, and the request still goes on.
        try {
            entity.addPart("appId", new StringBody(
                    AppsProjectInfo.getInstance(mContext).appID));
            entity.addPart("token", new StringBody(token));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        InputStream is;
        HttpClient client = null;
        BufferedReader br = null;
        try {
            // The file part is added only if the file exists; a missing file is still posted
            // without it.
            if (!TextUtils.isEmpty(imgeURL)) {
                File file = new File(imgeURL);
                if (file.exists()) {
                    FileBody fileupload = new FileBody(file);
                    entity.addPart("file", fileupload);
                }
            } else {
                // An empty path returns false without any network call.
                return isSumbit;
            }

            // 可以返回一个URL

            HttpPost post = new HttpPost(destUrl);
            post.setEntity(entity);

            // A new client per call; the finally block shuts down its connection manager.
            client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(post);

            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

            br = new BufferedReader(new InputStreamReader(is));
            String line;

            // readLine drops line breaks, so the body is joined into one line before parsing.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                String msg;
                // Reset before parsing so a reply without "url" leaves no stale value.
                URLupload = null;
                // status is read as a JSON boolean; if "msg" below is missing, the exception is
                // caught and the status already read here is returned.
                isSumbit = object.getBoolean("status");
                if (object.has("url")) {
                    URLupload = object.getString("url");
                }

                // The exact text "image upload too many" with a false status marks throttling for
                // onPostExecute.
                msg = object.getString("msg");
                // 图片上传失败，上传太频繁
                if (!isSumbit && !TextUtils.isEmpty(msg)
                        && msg.equals("image upload too many")) {
                    isUPToMany = true;
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // Both the reader and the client are closed whether the request succeeded or threw.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return isSumbit;
    }

    /**
     * 更新用户信息
     *
     * @param surname
     * @param imagepath
     * @return
     */
    private boolean postPeoPleImageData(String surname, String imagepath) {
        // Posts the new head portrait and/or surname for the stored memberId to the profile-update
        // URL; empty values are left out of the parameters. It always returns true, and the real
        // outcome arrives in httpRequestDidFinish.
        Map<String, String> params = null;

        params = new HashMap<String, String>();
        // A callback name of "?" makes the reply JSONP-wrapped; the destUrl branch strips the
        // wrapper by cutting from the first "{".
        params.put("jsoncallback", "?");
        if (!TextUtils.isEmpty(imagepath)) {
            params.put("headPortrait", imagepath);
        }
        if (!TextUtils.isEmpty(surname)) {

            params.put("surname", surname);
        }

        String memberId = (String) AppsLocalConfig.readConfig(mContext,
                "MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);
        params.put("memberId", memberId);

        try {
            // PostPhotoTask has normally already shown the dialog, so it is shown only if hidden,
            // and stays up until the reply.
            if (!loginDialog.isShowing()) {
                loginDialog.show(AppsCommonUtil.getString(mContext,
                        R.string.sumbiting));
            }
            // Uses a fresh request object, not Userrequest; replies are still told apart by
            // destUrl.
            new AppsHttpRequest(mContext).post(this, destUrl, params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Compresses a large image, uploads it, then chains the profile update. The path comes through
     * the shared Save.upImagePath, which must be set before execute.
     */
    class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
        public final Context context;

        public PostPhotoTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before the background work, so the dialog covers both the
            // upload and the profile update that follows.
            loginDialog.show(AppsCommonUtil.getString(context,
                    R.string.sumbiting));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Returns the upload status; any exception yields false.
            Bitmap mytestbitmap;
            String myRenametempath;
            float scale = 0;
            Boolean result = false;
            try {
                if (!TextUtils.isEmpty(Save.upImagePath)) {
                    File file = new File(Save.upImagePath);
                    if (file.exists()) {
                        // Files up to MAX_IMAGEDATA_LEN bytes are uploaded unchanged.
                        if (file.length() > MAX_IMAGEDATA_LEN) {
                            // 压缩比例
                            scale = (MAX_IMAGEDATA_LEN * 1.0f)
                                    / (file.length() * 1.0f);
                            // scale is the target size over the actual size. A 2,000,000-byte file
                            // gives 0.25, and 2.5 < 5 selects argument 5; an 800,000-byte file
                            // gives 0.625, and 6.25 selects 2.
                            if (scale * 10 < 5) {
                                mytestbitmap = AppsPhotoUtils.readPictureFroSDK(
                                        Save.upImagePath, 5);
                            } else {
                                mytestbitmap = AppsPhotoUtils.readPictureFroSDK(
                                        Save.upImagePath, 2);
                            }
                            // Writes the decoded bitmap to tempPath with the computed scale; the
                            // returned path replaces the upload path.
                            myRenametempath = AppsImageFactory.renameBitmap(
                                    mytestbitmap, tempPath, scale);
                            // Recycled once written, to release the bitmap memory before the
                            // upload.
                            if (mytestbitmap != null
                                    && !mytestbitmap.isRecycled()) {
                                // 回收这个位图
                                mytestbitmap.recycle();
                            }
                            
                            Save.upImagePath = myRenametempath;
                            AppsLog.e("imagePath", myRenametempath + " |");

                        }

                    }
                }

                // Uploads either the original file or the compressed copy.
                result = postPhotofile(Save.upImagePath);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Runs on the main thread. Success keeps the dialog and posts the profile update with
         * URLupload; failure dismisses it, clears URLupload and shows either the throttling
         * message or a general upload failure.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            Boolean isUpSucess = false;
            String msg;
            if (result != null) {
                isUpSucess = result.booleanValue();
                if (isUpSucess) {
                    // The uploaded URL becomes the headPortrait parameter with no surname; its
                    // reply completes the flow in httpRequestDidFinish.
                    postPeoPleImageData(null, URLupload);

                } else {
                    // 上传图片失败，请重新选择照片
                    onCancelLoadingDialog();
                    URLupload = null;
                    // The flag is reset after use, so the throttling message appears once per
                    // throttled upload.
                    if (isUPToMany) {
                        isUPToMany = false;
                        msg = mContext.getResources().getString(
                                R.string.upload_too_many);
                    } else {
                        msg = mContext.getResources().getString(
                                R.string.upload_image_faile);
                    }
                    final AppsDialogView appsDialogView = new AppsDialogView(
                            mContext, AppsDialogView.TYPE_ONE_BUTTON);
                    appsDialogView.show();
                    appsDialogView.setDialogMessage(msg);
                    appsDialogView.setDialogLeftButText(R.string.sure);
                    appsDialogView
                            .setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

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
     * One-button dialog whose button only closes it.
     */
    private void createDialog(String message) {
        final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
        appsDialogView.show();
        appsDialogView.setDialogMessage(message);
        appsDialogView
                .setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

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



    /**
     * Only opens the password screen when member data is loaded.
     */
    private void resetPsd() {
        if (mMemberVo != null) {
            MemberLayout1Fragment_ChangePassword detail = new MemberLayout1Fragment_ChangePassword();
            navigationFragment.pushNext(detail, true);
        }
    }

    /**
     * Pushes a web page fragment with the group-buy page URL as its "url" argument.
     */
    private void my_pintuan(){
        String url = "http://www.mall-portal.example/HybridH5/myGroup.html";
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        VZHBWebView webView = new VZHBWebView();
        webView.setArguments(bundle);
        navigationFragment.pushNext(webView, true);
    }
    /**
     * Same as my_pintuan, with the coupon page URL.
     */
    private void my_coupon(){
        String url = "http://www.mall-portal.example/HybridH5/myCoupon.html";
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        VZHBWebView webView = new VZHBWebView();
        webView.setArguments(bundle);
        navigationFragment.pushNext(webView, true);
    }


    public class JSBridge {

        //个人中心界面点击事件
        @JavascriptInterface
        public void topMemuMessage(final String message) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Expects JSON such as {"id":"myorder"}; a missing id or malformed JSON is
                        // caught and logged, and nothing happens.
                        JSONObject json = new JSONObject(message);
                        String id = json.getString("id");
                        Log.v("id",id);
                        if (id != null){
                            // Dispatches on the id string; an unknown id does nothing, and most
                            // items open the login screen first when the user is logged out.
                            if(id.equals("myorder")){
                                //我的订单
                                if (!MainTools.isLogin(mContext)) {
                                    MainTools.LoginMember(mContext);
                                }else {
                                    String url = "http://www.mall-portal.example/HybridH5/myOrder.html";
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("url", url);
                                    VZHBWebView sbumitOrder = new VZHBWebView();
                                    sbumitOrder.setArguments(bundle);

                                    navigationFragment.pushNext(sbumitOrder, true);
                                }

                            }
                            else if(id.equals("my_cart")){
                               // The cart opens without any login check.
                               goToCar();
                            }
                            else if(id.equals("my_group")){
                                if (!MainTools.isLogin(mContext)) {
                                    MainTools.LoginMember(mContext);
                                }else{
                                    my_pintuan();
                                }
                            }
                            else if(id.equals("my_coupon")){
                                if (!MainTools.isLogin(mContext)) {
                                    MainTools.LoginMember(mContext);
                                }else{
                                    my_coupon();
                                }
                            }
                            else if(id.equals("menber_my")){
                                //会员权益
                                memberGoodClick();
                            }
                            else if(id.equals("apply_join")){
                                //申请加盟
                                applyJoinClick();
                            }
                            else if(id.equals("my_coustom")){
                                // Uses the customizeTabId of the first Flexi-Form layout1 tab in
                                // the active list, or an empty string if there is none.
                                if (MainTools.isLogin(mContext)) {
                                    String mycusId = "";
                                    List<AppsFragmentInfo> l = fragmentNetMoreList != null && fragmentNetMoreList.size() != 0 ? fragmentNetMoreList : dataSource;
                                    for (int i = 0; i < l.size(); i++) {
                                        if (l.get(i).getClassName().equals(
                                                "com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment")) {
                                            mycusId = l.get(i).getCustomizeTabId();
                                            break;
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "定制服务");
                                    bundle.putString("customizeTabId",mycusId);
                                    Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment = new Flexi_Form_BaseShowFlexiForm_Fragment();
                                    // Calls this fragment's own pushNext, and arguments are
                                    // attached after the push.
                                    pushNext(mFlexi_FormLayout1_Show_Fragment, true);
                                    mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);

                                } else {
                                    MainTools.LoginMember(mContext);
                                }

                            }
                            else if(id.equals("my_supply")){
                                //我的供应
                                if (!MainTools.isLogin(mContext)) {
                                    MainTools.LoginMember(mContext);
                                }else {
                                    // The my-posts screen gets this fragment's tab id, title,
                                    // system tab name and layout.
                                    LynxPhoto_Info_Post_TabLayout1MyPostsFragment sqmypublish = new LynxPhoto_Info_Post_TabLayout1MyPostsFragment();
                                    AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
                                    fragmentInfo
                                            .setCustomizeTabId(MoreLayout4Fragment.this.fragmentInfo
                                                    .getCustomizeTabId());
                                    fragmentInfo.setTitle(MoreLayout4Fragment.this.fragmentInfo
                                            .getTitle());
                                    fragmentInfo
                                            .setSysTabName(MoreLayout4Fragment.this.fragmentInfo
                                                    .getSysTabName());
                                    fragmentInfo.setLayout(MoreLayout4Fragment.this.fragmentInfo
                                            .getLayout());
                                    navigationFragment.pushNext(sqmypublish, true);
                                    sqmypublish.fragmentInfo = fragmentInfo;
                                }

                            }
                            else if(id.equals("bind_phone")){
                                //重置密码
                                if (!MainTools.isLogin(mContext)) {
                                    MainTools.LoginMember(mContext);
                                }else {
                                    resetPsd();
                                }
                            }

                            else if(id.equals("collect_my")){
                                //我的收藏
                                if (!MainTools.isLogin(mContext)) {
                                    MainTools.LoginMember(mContext);
                                } else {
                                    // Favourites receive a copy of this fragment's tab id, system
                                    // tab name and layout.
                                    AppsFragmentInfo fragmentInfo_c = new AppsFragmentInfo();
                                    fragmentInfo_c.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
                                    fragmentInfo_c.setSysTabName(fragmentInfo.getSysTabName());
                                    fragmentInfo_c.setLayout(fragmentInfo.getLayout());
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
         * Expects JSON such as {"tabTitle":"Shop"} and opens that tab through select(String);
         * malformed JSON is logged and ignored.
         */
        @JavascriptInterface
        public void myFunctionMessage(final String message){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String myTitle = jsonObject.getString("tabTitle");
                        select(myTitle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Logged-out users go to login; logged-in users go to the member information screen, which
         * also needs member data loaded.
         */
        @JavascriptInterface
        public void loginClick() {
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
         * Logged-in users get the album/camera chooser that starts the avatar upload flow.
         */
        @JavascriptInterface
        public void avatarClick() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!MainTools.isLogin(mContext)) {
                        MainTools.LoginMember(mContext);

                    } else {
                        // 头像事件
                        selectPic();
                    }
                }
            });
        }

        /**
         * Shows the logout confirmation, whether or not the user is logged in.
         */
        @JavascriptInterface
        public void logoutClick() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginOut();
                }
            });
        }
    }
}
