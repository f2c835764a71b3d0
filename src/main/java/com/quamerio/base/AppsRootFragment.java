package com.quamerio.base;

import android.os.Bundle;

import com.quamerio.base.vo.AppsDataInfo;

/**
 * The root of a tab's stack of screens. The fragment put in the container by pushRoot owns the
 * stack (AppsFragmentList, currentIndex); a root fragment pushed on another one hands its pushes
 * and pops on to the owner, so a tab opened from the home page shares the home page's stack.
 */
public class AppsRootFragment extends AppsFragment {

	public AppsRootFragment() {
		super();
	}

	public AppsRootFragment(AppsFragmentActivity currentFragmentActivity, int containerId) {
		super(currentFragmentActivity, containerId);
	}

	/** The root fragment whose stack this one is on. */
	private AppsRootFragment stackOwner() {
		AppsRootFragment owner = this;
		while (owner.navigationFragment != null && owner.navigationFragment != owner) {
			owner = owner.navigationFragment;
		}
		return owner;
	}

	/** The home page's tabs, opened by select(i). */
	@Override
	public void getFragmentList() {
		if (fragmentList.isEmpty() && currentFragmentActivity != null) {
			fragmentList.addAll(AppsDataInfo.getInstance(currentFragmentActivity).getHomePageTabList());
		}
	}

	public void pushRoot(int containerId, boolean animated, Bundle bundle) {
		this.containerId = containerId;
		navigationFragment = this;
		setBundle(bundle);
		getFragmentList();
		AppsFragmentList.clear();
		AppsFragmentList.add(this);
		currentIndex = 0;
		replace(containerId, this, false, false, animated);
	}

	public void pushNext(AppsFragment fragment, boolean animated) {
		AppsRootFragment owner = stackOwner();
		if (fragment.navigationFragment == null || fragment.navigationFragment == fragment) {
			fragment.navigationFragment = this;
		}
		fragment.setCurrentFragmentActivity(owner.currentFragmentActivity);
		owner.AppsFragmentList.add(fragment);
		owner.currentIndex = owner.AppsFragmentList.size() - 1;
		owner.replace(owner.containerId, fragment, true, true, animated);
	}

	public void push(AppsFragment fragment, boolean animated) {
		pushNext(fragment, animated);
	}

	/** Builds the named fragment, gives it the bundle and pushes it. */
	public AppsFragment pushNext(String className, boolean animated, Bundle bundle) {
		AppsFragment fragment;
		try {
			fragment = (AppsFragment) Class.forName(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		fragment.setBundle(bundle);
		fragment.setArguments(bundle);
		pushNext(fragment, animated);
		return fragment;
	}

	/** A tab opened from the More page: it keeps the More page as its navigationFragment. */
	public AppsFragment pushMore(String className, boolean animated, Bundle bundle) {
		AppsFragment fragment = pushNext(className, animated, bundle);
		if (fragment != null) {
			fragment.fromMore = true;
		}
		return fragment;
	}

	@Override
	public void pop() {
		AppsRootFragment owner = stackOwner();
		if (owner != this) {
			owner.pop();
		} else if (currentIndex > 0) {
			super.pop();
		}
	}

	public void pop(int levels) {
		for (int i = 0; i < levels; i++) {
			pop();
		}
	}

	public void popToRoot() {
		pop(stackOwner().currentIndex);
	}

	public boolean isRoot() {
		return stackOwner() == this && currentIndex <= 0;
	}

	/** Levels to pop to reach the newest screen of the given class, or -1 when none is on the stack. */
	public int fragmentIsExist(Class<?> fragmentClass) {
		AppsRootFragment owner = stackOwner();
		for (int i = owner.currentIndex; i >= 0; i--) {
			if (fragmentClass.isInstance(owner.AppsFragmentList.get(i))) {
				return owner.currentIndex - i;
			}
		}
		return -1;
	}
}
