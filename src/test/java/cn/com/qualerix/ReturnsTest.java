/*
 * Tests the return-request screens end to end against the test server. paidOrder creates paid
 * orders directly through the API. The screens are then chained by hand: startedFor builds
 * whatever activity another one started for a result, and returnResult hands that activity's
 * result back, so each screen sees the answer it asked for. pick clicks an item of the latest list
 * dialog. The tests cover a partial return of a received order with a photo, later cancelled. They
 * also cover a whole-order return's validation and a refund to a bank card for an order paid in
 * store.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.ApplyReturnActivity;
import cn.com.qualerix.activity.ApplyReturnActivity1;
import cn.com.qualerix.activity.ReturnOrderDetailActivity;
import cn.com.qualerix.activity.ReturnOrderDetailActivity1;
import cn.com.qualerix.activity.ReturnServiceActivity;
import cn.com.qualerix.activity.SelectGoodsActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Returns. */
@RunWith(RobolectricTestRunner.class)
public class ReturnsTest extends AppTestBase {

    /** Puts the goods (id, number, ...) in the cart and submits them as a pick-up order paid with payMethod; returns its id. */
    static String paidOrder(String session, String payMethod, String... goods) throws Exception {
        // goods is read in pairs of (goods id, count), so an odd length would run past the array
        // at goods[i + 1].
        for (int i = 0; i < goods.length; i += 2) {
            post("/v1/cart/add", session, "goods_id", goods[i], "total", goods[i + 1]);
        }
        // Delivery and store are both fixed at "1". The time is the current Unix time in seconds
        // plus 7200, so the pick-up is set two hours ahead.
        String id = post("/v1/order/submit", session, "delivery_id", "1", "bu_id", "1", "pay_method", payMethod,
                "time", String.valueOf(System.currentTimeMillis() / 1000 + 7200))
                .getAsJsonObject("data").get("order_list_id").getAsString();
        // The test server marks the order paid directly, so no payment screen is involved.
        server.markPaid(id);
        return id;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Builds and shows the activity the given one started for a result; returnResult later hands its result back. */
    private static Activity startedFor(Activity from) throws Exception {
        // get, unlike peek, removes the request from the queue, so a later call sees the next
        // started activity.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // The class comes from the intent's component name; asSubclass throws if it is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity is built with the very intent of the request, so returnResult can later use
        // its getIntent() as the request being answered.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void returnResult(Activity from, Activity to) {
        // The answered request is the started activity's own intent, and the code and data are
        // whatever that activity set with setResult.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Picks the dialog item of the list dialog the last tap showed. */
    private static void pick(int item) {
        // Item indexes are zero-based in the latest shown alert dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static JsonObject lastReturn(String session, String type) throws Exception {
        // Takes the first entry in the list of the given type; the tests treat it as the return
        // they just filed.
        return post("/v1/return_order/list", session, "type", type).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Picks the photo from the album and hands the crop's bitmap back, as the camera row's album choice does. */
    private static void uploadPhoto(ApplyReturnActivity1 apply, File photo) throws Exception {
        // The upload row opens a list dialog, and item 1 starts the ACTION_PICK request checked in
        // the first test.
        apply.findViewById(R.id.imageview_for_upload).performClick();
        pick(1);
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // After the pick, the screen asks to crop the same URI before showing the photo.
        Intent crop = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(photo), crop.getData());
        shadowOf(apply).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", BitmapFactory.decodeFile(photo.getPath())));
        // The counter reads 已上传1张 once the cropped bitmap is shown as an uploaded photo.
        waitFor(() -> text(apply, R.id.TextView_for_uploaded_number).equals("已上传1张"));
    }

    private static View row(ListView list, int position) {
        // getView with a null convertView builds a fresh row on each call, so a row view taken
        // earlier does not show later changes.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void returnOfChosenGoodsWithAPhotoIsListedAsReturningAndItsDetailCancelsIt() throws Exception {
        String session = signUp("13700040101");
        String order = paidOrder(session, "200", "1002", "2", "1003", "1");
        // This order is marked received and leads to ApplyReturnActivity1. The other tests leave
        // their orders unreceived and get ApplyReturnActivity.
        server.markReceived(order);
        ReturnServiceActivity service = start(ReturnServiceActivity.class, null);
        final ListView list = (ListView) service.findViewById(R.id.listview_for_return);
        waitFor(() -> list.getCount() == 1);
        row(list, 0).findViewById(R.id.button_for_return).performClick();
        final ApplyReturnActivity1 apply = (ApplyReturnActivity1) startedFor(service);
        // The select-goods link and the store name appear only after the order's details have
        // loaded.
        waitFor(() -> apply.findViewById(R.id.textview_for_select_goods).getVisibility() == View.VISIBLE
                && text(apply, R.id.TextView_for_store_name).equals("办理门店：天河店"));

        apply.findViewById(R.id.textview_for_select_goods).performClick();
        SelectGoodsActivity select = (SelectGoodsActivity) startedFor(apply);
        ListView goods = (ListView) select.findViewById(R.id.listview_for_goods);
        // After these two taps the screen counts one item. The filed return below holds goods 1002
        // with quantity 1, although the order had two of it.
        row(goods, 1).findViewById(R.id.ImageView_for_select).performClick();
        row(goods, 0).findViewById(R.id.TextView_for_sub).performClick();
        assertEquals("退货商品1个", text(select, R.id.textview_for_return_goods_number));
        select.findViewById(R.id.button_for_confirm).performClick();
        waitFor(() -> select.isFinishing());
        // Handing the selection back makes the apply screen show the new total.
        returnResult(apply, select);
        assertEquals("共1个商品", text(apply, R.id.textview_for_number));

        // The reason list may not be ready at first, so the row is tapped until a shown dialog
        // appears.
        waitFor(() -> {
            apply.findViewById(R.id.textview_for_reason).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        pick(1);
        assertEquals("商品质量问题", text(apply, R.id.textview_for_reason));
        type(apply, R.id.edittext_for_explain, "有压伤");

        apply.findViewById(R.id.imageview_for_upload).performClick();
        pick(1);
        Intent album = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A cancelled album pick must not start a crop, which the null next request confirms.
        shadowOf(apply).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(apply).getNextStartedActivityForResult());
        // A 20×20 PNG written into the cache directory serves as the picked photo.
        File photo = new File(apply.getCacheDir(), "goods.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        uploadPhoto(apply, photo);
        ((LinearLayout) apply.findViewById(R.id.linearlayout_for_uploaded_goods)).getChildAt(0).performClick();
        Activity picture = startedFor(apply);
        picture.findViewById(R.id.btn_title_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> picture.isFinishing());
        returnResult(apply, picture);
        assertEquals("", text(apply, R.id.TextView_for_uploaded_number));
        apply.findViewById(R.id.Button_for_submit).performClick();
        assertEquals("请上传商品照片", ShadowToast.getTextOfLatestToast());
        // The photo is uploaded again so that the submit can go through.
        uploadPhoto(apply, photo);

        type(apply, R.id.et_1, "张三");
        type(apply, R.id.et_2, "zs@example.com");
        apply.findViewById(R.id.Button_for_submit).performClick();
        waitFor(() -> apply.isFinishing());
        assertEquals("退货申请已提交", ShadowToast.getTextOfLatestToast());
        // Type "50" lists the return just filed.
        JsonObject filed = lastReturn(session, "50");
        JsonObject line = filed.getAsJsonArray("return_goods").get(0).getAsJsonObject();
        assertEquals("SKU1002:1", line.get("bu_goods_code").getAsString() + ":" + line.get("goods_num").getAsString());
        assertEquals(1, filed.getAsJsonArray("returns_goods_images").size());
        assertEquals("zs@example.com", filed.get("returns_account").getAsString());

        // Answering the service's request makes it reload its list, whose row then shows the new
        // return number.
        returnResult(service, apply);
        waitFor(() -> list.getCount() == 1 && ((TextView) row(list, 0).findViewById(R.id.textview)).getText().toString()
                .equals("退货单号：" + filed.get("sales_return_no").getAsString()));
        row(list, 0).findViewById(R.id.linear_layout_for_goods).performClick();
        final ReturnOrderDetailActivity1 detail = (ReturnOrderDetailActivity1) startedFor(service);
        ListView returned = (ListView) detail.findViewById(R.id.ListView_for_goods);
        // Row 0 of the detail list is a header with the reason, count and cancel button; goods
        // rows follow from row 1.
        View header = row(returned, 0);
        assertEquals("商品质量问题", ((TextView) header.findViewById(R.id.TextView_for_reason)).getText().toString());
        assertEquals("共1个商品", ((TextView) header.findViewById(R.id.TextView_for_number_3)).getText().toString());
        assertEquals("红富士苹果 2.5kg", ((TextView) row(returned, 1).findViewById(R.id.TextView_for_goods_name)).getText().toString());
        header.findViewById(R.id.Button_for_cancel_return).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> detail.isFinishing());
        assertEquals("退货申请已取消", ShadowToast.getTextOfLatestToast());
        // After the cancel, the return is found in the type "10" list with total_state "10".
        assertEquals("10", lastReturn(session, "10").get("total_state").getAsString());
        returnResult(service, detail);
        waitFor(() -> list.getCount() == 1 && ((TextView) row(list, 0).findViewById(R.id.textview4)).getText().toString().equals("已取消"));
    }

    /** Opens the apply screen of the only returnable order, as the returns list's button does. */
    private static ApplyReturnActivity applyForTheOrder(ReturnServiceActivity service) throws Exception {
        // Assumes the account has exactly one returnable order.
        final ListView list = (ListView) service.findViewById(R.id.listview_for_return);
        waitFor(() -> list.getCount() == 1);
        row(list, 0).findViewById(R.id.button_for_return).performClick();
        final ApplyReturnActivity apply = (ApplyReturnActivity) startedFor(service);
        // A reason dialog that shows proves the reasons have loaded. Dismissing it leaves no
        // reason chosen, so the tests can check that refusal first.
        waitFor(() -> {
            apply.findViewById(R.id.textview_for_reason).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return apply;
    }

    @Test
    public void wholeOrderReturnRefusesAnEmptyReasonOrAccountThenItsDetailCountsTheGoods() throws Exception {
        String session = signUp("13700040102");
        paidOrder(session, "200", "1002", "2", "1003", "1");
        ReturnServiceActivity service = start(ReturnServiceActivity.class, null);
        final ApplyReturnActivity apply = applyForTheOrder(service);
        apply.findViewById(R.id.button_for_submit_apply).performClick();
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.textview_for_reason).performClick();
        pick(0);
        type(apply, R.id.et_1, "张三");
        apply.findViewById(R.id.button_for_submit_apply).performClick();
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        // Neither refused submit filed a return.
        assertEquals(0, post("/v1/return_order/list", session, "type", "50").getAsJsonArray("data").size());

        type(apply, R.id.et_2, "zs@example.com");
        apply.findViewById(R.id.button_for_submit_apply).performClick();
        waitFor(() -> apply.isFinishing());
        returnResult(service, apply);
        final ListView list = (ListView) service.findViewById(R.id.listview_for_return);
        // The getItem check keeps row from being built before the reloaded data is there.
        waitFor(() -> list.getCount() == 1 && list.getAdapter().getItem(0) != null
                && ((TextView) row(list, 0).findViewById(R.id.textview4)).getText().toString().equals("待审核"));
        row(list, 0).findViewById(R.id.linear_layout_for_goods).performClick();
        ReturnOrderDetailActivity detail = (ReturnOrderDetailActivity) startedFor(service);
        View header = row((ListView) detail.findViewById(R.id.ListView_for_goods), 0);
        // The whole order is returned, so the count is 2 of goods 1002 plus 1 of goods 1003,
        // giving 3.
        assertEquals("共3个商品", ((TextView) header.findViewById(R.id.TextView_for_goods_number)).getText().toString());
        assertEquals("账号：zs@example.com", ((TextView) header.findViewById(R.id.TextView_for_number_2)).getText().toString());
    }

    @Test
    public void storePaidOrderIsRefundedToTheBankCardChosen() throws Exception {
        String session = signUp("13700040103");
        // The order is paid with method "400" and holds only goods 1003.
        paidOrder(session, "400", "1003", "1");
        ReturnServiceActivity service = start(ReturnServiceActivity.class, null);
        final ApplyReturnActivity apply = applyForTheOrder(service);
        apply.findViewById(R.id.textview_for_reason).performClick();
        pick(0);
        // Without a refund channel the store-paid return is refused and nothing is filed.
        apply.findViewById(R.id.button_for_submit_apply).performClick();
        assertEquals("请选择退款方式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("/v1/return_order/list", session, "type", "50").getAsJsonArray("data").size());
        apply.findViewById(R.id.tv_return_method).performClick();
        // Item 1 of the refund-method dialog leads to the bank fields, and the submit now asks for
        // a card number.
        pick(1);
        type(apply, R.id.et_1, "张三");
        type(apply, R.id.et_2, "招商银行");
        apply.findViewById(R.id.button_for_submit_apply).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_3, "6225880000000000");
        apply.findViewById(R.id.button_for_submit_apply).performClick();
        waitFor(() -> apply.isFinishing());
        JsonObject filed = lastReturn(session, "50");
        // The filed return records pay_method "100", not the order's "400".
        assertEquals("100", filed.get("pay_method").getAsString());
        assertEquals("6225880000000000", filed.get("returns_card_num").getAsString());
    }
}
