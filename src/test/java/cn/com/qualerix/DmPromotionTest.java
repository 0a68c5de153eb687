/*
 * Robolectric tests that open the DM promotion and the two flash-sale screens through Methods.jump
 * with a type code and a params string. Each test then polls the screen with waitFor until the
 * list and labels, which load asynchronously, match the server seed. Most tests sign up or
 * register a user first, so cart and collect actions carry a session, and post reads server state
 * back to cross-check what the screen shows. One test moves the seed's second panic_buying entry a
 * week ahead, and the @After method resets its hours after every test so later tests see the usual
 * evening sale.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.LimitbuyProductActivity;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.PromotionActivity;
import cn.com.qualerix.activity.SnapUpActivity;
import cn.com.qualerix.data.GoodsList;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The DM promotion and the flash sales, as Methods.jump opens them. */
@RunWith(RobolectricTestRunner.class)
public class DmPromotionTest extends AppTestBase {

    /** Calls Methods.jump from a screen, as a home link would, and shows the screen it starts. */
    private static Activity jump(int type, String params) throws Exception {
        // A bare, fully set-up Activity is the launching context; jump receives null as its third
        // argument, and next picks up the screen the host started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Methods.jump(type, params, null, host);
        return next(host);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Joins each adapter item's bu_goods_id with single spaces, so items 1002, 1008 and 1012 give
     * "1002 1008 1012"; a null item adds an empty entry, and trim removes the trailing space so
     * the result compares directly with an expected id string.
     */
    private static String goodsIds(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            sb.append(item == null ? "" : ((GoodsList) item).getBu_goods_id()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void dmWithGoodsOpensThePromotionAndAddsAGoodsItemToTheCart() throws Exception {
        String session = signUp("13700040401");
        // Type 6 opens the DM promotion, with params "1:1" passed as they are; this seed then
        // gives the list four rows.
        final PromotionActivity screen = (PromotionActivity) jump(6, "1:1");
        final ListView list = (ListView) screen.findViewById(R.id.lv);
        // The rows arrive asynchronously, so the test waits for all four before it reads any label
        // or row.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("周末鲜果节", text(screen, R.id.txt_title));
        assertEquals("精选鲜果低至7折", text(screen, R.id.tv));
        // getView(1, null, list) builds the second row straight from the adapter, so the check
        // does not depend on the ListView having laid that row out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("佳沃智利车厘子 500g", ((TextView) row.findViewById(R.id.TextView_for_goods_name)).getText().toString());
        row.findViewById(R.id.ImageButton_for_add_cart).performClick();
        final TextView badge = (TextView) screen.findViewById(R.id.TextView_for_cart_number);
        // Both visibility and text are polled because the badge shows the new count only after the
        // add-to-cart request has returned.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        final View collect = screen.findViewById(R.id.btn_title_right);
        // collect_btn_sel marks a DM that is not collected; the button becomes visible and shows
        // that icon once the collect status has loaded.
        waitFor(() -> collect.getVisibility() == View.VISIBLE && icon(collect) == R.drawable.collect_btn_sel);
        // The first click collects and the second cancels; the server query at the end expects
        // collect_status "0", which proves the cancel reached the server and did not only swap the
        // icon.
        collect.performClick();
        waitFor(() -> icon(collect) == R.drawable.cancel_collect_btn_sel);
        assertEquals(screen.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        collect.performClick();
        waitFor(() -> icon(collect) == R.drawable.collect_btn_sel);
        assertEquals("0", post("/v1/dm/status", session, "dm_id", "1").getAsJsonObject("data").get("collect_status").getAsString());
    }

    /**
     * Returns the resource id the background drawable was created from, read through its
     * Robolectric shadow; this only identifies drawables that were built from a resource.
     */
    private static int icon(View button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void signedOutTheCollectIconLeadsToLoginAndAfterItShowsTheDmCollected() throws Exception {
        // The user collects DM 1 on the server while the app stores no session, so the screen
        // first shows the uncollected icon.
        JsonObject user = register("13700040404", "abc123");
        post("/v1/dm/collect", user.get("session_id").getAsString(), "dm_id", "1");
        ActivityController<PromotionActivity> controller = Robolectric.buildActivity(PromotionActivity.class,
                new Intent().putExtra("dm_id", "1")).setup();
        View collect = controller.get().findViewById(R.id.btn_title_right);
        assertEquals(R.drawable.collect_btn_sel, icon(collect));
        collect.performClick();
        // With no stored session, a tap on the collect icon starts LoginActivity instead of
        // sending a request.
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Storing session_id and user_id, then pausing and resuming, plays the return from login;
        // the resume makes the screen fetch the collect status again, and it now shows the DM as
        // collected.
        Methods.saveKeyValue("session_id", user.get("session_id").getAsString(), controller.get());
        Methods.saveKeyValue("user_id", user.get("user_id").getAsString(), controller.get());
        controller.pause().resume();
        waitFor(() -> icon(collect) == R.drawable.cancel_collect_btn_sel);
    }

    @Test
    public void fixedFlashSaleShowsTheTabsCountsDownToTheSeedsEndAndAddsToTheCart() throws Exception {
        String session = signUp("13700040402");
        // Type 7 with null params opens the fixed flash sale, and its first tab lists goods 1002,
        // 1008 and 1012.
        final LimitbuyProductActivity screen = (LimitbuyProductActivity) jump(7, null);
        final ListView list = (ListView) screen.findViewById(R.id.listview);
        waitFor(() -> "1002 1008 1012".equals(goodsIds(list)));
        // The expected countdown is taken from the server's own first activity: end_date minus
        // date, in seconds, so 12:00:00 to 13:30:00 gives 5400.
        JsonObject running = post("/v1/panic_buying/activity", session, "type", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long left = (f.parse(running.get("end_date").getAsString()).getTime()
                - f.parse(running.get("date").getAsString()).getTime()) / 1000;
        assertEquals("午间秒杀", text(screen, R.id.name1));
        assertEquals("晚间秒杀", text(screen, R.id.name2));
        assertEquals("敬请期待", text(screen, R.id.name3));
        assertEquals("抢购中", text(screen, R.id.start));
        assertEquals("距结束还有", text(screen, R.id.tv_data2));
        // The six digit views are read in pairs as HH, MM and SS; digits 0,1,2,9,5,9 give 1*3600 +
        // 29*60 + 59 = 5399 seconds.
        long shown = Long.parseLong(text(screen, R.id.tv_1) + text(screen, R.id.tv_2)) * 3600
                + Long.parseLong(text(screen, R.id.tv_3) + text(screen, R.id.tv_4)) * 60
                + Long.parseLong(text(screen, R.id.tv_5) + text(screen, R.id.tv_6));
        // A tolerance of 10 seconds covers the time that passes between the server's answer and
        // the read of the countdown.
        assertTrue(shown + " vs " + left, Math.abs(shown - left) <= 10);

        // The first row's status button adds that goods item to the cart; this screen's badge is
        // TextView_for_goods_number, not the cart-number view the promotion screen uses.
        list.getAdapter().getView(0, null, list).findViewById(R.id.Button_for_status).performClick();
        final TextView badge = (TextView) screen.findViewById(R.id.TextView_for_goods_number);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));

        // A tap on the second tab swaps the list to goods 1007 and 1011 and changes the status
        // label; both are polled because the tab content reloads asynchronously.
        screen.findViewById(R.id.linearlayout2).performClick();
        waitFor(() -> "1007 1011".equals(goodsIds(list)));
        waitFor(() -> "未开始".equals(text(screen, R.id.start)));
    }

    @Test
    public void flexibleFlashSaleOpensTheGivenActivity() throws Exception {
        signUp("13700040403");
        // Type 8 opens the flexible flash sale for the given params, and it must list 1007 and
        // 1011, the same goods the fixed screen's second tab shows.
        final SnapUpActivity screen = (SnapUpActivity) jump(8, "2:晚间秒杀");
        final ListView list = (ListView) screen.findViewById(R.id.orders_goods_listview);
        waitFor(() -> "1007 1011".equals(goodsIds(list)));
        assertEquals("晚间秒杀", text(screen, R.id.txt_title));
        assertEquals("未开始", text(screen, R.id.tv_date));
    }

    @After
    public void restoreTheEveningSale() {
        // Runs after every test and sets the second panic_buying seed entry back to start_hours 5
        // and end_hours 8, so the week-ahead change cannot leak into later tests.
        JsonObject evening = server.seed().getAsJsonArray("panic_buying").get(1).getAsJsonObject();
        evening.addProperty("start_hours", 5);
        evening.addProperty("end_hours", 8);
    }

    @Test
    public void saleAWeekAheadShowsItsDateNotOnlyItsTime() throws Exception {
        JsonObject evening = server.seed().getAsJsonArray("panic_buying").get(1).getAsJsonObject();
        // Moving the evening sale 168 hours ahead puts its start on a different day, and the tab
        // must then show a date, not only a time.
        evening.addProperty("start_hours", 7 * 24);
        evening.addProperty("end_hours", 7 * 24 + 3);
        // An empty session is passed here; the second activity's start_date comes from the server,
        // so the test never computes the date itself.
        String start = post("/v1/panic_buying/activity", "", "type", "1")
                .getAsJsonArray("data").get(1).getAsJsonObject().get("start_date").getAsString();
        final LimitbuyProductActivity screen = (LimitbuyProductActivity) jump(7, null);
        waitFor(() -> "晚间秒杀".equals(text(screen, R.id.name2)));
        // The expected text is the date part before the space, with its hyphens turned to dots:
        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy.MM.dd".
        assertEquals(start.split(" ")[0].replace("-", "."), text(screen, R.id.text2));
    }
}
