// Stands in for the Alipay SDK (com.alipay.sdk.app.PayTask): answers unpaid (user cancelled) unless a test sets sTestPaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Set only by tests: pay() then answers paid (9000). */
	public static boolean sTestPaid;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (sTestPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
