/*
 * Exercises the my-coupons screen against the test server. A user signed up with twelve seeded
 * new-user coupons sees the usable tab paged in tens and the history tab listing one entry, whose
 * tap opens a web page. The other tests check that a list answered late stays with the tab that
 * asked for it, and that a failed history request is retried. Each test signs up a fresh number,
 * starts MyCouponActivity and polls with waitFor because answers arrive asynchronously. The shared
 * server seed and the store.host property are changed only inside try/finally, so later tests see
 * the original values.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.MyCouponActivity;
import cn.com.qualerix.activity.WebViewActivity;
import cn.com.qualerix.data.CouponList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My coupons, usable and history tabs, paging, the coupon page. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponTest extends AppTestBase {

    @Test
    public void usableTabPagesHistoryTabListsExpiredAndATapOpensTheCouponPage() throws Exception {
        // Swaps the seed's new_user_coupons for eleven "1" entries and one "4" entry, so signUp
        // grants twelve coupons: eleven are expected on the usable tab and the odd one on the
        // history tab.
        JsonObject seed = server.seed();
        JsonArray given = seed.getAsJsonArray("new_user_coupons");
        JsonArray many = new JsonArray();
        for (int i = 0; i < 11; i++) many.add("1");
        many.add("4");
        seed.add("new_user_coupons", many);
        String session;
        try {
            session = signUp("13700040201");
        } finally {
            seed.add("new_user_coupons", given);
        }
        MyCouponActivity screen = start(MyCouponActivity.class, null);
        final ListView list = (ListView) screen.findViewById(R.id.ListView_for_coupon);
        // The first page holds ten rows, so the eleventh usable coupon is not there yet.
        waitFor(() -> list.getCount() == 10);
        // Select row 9 and wait until it is the last visible row, then call the activity's scroll
        // listener directly with the idle state; this is what asks for the next page.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getCount() == 11);

        screen.findViewById(R.id.RadioButton_for_history).performClick();
        waitFor(() -> list.getCount() == 1);
        // Builds a fresh row (null convertView) for position 0 just to read its title.
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.TextView_for_coupon_title);
        assertEquals("满30减5元", title.getText().toString());

        // The item is read before the tap so its id can be checked in the url the tap produces.
        CouponList coupon = (CouponList) list.getItemAtPosition(0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.LinearLayout_for_coupon).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(screen.getString(R.string.coupon_detail), page.getStringExtra("title"));
        // Expected url: COUPON_DETAIL, then the session, then "&region_id=1&id=" and the coupon's
        // id.
        assertEquals(Constants.COUPON_DETAIL + session + "&region_id=1&id=" + coupon.getId(), page.getStringExtra("url"));
    }

    @Test
    public void aListThatArrivesAfterATabSwitchStaysWithTheTabThatAskedForIt() throws Exception {
        signUp("13700040202");
        MyCouponActivity screen;
        // With the request queue stopped, the usable-tab request and the history request both wait
        // unsent. The restart in finally lets both answers arrive after the tab is already on
        // history, so the usable answer must not replace the history list.
        StoreApplication.getRequestQueue().stop();
        try {
            screen = start(MyCouponActivity.class, null);
            screen.findViewById(R.id.RadioButton_for_history).performClick();
        } finally {
            StoreApplication.getRequestQueue().start();
        }
        final ListView list = (ListView) screen.findViewById(R.id.ListView_for_coupon);
        waitFor(() -> list.getCount() == 1);
        screen.findViewById(R.id.RadioButton_for_available).performClick();
        // The fresh user's usable tab holds three coupons, against one on history.
        waitFor(() -> list.getCount() == 3);
        screen.findViewById(R.id.RadioButton_for_history).performClick();
        // Asserted at once, without waitFor, so the history tab must show its earlier list
        // immediately rather than after a new fetch.
        assertEquals(1, list.getCount());
    }

    @Test
    public void aFailedFirstHistoryPageIsAskedForAgainWhenTheTabIsChosenNext() throws Exception {
        signUp("13700040203");
        MyCouponActivity screen = start(MyCouponActivity.class, null);
        final ListView list = (ListView) screen.findViewById(R.id.ListView_for_coupon);
        waitFor(() -> list.getCount() == 3);
        // Points store.host at an unreachable local port so the first history request fails; the
        // original host is restored in finally.
        String host = System.getProperty("store.host");
        System.setProperty("store.host", "http://127.0.0.1:1");
        try {
            screen.findViewById(R.id.RadioButton_for_history).performClick();
            // A toast is the only sign on screen that the request failed.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty("store.host", host);
        }
        // Switching away and back must ask for the history page again, now against the restored
        // host, which yields its single row.
        screen.findViewById(R.id.RadioButton_for_available).performClick();
        screen.findViewById(R.id.RadioButton_for_history).performClick();
        waitFor(() -> list.getCount() == 1);
    }
}
