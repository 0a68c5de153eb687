/*
 * Registers an existing card holder, with the phone number, password and captcha checked before a
 * card-registration request is sent. onCreateView inflates the layout, then initUI finds the views
 * and setListener wires text watchers and clicks, in that order. onClick dispatches on the clicked
 * view id: it clears a field, opens the terms page, requests a captcha, swaps in
 * NewUserRegisterFragment, or validates and submits the form. Results arrive in onSuccess. A
 * successful registration starts a login with the phone and password kept in two fields. A login
 * result saves the ids and finishes the activity with RESULT_OK.
 */
package cn.com.qualerix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.BaseFragmentActivity;
import cn.com.qualerix.data.Login;
import cn.com.qualerix.net.HttpPamas;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;

public class OldUserRegisterFragment extends Fragment implements View.OnClickListener,
		IRequestCallback {
	/**
	 * Root of the inflated layout; the local findViewById reads from it, so it must be set before
	 * any view lookup.
	 */
	private View mView = null;
	private EditText mCardIdEdittext;
	private ImageView mClearCardImageview;
	private EditText mPhoneNoEditText;
	private EditText mRecommendMobileEditText;
	private ImageView mClearPhoneNoImageView;
	private EditText mPasswordEditText;
	private ImageView mClearPasswordImageView;
	private CheckBox mAgreeCheckBox;
	private EditText mCaptchaEditText;
	/**
	 * Captured at submit time so the later auto-login sends the submitted values even if the user
	 * edits the fields while the request runs.
	 */
	private String mRegisteredPhoneNo;
	private String mRegisteredPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		mView = inflater.inflate(R.layout.register_card_activity, container,
				false);
		// initUI must run before setListener, since setListener dereferences the fields initUI
		// assigns; reversing them would throw a NullPointerException.
		initUI();
		setListener();
		return mView;
	}

	/**
	 * Looks ids up only inside this fragment's own layout, not the whole activity.
	 */
	private View findViewById(int id) {
		return mView.findViewById(id);
	}

	private void initUI() {
		initTitleBar();
		mCardIdEdittext = (EditText) findViewById(R.id.cardid_edittext);
		mClearCardImageview = (ImageView) findViewById(R.id.clear_card_imageview);
		mPhoneNoEditText = (EditText) findViewById(R.id.number_edittext);
		mRecommendMobileEditText = (EditText) findViewById(R.id.EditText_for_recommend_mobile);
		mClearPhoneNoImageView = (ImageView) findViewById(R.id.clear_number_imageview);
		mPasswordEditText = (EditText) findViewById(R.id.password_edittext);
		mClearPasswordImageView = (ImageView) findViewById(R.id.clear_password_imageview);
		mAgreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
		mCaptchaEditText = (EditText) findViewById(R.id.captcha_edittext);
	}

	/**
	 * Casts the host to BaseFragmentActivity, so hosting this fragment in any other activity type
	 * throws ClassCastException.
	 */
	private void initTitleBar() {
		((BaseFragmentActivity) getActivity()).setTitle("老用户注册");
		((BaseFragmentActivity) getActivity()).setRight(
				getString(R.string.login));
	}

	private void setListener() {
		// Each watcher uses only onTextChanged, showing the field's clear icon while it has text
		// and hiding it when empty.
		mCardIdEdittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				updateClearCardNumberImageView(charSequence);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mPhoneNoEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				updateClearCellPhoneNumberImageView(charSequence);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mPasswordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				updateClearPasswordImageView(charSequence);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// All clickable views share this fragment as listener; onClick tells them apart by id.
		mClearPhoneNoImageView.setOnClickListener(this);
		mClearCardImageview.setOnClickListener(this);
		mClearPasswordImageView.setOnClickListener(this);
		findViewById(R.id.terms_and_policies_textview).setOnClickListener(this);
		findViewById(R.id.get_captcha_button).setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);
		findViewById(R.id.newregister_button).setOnClickListener(this);

	}

	/**
	 * 判断手机号是否合法
	 */
	private boolean leagalPhoneNo(String phoneNo) {
		// Both checks must pass, so a value that checkMobilePhoneNo accepts but whose length
		// differs from Constants.mobile_length is still rejected.
		return Methods.checkMobilePhoneNo(phoneNo) && phoneNo.length() == Constants.mobile_length;
	}

	@Override
	public void onClick(final View view) {
		if (view.getId() == R.id.clear_card_imageview) {
			// Clearing the text fires the field's watcher, which then hides this icon.
			mCardIdEdittext.setText(null);
		} else if (view.getId() == R.id.clear_number_imageview) {
			mPhoneNoEditText.setText(null);
		} else if (view.getId() == R.id.clear_password_imageview) {
			mPasswordEditText.setText(null);
		} else if (view.getId() == R.id.terms_and_policies_textview) {
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.terms_and_policies));
			// The session id is appended straight after Constants.AGREEMENT, then "&region_id="
			// and the region id.
			bundle.putString("url", Constants.AGREEMENT
					+ Methods.getValue("session_id", getActivity()) + "&"
					+ "region_id=" + Methods.getValue("region_id", getActivity()));
			Methods.jump2Html5Page(getActivity(), false, bundle);
		}
		// 获取验证码
		else if (view.getId() == R.id.get_captcha_button) {
			// Trimmed first, so input made only of spaces is treated as empty and gets the
			// input_phone_number toast.
			String phoneNo = mPhoneNoEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNo)) {
				if (leagalPhoneNo(phoneNo)) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("type", "register");
					params.put("mobile", phoneNo);
					// The server's reply is handled in the CAPTCHA case of onSuccess.
					TaskMethod.CAPTCHA.newRequest(params, getActivity(), this).start();
				} else {
					Methods.showToast(getActivity(), R.string.errorphoneno_reinput);
				}
			} else {
				Methods.showToast(getActivity(), R.string.input_phone_number);
			}
		}else if (view.getId() == R.id.newregister_button) {
			Fragment userRegisterFragment = new NewUserRegisterFragment();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // replace removes this fragment from fragment_container, and no back-stack entry is
            // added, so Back does not return to it.
            ft.replace(R.id.fragment_container, userRegisterFragment);
            ft.commit();
		}
		// 注册
		else if (view.getId() == R.id.register_button) {
			// The checks run in a fixed order: agreement, card id, empty phone, phone format,
			// empty password, recommender, password length, captcha. The first failure shows one
			// toast and returns, so at most one message appears per tap.
			boolean aggree = mAgreeCheckBox.isChecked();
			String regCardId = mCardIdEdittext.getText().toString().trim();
			String regPhoneNo = mPhoneNoEditText.getText().toString().trim();
			String password = mPasswordEditText.getText().toString().trim();
			String recommend_mobile = mRecommendMobileEditText.getText().toString().trim();
			String captcha = mCaptchaEditText.getText().toString().trim();

			if (!aggree) {
				Methods.showToast(getActivity(), R.string.plz_agreelimit);
				return;
			}

			if (TextUtils.isEmpty(regCardId)) {
				Methods.showToast(getActivity(), R.string.input_card_number);
				return;
			}

			if (TextUtils.isEmpty(regPhoneNo)) {
				Methods.showToast(getActivity(), R.string.input_phone_number);
				return;
			}

			if (!leagalPhoneNo(regPhoneNo)) {
				Methods.showToast(getActivity(), R.string.errorphoneno_reinput);
				return;
			}

			if (TextUtils.isEmpty(password)) {
				Methods.showToast(getActivity(), R.string.login_psw_null_reinput);
				return;
			}
			// The recommender number is optional; when given it only needs Constants.mobile_prefix
			// and the exact length, a looser test than leagalPhoneNo.
			if (!TextUtils.isEmpty(recommend_mobile)) {
				if (!recommend_mobile.startsWith(Constants.mobile_prefix) || recommend_mobile.length() != Constants.mobile_length) {
					Methods.showToast(getActivity(), "请输入正确的推荐人手机号码");
					return;
				}
			}
			
			// Length is counted after trimming, e.g. "  abc12 " becomes "abc12", length 5, and is
			// rejected.
			if (password.length() < 6) {
				Methods.showToast(getActivity(), R.string.psw_minlength_six);
				return;
			}
			if (TextUtils.isEmpty(captcha)) {
				Methods.showToast(getActivity(), R.string.plz_input_verificationcode);
				return;
			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id_no", regCardId);
			params.put("mobile", regPhoneNo);
			params.put("captcha", captcha);
			params.put(HttpPamas.PASSWORD, password);
			// The key is always present; with no recommender it carries an empty string.
			if (TextUtils.isEmpty(recommend_mobile)) {
				params.put("recommend_mobile", "");
			} else {
				params.put("recommend_mobile", recommend_mobile);
			}
			
			// Stored just before the request starts so that onSuccess can reuse them for login.
			mRegisteredPhoneNo = regPhoneNo;
			mRegisteredPassword = password;
			TaskMethod.API_NO_V3_USER_CARD_REGISTER.newRequest(params, getActivity(), this).start();
		}
	}

	/**
	 * Same rule as the other two clear-icon updaters: GONE for empty or null text, VISIBLE
	 * otherwise.
	 */
	private void updateClearCardNumberImageView(CharSequence charSequence) {
		if (TextUtils.isEmpty(charSequence)) {
			mClearCardImageview.setVisibility(View.GONE);
		} else {
			mClearCardImageview.setVisibility(View.VISIBLE);
		}
	}

	private void updateClearCellPhoneNumberImageView(CharSequence charSequence) {
		if (TextUtils.isEmpty(charSequence)) {
			mClearPhoneNoImageView.setVisibility(View.GONE);
		} else {
			mClearPhoneNoImageView.setVisibility(View.VISIBLE);
		}
	}

	private void updateClearPasswordImageView(CharSequence charSequence) {
		if (TextUtils.isEmpty(charSequence)) {
			mClearPasswordImageView.setVisibility(View.GONE);
		} else {
			mClearPasswordImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSuccess(TaskMethod method, Object object) {
		// Branches on which request produced the result; the object's type differs per case and is
		// cast accordingly.
		switch (method) {
		case API_NO_V3_USER_CARD_REGISTER:
			String info = (String) object;
			// A null registration result skips auto-login, and nothing else happens on screen.
			if (info != null) {
				// 注册之后自动登陆
				HashMap<String, String> params = new HashMap<String, String>();
				// Auto-login uses the phone and password values sent with the register request.
				params.put(HttpPamas.USER_NAME, mRegisteredPhoneNo);
				params.put(HttpPamas.PASSWORD, mRegisteredPassword);
				TaskMethod.LOGIN.newRequest(params, getActivity(), this).start();
			}
			break;
		case LOGIN:
			Login login = (Login) object;
			// A null login skips saving ids, but the activity is still given RESULT_OK and
			// finished.
			if (login != null) {
				Methods.saveKeyValue("user_id", login.getUser_id(),getActivity());
				Methods.saveKeyValue("session_id", login.getSession_id(),getActivity());
			}
			getActivity().setResult(BaseFragmentActivity.RESULT_OK);
			getActivity().finish();
			break;
		case CAPTCHA:
			String captcha = (String) object;
			// The captcha request's string result is shown to the user as a toast.
			Methods.showToast(getActivity(), captcha);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		// Every error is ignored here: no toast or UI change, and false is returned for every
		// method and code.
		return false;
	}

}
