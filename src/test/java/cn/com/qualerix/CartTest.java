package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.ConfirmOrderActivity;
import cn.com.qualerix.activity.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: the cart tab. Also holds the sign-up helpers of the 1370003xxxx users of the trade tests. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTestBase {

    /** Posts a form to the stand-in server, with the session in the query as the app sends it. */
    static JsonObject post(String path, String session, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path
                + "?session_id=" + session + "&region_id=1").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Registers the mobile, signs in through the server, stores the session as the app does and returns it. */
    static String signUp(String mobile) throws Exception {
        post("/v1/captcha", "", "mobile", mobile, "type", "register");
        post("/v1/register", "", "mobile", mobile, "password", "abc123", "captcha", server.lastCaptcha(mobile));
        JsonObject data = post("/v1/login", "", "user_name", mobile, "password", "abc123").getAsJsonObject("data");
        Application app = RuntimeEnvironment.getApplication();
        Methods.saveKeyValue("session_id", data.get("session_id").getAsString(), app);
        Methods.saveKeyValue("user_id", data.get("user_id").getAsString(), app);
        Methods.saveKeyValue("region_id", "1", app);
        return data.get("session_id").getAsString();
    }

    /** Signs up and fills the cart with goods_id, total pairs. */
    static String signUpWithCart(String mobile, String... goodsAndTotals) throws Exception {
        String session = signUp(mobile);
        for (int i = 0; i < goodsAndTotals.length; i += 2) {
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
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("￥139.60", amount.getText().toString());
        TextView prompt = main.findViewById(R.id.tv_prompt);
        assertEquals("全场满99元包邮", prompt.getText().toString());
        assertEquals(View.VISIBLE, prompt.getVisibility());

        list.getChildAt(1).findViewById(R.id.iv_sel).performClick();
        waitFor(() -> "￥129.70".equals(amount.getText().toString()));
        main.findViewById(R.id.iv_all_check).performClick();
        waitFor(() -> "￥139.60".equals(amount.getText().toString()));

        main.findViewById(R.id.btn_title_right).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
        list.getChildAt(0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "￥189.50".equals(amount.getText().toString()));
        EditText typed = list.getChildAt(0).findViewById(R.id.et_total_1);
        typed.setText("5");
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "￥289.30".equals(amount.getText().toString()));
        list.getChildAt(2).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("5", text(list.getChildAt(0), R.id.et_total_1));
        assertEquals("￥259.40", amount.getText().toString());
        assertEquals(View.GONE, prompt.getVisibility());

        main.findViewById(R.id.btn_title_right).performClick();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        main.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("259.40", Methods.getOrdersConfirmInfo(confirm).getTotal_amount());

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
        waitFor(() -> "￥0.00".equals(((TextView) main.findViewById(R.id.tv_amount)).getText().toString()));
        main.findViewById(R.id.btn).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
