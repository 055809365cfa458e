/*
 * Pulls the resultStatus value out of an Alipay result string. A null or empty input, or one
 * without a well-formed resultStatus item, leaves the status null.
 */
package com.belretra.lizard.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果, 形如 resultStatus={9000};memo={...};result={...}
 * resultStatus: "9000" 成功, "8000" 确认中, 其他为失败
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				// For "resultStatus={9000}", indexOf gives 12 so start is 14, and the last brace
				// is at 18, giving "9000". If "={" is missing, start is 1 and the check below
				// rejects it.
				int start = item.indexOf("={") + 2;
				int end = item.lastIndexOf("}");
				if (start >= 2 && end >= start) {
					resultStatus = item.substring(start, end);
				}
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
