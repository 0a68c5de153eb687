/*
 * Exercises MainActivity's cart tab against the server's cart, which signUpWithCart seeds through
 * /v1/cart/add. The tests select rows, change quantities, delete rows and check out, reading
 * tv_amount after each step. btn_title_right toggles an edit mode. In that mode the free-shipping
 * prompt hides, and btn deletes the selected rows behind a confirm dialog instead of checking out.
 * The trade tests reuse signUpWithCart to start from a known cart.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.ConfirmOrderActivity;
import cn.com.qualerix.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart tab. Also holds the sign-up-with-cart helper of the 1370003xxxx users of the trade tests. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTestBase {

    /** Signs up and fills the cart with goods_id, total pairs. */
    static String signUpWithCart(String mobile, String... goodsAndTotals) throws Exception {
        String session = signUp(mobile);
        for (int i = 0; i < goodsAndTotals.length; i += 2) {
            // goodsAndTotals holds goods_id, total pairs; an odd count would read past the array's
            // end at i + 1.
            post("/v1/cart/add", session, "goods_id", goodsAndTotals[i], "total", goodsAndTotals[i + 1]);
        }
        return session;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cartSelectsAdjustsDeletesAndChecksOut() throws Exception {
        signUpWithCart("13700030001", "1001", "2", "1003", "1", "1002", "1");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("select_cart", true));
        ListView list = main.findViewById(R.id.lv_cart);
        TextView amount = main.findViewById(R.id.tv_amount);
        // 139.60 is row 0 at 2 × 49.90, plus row 1 at 9.90 and row 2 at 29.90, values the later
        // steps bear out.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("￥139.60", amount.getText().toString());
        TextView prompt = main.findViewById(R.id.tv_prompt);
        assertEquals("全场满99元包邮", prompt.getText().toString());
        assertEquals(View.VISIBLE, prompt.getVisibility());

        list.getChildAt(1).findViewById(R.id.iv_sel).performClick();
        // Deselecting row 1 takes off its 9.90, and the select-all tap brings it back.
        waitFor(() -> "￥129.70".equals(amount.getText().toString()));
        main.findViewById(R.id.iv_all_check).performClick();
        waitFor(() -> "￥139.60".equals(amount.getText().toString()));

        main.findViewById(R.id.btn_title_right).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
        // In edit mode iv_add raises row 0 to 3: 139.60 + 49.90 = 189.50. Typing 5 and pressing
        // done makes row 0 worth 249.50, so the total is 289.30.
        list.getChildAt(0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "￥189.50".equals(amount.getText().toString()));
        EditText typed = list.getChildAt(0).findViewById(R.id.et_total_1);
        typed.setText("5");
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "￥289.30".equals(amount.getText().toString()));
        // Once the dialog's tv_ok confirms, deleting row 2 removes 29.90 and leaves 259.40.
        list.getChildAt(2).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("5", text(list.getChildAt(0), R.id.et_total_1));
        assertEquals("￥259.40", amount.getText().toString());
        assertEquals(View.GONE, prompt.getVisibility());

        main.findViewById(R.id.btn_title_right).performClick();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // Back in normal mode, btn checks out and hands the selected total to ConfirmOrderActivity
        // as "259.40", without the ￥ sign.
        main.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("259.40", Methods.getOrdersConfirmInfo(confirm).getTotal_amount());

        // A third toggle re-enters edit mode, where btn deletes both remaining selected rows; the
        // server's cart must then be empty as well.
        main.findViewById(R.id.btn_title_right).performClick();
        main.findViewById(R.id.btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> main.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, post("/v1/cart/list", Methods.getValue("session_id", main), new String[0])
                .getAsJsonObject("data").getAsJsonArray("goods").size());
    }

    @Test
    public void checkingOutWithNothingSelectedAsksForGoods() throws Exception {
        signUpWithCart("13700030002", "1003", "1");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("select_cart", true));
        ListView list = main.findViewById(R.id.lv_cart);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_sel).performClick();
        // With the only row deselected the total is ￥0.00, so checkout stops at a toast and starts
        // no screen.
        waitFor(() -> "￥0.00".equals(((TextView) main.findViewById(R.id.tv_amount)).getText().toString()));
        main.findViewById(R.id.btn).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
