/*
 * Holds three boolean switches from the server's appInfo object. Each one is false until its
 * setter runs.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/** The app's switches sent by tabs_getIndexDetail3 ("appInfo"), read with fastjson. */
public class AppInfo implements Serializable {

	/**
	 * Fixed version for Java serialization. Changing it makes serialized copies from before the
	 * change unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private boolean iosOnekeyHidden;
	private boolean moreButtonHidden;
	private boolean shangJiaEd;

	public boolean isIosOnekeyHidden() {
		return iosOnekeyHidden;
	}

	public void setIosOnekeyHidden(boolean iosOnekeyHidden) {
		this.iosOnekeyHidden = iosOnekeyHidden;
	}

	public boolean isMoreButtonHidden() {
		return moreButtonHidden;
	}

	public void setMoreButtonHidden(boolean moreButtonHidden) {
		this.moreButtonHidden = moreButtonHidden;
	}

	public boolean isShangJiaEd() {
		return shangJiaEd;
	}

	public void setShangJiaEd(boolean shangJiaEd) {
		this.shangJiaEd = shangJiaEd;
	}
}
