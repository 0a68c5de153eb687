package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for the UnionPay plugin's UPPayAssistEx. There is no plugin here: startPay opens the
 * stand-in PayActivity, which returns the result extra "pay_result" = sPayResult to the caller's
 * onActivityResult: "cancel" (unpaid); only a test sets it to "success" (or "fail").
 */
public class UPPayAssistEx {
	public static final int PLUGIN_NOT_FOUND = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	private static final int REQUEST_CODE = 10;
	public static String sPayResult = "cancel";

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}

	public static void installUPPayPlugin(Context context) {
	}
}
