/*
 * Robolectric tests for signing in: password login through the form, WeChat login through the
 * Platform test hook, and the redirect that follows a request answered with a need-login status.
 * type and logIn fill the form the way a user would, and session reads the stored session_id back
 * so a server call can prove it is valid. The @After method clears Platform.sTestUserId so the
 * WeChat user cannot carry into later tests.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.ProfileSetActivity;
import cn.sharesdk.framework.Platform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Log in (wrong password refused), WeChat login, and the login redirect on status 10000. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @After
    public void resetWechat() {
        Platform.sTestUserId = null;
    }

    /** Types into the field as a user does: it takes the focus first. */
    static void type(Activity a, int id, String text) {
        EditText field = (EditText) a.findViewById(id);
        // Focus is both requested and set on the shadow, so any code that reads the current focus
        // sees this field before its text changes.
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    static void logIn(Activity login, String mobile, String password) {
        type(login, R.id.user_name_edittext, mobile);
        type(login, R.id.password_edittext_in_loginactivity, password);
        // The button reads both fields, so type must have filled each one before the click.
        login.findViewById(R.id.login_button).performClick();
    }

    static String session() {
        // Returns the stored session_id; once the app has cleared it, this is the empty string, as
        // the need-login test expects.
        return Methods.getValue("session_id", RuntimeEnvironment.getApplication());
    }

    @Test
    public void logInWithTheRightPasswordOnly() throws Exception {
        register("13700050001", "abc123");
        final LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        logIn(login, "13700050001", "wrong1");
        // A wrong password leaves the screen open, so the same activity takes the second attempt.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "13700050001", "abc123");
        waitFor(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Status 1 from user info shows that the stored session is one the server accepts.
        assertEquals(1, post("/v1/user/info", session()).get("status").getAsInt());
    }

    @Test
    public void wechatLoginReportsTheSignedInUser() throws Exception {
        // The Platform test hook supplies this user id; success can only be seen as the log line
        // under tag "tag", which is polled for.
        Platform.sTestUserId = "wx1370005";
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.wechat_login).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("tag").stream().anyMatch(l -> l.msg.equals("succss--wx1370005")));
    }

    @Test
    public void requestAnsweredNeedLoginOpensLoginAndCarriesOnAfterIt() throws Exception {
        register("13700050002", "abc123");
        // The stored session "expired" is not one the server issued; the test expects
        // ProfileSetActivity to clear session_id and user_id, finish, and start login with
        // need_login set to true.
        Methods.saveKeyValue("session_id", "expired", RuntimeEnvironment.getApplication());
        Methods.saveKeyValue("user_id", "1", RuntimeEnvironment.getApplication());
        final ProfileSetActivity profile = start(ProfileSetActivity.class, null);
        waitFor(() -> profile.isFinishing());
        assertEquals("", session());
        assertEquals("", Methods.getValue("user_id", RuntimeEnvironment.getApplication()));
        final Activity login = next(profile);
        assertTrue(login.getIntent().getBooleanExtra("need_login", false));
        logIn(login, "13700050002", "abc123");
        waitFor(() -> login.isFinishing());
        // After a login under need_login, the next intent is MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP; the mask checks that single flag bit and ignores any others.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(1, post("/v1/user/info", session()).get("status").getAsInt());
    }
}
