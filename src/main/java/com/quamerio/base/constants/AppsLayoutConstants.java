package com.quamerio.base.constants;

/** How many tab slots each home layout shows. */
public class AppsLayoutConstants {

	/** Layouts that list every tab (layout20's list) have no slot limit; this bounds the loops. */
	public static final int ALL_TABS = 100;

	/**
	 * Tab slots of the home layout: the springboards 18, 19 and 21 show six bars (More in the
	 * sixth when needed), layout22 five; layout20 lists every tab; the Lynx homes 14-17 have a
	 * five-button tab bar.
	 */
	public static int getHomePageLayoutCount(String layout) {
		if (layout == null)
			return 0;
		if ("layout18".equals(layout) || "layout19".equals(layout) || "layout21".equals(layout))
			return 6;
		if ("layout22".equals(layout))
			return 5;
		if ("layout20".equals(layout))
			return ALL_TABS;
		if ("layout14".equals(layout) || "layout15".equals(layout) || "layout16".equals(layout)
				|| "layout17".equals(layout))
			return 5;
		return 0;
	}

	/** More takes the last slot when there are more tabs than slots. */
	public static boolean hasMore(String layout, int tabsCount) {
		int count = getHomePageLayoutCount(layout);
		return count > 0 && tabsCount > count;
	}
}
