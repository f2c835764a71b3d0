package com.quamerio.base;

import android.support.v4.app.Fragment;

/**
 * Support fragment that carries the container id it is shown in and the tag FragmentRepo gave it.
 */
public class AppsBaseFragment extends Fragment {
	protected int containerId;
	String uniqueTag;

	public String getUniqueTag() {
		return uniqueTag;
	}
}
