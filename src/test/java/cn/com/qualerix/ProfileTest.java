/*
 * Drives the profile screen under Robolectric and checks both what the screen shows and what the
 * server's user record holds. The first test taps the nickname row, fills in the nickname screen
 * it starts, and hands that screen's result back to the profile by hand. It then picks a sex from
 * the choice dialog. The second test feeds a picture file through the album-pick and crop results,
 * then waits for the server to store a photo URL that can be fetched. choose and tap find a button
 * in the latest dialog's view tree by its text.
 */
package cn.com.qualerix;

import static cn.com.qualerix.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.qualerix.activity.ModifyNickNameActivity;
import cn.com.qualerix.activity.ProfileSetActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile's nickname, sex and a new avatar picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    /** Taps the button of the open choice dialog (ButtonAlert) that shows the text. */
    private static void choose(String text) {
        // The wanted text is the failure message when no button in the latest dialog's decor view
        // matches, so a wrong label fails at once rather than as a later wait that never ends.
        assertTrue(text, tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /**
     * Depth-first search. A Button whose text matches is clicked, and its performClick result is
     * returned. A ViewGroup passes the search to each child in order and stops at the first child
     * that reports a click. Any other view gives false. If two buttons share the text, only the
     * first in child order is tapped.
     */
    private static boolean tap(View v, String text) {
        // contentEquals compares against the CharSequence from getText, which need not be a
        // String.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameAndSexShowOnTheProfile() throws Exception {
        final String session = signIn("13700050031", "abc123");
        final ProfileSetActivity profile = start(ProfileSetActivity.class, null);
        // The profile fills its fields asynchronously, so the account's default nickname must
        // appear before it is edited.
        waitFor(() -> "用户0031".equals(text(profile, R.id.mine_myprofile_tv_nickname)));
        profile.findViewById(R.id.ll_nickname).performClick();
        // peek leaves the request queued, so next(profile) can still build the nickname screen
        // from it, while this copy is kept to answer that request later.
        Intent request = shadowOf(profile).peekNextStartedActivityForResult().intent;
        final Activity nick = next(profile);
        assertEquals(ModifyNickNameActivity.class, nick.getClass());
        type(nick, R.id.et_nickname, "小明");
        nick.findViewById(R.id.btn_title_right).performClick();
        waitFor(() -> nick.isFinishing());
        // The finished nickname screen's result is not delivered by itself; receiveResult hands
        // its result intent to the profile as the answer to the saved request.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("小明", text(profile, R.id.mine_myprofile_tv_nickname));
        profile.findViewById(R.id.rl_sex).performClick();
        choose("女");
        // The sex is saved through the server before the label changes, so this waits instead of
        // asserting at once.
        waitFor(() -> "女".equals(text(profile, R.id.mine_myprofile_tv_sex)));
        JsonObject info = post("/v1/user/info", session).getAsJsonObject("data");
        assertEquals("小明", info.get("user_name").getAsString());
        // Choosing 女 is stored on the server as gender "2".
        assertEquals("2", info.get("gender").getAsString());
    }

    @Test
    public void newAvatarIsUploadedAndItsUrlSaved() throws Exception {
        final String session = signIn("13700050032", "abc123");
        // The decoded bytes are written to a temp file so that the album result can point at a
        // real file through Uri.fromFile.
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        File picture = File.createTempFile("avatar", ".png");
        picture.deleteOnExit();
        Files.write(picture.toPath(), png);
        final ProfileSetActivity profile = start(ProfileSetActivity.class, null);
        profile.findViewById(R.id.rl_upload).performClick();
        choose(profile.getString(R.string.pick_photo));
        Intent pick = shadowOf(profile).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with the file's URI makes the profile start a crop request for that
        // same URI, which the next assertion checks.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(profile).peekNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picture), crop.getData());
        // The crop result carries the bitmap decoded from the file in the "data" extra, which is
        // what the profile uploads.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", BitmapFactory.decodeFile(picture.getPath())));
        // The upload and save finish off the test thread, so user info is polled until photo_url
        // is no longer empty.
        waitFor(() -> !post("/v1/user/info", session).getAsJsonObject("data").get("photo_url").getAsString().isEmpty());
        String url = post("/v1/user/info", session).getAsJsonObject("data").get("photo_url").getAsString();
        // The URL must point at the local test server's upload path, and reading it must return
        // bytes, which shows the file itself was stored and not only a URL.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/upload/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // The profile sets RESULT_OK once the avatar change has gone through.
        waitFor(() -> shadowOf(profile).getResultCode() == Activity.RESULT_OK);
    }
}
