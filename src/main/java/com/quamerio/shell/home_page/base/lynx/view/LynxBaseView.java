package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.vo.MianBean;

/**
 * A section of a Lynx home page list. It keeps the home's data (mMianBean) and the root fragment
 * whose navigation stack its taps push on; showUi() draws the section from the data.
 */
public class LynxBaseView extends LinearLayout {

	protected AppsRootFragment mAppsRootFragment;

	protected MianBean mMianBean;

	/** The context the section was made with; sections inflate their layouts through it. */
	protected Context mMainActivity;

	/** Tells sections of one class apart (e.g. the three advertise blocks). */
	protected int type;

	/** Set when the section must draw itself again from mMianBean on its next bind. */
	protected boolean isRefeash = true;

	public LynxBaseView(Context context) {
		super(context);
		this.mMainActivity = context;
		setOrientation(VERTICAL);
	}

	public LynxBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mMainActivity = context;
		setOrientation(VERTICAL);
	}

	/** Builds the section's views. */
	public void init() {
	}

	/** Draws the section from the data it holds. */
	public void showUi() {
	}

	public void setmMianBean(MianBean mMianBean) {
		this.mMianBean = mMianBean;
	}

	public MianBean getmMianBean() {
		return mMianBean;
	}

	public void setRefeash(boolean isRefeash) {
		this.isRefeash = isRefeash;
	}

	public boolean isRefeash() {
		return isRefeash;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** Called when the home's view goes away: stop timers, drop listeners. */
	public void onDestroyView() {
	}
}
