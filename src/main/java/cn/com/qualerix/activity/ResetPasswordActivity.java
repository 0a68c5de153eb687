/*
 * Lets the user set a new password: a submit click checks both entries locally, sends them with a
 * token from the launching intent as a reset request, and on success shows the server's message
 * and returns to login.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity implements IRequestCallback, View.OnClickListener {

	private EditText mNewEditText;
	private EditText mRepeatEditText;
	private Button mSubmitButton;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		setLeft();
		setTitle(R.string.reset_password);
		setContentView(R.layout.reset_password);
		mNewEditText = (EditText) findViewById(R.id.et_new);
		mRepeatEditText = (EditText) findViewById(R.id.et_repeat);
		mSubmitButton = (Button) findViewById(R.id.btn_submit);
		mSubmitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Input is trimmed first, so ' abc12 ' becomes 'abc12', five characters, and fails the
			// six-character minimum.
			String newPwd = mNewEditText.getText().toString().trim();
			// Checks run in order and stop at the first failure, showing a single toast.
			if (TextUtils.isEmpty(newPwd)) {
				Methods.showToast(this, "请输入新密码");
				return;
			} else if (newPwd.length() < 6) {
				Methods.showToast(this, "新密码不能小于6位");
				return;
			}
			String repeatPwd = mRepeatEditText.getText().toString().trim();
			if (TextUtils.isEmpty(repeatPwd)) {
				Methods.showToast(this, "请重复新密码");
				return;
			} else if (repeatPwd.length() < 6) {
				Methods.showToast(this, "重复密码不能小于6位");
				return;
			}
			if (!repeatPwd.equals(newPwd)) {
				Methods.showToast(this, "新密码和重复密码不一致");
				return;
			}
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("password", newPwd);
			paramsMap.put("password_confirm", repeatPwd);
			// The token is the 'data' string extra of the intent that started this activity.
			paramsMap.put("token", getIntent().getStringExtra("data"));
			TaskMethod.RESET_PASSWORD.newRequest(paramsMap, this, this).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(TaskMethod method, Object response) {
		switch (method) {
		case RESET_PASSWORD:
			// The response is cast to String, so this request is expected to return a text
			// message.
			Methods.showToast(this, (String) response);
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP finishes activities above an existing LoginActivity, removing this screen
			// from the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int code, String message) {
		return false;
	}

}
