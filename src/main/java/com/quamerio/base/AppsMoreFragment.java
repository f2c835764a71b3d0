/*
 * Root fragment type that passes both constructors to AppsRootFragment and declares an empty
 * two-argument sendDirect.
 */
package com.quamerio.base;

public class AppsMoreFragment extends AppsRootFragment{
	public AppsMoreFragment() {
		super();
	}

	public AppsMoreFragment(AppsFragmentActivity currentFragmentActivity,
			int containerId) {
		super(currentFragmentActivity, containerId);
	}
	
	public void sendDirect(String customizedTabId, boolean animated) {
	}
}
