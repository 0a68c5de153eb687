/*
 * A themed dialog whose content view the caller supplies through setView.
 */
package cn.com.qualerix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class LogoutDialog extends Dialog {

	public LogoutDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setView(View view) {
		setContentView(view);
	}
}
