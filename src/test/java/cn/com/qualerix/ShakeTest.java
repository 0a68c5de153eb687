/*
 * Robolectric tests of the shake-for-a-prize screen and the screens around it, driven by fake
 * accelerometer events and the test server's seed. @Before registers an accelerometer and makes
 * media playable for every test; shake sends one strong reading to all listeners, and
 * nextShakeDialog waits for a prize dialog other than the one shown before. onlyPrize swaps the
 * seed's prize list for a single prize, and @After puts the saved list back. Each test signs in
 * with its own number, and most wait for the remaining-shakes counter to read 3 before acting.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.EventDetailActivity;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.ShakeActivity;
import cn.com.qualerix.view.CustomDialog;
import cn.com.qualerix.view.ShakeDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Shake for a prize, points exchange, records, prize address, event page. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest extends AppTestBase {

    @Before
    public void soundAndSensor() {
        // The shake sound: Robolectric's player needs to be told the file is playable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this sensor, getDefaultSensor in shake() would find no accelerometer to send
        // events for.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private static void shake() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Each call delivers one reading to every registered listener. The tests rely on it being
        // strong enough for the screen to count as a shake.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {25f, 3f, 9.8f}).build());
    }

    /** Waits for a prize dialog newer than the given one (the loading dialog also shows meanwhile). */
    private static Dialog nextShakeDialog(Dialog before) throws Exception {
        // The loading dialog is not a ShakeDialog, so it is skipped. Comparing with before keeps
        // the previous prize dialog from being returned, and a null before accepts any first prize
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShakeDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog d) {
        return ((TextView) d.findViewById(R.id.shake_dialog_tv)).getText().toString();
    }

    @Test
    public void shakesDrawSeedPrizesUntilNoneAreLeft() throws Exception {
        signIn("13700060001");
        Set<String> titles = new HashSet<String>();
        // The prize titles are collected from the seed, so any random draw can be checked against
        // them.
        for (JsonElement p : server.seed().getAsJsonObject("shake").getAsJsonArray("prizes")) {
            titles.add(p.getAsJsonObject().get("prize_title").getAsString());
        }
        ShakeActivity shakeScreen = start(ShakeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class));
        TextView left = (TextView) shakeScreen.findViewById(R.id.textview_time);
        waitFor(() -> "3".equals(left.getText().toString()));
        // The loop counts i down from 2 to 0: after each of the three shakes, the counter must
        // drop from 3 to i.
        for (int i = 2; i >= 0; i--) {
            Dialog before = ShadowDialog.getLatestDialog();
            shake();
            Dialog prize = nextShakeDialog(before);
            String text = dialogText(prize);
            // The first line of the dialog text is the prize title. The full text is also the
            // failure message.
            assertTrue(text, titles.contains(text.split("\n")[0]));
            prize.findViewById(R.id.shake_dialog_btn).performClick();
            String expected = String.valueOf(i);
            waitFor(() -> expected.equals(left.getText().toString()));
        }
        Dialog last = ShadowDialog.getLatestDialog();
        shake();
        // A fourth shake, with none left, shows the exhausted message in the same kind of dialog.
        assertEquals("您的摇奖次数已用完", dialogText(nextShakeDialog(last)));
    }

    private JsonArray seedPrizes;

    /** Makes every draw the given prize; @After puts the seed's prizes back. */
    private void onlyPrize(JsonObject prize) {
        JsonObject shake = server.seed().getAsJsonObject("shake");
        seedPrizes = shake.getAsJsonArray("prizes");
        JsonArray one = new JsonArray();
        one.add(prize);
        // The prizes member is replaced with a new array; the original array object is kept in
        // seedPrizes and restored as it was.
        shake.add("prizes", one);
    }

    @After
    public void restorePrizes() {
        if (seedPrizes != null) {
            server.seed().getAsJsonObject("shake").add("prizes", seedPrizes);
        }
    }

    @Test
    public void pointsWonAreExchangedForAnotherShake() throws Exception {
        signIn("13700060002");
        JsonObject points = new JsonObject();
        points.addProperty("prize_type", "2");
        points.addProperty("prize_title", "10积分");
        points.addProperty("score", 10);
        points.addProperty("weight", 1);
        onlyPrize(points);
        // The activity is built through a controller rather than start, so the test can later
        // pause and resume it.
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class)).setup();
        ShakeActivity shakeScreen = controller.get();
        TextView left = (TextView) shakeScreen.findViewById(R.id.textview_time);
        waitFor(() -> "3".equals(left.getText().toString()));
        shake();
        Dialog prize = nextShakeDialog(null);
        assertEquals("10积分", dialogText(prize));
        prize.findViewById(R.id.shake_dialog_btn).performClick();
        waitFor(() -> "2".equals(left.getText().toString()));

        shakeScreen.findViewById(R.id.textview_intergral).performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        // The points total is shown with two decimals, so the single 10-point prize reads 10.00.
        assertEquals("总积分: 10.00", ((TextView) exchange.findViewById(R.id.intergral_total)).getText().toString());
        exchange.findViewById(R.id.yes_exchange).performClick();
        waitFor(() -> "积分兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen reloads the count without waiting for the exchange; coming back to it shows the new one.
        controller.pause().resume();
        // After the pause and resume, the count is back to 3, because the exchange added the shake
        // used earlier.
        waitFor(() -> "3".equals(left.getText().toString()));
    }

    @Test
    public void aPostedPrizeGetsTheAddressPickedThroughTheFourPickers() throws Exception {
        String session = signIn("13700060003");
        JsonObject cup = new JsonObject();
        cup.addProperty("prize_type", "3");
        cup.addProperty("prize_title", "精美保温杯");
        cup.addProperty("weight", 1);
        onlyPrize(cup);
        // A prize is drawn directly through the server, so the records screen has exactly one
        // entry without any shaking in the UI.
        post("/v1/shake/do_shake", session, "shake_id", "1");
        ShakeActivity shakeScreen = start(ShakeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class));
        shakeScreen.findViewById(R.id.textview_record).performClick();
        Activity records = next(shakeScreen);
        ListView list = (ListView) records.findViewById(R.id.shark_listview);
        waitFor(() -> "共摇中奖励1次".equals(((TextView) records.findViewById(R.id.shark_timeTextView)).getText().toString())
                && list.getChildCount() == 1);
        assertEquals("奖励：精美保温杯", ((TextView) list.getChildAt(0).findViewById(R.id.shark_record_productname)).getText().toString());

        list.getChildAt(0).findViewById(R.id.write_address).performClick();
        // The intent is peeked before next() consumes it; it is needed later to hand the result
        // back to the records screen.
        Intent writeIntent = shadowOf(records).peekNextStartedActivityForResult().intent;
        Activity write = next(records);
        int[] pickers = {R.id.province_textview, R.id.city_textview, R.id.area_textview, R.id.street_textview};
        // Choice indexes for province, city, area and street, in the order the pickers are tapped.
        // The expected address below is built from the names these choices give plus the detail
        // text.
        int[] choices = {0, 0, 0, 1};
        for (int i = 0; i < 4; i++) {
            View picker = write.findViewById(pickers[i]);
            // Each picker is tapped only once it is clickable.
            waitFor(() -> picker.isClickable());
            picker.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choices[i]);
        }
        ((EditText) write.findViewById(R.id.name_edittext)).setText("林小姐");
        ((EditText) write.findViewById(R.id.mobile_edittext)).setText("13700060003");
        ((EditText) write.findViewById(R.id.detail_edittext)).setText("天河路100号");
        write.findViewById(R.id.save_button).performClick();
        waitFor(() -> write.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        // RESULT_OK is delivered to the records screen as if the address screen had just returned,
        // which should reload its list.
        shadowOf(records).receiveResult(writeIntent, Activity.RESULT_OK, null);
        waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.shark_record_xiangxi_address).getVisibility() == View.VISIBLE);
        View row = list.getChildAt(0);
        assertEquals("姓名：林小姐", ((TextView) row.findViewById(R.id.shark_record_name)).getText().toString());
        assertEquals("详细地址：广东省广州市天河区五山街道天河路100号",
                ((TextView) row.findViewById(R.id.shark_record_xiangxi_address)).getText().toString());
        // Once an address is saved, the row hides its write-address button.
        assertEquals(View.GONE, row.findViewById(R.id.write_address).getVisibility());
    }

    @Test
    public void theEventPageOpensTheShakeActivitysPage() throws Exception {
        signIn("13700060004");
        EventDetailActivity event = start(EventDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class));
        WebView web = (WebView) event.findViewById(R.id.detail_message_textview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The URL is only checked for ending with &shake_id=1; the rest of it is left free.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("&shake_id=1"));
    }

    @Test
    public void shakingSignedOutAsksForLogin() throws Exception {
        // No sign-in here, so the shake must end the screen and open the login activity.
        ShakeActivity shakeScreen = start(ShakeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class));
        TextView left = (TextView) shakeScreen.findViewById(R.id.textview_time);
        waitFor(() -> "3".equals(left.getText().toString()));
        shake();
        waitFor(() -> shakeScreen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(shakeScreen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Tapping the points exchange while the shake info is still on its way does nothing: no crash, no exchange dialog. */
    @Test
    public void pointsExchangeTappedBeforeTheInfoArrivesDoesNothing() throws Exception {
        signIn("13700060005");
        // Stopping the shared request queue holds the info request. The finally block restarts it,
        // so later tests never run with a stopped queue.
        StoreApplication.getRequestQueue().stop(); // a slow network: the info request waits
        ShakeActivity shakeScreen;
        try {
            shakeScreen = start(ShakeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class));
            shakeScreen.findViewById(R.id.textview_intergral).performClick();
            // The check is only that no CustomDialog is the latest dialog.
            assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        } finally {
            StoreApplication.getRequestQueue().start();
        }
        TextView left = (TextView) shakeScreen.findViewById(R.id.textview_time);
        // After the restart, the held request completes and the count shows 3, which shows the
        // request was only delayed and the screen still works.
        waitFor(() -> "3".equals(left.getText().toString()));
    }
}
