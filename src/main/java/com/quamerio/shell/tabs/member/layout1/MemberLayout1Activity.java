/*
 * Hosts the member tab's fragment stack under a navigation bar with a back control and a title.
 * Skin images for the navigation bar, back button and tab bar are loaded from asset paths built
 * from AppsDataInfo, and a missing image leaves the existing background. Fragments call the
 * appsFragment* methods to set the title, toggle the bar and register themselves as current. The
 * inherited rootFragment and currentFragment fields drive back() and initNavigationBar. The
 * configured language is applied on create and on resume. When an HTTP response reports a newer
 * version with a download path, an upgrade dialog opens that link.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivityListener;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.nh.AndroidVersion;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberLayout1Activity extends AppsFragmentActivity implements
		AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener,
		AppsFragmentContainerActivityListener, AppsFragment.AppsFragmentListener, AppsHttpRequest.AppsHttpRequestListener {
	private AppsDialogView appsDialogView;
	AndroidVersion androidVersion;
	/**
	 * link is built in cerateVersionDialog and read later by the upgrade button's listener, so it
	 * must be a field rather than a local.
	 */
	private String  link,ServerUrL;
	private String mUrl;
	
	AppsHttpRequest request;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ServerUrL = AppsDataInfo.getInstance(this).getServer();
		// homePage is replaced only when extras exist and carry a "homePage" string; otherwise it
		// keeps its previous value.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("homePage") != null) {
			homePage =  getIntent().getExtras().getString("homePage"); 
		}
		changLanguage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState, int layoutResID) {
		// super.onCreate calls the superclass's one-argument onCreate directly, not this class's
		// override, so server, homePage and language are set up again here.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ServerUrL = AppsDataInfo.getInstance(this).getServer();
		// The content view must be set before initTheViews, because that method looks up views by
		// id. initTheListeners needs backLayout, which initTheViews assigns.
		setContentView(layoutResID);
		Intent intent = getIntent();
		if (intent != null) {
			homePage = intent.getStringExtra("homePage");
		}
		changLanguage();
		initTheViews();
		initTheListeners();
	}

	
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void initTheViews() {
		//返回按钮的初始化
		backButton = (Button) super.findViewById(R.id.backButton);
		// The button is disabled and its surrounding layout enabled, so taps land on backLayout,
		// which is the view onClick matches.
		backButton.setEnabled(false);
		backLayout = (LinearLayout) super.findViewById(R.id.backButton_layout);
		backLayout.setEnabled(true);

		
		titleTextView = (TextView) super.findViewById(R.id.titleTextView);
		navigationBarLayout = (RelativeLayout) super.findViewById(R.id.navigationBarLayout);
		// initNavBar runs after backButton is found because it also sets the back button's
		// background.
		initNavBar(navigationBarLayout);

		containerRelativeLayout = (RelativeLayout) super.findViewById(R.id.containerRelativeLayout);
	
	}

	/** 事件的本地实现 */
	@Override
	public void initTheListeners() {
		backLayout.setOnClickListener(this);
	}

	/**
	 * 初始化tabbar显示皮肤
	 */
	@Override
	public void initTabBar(LinearLayout tabBar) {
		String path = AppsDataInfo.getInstance(this).getSkinPath() + "/images/"
				+ AppsDataInfo.getInstance(this).getTabBarBackground();
		Bitmap tabbarBitmap = null;
		try {
			tabbarBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this,path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null bitmap, whether the asset is missing or reading it failed, leaves the tab bar
		// background unchanged.
		if (tabbarBitmap != null)
			tabBar.setBackgroundDrawable(new BitmapDrawable(tabbarBitmap));
	}

	/**
	 * 初始化tabbarbutton显示皮肤
	 */
	@Override
	public Bitmap initTabButton(String btnImage) {
		Bitmap tabbtnBitmap = null;
		try {
			String path = "assets/projectinfo/www/images/icon/" + btnImage;
			tabbtnBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this,path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (tabbtnBitmap == null) {
			// This fallback drops the character before the last dot and forces a .png extension,
			// so "home1.jpg" gives substring(0, 5 - 1) = "home" and then "home.png". The last dot
			// must be at index 1 or later, or substring throws.
			String path = btnImage.substring(0, btnImage.lastIndexOf(".") - 1) + ".png";
			try {
				tabbtnBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this,"assets/projectinfo/www/images/icon/" + path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tabbtnBitmap;
	}

	/**
	 * 初始化navbar显示皮肤
	 */
	@Override
	public void initNavBar(RelativeLayout navBar) {
		Bitmap navBitmap;
		String path = AppsDataInfo.getInstance(this).getNavigationBarBackground();
		// A null path or the value "default" falls back to the skin's own navigation-bar image.
		if (path != null && !path.equals("default")) {
			path = "assets/projectinfo/www/homepage/navBar/" + path;
			navBitmap = null;
			try {
				navBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this, path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBitmap != null)
				navBar.setBackgroundDrawable(new BitmapDrawable(navBitmap));
		} else {
			path = AppsDataInfo.getInstance(this).getSkinPath()+ "/images/" + "nav-blue-bg.png";
			navBitmap = null;
			try {
				navBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this, path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBitmap != null)
				navBar.setBackgroundDrawable(new BitmapDrawable(navBitmap));
		}

		Bitmap backBitmap;
		path = AppsDataInfo.getInstance(this).getSkinPath() + "/images/"
				+ AppsDataInfo.getInstance(this).getBackIcon();
		backBitmap = null;
		try {
			backBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this, path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (backBitmap != null) {
			backButton.setBackgroundDrawable(new BitmapDrawable(backBitmap));
		}
		
		// 获取按钮图片
		String bitmap_path = "assets/projectinfo/www/css/btn-layout-share.png";
	

		try {
			 AppsImageFactory.getInstance().getBitmapFromAssets(this,bitmap_path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void setBackground(View linearLayout, Bitmap bitmap) {
		SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bitmap);//将入参的Bitmap变为软引用
		linearLayout.setBackgroundDrawable(new BitmapDrawable(softRef.get()));
		// Clearing the soft reference drops only that wrapper; the BitmapDrawable already holds
		// its own reference to the bitmap.
		softRef.clear();
	}

	
	public void showLoading() {
		// Each call creates a new dialog and overwrites loginDialog. An earlier dialog that is
		// still showing is not dismissed here.
		loginDialog = new AppsLoadingDialog(this, R.style.LoadingDialog, this);
		loginDialog.show(AppsCommonUtil.getString(this, R.string.str_loading));
	}

	
	public void showLoading(String loadingText) {
		loginDialog = new AppsLoadingDialog(this, R.style.LoadingDialog, this);
		loginDialog.show(loadingText);
	}


	public void dismissLoading() {
		// There is no null check here, unlike onCancelLoadingDialog, so call this only after a
		// showLoading.
		loginDialog.dismiss();
	}


	public void setFragmentContainerActivityListener(
			AppsFragmentContainerActivityListener listener) {
		this.listener = listener;
	}

	
	public void back() {
		// With no root fragment yet, for example because init failed, back does nothing.
		if (rootFragment == null)
			return;
		if (!rootFragment.isRoot()) {
			rootFragment.pop();
		} else {
	
			// Leaving from the root fragment resets the MicromallLogin flag before the activity
			// closes.
			MainTools.MicromallLogin=false;
			finish();
		}
	}

	
	public void initNavigationBar() {
		if (rootFragment == null)
			return;
		if (!rootFragment.isRoot()) {
			// The back control ends up visible in both cases. The navigation bar is always shown
			// off the root, but at the root only once a current fragment has been registered.
			showBack(true);
		} else {
			showBack(true);
		}
		if (!rootFragment.isRoot()) {
			showNavigationBar(true);
			if (currentFragment != null) {

				setTitle(currentFragment.fragmentInfo.getTitle());
			}
			
		} else {
	
			if (currentFragment != null) {
				
				setTitle(currentFragment.fragmentInfo.getTitle());
				showNavigationBar(true);
			}
		}
	}

	
	public void showBack(boolean isShow) {
		backLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	
	public void showNavigationBar(boolean isShow) {
		navigationBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	
	public void showTabBar(boolean isShow) {

	}

	
	public void exit() {
		appsDialogView = new AppsDialogView(this,
				AppsDialogView.TYPE_TWO_BUTTONS);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.str_exit);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

			@Override
			public void DialogLeftBTOnClick() {
				appsDialogView.DialgCancel();
				finish();
				// The first-open flag is cleared only on confirmed exit, and only when it is
				// currently set.
				if (MainTools.isFirstOpen()) {
					MainTools.setFirstOpen(false);
				}
			}

			@Override
			public void DialogRigtBTOnClick() {
				appsDialogView.DialgCancel();

			}

			@Override
			public void DialogOneButton() {

			}

			@Override
			public void callBack() {

			}
		});
	
	}

	
	public void initTitle() {
		// The title shows an empty string until initFragmentInfo has run.
		titleTextView
				.setText(fragmentInfo == null ? "" : fragmentInfo.getTitle());
	}

	
	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	
	public void initFragmentInfo(String customizeTabId, String className,
			String title, String sysTabName, String homePage) {
		if (fragmentInfo == null) {
			fragmentInfo = new AppsFragmentInfo(customizeTabId, className, title,
					sysTabName, homePage);
		} else {
			// An existing info object is updated in place, so anything already holding
			// fragmentInfo sees the new values.
			fragmentInfo.setCustomizeTabId(customizeTabId);
			fragmentInfo.setClassName(className);
			fragmentInfo.setTitle(title);
			fragmentInfo.setSysTabName(sysTabName);
			fragmentInfo.setHomePage(homePage);
		}
	}

	
	public void finish() {
		// The loading dialog is dismissed first so it does not stay attached to a finishing
		// activity.
		if (loginDialog != null && loginDialog.isShowing())
			loginDialog.dismiss();
		super.finish();
	}

	
	public void onCancelLoadingDialog() {
		// Any exception thrown by dismiss is caught and only printed.
		try {
			if (loginDialog != null)
				loginDialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onClick(View v) {
		if (v == backLayout) {
			back();
		}
	}


	public void appsFragmentsetShareBtClicktListener(AppsFragment mAppsFragment,ShareBtClicktListener myShareBtClicktListener) {
		
		
	}


	public Button appsFragmentgetShareBt(AppsFragment mAppsFragment) {
		
		// Returns null for every fragment, so callers must cope with there being no share button.
		return null;
	}


	public void appsFragmentsetShareBtFlexiClicktListener(
			AppsFragment mAppsFragment,
			ShareBtFlexiClicktListener myShareBtFlexiClicktListener) {
		
		
	}


	public void appsFragmentContainerActivitySetTitle(String title) {
		titleTextView.setText(title);
	}


	public void appsFragmentContainerActivityResumeTitle() {
		initTitle();
	}


	public void appsFragmentSetTitle(AppsFragment mAppsFragment, String title) {
		titleTextView.setText(title);
	}


	public void appsFragmentInitNavigationBar(AppsFragment mAppsFragment) {
	
		initNavigationBar();
		
	}


	public void appsFragmentSetCurrentFragment(AppsFragment mAppsFragment) {
		this.currentFragment = mAppsFragment;
	}


	public AppsFragment appsFragmentGetCurrentFragment(AppsFragment mAppsFragment) {
		return currentFragment;
	}


	public AppsFragment GetCurrentFragment() {
	
		return currentFragment;
	
	}


	public void appsFragmentShowNavigationBar(AppsFragment mAppsFragment,boolean isShow) {
		showNavigationBar(isShow);
	}
	
	protected void onResume() {

		// The language is reapplied before super.onResume on every resume, so the activity uses
		// whatever language AppsDataInfo holds at that moment.
		changLanguage();
		super.onResume();
	}


	public View appsFragmentGetNavigationView() {
		
		return navigationBarLayout;
	}


	public void appsFragmentProgressBarVisiable(AppsFragment mAppsFragment) {
		
		
	}


	public void appsFragmentProgressBartINVISIBLE(AppsFragment mAppsFragment) {
	}


	@Override
	public void httpRequestDidFinish(AppsHttpRequest mAppsHttpRequest,String action, String responseData) {
		// The loading dialog is closed whether or not the response parses.
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(responseData)) {
			try {
				JSONObject result = MainTools.subStringToJSONObject(responseData);
				androidVersion = AndroidVersion.getVersionJson(result);
				// The upgrade dialog appears only for a nonzero status with a non-empty download
				// path. A JSONException is printed and nothing is shown.
				if (androidVersion.getStatus()!=0 && !TextUtils.isEmpty(androidVersion.getDownloadPath())) {
					cerateVersionDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest mAppsHttpRequest, String error) {
		
	}
	
	private void cerateVersionDialog()
	{
		// The link that gets opened is built from the download path checked by the caller.
		link=androidVersion.getDownloadPath().toString();
		String message=androidVersion.getUpgradeMsg().toString();
		if (!TextUtils.isEmpty(link)) {
			if (!link.contains("http://") && !link.contains("https://")) {
			   StringBuffer sb = new StringBuffer();
			   sb.append("http://");
			   sb.append(link);
			   link  = sb.toString();
			}
			appsDialogView = new AppsDialogView(this,
							AppsDialogView.TYPE_TWO_BUTTONS);
			appsDialogView.show();
			appsDialogView.setDialogMessage(message);
			appsDialogView.setDialogLeftButText(R.string.next_time);
			appsDialogView.setDialogRightButText(R.string.upgrade_now);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

			@Override
			public void DialogLeftBTOnClick() {
				
				appsDialogView.DialgCancel();
			}

			@Override
			public void DialogRigtBTOnClick() {
				appsDialogView.DialgCancel();
				Intent mIntent = new Intent();
				mIntent.setAction("android.intent.action.VIEW");
				// The VIEW action with the link as data lets the system choose which installed app
				// opens it.
				Uri content_url = Uri.parse(link);
				mIntent.setData(content_url);
				startActivity(mIntent);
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
	private void  changLanguage(){
		String  language=AppsDataInfo.getInstance(this).getLanguage();
		int languageType=0;
		
		// "zh_cn" maps to type 0 and any other value to type 1. The stored language must be
		// non-null, or equals throws.
		if(!language.equals("zh_cn"))
		{
			languageType=1;
		}
		MainTools.changelanguage(this, languageType);

	}
	/**
	 * The share-button setters in this class have empty bodies, so listeners of these types are
	 * accepted but never called.
	 */
	public interface ShareBtClicktListener {
		void appsShareBtClickt(Button myshareBt);
	}

	public interface ShareBtFlexiClicktListener {
		void appsFlexFormBtClickt(Button myFlexFormBt);
	}

	public View getFragmentContainerLayout() {
		
		return containerRelativeLayout;
	}


	/**
	 * These overloads take the superclass's listener types and, like the ones above, do nothing.
	 */
	public void appsFragmentsetShareBtClicktListener(AppsFragment mAppsFragment,com.quamerio.base.AppsFragmentActivity.ShareBtClicktListener myShareBtClicktListener) {
		
		
	}


	public void appsFragmentsetShareBtFlexiClicktListener(
			AppsFragment mAppsFragment,com.quamerio.base.AppsFragmentActivity.ShareBtFlexiClicktListener myShareBtFlexiClicktListener) {
		
		
	}


	public void appsFragmentsetShareBtVisiable(
			AppsFragment mAppsFragment) {
		
		
	}


	public void appsFragmentsetShareBtINVISIBLE(
			AppsFragment mAppsFragment) {
		
		
	}

}
