package com.quamerio.base;

/**
 * A screen pushed on a root fragment's stack.
 */
public class AppsNormalFragment extends AppsFragment {

	public AppsNormalFragment() {
		super();
	}

	public AppsNormalFragment(AppsRootFragment navigationFragment, int containerId) {
		super();
		this.navigationFragment = navigationFragment;
		this.containerId = containerId;
	}
}
