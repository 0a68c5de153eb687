/*
 * Lets the user type feedback and submit it from the title bar's right button. onRightClick
 * rejects blank text; otherwise confirmFeedBack sends it under the key "content" as a
 * FEEDBACK_SUBMIT request, with this activity receiving the result. On success the returned string
 * is toasted, the field cleared and the screen closed.
 */
package cn.com.qualerix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity implements IRequestCallback {
	private TextView mTv;
	private EditText mEtContent;
	private LinearLayout mFeedbackLinearLayout;
	private static final int LIMIT_DEFAULT_VALUE = 10;
	private Map<String, String> params;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mine_systemsettings_feedback);
		setTitle(R.string.mine_system_setting_feedback);
		setLeft();
		setRight("提交");
		init();
	}

	private void init() {
		mTv = (TextView) findViewById(R.id.mine_systemsettiings_feedback_tv);
		// The resource text is formatted with 140 as its argument before styling.
		String num = String.format(getResources().getString(R.string.mine_feedback_tv), 140);
		SpannableStringBuilder style = new SpannableStringBuilder(num);
		// Colors characters 0 to 2 red, so the formatted text must be at least three characters
		// long or setSpan throws.
		style.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mTv.setText(style);
		mEtContent = (EditText) findViewById(R.id.mine_systemsettiings_feedback_edit);
	}

	@Override
	public void onSuccess(TaskMethod method, Object data) {
		switch (method) {
		case FEEDBACK_SUBMIT:
			// FEEDBACK_SUBMIT results are expected to be a String; any other type throws
			// ClassCastException here.
			String content = (String) data;
			Methods.showToast(this, content);
			mEtContent.setText(null);
			finish();
			break;
		case API_NO_V1_SUGGESTION_LIST:
			ListModel list = (ListModel) data;
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorCode, String errorInfo) {
		return false;
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		String content = mEtContent.getText().toString();
		// Text of only whitespace counts as empty and shows the toast, but non-blank text is
		// submitted untrimmed.
		if (content.trim().toString().length() != 0 && content.trim() != "" && content != null) {
			confirmFeedBack(content);
		} else {
			Methods.showToast(FeedbackActivity.this, R.string.feedback_content_noempty);
		}
	}

	private void confirmFeedBack(String content) {
		// A new map is built on each submit, so earlier content is never resent.
		params = new HashMap<String, String>();
		params.put("content", content);
		TaskMethod.FEEDBACK_SUBMIT.newRequest(params, this, this).start();
	}
}
