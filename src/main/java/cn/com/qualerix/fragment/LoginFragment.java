/*
 * Shows the login form inside a LoginActivity and signs the user in. onAttach stores the host
 * activity, and onCreateView and onClick both rely on it, so it must run first. Typing shows or
 * hides each field's clear icon. Every click goes to onClick, which checks the input and starts
 * the LOGIN request. The result comes back to onSuccess, which saves user_id and session_id,
 * reports RESULT_OK to the caller and closes the host.
 */
package cn.com.qualerix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.ShareSdkUtils;
import cn.com.qualerix.activity.ForgetPasswordActivity1;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.data.Login;
import cn.com.qualerix.net.HttpPamas;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends Fragment implements View.OnClickListener, IRequestCallback {
	private EditText mMobileEditText;
	private EditText mPasswordEditText;
	/**
	 * Set in onAttach. It is used for the title, stored values, toasts and finishing the screen.
	 */
	private LoginActivity mLoginActivity;
	private TextView wechatLoginText;
	private TextView sinaLoginText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if this fragment is attached to any activity other
		// than LoginActivity.
		mLoginActivity = (LoginActivity)activity;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLoginActivity.setTitle(R.string.login);

		mLoginActivity.setRight(getString(R.string.registered));
		
		View view = inflater.inflate(R.layout.login_activity, container, false);

		// 文本框-用户名-输入框用户名
		mMobileEditText = (EditText) view.findViewById(R.id.user_name_edittext);
		// Prefills the field with the mobile number that Methods.getMobile returns for this
		// activity.
		mMobileEditText.setText(Methods.getMobile(mLoginActivity));
		// 图片-用户名-清空用户名
		final ImageView clearUserNameImageView = (ImageView) view.findViewById(R.id.clear_user_name_imageview);
		// 文本框-用户密码-输入框用户密码
		mPasswordEditText = (EditText) view.findViewById(R.id.password_edittext_in_loginactivity);
		// 图片-用户密码-清空密码
		final ImageView clearPasswordImageView = (ImageView) view.findViewById(R.id.clear_password_imageview_in_loginactivity);
		
		//为用户名输入框设置内容改变监听器
		mMobileEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A null or empty text hides the clear icon, and any other text shows it. For
				// example, typing "1" shows the icon and deleting back to "" hides it again.
				if (s == null) {
					clearUserNameImageView.setVisibility(View.GONE);
				} else if (s.length() == 0) {
					clearUserNameImageView.setVisibility(View.GONE);
				} else {
					clearUserNameImageView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//为密码输入框设置内容改变监听器
		mPasswordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Follows the same visibility rule as the mobile field, applied to the password
				// clear icon.
				if (s == null) {
					clearPasswordImageView.setVisibility(View.GONE);
				} else if (s.length() == 0) {
					clearPasswordImageView.setVisibility(View.GONE);
				} else {
					clearPasswordImageView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Both clear icons share the fragment's onClick, which tells them apart by view id.
		clearUserNameImageView.setOnClickListener(this);
		clearPasswordImageView.setOnClickListener(this);

		// 文本框-忘记密码
		TextView forgetPasswordTextView = (TextView) view.findViewById(R.id.forget_password_textview);
		forgetPasswordTextView.setOnClickListener(this);
		forgetPasswordTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		view.findViewById(R.id.wechat_login).setOnClickListener(this);
		
		// 按钮-登录
		view.findViewById(R.id.login_button).setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_user_name_imageview:
			mMobileEditText.setText(null);
			break;
		case R.id.clear_password_imageview_in_loginactivity:
			mPasswordEditText.setText(null);
			break;
		case R.id.login_button:
			// The mobile number is trimmed before validation. The password is checked only when
			// Methods.checkMoblie accepts the number.
			String mobile = mMobileEditText.getText().toString().trim();
			if (Methods.checkMoblie(mobile, mLoginActivity)) {
				String password = mPasswordEditText.getText().toString().trim();
				// The password is trimmed too, so input made only of spaces counts as empty, shows
				// the toast and sends no request.
				if (TextUtils.isEmpty(password)) {
					Methods.showToast(mLoginActivity, "密码不能为空，请重新输入");
				}else{
					Map<String, String> params = new HashMap<String, String>();
					params.put(HttpPamas.USER_NAME, mobile);
					params.put(HttpPamas.PASSWORD, password);
					// The stored "cid" value is sent along with the user name and password.
					params.put("cid", Methods.getValue("cid", getActivity()));
					// This fragment is passed as the callback, so the server's reply arrives in
					// onSuccess or onError.
					TaskMethod.LOGIN.newRequest(params, mLoginActivity, this).start();
				}
			}
			break;
		case R.id.forget_password_textview:
			startActivity(new Intent(mLoginActivity, ForgetPasswordActivity1.class));
			break;
		case R.id.wechat_login:
			// The SDK is initialised on every tap, right before Wechat authorisation starts.
			ShareSDK.initSDK(getActivity());
			ShareSdkUtils.authorize(getActivity(), new Wechat(getActivity()));
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	public void onSuccess(TaskMethod method, Object data) {
		switch(method){
			case LOGIN:
			// A null result skips saving the ids, but the login is still treated as a success and
			// the screen closes.
			Login login = (Login) data;
			if (login!=null) {
				Methods.saveKeyValue("user_id", login.getUser_id(), mLoginActivity);
				Methods.saveKeyValue("session_id", login.getSession_id(), mLoginActivity);
			}
			mLoginActivity.setResult(Activity.RESULT_OK);
			// When mNeedLogin is set, MainActivity is opened with FLAG_ACTIVITY_CLEAR_TOP, which
			// removes any activities above an existing MainActivity in the task.
			if (mLoginActivity.mNeedLogin) {
				Intent intent = new Intent(mLoginActivity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			// setResult runs before finish, so the calling activity receives RESULT_OK.
			mLoginActivity.finish();
			break;
		}
		
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		// Errors get no handling here: the method returns false for every request.
		return false;
	}

}
