/*
 * Robolectric tests for the scan screen, run against the test server's shared seed. The first test
 * feeds camera frames built by frameOf into the camera's preview callback: first a code no goods
 * carries, then the seed's universal_code for goods 1008, and expects the goods web page for that
 * id. The second test adds a PDA order to the seed, types its number on the hand-input screen, and
 * checks that the pay screen shows that number and the total the server reports. The @After method
 * removes that order again, so later tests see the seed without it.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.qualerix.activity.HandInputActivity;
import cn.com.qualerix.activity.PDAPayActivity;
import cn.com.qualerix.activity.ScanActivity;
import cn.com.qualerix.activity.WebViewActivity1;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A goods barcode seen by the scanner, an order code typed by hand and its in-store pay page. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends AppTestBase {
    private static final String ORDER_NO = "P137000601";

    @After
    public void dropOwnPdaOrder() {
        JsonArray pda = server.seed().getAsJsonArray("pda_orders");
        // The loop walks backwards so that removing index i does not shift the entries still to be
        // checked. It also drops every duplicate, for example when a test added the order more
        // than once.
        for (int i = pda.size() - 1; i >= 0; i--) {
            if (ORDER_NO.equals(pda.get(i).getAsJsonObject().get("order_list_no").getAsString())) {
                pda.remove(i);
            }
        }
    }

    /** An NV21 camera frame (Y plane dark where the barcode's bars are) of the camera's preview size. */
    private static byte[] frameOf(String code, Camera.Size size) throws Exception {
        // Code 128: the seed's codes carry no valid EAN-13 check digit, so EAN-13 can't print them.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, size.width, size.height);
        // An NV21 frame holds a full-size Y plane followed by interleaved chroma at half that
        // size. For example, a 640×480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // In YUV, 128 is neutral chroma, so the chroma bytes stay grey and only the luma written
        // below carries the image.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the first width*height bytes are written, row by row at index y*width+x. A
                // set bit in the BitMatrix is a bar and becomes 0 (dark); every other pixel
                // becomes 255.
                frame[y * size.width + x] = bars.get(x, y) ? (byte) 0 : (byte) 255;
            }
        }
        return frame;
    }

    @Test
    public void aScannedGoodsBarcodeOpensThatGoodsPage() throws Exception {
        signIn("13700060201");
        ScanActivity scan = start(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
        // This must run before the next line, which reads mCamera from the activity and expects it
        // to be set once the surface exists.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.scan_preview)).getHolder()); // the preview is shown
        // The private field is read by reflection, so renaming mCamera in ScanActivity breaks this
        // test.
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        // The frame is built at the camera's own preview size, so the byte count matches the
        // frames the preview callback receives.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameOf("0000000000000", size)); // no goods has it
        // Any toast means the screen has dealt with the unknown code before the real code is sent;
        // the toast's text is not checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String code = null;
        // The code is taken from the seed rather than written here, so the test follows seed
        // changes. If no goods has bu_goods_id 1008, code stays null and frameOf's encode call
        // fails.
        for (JsonElement g : server.seed().getAsJsonArray("goods")) {
            if ("1008".equals(g.getAsJsonObject().get("bu_goods_id").getAsString())) {
                code = g.getAsJsonObject().get("universal_code").getAsString();
            }
        }
        shadowOf(camera).invokePreviewCallback(frameOf(code, size));
        // The activity is peeked first so the wait does not consume it; getNextStartedActivity
        // then takes it.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebViewActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("1008", detail.getStringExtra("bu_goods_id"));
    }

    @Test
    public void aTypedOrderCodeOpensInStorePayWithTheServersAmounts() throws Exception {
        signIn("13700060202");
        // The seeded order is for two units of goods 1003 in bu_id 1. @After removes it again.
        server.seed().getAsJsonArray("pda_orders").add(JsonParser.parseString(
                "{\"order_list_no\":\"" + ORDER_NO + "\",\"bu_id\":\"1\",\"goods\":[{\"goods_id\":\"1003\",\"total\":2}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
        intent.putExtra("scan_order", true);
        ScanActivity scan = start(ScanActivity.class, intent);
        scan.findViewById(R.id.hand_input_btn).performClick();
        // The cast fails if the hand-input button opens any other activity.
        HandInputActivity input = (HandInputActivity) next(scan);
        ((EditText) input.findViewById(R.id.bar_code_et)).setText(ORDER_NO);
        input.findViewById(R.id.confirm_btn).performClick();
        // Reading the pay screen waits until the input screen is finishing, so that next(input)
        // returns the activity that screen started.
        waitFor(() -> input.isFinishing());
        Activity pay = next(input);
        assertEquals(PDAPayActivity.class, pay.getClass());
        String total = null;
        // The expected total comes from the server's own order list, not from a sum computed here,
        // so pricing changes don't break the test. If several orders match, the last one wins.
        for (JsonElement e : server.orders()) {
            JsonObject order = e.getAsJsonObject();
            if (ORDER_NO.equals(order.get("order_list_no").getAsString())) {
                total = order.get("total_amount").getAsString();
            }
        }
        assertEquals("订单编号：" + ORDER_NO, ((TextView) pay.findViewById(R.id.textview_for_order_number)).getText().toString());
        // The total string is compared exactly as the server gives it, prefixed only with ￥.
        assertEquals("￥" + total, ((TextView) pay.findViewById(R.id.textview_for_total_amount)).getText().toString());
    }
}
