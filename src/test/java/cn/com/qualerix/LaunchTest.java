/*
 * Robolectric tests for LaunchActivity's start-up. The seed's version entry decides whether an
 * update dialog appears, and a stored region_id decides whether the splash leads to the city
 * choice or to home. setVersion writes version_code and force_update into the seed, and the @After
 * method resets them to "1" and "0" after every test. Most tests poll until the splash is
 * finishing before they read the next started intent.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.content.Context;

import cn.com.qualerix.activity.LaunchActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.SelectCityActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash's version check, update dialog, no-network dialog and where the start leads. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @After
    public void resetVersion() {
        // Resetting after every test keeps a raised version from opening a dialog in later tests.
        setVersion("1", "0");
    }

    private static void setVersion(String code, String force) {
        JsonObject version = server.seed().getAsJsonObject("version");
        version.addProperty("version_code", code);
        version.addProperty("force_update", force);
    }

    @Test
    public void firstRunWithNoNewerVersionOpensTheCityChoice() throws Exception {
        // No region_id is stored, so the splash ends by starting SelectCityActivity.
        final LaunchActivity launch = start(LaunchActivity.class, null);
        waitFor(() -> launch.isFinishing());
        assertEquals(SelectCityActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedCityAsksForTheStartPageAndOpensHome() throws Exception {
        // A stored region_id makes the splash go to MainActivity instead of the city choice.
        Methods.saveKeyValue("region_id", "1", RuntimeEnvironment.getApplication());
        final LaunchActivity launch = start(LaunchActivity.class, null);
        waitFor(() -> launch.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionalUpdateShowsItsCaptionAndLaterGoesOn() throws Exception {
        // Version 2 with force_update 0 brings the optional dialog; its positive button lets the
        // start carry on to the city choice.
        setVersion("2", "0");
        final LaunchActivity launch = start(LaunchActivity.class, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前已是最新版本", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> launch.isFinishing());
        assertEquals(SelectCityActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDeclinedClosesTheApp() throws Exception {
        // With force_update 1, the positive button finishes the splash without starting any
        // screen, so no next intent exists.
        setVersion("2", "1");
        final LaunchActivity launch = start(LaunchActivity.class, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> launch.isFinishing());
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheSettingsDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network cleared, the splash shows the settings dialog during start
        // itself, so it is read right away without polling.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(LaunchActivity.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_intent), shadowOf(dialog).getMessage().toString());
    }
}
