/*
 * Hosts the login and new-user registration screens in one fragment container, starting on the
 * login form. The right title button swaps between the two forms, while back on the registration
 * form returns to login instead of closing. Both the left button and back set the result to
 * Constants.login_back for the caller.
 */
package cn.com.qualerix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.com.qualerix.Constants;
import cn.com.qualerix.R;
import cn.com.qualerix.fragment.LoginFragment;
import cn.com.qualerix.fragment.NewUserRegisterFragment;

/***
 * 登录注册页
 * 
 */
public class LoginActivity extends BaseFragmentActivity {

	public boolean mNeedLogin;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {

		init();
	}

	private void init() {
		setContentView(R.layout.activity_login_home);
		setLeft("");
		setLeft(R.drawable.button_for_back);

		// 默认登录页
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, new LoginFragment());
		fragmentTransaction.commit();

		// Read after the first fragment is queued and defaults to false when the intent lacks the
		// extra.
		mNeedLogin=getIntent().getBooleanExtra("need_login", false);
		
	}

	@Override
	protected void onRightClick(View view) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Anything other than the login form, including an empty container, is replaced by a new
		// login form.
		if (fragment instanceof LoginFragment) {
			fragment = new NewUserRegisterFragment();
		} else {
			fragment = new LoginFragment();
		}

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.commit();
	}

	@Override
	protected boolean onLeftClick(View view) {
		// The result is set before the base handling runs, so it is in place if that handling
		// closes the activity.
		setResult(Constants.login_back);
		return super.onLeftClick(view);
	}

	@Override
	public void onBackPressed() {
		// login_back is set before branching, so the caller gets it both when back only returns
		// to the login form and when the activity closes.
		setResult(Constants.login_back);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragment instanceof NewUserRegisterFragment) {
			fragment = new LoginFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_container, fragment);
			fragmentTransaction.commit();
			// Restores the back icon after returning to the login form.
			setLeft(R.drawable.button_for_back);
		} else {
			super.onBackPressed();
		}

	}
}
