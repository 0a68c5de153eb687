package cn.com.qualerix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.WinMessage;

/**
 * Shows a shake's prize, or that no shakes are left when there is no WinMessage.
 * Prize type 3 is a posted prize, whose address is filled in from the records.
 */
public class ShakeDialog extends Dialog {

	public ShakeDialog(Context context, int theme, int prizeType, WinMessage winMessage) {
		super(context, theme);
		setContentView(R.layout.dialog_shake);
		TextView textView = (TextView) findViewById(R.id.shake_dialog_tv);
		if (winMessage == null) {
			textView.setText("您的摇奖次数已用完");
		} else if (prizeType == 3) {
			textView.setText(winMessage.getPrize_title() + "\n请在摇奖记录中填写收货地址");
		} else {
			textView.setText(winMessage.getPrize_title());
		}
		findViewById(R.id.shake_dialog_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
