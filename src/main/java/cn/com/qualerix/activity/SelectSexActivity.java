/*
 * Lets the user pick a gender, marking the current one from the "gender" extra ("1" for man, "2"
 * for woman). Tapping the row that is already marked just closes the screen. Tapping the other row
 * sends a USER_EDIT_INFO request with the new gender, and a successful response shows the returned
 * message, returns RESULT_OK and finishes.
 */
package cn.com.qualerix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.Map;

public class SelectSexActivity extends BaseActivity implements IRequestCallback,
		View.OnClickListener {

	private ImageView mManImageView;
	private ImageView mWomanImageView;


	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}
	
	private void init() {
		setTitle(R.string.select_sex);
		setLeft();
		setContentView(R.layout.activity_select_sex);
		mManImageView = (ImageView) findViewById(R.id.iv_man);
		mWomanImageView = (ImageView) findViewById(R.id.iv_woman);
		// Any other value, or no extra, leaves both marks as the layout defines them.
		String gender = getIntent().getStringExtra("gender");
		if("1".equals(gender)){
			mManImageView.setVisibility(View.VISIBLE);
		}else if("2".equals(gender)){
			mWomanImageView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_man:
			// Reselecting the current gender finishes without setResult, so the caller gets the
			// default RESULT_CANCELED.
			if(mManImageView.getVisibility()==View.VISIBLE){
				finish();
				return;
			}
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("gender", "1");
			// The server reply is handled in onSuccess under USER_EDIT_INFO.
			TaskMethod.USER_EDIT_INFO.newRequest(
					paramsMap, this,
					this).start(); 
			break;
		case R.id.rl_woman:
			if(mWomanImageView.getVisibility()==View.VISIBLE){
				finish();
				return;
			}
			 paramsMap = new HashMap<String, String>();
			paramsMap.put("gender", "2");
			TaskMethod.USER_EDIT_INFO.newRequest(
					paramsMap, this,
					this).start(); 
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(TaskMethod method, Object obj) {
		switch (method) {
		case USER_EDIT_INFO:
			// The response object is taken as the message text to display.
			Methods.showToast(this, (String)obj);
			// RESULT_OK tells the caller the gender was changed on the server.
			setResult(Activity.RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int error_id, String errorm) {
		return false;
	}

}
