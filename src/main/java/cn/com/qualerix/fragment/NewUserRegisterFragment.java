/*
 * Registers a new user by phone number inside a BaseFragmentActivity. onCreateView inflates the
 * layout, binds the fields and attaches listeners, and every click goes through one onClick that
 * checks input, asks for a captcha, switches to OldUserRegisterFragment or sends REGISTER. Network
 * results come back through onSuccess. A successful registration starts a LOGIN request with the
 * phone and password saved when registering. A successful login stores the user and session ids
 * and finishes the activity with RESULT_OK.
 */
package cn.com.qualerix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 手机注册
 */
public class NewUserRegisterFragment extends Fragment implements OnClickListener, IRequestCallback{

	private View mView = null;
	private EditText mPhoneNoEditText;
	private ImageView mClearPhoneNoImageView;
	private EditText mPasswordEditText;
	private ImageView mClearPasswordImageView;
	private CheckBox mAgreeCheckBox;
	private EditText mRecommendMobileEditText;
	private EditText mCaptchaEditText;
	/**
	 * Set just before REGISTER is sent and read in onSuccess for the follow-up login, so the login
	 * uses the submitted values even if the fields are edited while the request runs.
	 */
	private String mRegisteredPhoneNo;
	private String mRegisteredPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.register_activity, container, false);
		// initUI must run before setListener, since the listeners are attached to fields that
		// initUI assigns.
		initUI();
		setListener();
		return mView;
	}

	/**
	 * Valid only after mView is assigned in onCreateView; calling it earlier throws a
	 * NullPointerException.
	 */
	private View findViewById(int id) {
		return mView.findViewById(id);
	}

	private void initUI() {
		initTitleBar();
		mPhoneNoEditText = (EditText) findViewById(R.id.number_edittext);
		mClearPhoneNoImageView = (ImageView) findViewById(R.id.clear_number_imageview);
		mPasswordEditText = (EditText) findViewById(R.id.password_edittext);
		mRecommendMobileEditText = (EditText) findViewById(R.id.EditText_for_recommend_mobile);
		mClearPasswordImageView = (ImageView) findViewById(R.id.clear_password_imageview);
		mAgreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
		mCaptchaEditText = ((EditText) findViewById(R.id.captcha_edittext));
	}

	/**
	 * Casts the host activity, so this fragment must be hosted by a BaseFragmentActivity or a
	 * ClassCastException follows.
	 */
	private void initTitleBar() {
		((BaseFragmentActivity)getActivity()).setTitle("注册");
		((BaseFragmentActivity)getActivity()).setRight(getString(R.string.sign_in));
	}

	private void setListener() {
		// Each edit toggles the clear button, so it shows only while the field holds text.
		mPhoneNoEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearCellPhoneNumberImageView(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		mPasswordEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearPasswordImageView(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		// All clickable views send their events to this fragment's onClick, which tells them apart
		// by view id.
		mClearPhoneNoImageView.setOnClickListener(this);
		mClearPasswordImageView.setOnClickListener(this);
		findViewById(R.id.terms_and_policies_textview).setOnClickListener(this);
		findViewById(R.id.get_captcha_button).setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);
		findViewById(R.id.register_card_button).setOnClickListener(this);
	}

	private boolean leagalPhoneNo(String phoneNo){
		// Both checks must pass: Methods.checkMobilePhoneNo and an exact length of
		// Constants.mobile_length.
		return Methods.checkMobilePhoneNo(phoneNo) && phoneNo.length() == Constants.mobile_length;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clear_number_imageview) {
			mPhoneNoEditText.setText(null);

		} else if (v.getId() == R.id.clear_password_imageview) {
			mPasswordEditText.setText(null);

		} else if (v.getId() == R.id.terms_and_policies_textview) {
			Methods.startGeneralWebActivity(getActivity(), 1);

		}else if(v.getId() == R.id.get_captcha_button){
			// Trimmed, so input of only spaces counts as empty and shows the "input phone number"
			// prompt.
			String phoneNo = mPhoneNoEditText.getText().toString().trim();
			if(!TextUtils.isEmpty(phoneNo)){
				if (leagalPhoneNo(phoneNo)) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("type", "register");
					params.put("mobile", phoneNo);
					// The server's reply arrives in onSuccess under CAPTCHA.
					TaskMethod.CAPTCHA.newRequest(params, getActivity(), this).start();
					
				}else{
					Methods.showToast(getActivity(), R.string.errorphoneno_reinput);
				}
				
			}else{
				Methods.showToast(getActivity(), R.string.input_phone_number);
			}
			
		}else if(v.getId() == R.id.register_card_button){
			Fragment newContent = new OldUserRegisterFragment();
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			// Replace removes this fragment from the container, and without a back stack entry the
			// back key does not return to it.
			ft.replace(R.id.fragment_container, newContent);
			ft.commit();
	
		}else if(v.getId() == R.id.register_button){
			boolean aggree = mAgreeCheckBox.isChecked();
			String regPhoneNo = mPhoneNoEditText.getText().toString().trim();
			String password = mPasswordEditText.getText().toString().trim();
			String recommend_mobile = mRecommendMobileEditText.getText().toString().trim();
			String captcha = mCaptchaEditText.getText().toString().trim();
			// Checks run in this fixed order; the first failure shows its toast and stops, and the
			// request is sent only when all pass.
			if (!aggree) {
				Methods.showToast(getActivity(), R.string.plz_agreelimit);

			} else if (TextUtils.isEmpty(regPhoneNo)) {
				Methods.showToast(getActivity(), R.string.input_phone_number);

			} else if (!leagalPhoneNo(regPhoneNo)) {
				Methods.showToast(getActivity(), R.string.errorphoneno_reinput);

			}else if(TextUtils.isEmpty(password)){
				Methods.showToast(getActivity(), R.string.login_psw_null_reinput);

			}else if(password.length() < 6 || password.length() > 20){
				Methods.showToast(getActivity(), R.string.password_length_prompt);
			
			}else if(!TextUtils.isEmpty(recommend_mobile) && (!recommend_mobile.startsWith(Constants.mobile_prefix) || (recommend_mobile.length() != Constants.mobile_length))){
				Methods.showToast(getActivity(), "请输入正确的推荐人手机号码");
				
			}else if(TextUtils.isEmpty(captcha)){
				Methods.showToast(getActivity(), R.string.plz_input_verificationcode);
			
			}else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("mobile", regPhoneNo);
				params.put("captcha", captcha);
				params.put(HttpPamas.PASSWORD, password);
				// cid comes from the value stored earlier under that key through Methods.
				params.put("cid", Methods.getValue("cid", getActivity()));
				// The recommend_mobile key is always present in the request, as an empty string
				// when no recommender was entered.
				if(TextUtils.isEmpty(recommend_mobile)){
					params.put("recommend_mobile", "");
				}else{
					params.put("recommend_mobile", recommend_mobile);
				}
				mRegisteredPhoneNo = regPhoneNo;
				mRegisteredPassword = password;
				TaskMethod.REGISTER.newRequest(params, getActivity(), this).start();
				
			}
		}
	}

	private void updateClearCellPhoneNumberImageView(CharSequence s) {
		if (TextUtils.isEmpty(s)) {
			mClearPhoneNoImageView.setVisibility(View.GONE);
		} else {
			mClearPhoneNoImageView.setVisibility(View.VISIBLE);
		}
		
	}

	private void updateClearPasswordImageView(CharSequence s) {
		if (TextUtils.isEmpty(s)) {
			mClearPasswordImageView.setVisibility(View.GONE);
		} else {
			mClearPasswordImageView.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onSuccess(TaskMethod method, Object result) {
		switch (method) {
			// Reached only through the auto-login started after REGISTER succeeds.
			case LOGIN:
				Login login=(Login) result;
				if(login != null){
					Methods.saveKeyValue("user_id", login.getUser_id(), getActivity());
					Methods.saveKeyValue("session_id", login.getSession_id(), getActivity());
				}
				// The activity finishes with RESULT_OK even when the login result is null and no
				// ids were saved.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
				break;
			case REGISTER:
				String info = (String) result;
				// Any non-null result counts as success; the string's content is not checked
				// before logging in.
				if(info != null){
					HashMap<String, String> params = new HashMap<String, String>();
					// Auto-login uses the phone and password values sent with the registration.
					params.put(HttpPamas.USER_NAME, mRegisteredPhoneNo);
					params.put(HttpPamas.PASSWORD, mRegisteredPassword);
					TaskMethod.LOGIN.newRequest(params, getActivity(), this).start();
				}
				break;
			case CAPTCHA:
				String captcha = (String) result;
				// The returned string is shown to the user as a toast.
				Methods.showToast(getActivity(), captcha);
				break;

			default:
				break;
		}
		
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		// Returns false for every method and error code without acting on it.
		return false;
	}
	
	/**
	 * Returns true only for a non-empty string of length 15 or 18. Characters are not checked, so
	 * "123456789012345" passes.
	 */
	boolean idCardLegal(String cardStr){
		if(!TextUtils.isEmpty(cardStr)){
			if(cardStr.length() == 15 || cardStr.length() == 18){
				return true;
			}
		}
		return false;
	}
}
