/*
 * Tests the registration form reached from the login screen. Two tests register, one by phone and
 * one by member card. Each asks for a captcha, reads the issued code from the test server, then
 * expects the screen to finish with RESULT_OK and the stored session to be valid. The third test
 * submits faulty forms in an order where each tap trips exactly one check, and it compares the
 * toast shown each time.
 */
package cn.com.qualerix;

import static cn.com.qualerix.LoginTest.session;
import static cn.com.qualerix.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import cn.com.qualerix.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register by phone or by member card with the captcha; the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

    /** The login screen switched to the phone registration form by its title bar's right button. */
    private static LoginActivity registerForm() throws Exception {
        final LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.btn_title_right).performClick();
        // The card-registration button appears only on the registration form, so its presence
        // shows that the switch happened.
        waitFor(() -> login.findViewById(R.id.register_card_button) != null);
        return login;
    }

    private static void askCaptcha(Activity a, String mobile) throws Exception {
        type(a, R.id.number_edittext, mobile);
        a.findViewById(R.id.get_captcha_button).performClick();
        // The toast masks the middle digits. For 13700050011, substring(0,3) is "137" and
        // substring(7) is "0011", giving "验证码已发送至137****0011". Waiting for it ensures the captcha
        // was issued before lastCaptcha reads it.
        waitFor(() -> ("验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7)).equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.captcha_edittext, server.lastCaptcha(mobile));
    }

    /** Registers, then edits the password field before the answer: the auto-login still signs in with the registered one. */
    private static void registerAndCheckSignedIn(final Activity a, String password) throws Exception {
        type(a, R.id.password_edittext, password);
        a.findViewById(R.id.register_button).performClick();
        // Changing the field right after tapping register checks that the sign-in uses the
        // password taken at the tap. A changed password would not match the account, and the
        // session check below would fail.
        type(a, R.id.password_edittext, password + "4");
        waitFor(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Status 1 from user info with the stored session shows that registration left the app
        // signed in.
        assertEquals(1, post("/v1/user/info", session()).get("status").getAsInt());
    }

    @Test
    public void registerByPhoneSignsIn() throws Exception {
        LoginActivity a = registerForm();
        askCaptcha(a, "13700050011");
        registerAndCheckSignedIn(a, "abc123");
    }

    @Test
    public void registerByMemberCardSignsIn() throws Exception {
        final LoginActivity a = registerForm();
        a.findViewById(R.id.register_card_button).performClick();
        waitFor(() -> a.findViewById(R.id.cardid_edittext) != null);
        type(a, R.id.cardid_edittext, "8800004");
        askCaptcha(a, "13900139000");
        registerAndCheckSignedIn(a, "abc123");
    }

    @Test
    public void badFormsAreRefusedWithTheirMessages() throws Exception {
        LoginActivity a = registerForm();
        // A ten-digit number with every other field filled, so that after the agreement box is
        // ticked only the phone check can fail.
        type(a, R.id.number_edittext, "1370005001");
        type(a, R.id.password_edittext, "abc123");
        type(a, R.id.captcha_edittext, "000000");
        ((CheckBox) a.findViewById(R.id.agree_checkbox)).setChecked(false);
        a.findViewById(R.id.register_button).performClick();
        // The phone is also invalid here, yet the agreement message is expected, so the agreement
        // check must run first.
        assertEquals(a.getString(R.string.plz_agreelimit), ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.agree_checkbox)).setChecked(true);
        a.findViewById(R.id.register_button).performClick();
        assertEquals(a.getString(R.string.errorphoneno_reinput), ShadowToast.getTextOfLatestToast());
        type(a, R.id.number_edittext, "13700050012");
        // The phone is now valid and the five-character password is the only fault.
        type(a, R.id.password_edittext, "abc12");
        a.findViewById(R.id.register_button).performClick();
        assertEquals(a.getString(R.string.password_length_prompt), ShadowToast.getTextOfLatestToast());
        type(a, R.id.password_edittext, "abc123");
        a.findViewById(R.id.register_button).performClick();
        // The made-up captcha passes the local checks and is refused by the server, so its toast
        // arrives asynchronously.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Signing in with the refused form's details gives status 0, showing no account was
        // created.
        assertEquals(0, post("/v1/login", "", "user_name", "13700050012", "password", "abc123").get("status").getAsInt());
    }
}
