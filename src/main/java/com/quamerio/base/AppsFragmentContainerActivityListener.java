/*
 * Lets a fragment set, then restore, its container activity's title.
 */
package com.quamerio.base;

public interface AppsFragmentContainerActivityListener {
	void appsFragmentContainerActivitySetTitle(String title);

	void appsFragmentContainerActivityResumeTitle();
}
