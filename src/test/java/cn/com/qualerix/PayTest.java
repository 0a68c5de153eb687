/*
 * Covers the pay screen opened after submitting an order and the PDA scan-to-pay screen. The
 * payment SDKs are driven through static hooks on PayTask, WXAPIFactory and UPPayAssistEx that
 * decide whether a payment reports paid or cancelled. Orders are created by posting straight to
 * the test server, and the pay screen is started with their id. Each pay attempt is then followed
 * until its result dialog appears, which may mean building an activity the SDK starts and handing
 * its result back. unpaidAgain restores the cancelling hook values and drops seeded PDA orders
 * after every test; MyOrderTest calls the PDA seed helpers too.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.ModifyTakeTimeActivity;
import cn.com.qualerix.activity.OrderPaySuccessActivity;
import cn.com.qualerix.activity.OrderSubmitSuccessActivity;
import cn.com.qualerix.activity.PDAPayActivity;
import cn.com.qualerix.data.ScanCode;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order after it is submitted, and changing its pick-up time. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestBase {

    @After
    public void unpaidAgain() {
        // Puts the hooks back to the values the other tests expect to produce a cancelled payment.
        // A test that makes a payment succeed depends on this reset to avoid leaking into the next
        // test.
        PayTask.sTestPaid = false;
        WXAPIFactory.sNextErrCode = -2;
        UPPayAssistEx.sPayResult = "cancel";
        dropPdaOrders();
    }

    /** Removes the in-store orders the trade tests added to the seed. */
    static void dropPdaOrders() {
        JsonArray pda = server.seed().getAsJsonArray("pda_orders");
        // Walks backwards so remove(i) never shifts an element that has not been visited yet. Only
        // numbers with the P1370003 prefix, the one these tests use, are removed.
        for (int i = pda.size() - 1; i >= 0; i--) {
            if (pda.get(i).getAsJsonObject().get("order_list_no").getAsString().startsWith("P1370003")) pda.remove(i);
        }
    }

    /** Adds an in-store order of two 1003 and one 1012 at store 1 under the given number (P1370003xx), as a PDA would. */
    static void addPdaOrder(String no) {
        JsonObject order = new JsonObject();
        order.addProperty("order_list_no", no);
        order.addProperty("bu_id", "1");
        JsonArray goods = new JsonArray();
        for (String id : new String[] {"1003", "1012"}) {
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", id);
            // Quantity 2 for 1003 and 1 for 1012.
            line.addProperty("total", id.equals("1003") ? 2 : 1);
            goods.add(line);
        }
        order.add("goods", goods);
        // Appended to the shared seed; dropPdaOrders takes it out again after the test.
        server.seed().getAsJsonArray("pda_orders").add(order);
    }

    /** Submits the cart as a pick-up order at store 1 through the server and returns its id. */
    static String placeOrder(String session, String payMethod, long pickUpTime) throws Exception {
        // pickUpTime is in seconds since the epoch, as inTwoHours produces.
        return post("/v1/order/submit", session, "delivery_id", "1", "bu_id", "1", "time", String.valueOf(pickUpTime),
                "pay_method", payMethod).getAsJsonObject("data").get("order_list_id").getAsString();
    }

    /** Opens the pay screen as the confirmation does after submitting. */
    private static OrderSubmitSuccessActivity openPay(String orderId) throws Exception {
        OrderSubmitSuccessActivity pay = start(OrderSubmitSuccessActivity.class,
                new Intent().putExtra("order_list_id", orderId).putExtra("from_confirm_order", true));
        // The amount starts with "￥" only once the order has loaded, so callers get a filled
        // screen.
        waitFor(() -> text(pay, R.id.text_view_for_pay_money).startsWith("￥"));
        return pay;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static long inTwoHours() {
        // Now in seconds plus 7200, two hours ahead; the tests for a passed time use now minus 60
        // instead.
        return System.currentTimeMillis() / 1000 + 7200;
    }

    /** Presses pay and waits for the pay result dialog that follows the previous one. */
    private static AlertDialog payAndWait(Activity pay, AlertDialog previous) throws Exception {
        // Clears earlier intents so the peek below sees only what this press starts.
        shadowOf(pay).clearNextStartedActivities();
        pay.findViewById(R.id.pay_button).performClick();
        // A press ends either in a new dialog straight away or in an SDK activity started first.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                || shadowOf(pay).peekNextStartedActivity() != null);
        if (ShadowAlertDialog.getLatestAlertDialog() == previous) {
            Intent started = shadowOf(pay).getNextStartedActivity();
            // Builds the started activity from its intent. If it set a result, back hands that
            // result to the pay screen, and the result dialog follows.
            Activity standIn = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            if (shadowOf(standIn).getResultIntent() != null) {
                ConfirmOrderTest.back(pay, standIn);
            }
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks a method in the list the pay screen opens; the current one is ticked and a delivery order gets no pay at store. */
    private static void choosePayMethod(Activity pay, int ticked, int position) throws Exception {
        Activity methods = ConfirmOrderTest.open(pay, R.id.ll_modify);
        ListView list = methods.findViewById(R.id.list_view_for_pay_method);
        // The method list has three rows; the currently chosen one shows its tick.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.VISIBLE, list.getChildAt(ticked).findViewById(R.id.tv_pay_method_selected).getVisibility());
        // The position is passed as both position and id.
        list.performItemClick(list.getChildAt(position), position, position);
        ConfirmOrderTest.back(pay, methods);
    }

    @Test
    public void unionPayAlipayAndWeChatAnswerUnpaidAndTheScreenSaysSo() throws Exception {
        // Cart of two 1001 and one 1003, delivered (delivery_id 2) to a freshly added address. It
        // is paid with method 200 and the second coupon the server offers.
        String session = CartTest.signUpWithCart("13700030201", "1001", "2", "1003", "1");
        post("/v1/address/add", session, "true_name", "李四", "mobile", "13700030201",
                "logistics_area", "44-4401-440106", "logistics_address", "天河路2号");
        String address = post("/v1/address/list", session).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("order_address_id").getAsString();
        String alipayOnly = post("/v2/orders/user_coupon", session).getAsJsonArray("data").get(1).getAsJsonObject()
                .get("id").getAsString();
        String id = post("/v1/order/submit", session, "delivery_id", "2", "lm_id", "1", "order_address_id", address,
                "pay_method", "200", "coupon_id", alipayOnly).getAsJsonObject("data").get("order_list_id").getAsString();
        OrderSubmitSuccessActivity pay = openPay(id);
        assertEquals("支付宝", text(pay, R.id.tv_pay_method_1));
        // Keeps the discounted amount so the change after switching methods can be detected.
        String withCoupon = text(pay, R.id.text_view_for_pay_money);
        AlertDialog ali = payAndWait(pay, null);
        assertEquals("用户取消了支付!", shadowOf(ali).getMessage().toString());

        // From row 0, the ticked one, to row 2. The coupon does not apply to that method, so the
        // screen drops it and shows the server's total without it.
        choosePayMethod(pay, 0, 2);
        assertEquals("银联支付", text(pay, R.id.tv_pay_method_1));
        waitFor(() -> !withCoupon.equals(text(pay, R.id.text_view_for_pay_money)));
        assertEquals("优惠券不适用于所选支付方式，已取消使用", ShadowToast.getTextOfLatestToast());
        assertEquals("￥" + ConfirmOrderTest.serverOrder(id).get("total_amount").getAsString(), text(pay, R.id.text_view_for_pay_money));
        AlertDialog union = payAndWait(pay, ali);
        assertEquals("用户取消了支付!", shadowOf(union).getMessage().toString());

        // Row 2 is now ticked; row 1 is the method whose result the WXAPIFactory hook decides.
        choosePayMethod(pay, 2, 1);
        AlertDialog wx = payAndWait(pay, union);
        assertEquals("支付取消", shadowOf(wx).getMessage().toString());
        // Dismissing the cancelled result starts nothing, and the server still has pay_status "0".
        wx.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        assertEquals("0", ConfirmOrderTest.serverOrder(id).get("pay_status").getAsString());
    }

    @Test
    public void aPaidAnswerOpensThePaidScreen() throws Exception {
        String session = CartTest.signUpWithCart("13700030202", "1003", "2");
        OrderSubmitSuccessActivity pay = openPay(placeOrder(session, "300", inTwoHours()));
        // errCode 0 makes the next WeChat payment report success.
        WXAPIFactory.sNextErrCode = 0;
        AlertDialog wx = payAndWait(pay, null);
        assertEquals("支付成功", shadowOf(wx).getMessage().toString());
        wx.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity paid = next(pay);
        assertEquals(OrderPaySuccessActivity.class, paid.getClass());
        // The paid screen loads its amount asynchronously.
        waitFor(() -> "￥19.80".equals(text(paid, R.id.text_view_for_pay_money)));
        assertEquals("自提门店：天河店", text(paid, R.id.text_view_for_lm_title));
    }

    @Test
    public void payAtStoreShowsItsTextAndNoPayButton() throws Exception {
        String session = CartTest.signUpWithCart("13700030203", "1003", "1");
        // Method 400 has no online payment, so the pay button is hidden.
        OrderSubmitSuccessActivity pay = openPay(placeOrder(session, "400", inTwoHours()));
        assertEquals("支付方式：到店支付", text(pay, R.id.tv_pay_method));
        assertEquals(View.GONE, pay.findViewById(R.id.pay_button).getVisibility());
    }

    /** Pays an order whose pick-up time has passed, accepts the offer to change it and opens the change screen. */
    private static Activity passedPickUpTime(OrderSubmitSuccessActivity pay) throws Exception {
        // With the pick-up time passed, pressing pay shows an alert instead of paying. Accepting
        // it starts ModifyTakeTimeActivity for a result, which is built by hand here.
        pay.findViewById(R.id.pay_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("自提时间已过，请修改自提时间后再支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(pay).peekNextStartedActivityForResult().intent;
        Activity modify = Robolectric.buildActivity(ModifyTakeTimeActivity.class, started).setup().get();
        // The offered time contains ':' only after it has loaded.
        waitFor(() -> text(modify, R.id.text_view_for_take_time).contains(":"));
        return modify;
    }

    @Test
    public void confirmingTheOfferedPickUpTimeShowsIt() throws Exception {
        String session = CartTest.signUpWithCart("13700030206", "1003", "1");
        // A pick-up time 60 seconds in the past.
        String id = placeOrder(session, "200", System.currentTimeMillis() / 1000 - 60);
        OrderSubmitSuccessActivity pay = openPay(id);
        Activity modify = passedPickUpTime(pay);
        String offered = text(modify, R.id.text_view_for_take_time);
        // Confirming without choosing keeps the offered time.
        modify.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> modify.isFinishing());
        ConfirmOrderTest.back(pay, modify);
        assertEquals("自提时间：" + offered, text(pay, R.id.text_view_for_lm_time_title));
        // The server stores "yyyy-MM-dd HH:mm", so substring(11) is the HH:mm part. It is compared
        // with the last five characters of the offered text.
        assertEquals(offered.substring(offered.length() - 5), ConfirmOrderTest.serverOrder(id).get("pick_up_time").getAsString().substring(11));
    }

    @Test
    public void aPassedPickUpTimeIsChangedBeforePaying() throws Exception {
        String session = CartTest.signUpWithCart("13700030204", "1003", "1");
        String id = placeOrder(session, "200", System.currentTimeMillis() / 1000 - 60);
        OrderSubmitSuccessActivity pay = openPay(id);
        Activity modify = passedPickUpTime(pay);
        // Date entry 3 and slot 2 in the popup are the choice the assertions below expect as
        // tomorrow at 10:00.
        modify.findViewById(R.id.text_view_for_take_time).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((LinearLayout) popup.findViewById(R.id.ll_date)).getChildAt(3).performClick();
        GridView slots = popup.findViewById(R.id.gv);
        slots.getAdapter().getView(2, null, slots).findViewById(R.id.tv_time_item).performClick();
        modify.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> modify.isFinishing());
        ConfirmOrderTest.back(pay, modify);

        // Tomorrow is now plus 86400000 ms (24 hours), formatted with Locale.CHINA as the screen
        // and the server show it.
        Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
        assertEquals("自提时间：明天(" + new SimpleDateFormat("M月d日", Locale.CHINA).format(tomorrow) + ") 10:00",
                text(pay, R.id.text_view_for_lm_time_title));
        JsonObject order = ConfirmOrderTest.serverOrder(id);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow) + " 10:00", order.get("pick_up_time").getAsString());
    }

    @Test
    public void aScannedStoreOrderIsPaidWithACoupon() throws Exception {
        String session = signUp("13700030205");
        addPdaOrder("P137000305");
        // The scan's data object is deserialized into ScanCode and passed as the scan_code extra,
        // as the scanner would.
        JsonObject scanned = post("/v2/orders/scan_code", session, "order_list_no", "P137000305").getAsJsonObject("data");
        Intent intent = new Intent();
        intent.putExtra("scan_code", new Gson().fromJson(scanned, ScanCode.class));
        PDAPayActivity pda = start(PDAPayActivity.class, intent);
        // Total for two 1003 and one 1012, before any coupon.
        assertEquals("￥59.70", text(pda, R.id.textview_for_total_amount));
        assertEquals("有2张优惠券可用", text(pda, R.id.textview_for_coupon_info));

        Activity coupons = ConfirmOrderTest.open(pda, R.id.linearlayout_for_select_coupon);
        ListView list = coupons.findViewById(R.id.coupon_listview);
        waitFor(() -> list.getChildCount() == 3);
        // Row 1 is the 10.00 coupon: 59.70 - 10.00 = 49.70, both on screen and on the server.
        list.getChildAt(1).performClick();
        ConfirmOrderTest.back(pda, coupons);
        String id = scanned.get("order_list_id").getAsString();
        waitFor(() -> "￥49.70".equals(text(pda, R.id.textview_for_total_amount)));
        assertEquals("49.70", ConfirmOrderTest.serverOrder(id).get("total_amount").getAsString());
        assertEquals("-￥10.00", text(pda, R.id.textview_for_coupon_amount));
        assertEquals("满50减10元", text(pda, R.id.textview_for_coupon_info));

        // The press is repeated on every poll until the method dialog shows.
        waitFor(() -> {
            pda.findViewById(R.id.button_for_pay).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog methods = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 starts an activity for a result. Building it and going back without paying gives
        // the cancelled dialog.
        shadowOf(methods).clickOnItem(2);
        assertFalse(methods.isShowing());
        waitFor(() -> shadowOf(pda).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(pda).peekNextStartedActivityForResult().intent;
        Activity union = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        ConfirmOrderTest.back(pda, union);
        assertEquals("用户取消了支付!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(pda).clearNextStartedActivities();
        pda.findViewById(R.id.button_for_pay).performClick();
        // The same method dialog object is clicked again, so pressing pay must show that instance
        // again.
        shadowOf(methods).clickOnItem(1);
        waitFor(() -> shadowOf(pda).peekNextStartedActivity() != null);
        next(pda);
        assertEquals("支付取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Makes the Alipay hook report paid for item 0.
        PayTask.sTestPaid = true;
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        pda.findViewById(R.id.button_for_pay).performClick();
        shadowOf(methods).clickOnItem(0);
        // Waits for a dialog that is neither the cancelled result nor the method list.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != cancelled && ShadowAlertDialog.getLatestAlertDialog() != methods);
        AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付成功!", shadowOf(paid).getMessage().toString());
        paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(pda).peekNextStartedActivity() != null);
        assertEquals(OrderPaySuccessActivity.class.getName(), shadowOf(pda).getNextStartedActivity().getComponent().getClassName());
    }
}
