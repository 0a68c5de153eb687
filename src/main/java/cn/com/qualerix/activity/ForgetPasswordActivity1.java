/*
 * Runs the first step of password recovery. The user enters a mobile number, asks for a captcha,
 * then submits both, and a successful check opens ResetPasswordActivity with the returned data.
 * Both buttons go through onClick, which checks input with Methods and starts a TaskMethod request
 * with this activity as the callback, and onSuccess branches on which request finished. A
 * successful captcha request starts a reused 60-second countdown that locks the get button, and
 * onDestroy cancels it.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.ObjectModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity1 extends BaseActivity implements IRequestCallback, View.OnClickListener {

    private EditText mMobileEditText;
    private EditText mCaptchaEditText;
    private Button mGetButton;
    private Button mSubmitButton;

    private CountDownTimer mCountDownTimer;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // All view setup is done in init.
        init();
    }

    /**
     * 初始化操作
     */
    public void init() {
        setLeft();
        setTitle(R.string.forget_password_title);
        setContentView(R.layout.forget_password);
        // Views are looked up only after setContentView, so the layout is already in place.
        mMobileEditText = (EditText) findViewById(R.id.et_mobile);
        mCaptchaEditText = (EditText) findViewById(R.id.et_captcha);
        mGetButton = (Button) findViewById(R.id.btn_get);
        mGetButton.setOnClickListener(this);
        mSubmitButton = (Button) findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get: // 获取验证码
            {
                // Surrounding spaces are trimmed before validation, and the request is sent only
                // when Methods.checkMoblie returns true.
                String mobile = mMobileEditText.getText().toString().trim();
                if (Methods.checkMoblie(mobile, ForgetPasswordActivity1.this)) {
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    // The type parameter is always retrieve on this screen.
                    paramsMap.put("type", "retrieve");
                    paramsMap.put("mobile", mobile);
                    TaskMethod.CAPTCHA.newRequest(paramsMap, this, ForgetPasswordActivity1.this).start();
                }
                break;
            }
            case R.id.btn_submit: // 提交(下一步)
            {
                String mobileString = mMobileEditText.getText().toString().trim();
                // The mobile number is checked first, so an invalid number stops the flow before
                // the captcha is checked.
                if (Methods.checkMoblie(mobileString, ForgetPasswordActivity1.this)) {
                    String captcha = mCaptchaEditText.getText().toString().trim();
                    if (Methods.checkCaptcha(captcha, this)) {
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("mobile", mobileString);
                        paramsMap.put("captcha", captcha);
                        TaskMethod.USER_AUTHENTICATION.newRequest(paramsMap, this, ForgetPasswordActivity1.this).start();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSuccess(TaskMethod taskmethod, Object object) {
        switch (taskmethod) {
            case CAPTCHA: // 获取验证码
            {
                // For CAPTCHA the result is cast to a String and shown directly as the toast text.
                Methods.showToast(this, (String) object);
                // The countdown starts only after the server reports success, so a failed request
                // leaves the button usable.
                showCountDownTimer();// 显示倒计时
                break;
            }
            case USER_AUTHENTICATION: // 验证信息
            {
                ObjectModel om = (ObjectModel) object;
                // A null result does nothing: there is no toast and no navigation.
                if (om != null) {
                    Methods.showToast(this, om.getMessage());
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    // The whole data payload goes to the next screen under the key data.
                    intent.putExtra("data", om.getData());
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * 显示倒计时
     */
    private void showCountDownTimer() {
        // The timer is built once and reused on later starts. With 60000 ms total and 1000 ms
        // ticks, the first tick shows about 60 seconds, and integer division truncates, so 59400
        // ms shows 59.
        if (this.mCountDownTimer == null) {
            this.mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Every tick reapplies the locked look, so the button stays disabled for the
                    // whole countdown.
                    mGetButton.setClickable(false);// 不可点击
                    mGetButton.setBackgroundResource(R.drawable.bg_count_down_timer);// 显示发送验证码成功的背景色
                    mGetButton.setTextColor(getResources().getColor(R.color.captcha_hint));
                    mGetButton.setText("重发验证码" + millisUntilFinished / 1000 + "秒");
                }
                @Override
                public void onFinish() {
                    // When the countdown ends, the button's clickable state, background, text
                    // color and label are restored.
                    mGetButton.setClickable(true);
                    mGetButton.setBackgroundResource(R.drawable.selector_delivery_detail_button);
                    mGetButton.setTextColor(getResources().getColor(R.color.white));
                    mGetButton.setText("获取验证码");
                }
            };
        }
        this.mCountDownTimer.start();
    }

    @Override
    public boolean onError(TaskMethod taskmethod, int errorcoode, String errorMessage) {
        // Every error returns false and nothing is handled here.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            // Cancelling stops ticks from updating the button after the activity is destroyed.
            mCountDownTimer.cancel();
        }
    }

}
