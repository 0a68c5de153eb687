/*
 * Loading dialog in the net_load_dialog style with a transparent window background, not cancelled
 * by touches outside. setView sizes it to a third of the display width and a tenth of its height.
 */
package cn.com.qualerix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import cn.com.qualerix.R;

public class CustomDialog_Net extends Dialog{

	public CustomDialog_Net(Context context, int theme) {
		super(context, R.style.net_load_dialog);
		// ColorDrawable(0) is fully transparent, so only the layout's own drawing is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCanceledOnTouchOutside(false);
	}
	protected CustomDialog_Net(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public CustomDialog_Net(Context context) {
		super(context, R.style.net_load_dialog);
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public Dialog setView(int layout_view) {
		setContentView(layout_view);
		// Uses integer math, e.g. a 1080 by 1920 display gives 360 by 192.
		getWindow().setLayout(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 1/3,getWindow().getWindowManager().getDefaultDisplay().getHeight()*1/10);
		return this;
	} 
}
