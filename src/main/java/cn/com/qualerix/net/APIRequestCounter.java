/*
 * Keeps one counter per Context in a static map and shows a loading dialog while that Context has
 * requests in flight. getInstance looks up or creates the counter. The onPreExcute and onExcute
 * variants raise the count and may show the dialog. onPostResult lowers it, and at zero it
 * dismisses the dialog and drops the counter from the map, so the next getInstance builds a fresh
 * one. Listeners added with addCancelListener run when the user cancels the dialog.
 */
package cn.com.qualerix.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import cn.com.qualerix.R;
import cn.com.qualerix.view.CustomDialog_Net;

import java.util.HashMap;
import java.util.Vector;

public class APIRequestCounter {

	private Context mContext;

	private int mnRequestCount = 0;

	private static HashMap<Context, APIRequestCounter> sMap = new HashMap<Context, APIRequestCounter>();

	private CustomDialog_Net mDialogLoading;

	private Vector<OnCancelListener> mCancelListeners = new Vector<DialogInterface.OnCancelListener>();

	/**
	 * 自定义一个计数对话框
	 * 
	 * @param context
	 */
	private APIRequestCounter(Context context) {
		// The dialog is only built for an Activity that is not finishing. Otherwise mContext and
		// mDialogLoading stay null, and each show or dismiss path checks mDialogLoading before
		// using either.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			this.mContext = context;

			mDialogLoading = new CustomDialog_Net(context);
			mDialogLoading.setContentView(R.layout.loading_progress);
			mDialogLoading.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Listeners run in the order they were added, and each is removed after it
					// runs, so a later cancel does not call it again.
					while (mCancelListeners.size() > 0) {
						OnCancelListener listener = mCancelListeners
								.elementAt(0);
						listener.onCancel(dialog);
						mCancelListeners.remove(listener);
					}
				}
			});
		}
	}

	public static APIRequestCounter getInstance(Context context) {
		// HashMap accepts a null key, so null is rejected here instead of being stored.
		if (context == null) {
			throw new NullPointerException();
		}

		// Calls with the same Context share one count. For example, two onPreExcute calls followed
		// by one onPostResult leave the count at 1 and the dialog still up.
		APIRequestCounter counter = sMap.get(context);
		if (counter == null) {
			counter = new APIRequestCounter(context);
			sMap.put(context, counter);
		}

		return counter;
	}

	/**
	 * 当前Activity位于栈顶时显示对话框
	 * 
	 */
	public void onPreExcute() {
		mnRequestCount++;
		if (mDialogLoading != null) {
			// The dialog shows only when the top activity of the first running task has the same
			// class name as mContext.
			ActivityManager.RunningTaskInfo info = ((ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(
					1).get(0);
			String sClassName = info.topActivity.getClassName();
			if (sClassName.equals(mContext.getClass().getName())) {
				mDialogLoading.show();
			}
		}
	}

	/**
	 * modal为true时总是显示对话框，否则仅在当前Activity位于栈顶时显示
	 * 
	 */
	public void onPreExcute(boolean modal) {
		mnRequestCount++;
		// Unlike the no-argument version, this skips show when the dialog is already showing. When
		// modal is true, the top-activity check is bypassed.
		if (mDialogLoading != null && !mDialogLoading.isShowing()) {
			if (modal) {
				mDialogLoading.show();
			} else {
				ActivityManager.RunningTaskInfo info = ((ActivityManager) mContext
						.getSystemService(Context.ACTIVITY_SERVICE))
						.getRunningTasks(1).get(0);
				String sClassName = info.topActivity.getClassName();
				if (sClassName.equals(mContext.getClass().getName())) {
					mDialogLoading.show();
				}
			}
		}
	}

	/**
	 * 需要用户弹出对话框，显示正在加载。
	 * 
	 */
	public void onExcute() {
		mnRequestCount++;
		if (mDialogLoading != null) {
			mDialogLoading.show();
		}
	}

	public void onPostResult() {
		mnRequestCount--;
		// The count is clamped at zero. Without the clamp, an unmatched call would leave -1; the
		// next request would raise it to 0 and its result would lower it to -1, so it would never
		// reach zero and the dialog would never be dismissed.
		mnRequestCount = mnRequestCount < 0 ? 0 : mnRequestCount;
		if (mnRequestCount == 0) {
			if (mDialogLoading != null && mDialogLoading.isShowing()) {
				mDialogLoading.dismiss();
			}
			// This removes the entry whose value is this counter. A later getInstance then creates
			// a new dialog and an empty listener list, so listeners added to this instance are not
			// carried over.
			sMap.values().remove(this);
		}
	}

	public void addCancelListener(OnCancelListener cancelListener) {
		mCancelListeners.add(cancelListener);
	}

	public void removeCancelListener(OnCancelListener cancelListener) {
		mCancelListeners.remove(cancelListener);
	}

}
