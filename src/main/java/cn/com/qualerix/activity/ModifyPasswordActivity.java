/*
 * Lets a signed-in user change their password: the right-hand title button checks the three input
 * fields, and only if all pass does it send old, new and confirmation values as a
 * USER_EDIT_PASSWORD request. Success comes back through onSuccess, which shows the returned
 * message, empties the fields and closes the screen.
 */
package cn.com.qualerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.Map;

/***********************************************************************************
 * 类名：ModifyPasswordActivity
 * 备注：修改密码页面（针对登陆用户）
 ***********************************************************************************/
public class ModifyPasswordActivity extends BaseActivity implements IRequestCallback {
    /**
     * Bound in init and read by submitPassword; cleanPwd empties them after a successful change.
     */
    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtNewPwdIsOk;
    private Map<String, String> params;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The layout must be set before init runs, since init finds the three fields inside it.
        setContentView(R.layout.mine_systemsettings_changepwd);
        setTitle(R.string.mine_system_setting_changepwd);
        setLeft();
        setRight("确定");
        init();
    }

    private void init() {
        mEtOldPwd = (EditText) findViewById(R.id.changepwd_old_edittext);
        mEtNewPwd = (EditText) findViewById(R.id.changepwd_new_edittext);
        mEtNewPwdIsOk = (EditText) findViewById(R.id.change_new_ok_edittext);
    }

    @Override
    public void onSuccess(TaskMethod method, Object data) {
        switch (method) {
            case USER_EDIT_PASSWORD: {
                // The result for this method is cast to a String and shown as the toast text.
                String message = (String) data;
                Methods.showToast(this, message);
                // Fields are emptied before finish so the typed passwords do not stay in the
                // views.
                cleanPwd();
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        submitPassword();
    }

    @Override
    public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
        // Returns false for every method and does nothing else, so failures get no handling of
        // their own here.
        return false;
    }

    // 提交密码
    private void submitPassword() {
        String oldpwd = mEtOldPwd.getText().toString();
        String newpwd = mEtNewPwd.getText().toString();
        String newpwdisok = mEtNewPwdIsOk.getText().toString();
        // Whitespace-only input counts as blank, but the untrimmed text is what gets sent.
        if (!isNotBlank(oldpwd)) {
            promptToast(R.string.mine_changepwd_oldpwd_noempty);
        } else if (!isNotBlank(newpwd)) {
            promptToast(R.string.mine_changepwd_newpwd_noempty);
        } else if (!isNotBlank(newpwdisok)) {
            promptToast(R.string.mine_changepwd_oknewpwd_noempty);
        } else {
            // Only the confirmation's raw length is checked, but the equality test after it makes
            // the same bound hold for the new password. Because length is checked first, "abc12"
            // against "abc123" shows the length prompt, not the mismatch prompt.
            int length = newpwdisok.length();
            if (length >= 6 && length <= 20) {
                if (!newpwd.equals(newpwdisok)) {
                    promptToast(R.string.newpwd_notequal_oknewpwd);
                } else {
                    changePassword(oldpwd, newpwd, newpwdisok);
                }
            } else {
                promptToast(R.string.password_length_prompt);
            }
        }
    }

    // 修改密码网络访问
    private void changePassword(String oldpwd, String newpwd, String newpwdisok) {
        // A fresh map is built on each submit, so no values carry over between attempts.
        params = new HashMap<String, String>();
        params.put("old_password", oldpwd);
        params.put("new_password", newpwd);
        params.put("new_password_confirm", newpwdisok);
        TaskMethod.USER_EDIT_PASSWORD.newRequest(params, this, this).start();
    }

    private void cleanPwd() {
        mEtOldPwd.setText(null);
        mEtNewPwd.setText(null);
        mEtNewPwdIsOk.setText(null);
    }

    // 判断是否非空（非空返回true）
    private boolean isNotBlank(String text) {
        // Text that is empty after trimming, such as "   ", makes this return false.
        if (text.trim().toString() == "" || text == null
                || text.trim().toString().length() == 0) {
            return false;
        }
        return true;
    }

    // toastprompt
    private void promptToast(int id) {
        Methods.showToast(this, id);
    }

}
