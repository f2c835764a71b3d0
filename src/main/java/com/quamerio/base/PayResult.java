package com.quamerio.base;

import java.util.Map;

/**
 * The answer of an Alipay payment (PayTask.payV2): its result status ("9000" paid, anything else
 * not), the signed result text, and the memo.
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String key : rawResult.keySet()) {
			if (key.equals("resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (key.equals("result")) {
				result = rawResult.get(key);
			} else if (key.equals("memo")) {
				memo = rawResult.get(key);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
