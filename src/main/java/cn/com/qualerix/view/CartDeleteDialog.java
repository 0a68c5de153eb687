/*
 * A themed dialog whose setView sets the content, sizes the window to six sevenths of the display
 * width and wraps its height; with integer division, 1080 px gives 925. It returns the dialog for
 * chaining.
 */
package cn.com.qualerix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 购物车删除确认对话框
 */
public class CartDeleteDialog extends Dialog {

	public CartDeleteDialog(Context context, int theme) {
		super(context, theme);
	}

	public Dialog setView(View view) {
		setContentView(view);
		getWindow().setLayout(
				getWindow().getWindowManager().getDefaultDisplay().getWidth()
						* 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}
}
