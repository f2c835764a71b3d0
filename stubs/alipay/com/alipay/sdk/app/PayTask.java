/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), a billing service that no
 * registry serves. Only the members the app calls (LynxProductListLayout1OrderDatailFragment).
 * No payment is ever made: every order answers unpaid, so the app's own "payment failed" path runs.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Pays a signed order string through Alipay; here it always answers that nothing was paid. */
public class PayTask {

	/** Alipay's result status of an order that was not paid ("订单支付失败"). */
	public static final String STATUS_UNPAID = "4000";

	public PayTask(Activity activity) {
	}

	/**
	 * The answer of a payment of orderInfo, as Alipay's map of resultStatus, result and memo.
	 * Always unpaid (resultStatus 4000, empty result).
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", STATUS_UNPAID);
		result.put("result", "");
		result.put("memo", "stand-in: no payment made");
		return result;
	}
}
