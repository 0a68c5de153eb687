/*
 * Edits the user's nickname, showing the current one (the intent's "nickname" extra) as the input
 * hint. The right "完成" button calls submitName, which checks the text and sends a USER_EDIT_INFO
 * request. On success the trimmed name goes back to the caller with RESULT_OK and the activity
 * finishes. The clear icon's visibility follows whether the field has text.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称页面
 * 
 * 
 */
public class ModifyNickNameActivity extends BaseActivity implements IRequestCallback, View.OnClickListener, TextWatcher {

	private ImageView mClearImageView;
	private EditText mNicknameEditText;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {

		init();
	}

	private void init() {
		setTitle(R.string.modify_nickname);
		setLeft();
		setRight("完成");
		setContentView(R.layout.activity_modify_nickname);
		mClearImageView = (ImageView) findViewById(R.id.iv_clear);
		mNicknameEditText = (EditText) findViewById(R.id.et_nickname);
		// Used as a hint rather than text, so the field starts empty and the user types the whole
		// new name.
		mNicknameEditText.setHint(getIntent().getStringExtra("nickname"));
		
		mNicknameEditText.addTextChangedListener(this);
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {

		return false;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
		// Clearing the field through iv_clear fires this callback too, which hides the icon again.
		if (TextUtils.isEmpty(charSequence)) {
			mClearImageView.setVisibility(View.GONE);
		} else {
			mClearImageView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_clear:
			mNicknameEditText.setText("");
			break;

		default:
			break;
		}
	}

	private void submitName(){
		// Trimming first makes a whitespace-only entry count as empty, and the length limit
		// applies to the trimmed text, so a name exactly at the limit is accepted.
		String nickName=mNicknameEditText.getText().toString().trim();
		if(TextUtils.isEmpty(nickName)){
			Methods.showToast(this, R.string.prompt_of_empty_nickname);
		}else if(nickName.length()>Constants.max_length_of_nickname){
			Methods.showToast(this, R.string.prompt_of_exceed_max_lenth_of_nickname);
		}else{
			Map<String,String>paramsMap=new HashMap<String,String>();
			paramsMap.put("user_name", nickName);
			// This activity serves as both the context and the callback, so the response arrives
			// in onSuccess or onError.
			TaskMethod.USER_EDIT_INFO.newRequest(paramsMap, this, this).start();
		}
		
	}
	
	@Override
	protected void onRightClick(View view) {
		super.onRightClick(view);
		submitName();
	}
	@Override
	public void onSuccess(TaskMethod method, Object obj) {
		
		switch (method) {
		case USER_EDIT_INFO:
			Methods.showToast(this, (String)obj);
			Intent intent=new Intent();
			// The name is read from the field again when the response arrives rather than kept
			// from the request, so edits made while the request ran would be what is returned.
			intent.putExtra("nickname", mNicknameEditText.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
		
	}
}
