/*
 * Dialog in the custom_dialog style that, from the one-argument constructor, is not cancelled by
 * touches outside. setView sets the content and sizes the window.
 */
package cn.com.qualerix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import cn.com.qualerix.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.custom_dialog);
		setCanceledOnTouchOutside(false);
	}

	protected CustomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CustomDialog(Context context, int theme) {
		super(context, R.style.custom_dialog);
	}

	public Dialog setView(View view) {
		setContentView(view);
		// Width is six sevenths of the display width in integer math, e.g. 1080 * 6 / 7 = 925, and
		// height wraps the content.
		getWindow().setLayout(
				getWindow().getWindowManager().getDefaultDisplay().getWidth()
						* 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}
}
