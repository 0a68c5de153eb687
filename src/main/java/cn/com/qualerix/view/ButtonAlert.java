/*
 * Builds a dialog in code: one button per ButtonAlertInfo, in list order, with the info's text and
 * background, followed by a cancel button. Tapping an info button closes the dialog before passing
 * that info's id to the listener; cancel only closes it. An empty list shows just the cancel
 * button.
 */
package cn.com.qualerix.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.qualerix.data.ButtonAlertInfo;

import java.util.List;

/**
 * A dialog at the bottom of the screen with one button per ButtonAlertInfo and a cancel button;
 * a tap closes it and reports the button's id.
 */
public class ButtonAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static void showAlert(Activity activity, List<ButtonAlertInfo> list, final OnAlertSelectId listener) {
		final Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (final ButtonAlertInfo info : list) {
			Button button = new Button(activity);
			button.setText(info.getText());
			button.setBackgroundResource(info.getBgDrawableRes());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.onClick(info.getId());
				}
			});
			layout.addView(button);
		}
		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(cancel);
		dialog.setContentView(layout);
		// Gravity and width are set after setContentView and before show, so the dialog opens
		// docked at the bottom and spans the screen width.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
}
