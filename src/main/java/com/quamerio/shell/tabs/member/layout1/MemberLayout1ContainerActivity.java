/*
 * Starts the member tab: it builds the fragment stack from intent extras and routes the back key
 * into it. onCreate goes through the parent's two-argument onCreate with the container layout,
 * records the screen size, then calls init. init copies the extras into fragmentInfo and a Bundle,
 * creates the root fragment from its class name and pushes it into fragment_content. A back press
 * calls the parent's back(), which pops fragments before finishing.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.os.Bundle;
import android.view.View;

import com.quamerio.base.AppsRootFragment;

import com.quamerio.zhongguorengongzhinengpingtai.R;

public class MemberLayout1ContainerActivity extends MemberLayout1Activity {

	private static String TAG = MemberLayout1ContainerActivity.class
			.getSimpleName();
	public static int screenWidth;
	public static int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_base_container);
		// These are static, so every new instance overwrites the screen size in pixels that other
		// code reads.
		screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		super.initTitle();
	}

	@Override
	public void onStop() {
		super.onStop();
	
	}

	public void onContainerResume() {
		if (currentFragment != null) {
			currentFragment.onResume();
		}
	}

	public void onContainerPause() {
		if (currentFragment != null) {
			currentFragment.onPause();
		}
	}

	public void init() {
		String fragment = getIntent().getStringExtra("fragment");
		String customizedTabId = getIntent().getStringExtra("customizedTabId");
		String sysTabName = getIntent().getStringExtra("sysTabName");
		String homePage = getIntent().getStringExtra("homePage");
		String title = getIntent().getStringExtra("title");
		// index falls back to 0 when the extra is absent.
		index = getIntent().getIntExtra("index", 0);
		super.initFragmentInfo(customizedTabId, fragment, title, sysTabName,
				homePage);
		try {
			// The "fragment" extra must name an AppsRootFragment subclass with a public
			// no-argument constructor. If it is missing or wrong, the exception is caught and
			// printed and no root is pushed, and back() and initNavigationBar then return early if
			// rootFragment is still null.
			rootFragment = (AppsRootFragment) Class.forName(fragment).newInstance();
			rootFragment.setCurrentFragmentActivity(this);
			Bundle b = new Bundle();
			b.putString("fragment", fragment);
			b.putString("customizedTabId", customizedTabId);
			b.putString("sysTabName", sysTabName);
			b.putString("homePage", homePage);
			b.putString("title", title);
			b.putInt("index", index);
			rootFragment.setBundle(b);
			rootFragment.pushRoot(R.id.fragment_content, true, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back() alone decides between popping a fragment
		// and finishing.
		super.back();
	}

}
