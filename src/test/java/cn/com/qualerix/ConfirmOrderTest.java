/*
 * Drives ConfirmOrderActivity from the data /v1/order/confirm returns through to a placed order,
 * then checks the order the server stored. Choices made in child screens go through open and back.
 * open clicks a row and builds the screen it started for a result, the test acts in that screen,
 * and back returns its result to the confirmation. The total in text_view_for_total_amount is read
 * after each choice. The submitted order is then found by the order_list_id passed to
 * OrderSubmitSuccessActivity.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.ConfirmOrderActivity;
import cn.com.qualerix.activity.OrderSubmitSuccessActivity;
import cn.com.qualerix.data.ConfirmInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Confirming and submitting an order. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest extends AppTestBase {

    /** Opens the confirmation as the cart tab does: ORDER_CONFIRM's first entry under "OrdersInfo". */
    static ConfirmOrderActivity openConfirm(String session) throws Exception {
        // The first entry of data is parsed into ConfirmInfo and put on the intent through
        // Methods, as the screen reads it.
        JsonObject info = post("/v1/order/confirm", session).getAsJsonArray("data").get(0).getAsJsonObject();
        Intent intent = new Intent();
        Methods.addOrdersConfirmInfo(intent, new Gson().fromJson(info, ConfirmInfo.class));
        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, intent);
        // Two children in the delivery-mode layout mean the modes are built; the tests click child
        // 0 for pick-up and child 1 for delivery.
        waitFor(() -> ((LinearLayout) confirm.findViewById(R.id.linear_layout_for_delivery_mode)).getChildCount() == 2);
        return confirm;
    }

    /** Clicks the view and builds the screen it starts for a result. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // open only peeks, leaving the request queued for back to take. setup runs the child
        // through create, start and resume.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // If the intent names a class the app lacks, the test fails with an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void back(Activity from, Activity child) {
        // Takes the oldest queued request, which pairs each back with the open before it.
        // receiveResult then delivers the child's result code and data to the confirmation.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks the pay method at position once the list the confirmation opens shows rows methods. */
    private static void pickPayMethod(Activity confirm, int rows, int position) throws Exception {
        Activity payMethods = open(confirm, R.id.linear_layout_for_select_pay_method);
        ListView pms = payMethods.findViewById(R.id.list_view_for_pay_method);
        waitFor(() -> pms.getChildCount() == rows);
        // The clicked row is passed as the view, so the item listener gets a real child.
        pms.performItemClick(pms.getChildAt(position), position, position);
        back(confirm, payMethods);
    }

    /** Taps the coupon list's child once the list the confirmation opens shows rows rows (the header first). */
    private static void pickCoupon(Activity confirm, int rows, int child) throws Exception {
        Activity coupons = open(confirm, R.id.linear_layout_for_select_coupon);
        ListView cps = coupons.findViewById(R.id.coupon_listview);
        waitFor(() -> cps.getChildCount() == rows);
        // Child 0 is the header, so child 1 is the first coupon.
        cps.getChildAt(child).performClick();
        back(confirm, coupons);
    }

    /** Opens the courier list and picks its second row, 当日达. */
    private static void pickSameDayCourier(Activity confirm) throws Exception {
        Activity express = open(confirm, R.id.linear_layout_for_select_express);
        ListView lms = express.findViewById(R.id.list_view_for_express);
        waitFor(() -> lms.getChildCount() == 2);
        // Row 1 is 当日达. The wait below ensures the confirmation has applied the result before any
        // price is read.
        lms.performItemClick(lms.getChildAt(1), 1, 1);
        back(confirm, express);
        waitFor(() -> "当日达".equals(text(confirm, R.id.text_view_for_express_name)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static JsonObject serverOrder(String id) {
        // Returns null if no stored order has that id, and the caller's get would then throw.
        for (JsonObject o : server.orders()) if (o.get("order_list_id").getAsString().equals(id)) return o;
        return null;
    }

    @Test
    public void deliveryWithCourierAddressPayMethodCouponAndInvoiceIsSubmitted() throws Exception {
        String session = CartTest.signUpWithCart("13700030101", "1001", "2", "1003", "1");
        post("/v1/address/add", session, "true_name", "张三", "mobile", "13700030101",
                "logistics_area", "44-4401-440106", "logistics_address", "天河路1号", "is_default", "1");
        ConfirmOrderActivity confirm = openConfirm(session);
        // The coupon count and the address both arrive after the screen opens, so the test waits
        // for both.
        waitFor(() -> "有3张优惠券可用".equals(text(confirm, R.id.text_view_for_coupon_info))
                && !text(confirm, R.id.text_view_for_receiver_address).isEmpty());
        // The shown address starts with the province, city and district names; they are removed so
        // only the street is compared.
        assertEquals("天河路1号", text(confirm, R.id.text_view_for_receiver_address).replace("广东省广州市天河区", ""));
        ((LinearLayout) confirm.findViewById(R.id.linear_layout_for_delivery_mode)).getChildAt(1).performClick();

        pickSameDayCourier(confirm);
        assertEquals("￥124.70", text(confirm, R.id.text_view_for_total_amount));

        // The first pay method, 支付宝, makes its own coupon available.
        pickPayMethod(confirm, 3, 0);
        assertEquals("支付宝", text(confirm, R.id.text_view_for_pay_method));

        // Coupon child 2 takes 20.00 off: 124.70 − 20.00 = 104.70.
        pickCoupon(confirm, 4, 2);
        waitFor(() -> "￥104.70".equals(text(confirm, R.id.text_view_for_total_amount)));
        assertEquals("支付宝专享满100减20元", text(confirm, R.id.text_view_for_coupon_info));

        // Changing the pay method clears the chosen coupon and restores 124.70. Coupon child 1
        // then takes 10.00 off, giving 114.70.
        pickPayMethod(confirm, 3, 1);
        assertEquals("有3张优惠券可用", text(confirm, R.id.text_view_for_coupon_info));
        waitFor(() -> "￥124.70".equals(text(confirm, R.id.text_view_for_total_amount)));
        pickCoupon(confirm, 4, 1);
        waitFor(() -> "￥114.70".equals(text(confirm, R.id.text_view_for_total_amount)));

        // The goods check screen lists both cart goods; it is only opened and read, never handed
        // back.
        Activity goods = open(confirm, R.id.linear_layout_for_check_goods);
        ListView goodsList = goods.findViewById(R.id.orders_goods_listview);
        waitFor(() -> goodsList.getChildCount() == 2);

        // Turning the invoice on with the company type requires content, so the first submit stops
        // at a toast.
        confirm.findViewById(R.id.toggle_bill).performClick();
        confirm.findViewById(R.id.text_view_for_receipt_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.company_textview).performClick();
        confirm.findViewById(R.id.order_submit).performClick();
        assertEquals("请输入发票内容", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.edit_text_for_receipt_content)).setText("某某公司");
        ((EditText) confirm.findViewById(R.id.edit_text_for_remark)).setText("请放门口");
        confirm.findViewById(R.id.order_submit).performClick();
        // A successful submit finishes the confirmation and starts OrderSubmitSuccessActivity with
        // the new order's id.
        waitFor(() -> confirm.isFinishing());

        Intent success = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderSubmitSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The stored order keeps the coupon total, the courier, the second pay method's code, the
        // remark, and the name, mobile and full address joined together.
        JsonObject order = serverOrder(success.getStringExtra("order_list_id"));
        assertEquals("114.70", order.get("total_amount").getAsString());
        assertEquals("当日达", order.get("lm_title").getAsString());
        assertEquals("300", order.get("pay_method").getAsString());
        assertEquals("请放门口", order.get("remark").getAsString());
        assertEquals("张三 13700030101 广东省广州市天河区天河路1号", order.get("address").getAsString());
    }

    @Test
    public void pickUpAtTheFirstStoreAtAChosenTimeIsSubmitted() throws Exception {
        String session = CartTest.signUpWithCart("13700030102", "1003", "1");
        ConfirmOrderActivity confirm = openConfirm(session);
        // With no address added, the screen shows the store 天河店 without any mode being clicked.
        waitFor(() -> "天河店".equals(text(confirm, R.id.tv_store)));
        // The pick-up times arrive after the store: until then the screen asks for a time.
        waitFor(() -> confirm.findViewById(R.id.order_submit).performClick()
                && "请选择支付方式".equals(ShadowToast.getTextOfLatestToast()));

        // The time popup lists days in ll_date. Child 3 is tomorrow and grid slot 2 is 10:00, as
        // the assertion below shows.
        confirm.findViewById(R.id.ll_take_time).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((LinearLayout) popup.findViewById(R.id.ll_date)).getChildAt(3).performClick();
        GridView slots = popup.findViewById(R.id.gv);
        slots.getAdapter().getView(2, null, slots).findViewById(R.id.tv_time_item).performClick();
        // Tomorrow is now plus 86,400,000 ms, one day. It is formatted both as the screen shows it
        // and as the server stores it.
        Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
        assertEquals("明天(" + new SimpleDateFormat("M月d日", Locale.CHINA).format(tomorrow) + ") 10:00", text(confirm, R.id.tv_take_time));

        // Pick-up offers four pay methods, and the fourth is 到店支付.
        pickPayMethod(confirm, 4, 3);
        confirm.findViewById(R.id.order_submit).performClick();
        waitFor(() -> confirm.isFinishing());

        JsonObject order = serverOrder(shadowOf(confirm).getNextStartedActivity().getStringExtra("order_list_id"));
        assertEquals("天河店", order.get("bu_name").getAsString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow) + " 10:00", order.get("pick_up_time").getAsString());
        assertEquals("到店支付", order.get("pay_method_name").getAsString());
    }

    @Test
    public void buyNowForPickUpOffersAndPricesCouponsForTheBoughtGoods() throws Exception {
        String session = CartTest.signUpWithCart("13700030103", "1003", "1");
        // The buy-now confirmation names goods_id 1006, total 1. The same extras go on the intent,
        // so coupons are offered and priced for 1006 rather than the cart's 1003.
        JsonObject info = post("/v1/order/confirm", session, "goods_id", "1006", "total", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        Intent intent = new Intent().putExtra("goods_id", "1006").putExtra("total", "1");
        Methods.addOrdersConfirmInfo(intent, new Gson().fromJson(info, ConfirmInfo.class));
        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, intent);
        waitFor(() -> "有2张优惠券可用".equals(text(confirm, R.id.text_view_for_coupon_info)));

        // This coupon list has a header and two coupons, and child 1 brings the total to ￥69.00.
        pickCoupon(confirm, 3, 1);
        waitFor(() -> "￥69.00".equals(text(confirm, R.id.text_view_for_total_amount)));
    }

    /** The user picks a courier, switches to pick-up and then picks a coupon: the total has no shipping in it. */
    @Test
    public void couponPickedAfterSwitchingToPickUpIsPricedWithoutShipping() throws Exception {
        String session = CartTest.signUpWithCart("13700030104", "1001", "2", "1003", "1");
        post("/v1/address/add", session, "true_name", "张三", "mobile", "13700030104",
                "logistics_area", "44-4401-440106", "logistics_address", "天河路1号", "is_default", "1");
        ConfirmOrderActivity confirm = openConfirm(session);
        waitFor(() -> "有3张优惠券可用".equals(text(confirm, R.id.text_view_for_coupon_info)));
        LinearLayout modes = confirm.findViewById(R.id.linear_layout_for_delivery_mode);
        modes.getChildAt(1).performClick();
        pickSameDayCourier(confirm);
        waitFor(() -> "￥124.70".equals(text(confirm, R.id.text_view_for_total_amount)));

        // Switching to pick-up drops the total from 124.70 to 109.70; the 15.00 difference is the
        // courier's part.
        modes.getChildAt(0).performClick();
        waitFor(() -> "￥109.70".equals(text(confirm, R.id.text_view_for_total_amount)));
        // The test waits for any change and then asserts the new total. The coupon's 10.00 comes
        // off the pick-up total, giving 99.70, not 114.70 with shipping still included.
        pickCoupon(confirm, 4, 1);
        waitFor(() -> !"￥109.70".equals(text(confirm, R.id.text_view_for_total_amount)));
        assertEquals("￥99.70", text(confirm, R.id.text_view_for_total_amount));
    }
}
