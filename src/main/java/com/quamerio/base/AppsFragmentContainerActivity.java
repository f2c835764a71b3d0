/*
 * Hosts one root fragment chosen at run time. init reads the class name and tab fields from the
 * launching Intent's extras and creates that class by reflection. It injects this activity through
 * setCurrentFragmentActivity, gives the fragment a Bundle with the same keys, and pushes it into
 * R.id.fragment_content. onCreate stores the screen size in static fields, the container resume
 * and pause hooks pass through to currentFragment, and back presses go to the parent class's
 * back().
 */
package com.quamerio.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.lang.reflect.Method;

public class AppsFragmentContainerActivity extends AppsFragmentActivity {
	private String TAG = "AppsFragmentContainerActivity";
	public static int screenWidth;
	public static int screenHeight;

	/*
	 * 分享菜单
	 */
	private Dialog share_dialog;
	private Bitmap bitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_base_container);
		Log.i("TAG", "AppsFragmentContainerActivity : onCreate: ");
		// Static, so other classes can read it; each new instance of this activity overwrites the
		// values.
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		init();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		super.initTitle();
		Log.i("TAG","AppsFragmentContainerActivity : onResume: ");
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	public void onContainerResume() {
		if (currentFragment != null)
			currentFragment.onResume();
	}

	public void onContainerPause() {
		if (currentFragment != null)
			currentFragment.onPause();
	}



	public void init() {
		Log.d(TAG,"init: 初始化");
		// Requires extras on the launching Intent; a missing "fragment" key leaves className null,
		// and Class.forName then fails into the catch below.
		String className = getIntent().getExtras().getString("fragment");
		String customizeTabId = getIntent().getExtras().getString("customizedTabId");
		String sysTabName = getIntent().getExtras().getString("sysTabName");
		String homePage = getIntent().getExtras().getString("homePage");
		String title = getIntent().getExtras().getString("title");
		// A missing "index" extra reads as 0.
		index = getIntent().getExtras().getInt("index");
		Log.v("fragmentClassString",className);
		this.initFragmentInfo(customizeTabId, className, title, sysTabName, homePage);
		try {
			//通过className来实例化一个指定的fragment
			Object fragment = Class.forName(className).newInstance();
			rootFragment = (AppsRootFragment)fragment;
//			插入实例依赖关系
			Method mthd = AppsReflectionUtil.getDeclaredMethod(fragment,
					"setCurrentFragmentActivity", AppsFragmentActivity.class);
			mthd.invoke(fragment, AppsFragmentContainerActivity.this);
			Bundle b = new Bundle();
			b.putString("fragment", className);
			b.putString("customizedTabId", customizeTabId);
			b.putString("sysTabName", sysTabName);
			b.putString("homePage", homePage);
			b.putString("title", title);
			b.putInt("index", index);
			rootFragment.setBundle(b);
			rootFragment.pushRoot(R.id.fragment_content, true, b);

			// getParent is non-null only when this activity is embedded in a parent, such as an
			// ActivityGroup. A parent that is not an AppsFragmentActivity fails the cast and ends
			// in the catch below.
			Activity parentActivityfa = this.getParent();
			if(parentActivityfa != null){
				setFragmentContainerActivityListener((AppsFragmentActivity)parentActivityfa);
			}

		} catch (ClassNotFoundException ce) {
			ce.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	@Override
	public void onBackPressed() {
		super.back();

	}
	
	public void sendDirect(String url){
		// Acts only when homePage is non-null.
		if(this.homePage != null ){
			sendDirectFromNormalTab(url);
		}
	}
	
	
	public void sendDirectFromNormalTab(String url){
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
	public void showShareDialog(String title,String content,String url,String imgUrl) {
		// Shares through MainTools.share with the fixed string "ShareApp".
		MainTools.share(this, "ShareApp");
		
	}

}
