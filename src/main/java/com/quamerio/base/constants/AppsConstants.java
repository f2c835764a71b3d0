package com.quamerio.base.constants;

public class AppsConstants {

	/** "true": the server is data.info's tomcatUrl (AppsDataInfo.getServer). */
	public static String ShowDevOrProBt = "true";

	/** Whether requests get a connect/read timeout; each host screen sets it from timeOutOpen. */
	public static boolean timeOutOpen = true;
	public static boolean isOpenTimeOut = timeOutOpen;

	/** Raised when the merchant's server reports a payment key (mctab_getAlipayBusinessByProject). */
	public static boolean IsOnlinePayment = false;
	public static boolean IsOnlinePayByAlipay = false;
	public static boolean IsOnlinePayByWXpay = false;

	/** 1: share through the system's share chooser. */
	public static int SHARE_CHOICE = 1;
}
