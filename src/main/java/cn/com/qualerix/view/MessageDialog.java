/*
 * An AlertDialog with confirm and cancel buttons labelled from string resources; setMTitle and
 * setContent take resource ids for the title and message.
 */
package cn.com.qualerix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.qualerix.R;

/**
 * Confirm/cancel dialog. The button tapped reaches the Context, which must implement
 * DialogOnClickListener: 0 for confirm, 1 for cancel.
 */
public class MessageDialog extends AlertDialog {

	public MessageDialog(final Context context) {
		super(context);
		// The Context is cast only when a button is tapped, so one that does not implement
		// DialogOnClickListener fails at that point with ClassCastException.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((DialogOnClickListener) context).onDialogClick(which == BUTTON_POSITIVE ? 0 : 1);
			}
		};
		setButton(BUTTON_POSITIVE, context.getString(R.string.Ensure), listener);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.Cancel), listener);
	}

	public void setMTitle(int resId) {
		setTitle(resId);
	}

	public void setContent(int resId) {
		setMessage(getContext().getString(resId));
	}

	public interface DialogOnClickListener {
		void onDialogClick(int position);
	}
}
