/*
 * Lets the user choose between old-user and new-user registration. It sets the host's header with
 * a back icon, a title and no right button. A tap on either row replaces the host activity's
 * fragment_container with the matching registration fragment.
 */
package cn.com.qualerix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.qualerix.R;
import cn.com.qualerix.activity.BaseFragmentActivity;

public class RegisterFragment extends Fragment implements View.OnClickListener {

	/**
	 * The header calls cast the host to BaseFragmentActivity, so any other host throws here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        ((BaseFragmentActivity) getActivity()).setLeft(R.drawable.button_for_back);
        ((BaseFragmentActivity) getActivity()).setTitle("注册");
        ((BaseFragmentActivity) getActivity()).hideRight();
		// Passing false keeps the view detached, and the container only supplies layout params.
		View view = inflater.inflate(R.layout.fragment_register, container,
				false);
		view.findViewById(R.id.rl_old).setOnClickListener(this);
		view.findViewById(R.id.rl_new).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction mFragmentTransaction;
		switch (v.getId()) {
		case R.id.rl_old:// 老用户注册
			Fragment mFragment = new OldUserRegisterFragment();// 老用户注册Fragment
			// Neither replace adds to the back stack, so this fragment is removed and is not
			// restored by popping the fragment stack.
			mFragmentTransaction = getActivity().getSupportFragmentManager()
					.beginTransaction();
			mFragmentTransaction.replace(R.id.fragment_container, mFragment);
			mFragmentTransaction.commit();
			break;
		case R.id.rl_new:// 新用户注册
			Fragment newUserRegisterFragment = new NewUserRegisterFragment();// 新用户注册Fragment
			mFragmentTransaction = getActivity().getSupportFragmentManager()
					.beginTransaction();
			mFragmentTransaction.replace(R.id.fragment_container,
					newUserRegisterFragment);
			mFragmentTransaction.commit();
			break;
		default:
			break;
		}
	}
}
