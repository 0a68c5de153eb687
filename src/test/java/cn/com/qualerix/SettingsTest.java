/*
 * Tests of the settings screen against the test server: the update check compared with the seed's
 * version object, the URLs given to the about and help pages, feedback validation and submission,
 * and logout. session and type are static helpers taken from LoginTest. The update test raises the
 * seed version, and the @After method puts it back to 1 / 1.0, so every other test sees the
 * original value.
 */
package cn.com.qualerix;

import static cn.com.qualerix.LoginTest.session;
import static cn.com.qualerix.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.com.qualerix.activity.FeedbackActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.SystemSetActivity;
import cn.com.qualerix.activity.WebViewActivity1;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: update check, about and help pages, feedback, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    @After
    public void resetVersion() {
        JsonObject version = server.seed().getAsJsonObject("version");
        // Both fields are reset because the update test changes both.
        version.addProperty("version_code", "1");
        version.addProperty("version_name", "1.0");
    }

    @Test
    public void updateCheckReportsLatestOrTheNewerVersion() throws Exception {
        SystemSetActivity settings = start(SystemSetActivity.class, null);
        settings.findViewById(R.id.RelativeLayout_for_update).performClick();
        // With the seed at version_code 1, the first check reports the app as up to date.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject version = server.seed().getAsJsonObject("version");
        // Raising version_code to 2 turns the next check into an update dialog, whose message
        // embeds version_name.
        version.addProperty("version_code", "2");
        version.addProperty("version_name", "2.0");
        settings.findViewById(R.id.RelativeLayout_for_update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("检测到新版本2.0,是否更新?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aboutAndHelpOpenTheirPages() throws Exception {
        String session = signIn("13700050051", "abc123");
        SystemSetActivity settings = start(SystemSetActivity.class, null);
        settings.findViewById(R.id.about_rl).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity1.class.getName(), about.getComponent().getClassName());
        // The about URL is built from the loopback host, the server's port, the signed-in session
        // id and the app's version name 1.0. The help URL below carries no session.
        assertEquals("http://127.0.0.1:" + server.port() + "/v1/web/about_our_product?session_id=" + session + "&version=1.0",
                about.getStringExtra("url"));
        settings.findViewById(R.id.help_rl).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity1.class.getName(), help.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/v1/web/html_content_show?type=2", help.getStringExtra("url"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndARealOneAccepted() throws Exception {
        String session = signIn("13700050052", "abc123");
        SystemSetActivity settings = start(SystemSetActivity.class, null);
        settings.findViewById(R.id.mine_systemsettings_feedback).performClick();
        final Activity feedback = next(settings);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        assertTrue(((TextView) feedback.findViewById(R.id.mine_systemsettiings_feedback_tv)).getText().toString().startsWith("140"));
        // A field holding only spaces is refused like an empty one, with the message taken from
        // string resources.
        type(feedback, R.id.mine_systemsettiings_feedback_edit, "   ");
        feedback.findViewById(R.id.btn_title_right).performClick();
        assertEquals(feedback.getString(R.string.feedback_content_noempty), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.mine_systemsettiings_feedback_edit, "希望多些水果");
        feedback.findViewById(R.id.btn_title_right).performClick();
        // The screen finishing is the signal that the feedback was accepted; the toast and the
        // stored text are checked after that.
        waitFor(() -> feedback.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The stored text is read back with the same session through the suggestion list endpoint,
        // from the content of its first entry.
        assertEquals("希望多些水果", post("/v2/suggestion/list", session).getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void logoutEndsTheSessionAndGoesHome() throws Exception {
        String session = signIn("13700050053", "abc123");
        final SystemSetActivity settings = start(SystemSetActivity.class, null);
        settings.findViewById(R.id.mine_system_setting_btnexit).performClick();
        // The logout confirmation is a plain Dialog with its own tv_ok view, so it is reached
        // through getLatestDialog rather than the alert-dialog shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> settings.isFinishing());
        // After logout, the local session is expected to be the empty string.
        assertEquals("", session());
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The old session id is sent to the server again, so this checks the server side as well
        // as the cleared local value.
        assertEquals(10000, post("/v1/user/info", session).get("status").getAsInt());
    }
}
