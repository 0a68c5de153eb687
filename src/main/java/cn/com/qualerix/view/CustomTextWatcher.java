/*
 * Shows a six-cell password dialog and reports the entry once six characters are typed. A hidden
 * EditText takes the keyboard input. afterTextChanged mirrors each new character into the matching
 * cell, and at six characters it passes the whole string to Listener.onFinished and dismisses the
 * dialog. The dialog is built on the first showDialog call and then reused. Its dismiss listener
 * clears every cell and the EditText so the next showing starts empty.
 */
package cn.com.qualerix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.qualerix.R;

/**
 * 自定义dialog,监听密码是否输入完成
 */
public class CustomTextWatcher implements TextWatcher, View.OnClickListener {
	private Context mContext;
	private Dialog mDialog;
	private EditText mEditText;
	private TextView mTextView1, mTextView2, mTextView3, mTextView4,
			mTextView5, mTextView6, mAmountTextView;
	private Listener mListener;

	public CustomTextWatcher(Context context) {
		mContext = context;
		// The Context must implement Listener, otherwise this cast throws ClassCastException.
		mListener = (Listener) context;
	}

	/**
	 * The dialog is built only once, so hideAmount only affects the first call. Passing false shows
	 * the amount line.
	 */
	public void showDialog(boolean hideAmount) {
		if (mDialog == null) {
			View view = View.inflate(mContext, R.layout.dialog_password, null);
			view.findViewById(R.id.iv_dismiss).setOnClickListener(this);
			mAmountTextView = (TextView) view.findViewById(R.id.tv_amount);
			if (!hideAmount) {
				mAmountTextView.setVisibility(View.VISIBLE);
			}
			mEditText = (EditText) view.findViewById(R.id.et);
			mEditText.addTextChangedListener(this);
			mTextView1 = (TextView) view.findViewById(R.id.tv_1);
			mTextView1.setOnClickListener(this);
			mTextView2 = (TextView) view.findViewById(R.id.tv_2);
			mTextView2.setOnClickListener(this);
			mTextView3 = (TextView) view.findViewById(R.id.tv_3);
			mTextView3.setOnClickListener(this);
			mTextView4 = (TextView) view.findViewById(R.id.tv_4);
			mTextView4.setOnClickListener(this);
			mTextView5 = (TextView) view.findViewById(R.id.tv_5);
			mTextView5.setOnClickListener(this);
			mTextView6 = (TextView) view.findViewById(R.id.tv_6);
			mTextView6.setOnClickListener(this);
			// CustomDialog.setView returns the dialog itself, sized to six sevenths of the display
			// width.
			mDialog = new CustomDialog(mContext).setView(view);
			mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// The keyboard opens as soon as the dialog shows, so typing can start without
					// a tap.
					showSoftInput(mEditText);
				}
			});
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mTextView1.setText("");
					mTextView2.setText("");
					mTextView3.setText("");
					mTextView4.setText("");
					mTextView5.setText("");
					mTextView6.setText("");
					// Clearing the EditText calls afterTextChanged with empty text, which clears
					// tv_1 again.
					mEditText.setText("");
				}
			});
		}
		mDialog.show();
	}

	/**
	 * Only usable after showDialog has built the dialog; before that mAmountTextView is null.
	 */
	public void refreshAmount(String amount) {
		mAmountTextView.setText("￥" + amount);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String string = s.toString();
		// Cell n receives the last character of the string of length n, and cell n+1 is cleared. This handles
		// deletion. For example, going back from "123" to "12" sets tv_2 and clears tv_3.
		if (!TextUtils.isEmpty(string)) {
			// Lengths above six match no case, so the cells stay as they are.
			int length = string.length();
			switch (length) {
			case 1:
				mTextView1.setText(string);
				mTextView2.setText("");
				break;
			case 2:
				mTextView2.setText(string.substring(length - 1));
				mTextView3.setText("");
				break;
			case 3:
				mTextView3.setText(string.substring(length - 1));
				mTextView4.setText("");
				break;
			case 4:
				mTextView4.setText(string.substring(length - 1));
				mTextView5.setText("");
				break;
			case 5:
				mTextView5.setText(string.substring(length - 1));
				mTextView6.setText("");
				break;
			case 6:
				// The sixth character fills tv_6, then onFinished gets the full string before
				// dismiss runs the listener that clears the EditText.
				mTextView6.setText(string.substring(length - 1));
				// 当输入第六位为数字时,将结果通知界面层,并关闭dialog
				mListener.onFinished(string);
				if (mDialog != null) {
					mDialog.dismiss();
				}
				break;
			}
		} else {
			// Empty text clears tv_1, which covers deleting the only character.
			mTextView1.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// The cells only display characters, so tapping any of them reopens the keyboard for the
		// hidden EditText.
		switch (v.getId()) {
		case R.id.tv_1:
			showSoftInput(mEditText);
			break;
		case R.id.tv_2:
			showSoftInput(mEditText);
			break;
		case R.id.tv_3:
			showSoftInput(mEditText);
			break;
		case R.id.tv_4:
			showSoftInput(mEditText);
			break;
		case R.id.tv_5:
			showSoftInput(mEditText);
			break;
		case R.id.tv_6:
			showSoftInput(mEditText);
			break;
		case R.id.iv_dismiss:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		}
	}

	/**
	 * 弹出键盘
	 */
	private void showSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 自定义事件监听
	 */
	public interface Listener {
		public void onFinished(String result);
	}
}
