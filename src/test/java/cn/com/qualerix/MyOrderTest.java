/*
 * Drives the my-orders screen against the test server. Orders are created by posting submit
 * requests directly, and their states are moved with server.markPaid and markReceived. The tests
 * then check the per-state tabs, ten-row paging, and the row buttons for cancelling, paying,
 * tracking and opening details. Small helpers place an order, open the screen, read row text and
 * reproduce the scroll that asks for the next page. PDA orders seeded through PayTest's helpers
 * are removed after each test.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.MyOrderActivity;
import cn.com.qualerix.activity.OrderSubmitSuccessActivity;
import cn.com.qualerix.activity.PDAPayActivity;
import cn.com.qualerix.activity.WebViewActivity1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My orders. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends AppTestBase {

    @After
    public void dropPdaOrders() {
        // Runs after every test, so a PDA order seeded by one test never appears in another user's
        // lists.
        PayTest.dropPdaOrders();
    }

    /** Buys one 1009 now as a pick-up order paid by Alipay and returns its id. */
    private static String buyNow(String session) throws Exception {
        // The pick-up time is now in seconds plus 7200, two hours ahead; the new id is read from
        // data.order_list_id.
        return post("/v1/order/submit", session, "goods_id", "1009", "total", "1", "delivery_id", "1", "bu_id", "1",
                "time", String.valueOf(System.currentTimeMillis() / 1000 + 7200), "pay_method", "200")
                .getAsJsonObject("data").get("order_list_id").getAsString();
    }

    /** Opens my orders as the mine tab's MyOrder link does. */
    private static MyOrderActivity openOrders() {
        // The Intent carries no extras, so the screen opens on the list of every state; the first
        // test expects all eleven orders there.
        return start(MyOrderActivity.class, new Intent());
    }

    private static String text(View row, int id) {
        // Assumes the view with that id inside the row is a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the first page of ten orders, shows its last row and stops scrolling there. */
    private static void stopAtTheLastRow(MyOrderActivity orders, ListView list) throws Exception {
        // Counts adapter items rather than child views, because only visible rows have children.
        waitFor(() -> list.getAdapter().getCount() == 10);
        list.setSelection(9);
        // Idling the main looper lays the list out, so row 9 is on screen before the idle scroll
        // state is reported.
        shadowOf(Looper.getMainLooper()).idle();
        orders.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void ordersAreListedByStateAndPageByPage() throws Exception {
        // Eleven orders: paid ends up waiting for pick-up, received ends up completed, and the
        // other nine stay unpaid. That gives 11 on the first tab, 9 to pay, and 1 each to receive
        // and received.
        String session = signUp("13700030301");
        String paid = buyNow(session);
        String received = buyNow(session);
        for (int i = 0; i < 9; i++) buyNow(session);
        server.markPaid(paid);
        server.markPaid(received);
        server.markReceived(received);

        MyOrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.order_list_view);
        stopAtTheLastRow(orders, list);
        // The second page brings the eleventh order.
        waitFor(() -> list.getAdapter().getCount() == 11);

        orders.findViewById(R.id.radio_button_for_to_pay_order).performClick();
        waitFor(() -> list.getAdapter().getCount() == 9);
        orders.findViewById(R.id.radio_button_for_to_receive_order).performClick();
        // Child count works here because the tab holds a single row, which fits on screen.
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(text(list.getChildAt(0), R.id.order_number_textview).endsWith(paid));
        assertEquals("待提货", text(list.getChildAt(0), R.id.order_status_textview));
        list.getChildAt(0).findViewById(R.id.delivery_detail_button).performClick();
        Intent delivery = shadowOf(orders).getNextStartedActivity();
        assertEquals(WebViewActivity1.class.getName(), delivery.getComponent().getClassName());
        // The tracking url must end with the paid order's order_list_no as the server stores it.
        assertTrue(delivery.getStringExtra("url").endsWith("&order_list_no=" + ConfirmOrderTest.serverOrder(paid).get("order_list_no").getAsString()));
        orders.findViewById(R.id.radio_button_for_received_order).performClick();
        // Both the count and the order id are checked, because the previous tab's single row would
        // satisfy the count alone.
        waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.order_number_textview).endsWith(received));
        assertEquals("已完成", text(list.getChildAt(0), R.id.order_status_textview));
    }

    /** Stops scrolling at the last row twice before the next page arrives: once the loading is over, exactly the next page is added. */
    @Test
    public void stoppingTwiceAtTheLastRowAddsOnePage() throws Exception {
        String session = signUp("13700030303");
        // 21 orders make two full pages and a third of one row. A duplicated page-two request or
        // an extra page-three request would push the count past 20.
        for (int i = 0; i < 21; i++) buyNow(session);
        MyOrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.order_list_view);
        stopAtTheLastRow(orders, list);
        // A second idle report while the page-two request is still loading.
        orders.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The latest dialog is the loading dialog of the page request; once it closes, the load is
        // over.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(20, list.getAdapter().getCount());
    }

    /** The list's row of the given position, scrolled into view. */
    private static View row(ListView list, int position) {
        // Selecting the row and idling lays it out. Children only cover visible rows, so the index
        // is offset by the first visible position.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void unpaidOrdersAreCancelledPaidOrOpened() throws Exception {
        String session = signUp("13700030302");
        // The scan attaches the seeded PDA order to this user. The two orders placed after it
        // appear above it: row 0 is cancelled, row 1 is toPay and row 2 is the PDA order.
        PayTest.addPdaOrder("P137000302");
        post("/v2/orders/scan_code", session, "order_list_no", "P137000302");
        String toPay = buyNow(session);
        String cancelled = buyNow(session);

        MyOrderActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.order_list_view);
        waitFor(() -> list.getAdapter().getCount() == 3);
        row(list, 0).findViewById(R.id.cancel_button).performClick();
        // Confirms the cancellation in the alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row is fetched again on each poll, since the list may rebind it when the cancelled
        // state arrives.
        waitFor(() -> "已取消".equals(text(row(list, 0), R.id.order_status_textview)));
        assertEquals("10", ConfirmOrderTest.serverOrder(cancelled).get("total_state").getAsString());
        // A cancelled order keeps no pay button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.pay_button).getVisibility());

        // Paying an ordinary unpaid order starts OrderSubmitSuccessActivity with that order's id.
        row(list, 1).findViewById(R.id.pay_button).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderSubmitSuccessActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(toPay, pay.getStringExtra("order_list_id"));
        row(list, 1).findViewById(R.id.linear_layout_for_goods).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(WebViewActivity1.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").endsWith("&order_list_id=" + toPay));

        View pdaRow = row(list, 2);
        assertEquals("PDA", text(pdaRow, R.id.delivery_id_textview));
        pdaRow.findViewById(R.id.pay_button).performClick();
        // The PDA pay button starts its screen only after a request, hence the wait.
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        // Builds the started intent into a real PDAPayActivity to see which order number it shows.
        PDAPayActivity pdaPay = Robolectric.buildActivity(PDAPayActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("订单编号：P137000302", ((TextView) pdaPay.findViewById(R.id.textview_for_order_number)).getText().toString());

        // A row first bound to the PDA order and then to an ordinary one gets the ordinary label's colour back.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(2, null, list), list);
        assertEquals(0xFFF39C12, ((ColorDrawable) recycled.findViewById(R.id.delivery_id_textview).getBackground()).getColor());
    }
}
