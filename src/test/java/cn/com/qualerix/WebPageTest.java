package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.qualerix.activity.CommentActivity;
import cn.com.qualerix.activity.ConfirmOrderActivity;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.OrderSubmitSuccessActivity;
import cn.com.qualerix.activity.WebViewActivity;
import cn.com.qualerix.activity.WebViewActivity1;
import cn.com.qualerix.data.ConfirmInfo;

import com.google.gson.JsonObject;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The web pages' native:// links, and collecting goods and DMs from their pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends AppTestBase {
    /**
     * Set from signIn by the tests that sign in, and read by openGoodsPage and collectStatus; an
     * empty value means no one is signed in.
     */
    private static String session = "";

    @Before
    public void chooseCity() {
        // Region 1 matches the region_id=1 that openGoodsPage puts in the coupon URL.
        Methods.saveKeyValue("region_id", "1", RuntimeEnvironment.getApplication());
        session = "";
    }

    /** A tap on a link of the page: the WebView hands it to the screen's own client. */
    private static void tap(WebView web, String link) {
        // Calling shouldOverrideUrlLoading directly runs the screen's own link handling right
        // away, with no page load in between.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    /**
     * Takes alternating keys and values: json("goods_id", "1001", "total", "2") gives
     * {"goods_id":"1001","total":"2"}. An odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static String json(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o.toString();
    }

    /** Opens a goods detail page as the goods lists do. */
    private static WebViewActivity1 openGoodsDetail(String goodsId) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Methods.startGoodsDetailWebActivity(list, 10001, "1", goodsId);
        // The cast needs the screen started for goods details to be a WebViewActivity1.
        return (WebViewActivity1) next(list);
    }

    private static WebView webOf(WebViewActivity1 page) {
        // Assumes the WebView is the first child of the content frame, as the page's layout must
        // place it.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns from the queue, so each call
        // reports the next start after the one read before.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void goodsDetailBuyNowOpensTheOrderConfirmationPricedForThatGoods() throws Exception {
        session = signIn("13700020101");
        final WebViewActivity1 page = openGoodsDetail("1001");
        // Here the JSON is URL-encoded into the link, unlike the raw JSON of the other links in
        // this file.
        tap(webOf(page), "native://buy_now/" + URLEncoder.encode(json("goods_id", "1001", "total", "2"), "UTF-8"));
        // Peeking leaves the intent queued, so getNextStartedActivity on the next line still finds
        // it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1001", confirm.getStringExtra("goods_id"));
        assertEquals("2", confirm.getStringExtra("total"));
        ConfirmInfo info = Methods.getOrdersConfirmInfo(confirm);
        assertEquals(2, info.getGoods_num());
        assertEquals("119.80", info.getGoods_amount());
        assertEquals("99.80", info.getTotal_amount());
    }

    @Test
    public void goodsDetailLinksOpenLoginCommentsPaymentShareAndTheCartTab() throws Exception {
        session = signIn("13700020102");
        WebViewActivity1 page = openGoodsDetail("1001");
        WebView web = webOf(page);
        // Each link is checked right after its tap, because started() and getNextStartedActivity
        // take the intent off the queue.
        tap(web, "native://need_login");
        assertEquals(LoginActivity.class.getName(), started(page));
        tap(web, "native://prompt/" + json("content", "库存不足"));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        tap(web, "native://comment/" + json("bu_goods_id", "1001", "buy_status", "1"));
        Intent comment = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("1001", comment.getStringExtra("bu_goods_id"));
        tap(web, "native://pay_order/" + json("order_list_id", "1201"));
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderSubmitSuccessActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1201", pay.getStringExtra("order_list_id"));

        tap(web, "native://share/" + json("share_title", "车厘子", "share_content", "好吃", "image_url", "i", "open_url", "u"));
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信好友", shadowOf(share).getItems()[0].toString());

        tap(web, "native://cart");
        // The cart link leads to MainActivity, which must open on tab index 3.
        MainActivity main = (MainActivity) next(page);
        assertEquals(3, main.getCurrentTab());
        tap(web, "native://back");
        assertTrue(page.isFinishing());
    }

    /** Opens a goods page through a page's jump_goods link (here the coupon detail page, as My coupons opens it). */
    private static WebViewActivity openGoodsPage(String goodsId) throws Exception {
        // The URL is COUPON_DETAIL followed by the session and "&region_id=1&id=1"; with an empty
        // session the page loads signed out, which the signed-out test relies on.
        Intent coupon = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "优惠券详情").putExtra("url", Constants.COUPON_DETAIL + session + "&region_id=1&id=1");
        WebViewActivity from = start(WebViewActivity.class, coupon);
        tap(from.findViewById(R.id.wv), "native://jump_goods/" + json("bu_goods_id", goodsId));
        return (WebViewActivity) next(from);
    }

    private static String collectStatus(String path, String key, String id) throws Exception {
        // Reads data.collect_status from the server's answer as text; the tests expect "1" after a
        // collect and "0" after a cancel.
        return post(path, session, key, id).getAsJsonObject("data").get("collect_status").getAsString();
    }

    /** Taps the page's collect button and waits for the toast it answers with. */
    private static void tapCollect(Activity page, int toast) throws Exception {
        final View collect = page.findViewById(R.id.btn_title_right);
        // The click happens only once the button is visible, so a tap is never made before the
        // page has shown it.
        waitFor(() -> collect.getVisibility() == View.VISIBLE);
        collect.performClick();
        // The expected text is read from the string resource, so the wait compares with exactly
        // what the toast shows.
        final String text = page.getString(toast);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void collectAndUncollectOnGoodsAndDmPagesChangeTheStatusOnTheServer() throws Exception {
        session = signIn("13700020103");
        WebViewActivity goods = openGoodsPage("1003");
        tapCollect(goods, R.string.collect_success);
        assertEquals("1", collectStatus("/v1/goods/status", "bu_goods_id", "1003"));
        // A second tap on the same button cancels, and the server status falls back to "0".
        tapCollect(goods, R.string.uncollect_success);
        assertEquals("0", collectStatus("/v1/goods/status", "bu_goods_id", "1003"));
        goods.findViewById(R.id.btn_title_rightleft).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("微信好友", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The page this call opens is checked below with dm_id "1" on the server.
        Methods.jump(6, "1:0", null, home);
        WebViewActivity dm = (WebViewActivity) next(home);
        tapCollect(dm, R.string.collect_success);
        assertEquals("1", collectStatus("/v1/dm/status", "dm_id", "1"));
        tapCollect(dm, R.string.uncollect_success);
        assertEquals("0", collectStatus("/v1/dm/status", "dm_id", "1"));
    }

    @Test
    public void signedOutCollectAsksForLoginAndThePageReturnsWithTheNewSession() throws Exception {
        WebViewActivity goods = openGoodsPage("1004");
        final View collect = goods.findViewById(R.id.btn_title_right);
        waitFor(() -> collect.getVisibility() == View.VISIBLE);
        // Signed out, the collect tap must start LoginActivity instead of changing any status.
        collect.performClick();
        Intent login = shadowOf(goods).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        session = signIn("13700020104");
        // receiveResult delivers the login result to the page as onActivityResult would; the page
        // must then reload with the new session in its URL.
        shadowOf(goods).receiveResult(login, Activity.RESULT_OK, null);
        WebView web = goods.findViewById(R.id.wv);
        // The trailing "&" makes the check fail when the session in the URL is longer than the one
        // signed in, not just a prefix match.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("session_id=" + session + "&"));
        tapCollect(goods, R.string.collect_success);
        assertEquals("1", collectStatus("/v1/goods/status", "bu_goods_id", "1004"));
    }
}
