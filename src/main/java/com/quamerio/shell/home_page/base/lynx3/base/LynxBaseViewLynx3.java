/*
 * Base for home sections that hold a HomeModel. A caller sets the model with setmHomeModel before
 * a subclass draws, and the subclasses read mHomeModel in their showUi.
 */
package com.quamerio.shell.home_page.base.lynx3.base;

import android.content.Context;
import android.util.AttributeSet;

import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx3.model.HomeModel;

/** A section of the layout16/17 Lynx homes, drawn from the home's HomeModel. */
public class LynxBaseViewLynx3 extends LynxBaseView {

	/**
	 * Null until setmHomeModel is called; the sections' showUi methods check it for null before
	 * reading it.
	 */
	protected HomeModel mHomeModel;

	public LynxBaseViewLynx3(Context context) {
		super(context);
	}

	public LynxBaseViewLynx3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmHomeModel(HomeModel mHomeModel) {
		this.mHomeModel = mHomeModel;
	}

	public HomeModel getmHomeModel() {
		return mHomeModel;
	}
}
