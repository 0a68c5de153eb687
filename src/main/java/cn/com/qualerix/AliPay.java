/*
 * Runs one Alipay payment and reports it to the activity that started it. pay() calls PayTask.pay
 * on a new thread, then posts to the UI thread. There, getResultStatus reads the resultStatus
 * value out of the SDK's result string, and that value is mapped to a success flag and a message.
 * A null result or a missing status counts as failure.
 */
package cn.com.qualerix;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在子线程调用支付宝SDK，结果在UI线程回调给发起支付的Activity。
 */
public class AliPay {
	private static final String RESULT_STATUS_SUCCESS = "9000";
	private static final String RESULT_STATUS_CANCEL = "6001";

	private Activity mActivity;
	private String mPayStr;
	private OnAliPayResultListener mListener;

	/**
	 * The activity must implement OnAliPayResultListener.
	 */
	public AliPay(Activity activity, String payStr) {
		mActivity = activity;
		mPayStr = payStr;
		// The cast runs here, so an activity that doesn't implement the listener fails with
		// ClassCastException at construction, not after paying.
		mListener = (OnAliPayResultListener) activity;
	}

	public void pay() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(mActivity);
				final String result = payTask.pay(mPayStr, true);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String resultStatus = getResultStatus(result);
						if (RESULT_STATUS_SUCCESS.equals(resultStatus)) {
							mListener.OnAliPayResult(true, "支付成功!");
						} else if (RESULT_STATUS_CANCEL.equals(resultStatus)) {
							mListener.OnAliPayResult(false, "用户取消了支付!");
						} else {
							mListener.OnAliPayResult(false, "支付失败!");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 结果形如：resultStatus={9000};memo={...};result={...}
	 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		for (String item : result.split(";")) {
			if (item.startsWith("resultStatus=")) {
				// For the item resultStatus={9000}, the prefix is 14 characters and the last brace
				// is at index 18, so substring(14, 18) gives 9000.
				return item.substring("resultStatus={".length(), item.lastIndexOf("}"));
			}
		}
		return null;
	}

	public interface OnAliPayResultListener {
		public void OnAliPayResult(boolean success, String message);
	}
}
