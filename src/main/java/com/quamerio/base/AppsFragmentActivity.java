/*
 * Hosts fragments under a shared navigation bar with a title, back area, share button, progress
 * bar and score area, and hands those views to fragments through the listener callbacks it
 * implements. Back presses either pop the root fragment's stack or ask whether to quit. It also
 * runs two HTTP checks: one sets the static online-payment flags in AppsConstants, the other
 * offers an app upgrade. Subclasses that want the bar must call onCreate(Bundle, int), because
 * only that overload sets the content view before initTheViews() looks up the views. State shared
 * with fragments is currentFragment, rootFragment, the share listeners and loginDialog.
 */
package com.quamerio.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsPasswordInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.AndroidVersion;
import com.quamerio.shell.xmappoldx.AppsLocationService;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;
import com.quamerio.zhongguorengongzhinengpingtai.util.ActivityUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for loading-dialog cancels, view clicks, fragment callbacks and
 * HTTP results, so responses posted with this as listener (getVersion) land in
 * httpRequestDidFinish below.
 */
public class  AppsFragmentActivity extends FragmentActivity implements
		AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener,
		AppsFragmentContainerActivityListener, AppsFragment.AppsFragmentListener,
		AppsHttpRequest.AppsHttpRequestListener {

	/**
	 * Taken from the intent extra "homePage" only when present; otherwise it stays null.
	 */
	public String homePage;
	/**
	 * Registered by fragments to handle share-button clicks; onClick picks this one when the
	 * button's tag is not 1.
	 */
	public interface ShareBtClicktListener {
		void appsShareBtClickt(Button bt);
	}
	/**
	 * Chosen by onClick instead of ShareBtClicktListener when the share button's tag is 1.
	 */
	public interface ShareBtFlexiClicktListener {
		void appsFlexFormBtClickt(Button bt);
	}

	private static final String TAG = AppsFragmentActivity.class.getSimpleName();
	public LinearLayout backLayout;
	protected Button mShareBt;
	private AppsDialogView appsDialogView;
	protected RelativeLayout navigationBarLayout;
	
	
	protected RelativeLayout containerRelativeLayout;


	protected AppsLoadingDialog loginDialog;

	/**
	 * Each slot holds one listener; a new registration replaces the old one.
	 */
	protected ShareBtClicktListener mShareBtClicktListenerListener;
	protected ShareBtFlexiClicktListener mShareBtFlexiClicktListener;
	/**
	 * Set by fragments through appsFragmentSetCurrentFragment; initNavigationBar reads its
	 * fragmentInfo for the title.
	 */
	protected AppsFragment currentFragment;
	protected AppsFragmentContainerActivityListener listener;
	/**
	 * While this is null, back() and initNavigationBar() return without doing anything.
	 */
	public  AppsRootFragment rootFragment=null;
	protected AppsFragmentInfo fragmentInfo;
	protected Button backButton;
	protected ProgressBar mProgressBar;
	protected TextView titleTextView;
	public LinearLayout moreBackLayout;
	protected Button moreBackButton;
	public LinearLayout scoreLayout;
	protected int index;

	/**
	 * Holds the last URL built, shared by getZhifuBao and getVersion.
	 */
	private String mUrl;
	AndroidVersion androidVersion;
	AppsHttpRequest request;
	private String link;// 点击跳转的地址
	private String ServerUrL;
	
	/**
	 * Message 0 is posted with a delay by test(); when it arrives, the test-version dialog is
	 * shown. onDestroy removes any pending message so the dialog never opens on a destroyed
	 * activity.
	 */
	final Handler testHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			testTip();
		}
	};

	/**
	 * Registers the activity with ActivityUtil (undone in onDestroy) and stores the screen size in
	 * AppsSplashActivity's static fields. It sets no content view and looks up no views, so view
	 * fields stay null for subclasses using this overload.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.add(this);
		AppsSplashActivity.screenWidth = this.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		AppsSplashActivity.screenHeight = this.getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();

		AppsConstants.isOpenTimeOut = AppsConstants.timeOutOpen;

		ServerUrL =AppsDataInfo.getInstance(this).getServer();

		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("homePage") != null) {
				homePage = getIntent().getExtras().getString("homePage");
			}
		}
		
		changLanguage();
	}

	/**
	 * Not a lifecycle override; a subclass calls it from its own onCreate. requestWindowFeature
	 * must come before setContentView, which Android requires, and setContentView must come before
	 * initTheViews, since findViewById needs the inflated layout.
	 */
	public void onCreate(Bundle savedInstanceState, int viewLayoutID) {
		super.onCreate(savedInstanceState);

		AppsConstants.isOpenTimeOut = AppsConstants.timeOutOpen;
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ServerUrL =AppsDataInfo.getInstance(this).getServer();

		setContentView(viewLayoutID);
		
		String homePageLayout =AppsDataInfo.getInstance(this).getHomePageLayout();
        // For the "layout17" home layout the bar becomes 62dp tall and top_rl gets 23dp of top
        // padding, both converted to pixels by AppsPxUtil.dip2px.
        if ("layout17".equals(homePageLayout)) {
            findViewById(R.id.navigationBarLayout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AppsPxUtil.dip2px(this,62.0F)));
            findViewById(R.id.top_rl).setPadding(0,AppsPxUtil.dip2px(this,23.0F),0,0);
        }
		
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("homePage") != null) {
				homePage = getIntent().getExtras().getString("homePage");
			}
		}
		changLanguage();

		initTheViews();
		initTheListeners();
		// 判断是否开启支付宝支付或 微信支付
		getZhifuBao();
	}

	/**
	 * Posts projectId to server + "/wc_mg/mctab_getAlipayBusinessByProject.action"; for a server
	 * value S the URL is "S/wc_mg/mctab_getAlipayBusinessByProject.action". A non-empty private
	 * key turns on the Alipay and online-payment flags, and a non-empty WeChat app id turns on the
	 * WeChat and online-payment flags. On the success path the flags are only ever set to true.
	 */
	private void getZhifuBao() {
		// Created lazily and then shared with getVersion.
		if (request == null)
			request = new AppsHttpRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectId", AppsProjectInfo.getInstance(this).appID);
		StringBuffer sb = new StringBuffer();
		String after = "mctab_getAlipayBusinessByProject.action";
		String mg = "wc_mg";
		sb.append(ServerUrL);
		sb.append("/");
		sb.append(mg);
		sb.append("/");
		sb.append(after);
		mUrl = sb.toString();
		// Uses its own anonymous listener so this reply is not handled by the activity's
		// httpRequestDidFinish, which expects a version response.
		request.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String tag,
					String responseText) {
				// An empty reply, or text that MainTools cannot turn into a JSONObject, leaves
				// every payment flag unchanged.
				if (!TextUtils.isEmpty(responseText)) {
					JSONObject jsonobj = MainTools
							.subStringToJSONObject(responseText);
					if (jsonobj != null) {
						try {
							AppsPasswordInfo.getInstance(
									AppsFragmentActivity.this).parseJSON(
									jsonobj.toString());

							if (!TextUtils.isEmpty(AppsPasswordInfo
									.getInstance(AppsFragmentActivity.this)
									.getPrivate_key())) {
								AppsConstants.IsOnlinePayByAlipay = true;
								AppsConstants.IsOnlinePayment = true;
							}
							if (!TextUtils.isEmpty(AppsPasswordInfo.getInstance(
									AppsFragmentActivity.this)
									.getAppWechatAppId())) {
								AppsConstants.IsOnlinePayByWXpay = true;
								AppsConstants.IsOnlinePayment = true;
							}

						} catch (JSONException e) {
							AppsConstants.IsOnlinePayment = false;
							e.printStackTrace();
						} catch (Exception e) {
							AppsConstants.IsOnlinePayment = false;
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String tag) {
				AppsConstants.IsOnlinePayment = false;
			}
		}, mUrl, params);
	}
	
	@Override
	public void onDestroy() {
		// Drops a pending test-timer message and resets the static MainTools.isNoComment flag
		// before teardown.
		testHandler.removeMessages(0);
		MainTools.isNoComment = false;
		super.onDestroy();
		ActivityUtil.remove(this);//销毁时移出activity容器
	}

	/**
	 * Every id looked up here must exist in the layout, or the setter call on the next line throws
	 * NullPointerException. The back button itself stays disabled because clicks are taken on
	 * backLayout. Share tag 0 selects the plain share listener in onClick, which casts the tag to
	 * Integer, so any later tag must stay an Integer.
	 */
	public void initTheViews() {
		backButton = (Button) super.findViewById(R.id.backButton);
		backButton.setEnabled(false);
		mProgressBar = (ProgressBar) super.findViewById(R.id.progressbar_show);
		mShareBt = (Button) super.findViewById(R.id.sharedButton);
		mShareBt.setTag(0);
		backLayout = (LinearLayout) super.findViewById(R.id.backButton_layout);
		backLayout.setEnabled(true);
		scoreLayout = (LinearLayout) super.findViewById(R.id.score_layout);
		scoreLayout.setEnabled(true);
		moreBackLayout = (LinearLayout) super
				.findViewById(R.id.more_backButton_layout);
		moreBackLayout.setEnabled(true);

		titleTextView = (TextView) super.findViewById(R.id.titleTextView);

		navigationBarLayout = (RelativeLayout) super
				.findViewById(R.id.navigationBarLayout);
		initNavBar(navigationBarLayout);
		
		containerRelativeLayout = (RelativeLayout) super
				.findViewById(R.id.containerRelativeLayout);

	}

	public void initTheListeners() {

		// Only backLayout and the share button get click handling here; scoreLayout and
		// moreBackLayout are enabled but given no listener.
		backLayout.setOnClickListener(this);
		mShareBt.setOnClickListener(this);
	}

	/**
	 * Builds skinPath + "/images/" + the configured tab-bar image; if loading fails or returns
	 * null, the layout keeps its current background.
	 */
	public void initTabBar(LinearLayout layout) {
		String tabBarBackground = AppsDataInfo.getInstance(this).getSkinPath()
				+ "/images/"
				+ AppsDataInfo.getInstance(this).getTabBarBackground();
		Bitmap tabBitmap = null;
		try {
			tabBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
					this, tabBarBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (tabBitmap != null) {
			layout.setBackgroundDrawable(new BitmapDrawable(tabBitmap));
		}
	}

	/**
	 * First tries the icon folder with fileName as given. If that yields null, it drops the
	 * character before the last dot and the extension, then adds ".png": "home1.jpg" has its dot
	 * at 5, substring(0, 4) is "home", giving "home.png". fileName must have a dot at index 1 or
	 * later, or substring throws StringIndexOutOfBoundsException, which the IOException handler
	 * does not catch.
	 */
	public Bitmap initTabButton(String fileName) {

		String tabButtonBackground = "assets/projectinfo/www/images/icon/"
				+ fileName;
		Bitmap bitmap = null;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this,
					tabButtonBackground);
		} catch (IOException e1) {
			Log.d("AppsFragmentActivity", e1.getMessage());
		}
		if (bitmap == null) {
			String string = fileName.substring(0,
					fileName.lastIndexOf(".") - 1);				
			string = string + ".png";
			
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						this, "assets/projectinfo/www/images/icon/" + string);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * A configured background other than null or "default" is loaded from the navBar asset folder.
	 * Otherwise the skin's nav-blue-bg.png is used. Either way, a failed load leaves the layout's
	 * background unchanged.
	 */
	public void initNavBar(RelativeLayout layout) {
		String navBarBackground =AppsDataInfo.getInstance(this).getNavigationBarBackground();
		if (navBarBackground != null && !navBarBackground.equals("default")) {
			navBarBackground = "assets/projectinfo/www/homepage/navBar/"
					+ navBarBackground;
			Bitmap navBitmap = null;
			try {
				navBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						this, navBarBackground);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (navBitmap != null) {
				layout.setBackgroundDrawable(new BitmapDrawable(navBitmap));
			}
		} else {
			String navBarBackgroundString = AppsDataInfo.getInstance(this)
					.getSkinPath() + "/images/nav-blue-bg.png";
			Bitmap navBarBackgroundBitmap = null;
			try {
				navBarBackgroundBitmap = AppsImageFactory.getInstance()
						.getBitmapFromAssets(this, navBarBackgroundString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBarBackgroundBitmap != null) {
				layout.setBackgroundDrawable(new BitmapDrawable(
						navBarBackgroundBitmap));
			}
		}

		String backButtonBitmap = AppsDataInfo.getInstance(this).getSkinPath()
				+ "/images/" + AppsDataInfo.getInstance(this).getBackIcon();
		Bitmap temp = null;
		try {
			temp = AppsImageFactory.getInstance().getBitmapFromAssets(this,
					backButtonBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String sharePath = "assets/projectinfo/www/css/btn-layout-share.png";
		Bitmap sharetemp = null;
		try {
			sharetemp = AppsImageFactory.getInstance().getBitmapFromAssets(
					this, sharePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameter still strongly refers to the bitmap, so softRef.get() cannot be null here.
	 * Clearing the reference afterwards does not free the bitmap, since the BitmapDrawable holds
	 * it.
	 */
	public void setBackground(View v, Bitmap bitmap) {
		SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bitmap);

		BitmapDrawable bgg = new BitmapDrawable(softRef.get());
		v.setBackgroundDrawable(bgg);

		softRef.clear();
	}

	/**
	 * Each call builds a new dialog and overwrites loginDialog, so dismissLoading closes only the
	 * latest one.
	 */
	public void showLoading() {
		loginDialog = new AppsLoadingDialog(this, R.style.LoadingDialog, this);
		loginDialog.show(AppsCommonUtil.getString(this, R.string.str_loading));
	}

	public void showLoading(String msg) {
		loginDialog = new AppsLoadingDialog(this, R.style.LoadingDialog, this);
		loginDialog.show(msg);
	}

	/**
	 * Needs a prior showLoading call; with loginDialog still null this throws
	 * NullPointerException.
	 */
	public void dismissLoading() {
		loginDialog.dismiss();
	}

	public void setFragmentContainerActivityListener(
			AppsFragmentContainerActivityListener listener) {
		this.listener = listener;
	}

	/**
	 * A non-root stack pops one fragment; at the root the quit confirmation is shown instead.
	 */
	public void back() {
		if (rootFragment == null)
			return;
		if (!rootFragment.isRoot()) {
			rootFragment.pop();
		} else {
			exit();
		}
	}

	/**
	 * The back area is shown only off the root, and the bar is shown in every branch. Off the
	 * root, the title comes from currentFragment, or "" when its info is null. At the root, only
	 * layout14, 15 and 16 set the title, and that path needs currentFragment non-null and a
	 * non-null homePage on the root's fragmentInfo. Other root layouts keep whatever title is
	 * shown.
	 */
	public void initNavigationBar() {
		if (rootFragment == null)
			return;
		if (!rootFragment.isRoot())
			showBack(true);
		else
			showBack(false);

		if (!rootFragment.isRoot()) {
			showNavigationBar(true);
			if (currentFragment != null) {
				AppsFragmentInfo fragmentInfo = currentFragment.fragmentInfo;
				setTitle(fragmentInfo == null ? "" : fragmentInfo.getTitle());
			}
		} else {
			if (rootFragment.fragmentInfo
					.getHomePage().equals("layout14")
					|| rootFragment.fragmentInfo
							.getHomePage().equals("layout15")
					|| rootFragment.fragmentInfo
							.getHomePage().equals("layout16")) {
				showNavigationBar(true);
				if (currentFragment.fragmentInfo != null) {
					setTitle(currentFragment.fragmentInfo
							.getTitle());
				}
			} else
				showNavigationBar(true);
		}
	}
	/**
	 * Toggles the score area and hands it back, so the caller can fill it.
	 */
	@Override
	public LinearLayout getScorePage(boolean show) {
		scoreLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		return scoreLayout;
	}
	/**
	 * The show argument is ignored; the share button is returned as is.
	 */
	@Override
	public Button getScoreShare(boolean show) {
		return mShareBt;
	}
	@Override
	public void showBack(boolean show) {
		backLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showNavigationBar(boolean show) {
		navigationBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	@Override
	public RelativeLayout getNavigationBar() {
		return navigationBarLayout;
	}
	
	/**
	 * Does nothing at this level; there is no tab bar here to toggle.
	 */
	public void showTabBar(boolean show) {
	}

	/**
	 * The left button confirms: it clears AppsPasswordInfo, stops AppsLocationService, finishes,
	 * and clears the first-open flag if it was set. The right button only closes the dialog.
	 */
	public void exit() {

		appsDialogView = new AppsDialogView(this, AppsDialogView.TYPE_TWO_BUTTONS);

		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.str_exit);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

			@Override
			public void DialogLeftBTOnClick() {
				appsDialogView.DialgCancel();
				AppsPasswordInfo.getInstance(AppsFragmentActivity.this).clear();
				Intent intent = new Intent(AppsFragmentActivity.this,
						AppsLocationService.class);
				stopService(intent);
				finish();
				//手动点击返回退出程序的时候改变首次打开的标志位
				if(MainTools.isFirstOpen()){
				    MainTools.setFirstOpen(false);
				}

			}
			@Override
			public void DialogRigtBTOnClick() {
				appsDialogView.DialgCancel();

			}

			@Override
			public void callBack() {

			}

			@Override
			public void DialogOneButton() {

			}

		});

	}

	/**
	 * Reads this activity's own fragmentInfo, filled by initFragmentInfo, not currentFragment's.
	 */
	public void initTitle() {
		titleTextView
				.setText(fragmentInfo == null ? "" : fragmentInfo.getTitle());
		Log.d(TAG, "initTitle: title="+(fragmentInfo == null ? "" : fragmentInfo.getTitle()));
	}

	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	/**
	 * The first call creates the object; later calls overwrite every field in place, so anything
	 * holding the same AppsFragmentInfo sees the new values.
	 */
	public void initFragmentInfo(String customizeTabId, String className,
			String title, String sysTabName, String homePage) {
		if (fragmentInfo == null) {
			fragmentInfo = new AppsFragmentInfo(customizeTabId, className,
					title, sysTabName, homePage);
		} else {
			fragmentInfo.setCustomizeTabId(customizeTabId);
			Log.v("setCustomizeTabId", customizeTabId);
			fragmentInfo.setClassName(className);
			fragmentInfo.setTitle(title);
			fragmentInfo.setSysTabName(sysTabName);
			fragmentInfo.setHomePage(homePage);
		}
	}

	/**
	 * Dismisses a showing loading dialog before finishing so its window does not outlive the
	 * activity.
	 */
	@Override
	public void finish() {
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		super.finish();
	}

	/**
	 * Also called after the version response; the null check and catch let it run when no dialog
	 * was ever created or it is already gone.
	 */
	@Override
	public void onCancelLoadingDialog() {
		try {
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * For the share button, tag 1 routes to the flexible-form listener and any other tag to the
	 * plain share listener; a click with no listener registered is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			back();

		} else if (v == mShareBt) {
			if(((Integer)mShareBt.getTag())==1)
			{
				if(mShareBtFlexiClicktListener!=null)
					mShareBtFlexiClicktListener.appsFlexFormBtClickt(mShareBt);
			}else{
			if (mShareBtClicktListenerListener != null)
				mShareBtClicktListenerListener.appsShareBtClickt(mShareBt);
			}

		}

	}

	@Override
	public void appsFragmentsetShareBtVisiable(AppsFragment fragment) {
		mShareBt.setVisibility(View.VISIBLE);
		mShareBt.setEnabled(true);
	}
	
	@Override
	public void appsFragmentsetShareBtINVISIBLE(AppsFragment fragment) {
		mShareBt.setVisibility(View.GONE);
		mShareBt.setEnabled(false);
	}

	@Override
	public void appsFragmentsetShareBtFlexiClicktListener(
			AppsFragment fragment,
			ShareBtFlexiClicktListener myShareBtFlexiClicktListener) {
		mShareBtFlexiClicktListener = myShareBtFlexiClicktListener;
	}
	@Override
	public Button appsFragmentgetShareBt(AppsFragment fragment) {
		return mShareBt;
	}

	@Override
	public void appsFragmentsetShareBtClicktListener(AppsFragment fragment,
			ShareBtClicktListener myShareBtClicktListener) {
		mShareBtClicktListenerListener = myShareBtClicktListener;
	}

	@Override
	public void appsFragmentContainerActivitySetTitle(String title) {
		titleTextView.setText(title);
	}

	@Override
	public void appsFragmentContainerActivityResumeTitle() {
		initTitle();
	}

	/**
	 * Posts to the UI thread so fragments may call it from background threads, unlike
	 * appsFragmentContainerActivitySetTitle, which sets the text directly.
	 */
	@Override
	public void appsFragmentSetTitle(AppsFragment fragment, final String title) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				titleTextView.setText(title);

			}
		});
	}

	@Override
	public void appsFragmentInitNavigationBar(AppsFragment fragment) {
		initNavigationBar();
	}

	@Override
	public void appsFragmentSetCurrentFragment(AppsFragment fragment) {
		currentFragment = fragment;
	}

	/**
	 * The fragment argument is ignored; the stored current fragment is returned.
	 */
	@Override
	public AppsFragment appsFragmentGetCurrentFragment(AppsFragment fragment) {

		return currentFragment;
	}

	public AppsFragment GetCurrentFragment() {
		return currentFragment;
	}

	@Override
	public void appsFragmentShowNavigationBar(AppsFragment fragment,
			boolean show) {
		showNavigationBar(show);
	}



	/**
	 * Posts projectId, device "Android" and the installed version name to server +
	 * "/wc_mg/tabs_checkAppVersion.action", falling back to a fixed host when the server is null.
	 * The activity is the listener, so the reply reaches httpRequestDidFinish. The loading text is
	 * shown only if a dialog was created earlier by showLoading.
	 */
	public void getVersion() {
		if (request == null)
			request = new AppsHttpRequest(AppsFragmentActivity.this);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectId", AppsProjectInfo.getInstance(this).appID);
		params.put("device", "Android");
		params.put("version",AppsCommonUtil.getAppVersionName(this));
		StringBuilder sb = new StringBuilder();
		String after = "tabs_checkAppVersion.action";
	
		String mg = "wc_mg";
		sb.append(ServerUrL == null?"http://mg.platform.example":ServerUrL);
		sb.append("/");
		sb.append(mg);
		sb.append("/");
		sb.append(after);
		mUrl = sb.toString();
		
		if(loginDialog!=null){
			loginDialog.show(AppsCommonUtil.getString(this, R.string.str_loading));
		}

		request.post(AppsFragmentActivity.this, mUrl, params);
	}

	/**
	 * Schedules the test-version dialog after 10 * 60 * 1000 = 600000 ms, or ten minutes, only
	 * when AppsCommonUtil.isEqual accepts the two literals.
	 */
	public void test() {
		if (AppsCommonUtil.isEqual("XVZMAPPX_3MINTEST", "true"))
			testHandler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
	}

	/**
	 * Shows a one-button dialog; its button or its callBack finishes the activity.
	 */
	public void testTip() {
		try {

			appsDialogView = new AppsDialogView(this, AppsDialogView.TYPE_ONE_BUTTON);

			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.test_version);
			appsDialogView.setDialogSumitButText(R.string.str_fixed);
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
					finish();
				}

				@Override
				public void callBack() {
					finish();
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * requestCode carries the fragment tag in its tens and the fragment's own code in its last
	 * digit: 123 gives tag 12 and what 3, so the fragment stored under "12" in FragmentRepo
	 * receives code 3. Only a one-digit inner code survives this split. Any exception from the
	 * lookup or the fragment is caught and logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			int tag = requestCode / 10;
			int what =requestCode - tag * 10;
			AppsFragment fragment = FragmentRepo.getInstance().find(Integer.toString(tag));
			
			if(fragment!=null){
				fragment.onActivityResult(what, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The language is reapplied on every resume, before super.onResume, so returning screens pick
	 * up a changed setting.
	 */
	@Override
	protected void onResume() {
		changLanguage();
		super.onResume();
	}
	@Override
	public View appsFragmentGetNavigationView() {
		return navigationBarLayout;
	}
	@Override
	public void appsFragmentProgressBarVisiable(AppsFragment fragment) {
		mProgressBar.setVisibility(View.VISIBLE);
		
	}
	@Override
	public void appsFragmentProgressBartINVISIBLE(AppsFragment fragment) {
		mProgressBar.setVisibility(View.GONE);
	}
	/**
	 * Handles the getVersion reply. It dismisses the loading dialog, parses the reply into
	 * androidVersion, and offers an upgrade only when the status is non-zero and a download path
	 * is present. Empty replies and JSONException produce no dialog.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String tag,
			String responseText) {
		onCancelLoadingDialog();
		if(!TextUtils.isEmpty(responseText)){
			try {
				JSONObject jsonobj =MainTools.subStringToJSONObject(responseText);
				androidVersion=AndroidVersion.getVersionJson(jsonobj);
				if(androidVersion.getStatus() != 0) {
					if (!TextUtils.isEmpty(androidVersion.getDownloadPath())) {
						cerateVersionDialog();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	/**
	 * A failed version check is ignored.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String tag) {
		
		
	}
	private void cerateVersionDialog() {
		// The upgrade button opens the download path.
		link=androidVersion.getDownloadPath().toString();
		String message =androidVersion.getUpgradeMsg().toString();
		
		if(!TextUtils.isEmpty(link)){
			if(link.contains("http://") == false && link.contains("https://") == false){
				StringBuffer sb = new StringBuffer();
				sb.append("http://");
				sb.append(link);
 				link = sb.toString();
			}
			
			appsDialogView = new AppsDialogView(this, AppsDialogView.TYPE_TWO_BUTTONS);
			appsDialogView.show();
			appsDialogView.setDialogMessage(message);
			appsDialogView.setDialogLeftButText(R.string.next_time);
			appsDialogView.setDialogRightButText(R.string.upgrade_now);
			appsDialogView
					.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

						@Override
						public void DialogLeftBTOnClick() {
							appsDialogView.DialgCancel();
						}

						@Override
						public void DialogRigtBTOnClick() {
							appsDialogView.DialgCancel();
							// 开启浏览器进行下载
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(link);
							intent.setData(content_url);
							startActivity(intent);
						}

						@Override
						public void DialogOneButton() {

						}

						@Override
						public void callBack() {

						}
					});
		}
	}
	
	
	/**
	 * "zh_cn" selects type 0 and any other value type 1; getLanguage must not return null, or
	 * equals throws NullPointerException.
	 */
	private void changLanguage(){
		int lType = 0;
		String language = AppsDataInfo.getInstance(this).getLanguage();
		if (language.equals("zh_cn")) {
			lType = 0;
		}else{
			lType = 1;
		}
		MainTools.changelanguage(AppsFragmentActivity.this, lType);
		
	}
	@Override
	public View getFragmentContainerLayout() {
		return containerRelativeLayout;
	}
	/**
	 * Returns moreBackLayout, not the field named backLayout.
	 */
	@Override
	public LinearLayout backLayout() {
		return moreBackLayout;
	}
	
}
