/*
 * Walks the password flows through the real screens. A forgotten password is reset through a
 * captcha and the new one logs in, a change needs the correct old password, and the change form
 * rejects bad input locally. Typing, logging in and reading the session come from LoginTest's
 * static helpers. Outcomes are confirmed by posting straight to the server's login and user-info
 * endpoints.
 */
package cn.com.qualerix;

import static cn.com.qualerix.LoginTest.logIn;
import static cn.com.qualerix.LoginTest.session;
import static cn.com.qualerix.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.ModifyPasswordActivity;
import cn.com.qualerix.activity.ResetPasswordActivity;
import cn.com.qualerix.activity.SystemSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password reset through the captcha; changing the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTestBase {

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        register("13700050021", "abc123");
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.forget_password_textview).performClick();
        final Activity forget = next(login);
        type(forget, R.id.et_mobile, "13700050021");
        forget.findViewById(R.id.btn_get).performClick();
        // The captcha is sent asynchronously; server.lastCaptcha returns it once the request has
        // arrived.
        waitFor(() -> server.lastCaptcha("13700050021") != null);
        type(forget, R.id.et_captcha, server.lastCaptcha("13700050021"));
        forget.findViewById(R.id.btn_submit).performClick();
        // Submitting the captcha starts the reset screen only after the server answers, hence the
        // wait.
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        final Activity reset = next(forget);
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        type(reset, R.id.et_new, "new456");
        type(reset, R.id.et_repeat, "new456");
        reset.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        final Activity again = next(reset);
        logIn(again, "13700050021", "new456");
        // The login screen finishes once the new password is accepted.
        waitFor(() -> again.isFinishing());
        // A status of 1 from user info with the saved session proves the login stored a working
        // session.
        assertEquals(1, post("/v1/user/info", session()).get("status").getAsInt());
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        signIn("13700050022", "abc123");
        SystemSetActivity settings = start(SystemSetActivity.class, null);
        settings.findViewById(R.id.mine_systemsettings_changepwd).performClick();
        final Activity change = next(settings);
        // The old password is off by one character, so the server rejects it. The new fields stay
        // filled for the retry below.
        type(change, R.id.changepwd_old_edittext, "abc124");
        type(change, R.id.changepwd_new_edittext, "new789");
        type(change, R.id.change_new_ok_edittext, "new789");
        change.findViewById(R.id.btn_title_right).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.changepwd_old_edittext, "abc123");
        change.findViewById(R.id.btn_title_right).performClick();
        waitFor(() -> change.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in directly with the new password proves the server stored it.
        assertEquals(1, post("/v1/login", "", "user_name", "13700050022", "password", "new789").get("status").getAsInt());
    }

    @Test
    public void changePasswordFormRefusesBlankShortAndUnequalPasswords() throws Exception {
        signIn("13700050023", "abc123");
        Activity change = start(ModifyPasswordActivity.class, null);
        // A lone space counts as empty for the old-password check.
        type(change, R.id.changepwd_old_edittext, " ");
        change.findViewById(R.id.btn_title_right).performClick();
        assertEquals(change.getString(R.string.mine_changepwd_oldpwd_noempty), ShadowToast.getTextOfLatestToast());
        type(change, R.id.changepwd_old_edittext, "abc123");
        // The five-character "new12" is refused for length, while the six-character "new789" in
        // the test above passes.
        type(change, R.id.changepwd_new_edittext, "new12");
        type(change, R.id.change_new_ok_edittext, "new12");
        change.findViewById(R.id.btn_title_right).performClick();
        assertEquals(change.getString(R.string.password_length_prompt), ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_new_ok_edittext, "new124");
        change.findViewById(R.id.btn_title_right).performClick();
        assertEquals(change.getString(R.string.newpwd_notequal_oknewpwd), ShadowToast.getTextOfLatestToast());
        // The original password still logs in, so none of the refused submits changed it.
        assertEquals(1, post("/v1/login", "", "user_name", "13700050023", "password", "abc123").get("status").getAsInt());
    }
}
