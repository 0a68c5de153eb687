/*
 * Robolectric tests that drive the app's address screens against the test shop server and check
 * both the screens and the addresses the server stores. Each test signs in a different mobile
 * number, so tests don't see each other's addresses. Screens are started with start or next,
 * responses are awaited with waitFor, and results of started screens are handed back through
 * receiveResult. The request-finished listener lets a test wait until a particular request
 * completes.
 */
package cn.com.qualerix;

import static cn.com.qualerix.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.AddAddressActivity1;
import cn.com.qualerix.activity.ConfirmOrderActivity;
import cn.com.qualerix.activity.SelectAddressActivity;
import cn.com.qualerix.data.AddressList;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.summerxia.dateselector.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Addresses added with the wheels, edited, set default, picked for an order and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTestBase {
    /**
     * URLs of the requests the app's queue has finished; CopyOnWriteArrayList lets the test stream
     * over the list while the listener may append to it.
     */
    private final List<String> finished = new CopyOnWriteArrayList<>();
    private final RequestQueue.RequestFinishedListener<Object> listener = r -> finished.add(r.getUrl());

    @Before
    public void listen() {
        // The queue is static and outlives a test, so the listener is added before each test and
        // removed after it, keeping each list to its own test's requests.
        StoreApplication.getRequestQueue().addRequestFinishedListener(listener);
    }

    @After
    public void stopListening() {
        StoreApplication.getRequestQueue().removeRequestFinishedListener(listener);
    }

    private static JsonArray addresses(String session) throws Exception {
        // Reads the stored addresses straight from the server, not through the app, so assertions
        // check what was saved.
        return post("/v1/address/list", session).getAsJsonArray("data");
    }

    private static View row(final SelectAddressActivity list, final int position, final int rows) throws Exception {
        final ListView view = (ListView) list.findViewById(R.id.address_listview);
        // getChildAt counts only laid-out rows, so the wait covers both the adapter's data and the
        // layout.
        waitFor(() -> view.getAdapter().getCount() == rows && view.getChildCount() == rows);
        return view.getChildAt(position);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void addWithTheWheelsThenEdit() throws Exception {
        signIn("13700050041", "abc123");
        final SelectAddressActivity list = start(SelectAddressActivity.class, null);
        // A new user has no addresses, so the empty-state view shows once the list has loaded.
        waitFor(() -> list.findViewById(R.id.address_data_null).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_title_right).performClick();
        // The intent is kept so that the add screen's result can be fed back to the list later.
        Intent addRequest = shadowOf(list).peekNextStartedActivityForResult().intent;
        final Activity add = next(list);
        assertEquals(AddAddressActivity1.class, add.getClass());
        // Tapping the area opens the wheels only once the province list has arrived.
        waitFor(() -> finished.stream().anyMatch(u -> u.contains("/v1/address/get_provinces_cities_list")));
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_mobile, "13700050041");
        type(add, R.id.et_address, "科技园1号");
        // The first tap opens the wheels and fills the area with the first province, city and
        // region.
        add.findViewById(R.id.tv_area).performClick();
        TextView area = (TextView) add.findViewById(R.id.tv_area);
        assertEquals("广东省广州市天河区", area.getText().toString());
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.wv_city)).setCurrentItem(1);
        // Moving only the city wheel also changed the region, to the new city's first one.
        assertEquals("广东省深圳市南山区", area.getText().toString());
        ((WheelView) wheels.findViewById(R.id.wv_city)).setCurrentItem(0);
        ((WheelView) wheels.findViewById(R.id.wv_region)).setCurrentItem(1);
        assertEquals("广东省广州市海珠区", area.getText().toString());
        add.findViewById(R.id.btn_title_right).performClick();
        waitFor(() -> add.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The add screen's result code is delivered to the list by hand, as onActivityResult would
        // deliver it, and the list then shows the saved row.
        shadowOf(list).receiveResult(addRequest, shadowOf(add).getResultCode(), null);
        View row = row(list, 0, 1);
        assertEquals("广东省广州市海珠区科技园1号", text(row, R.id.tv_address));

        row.findViewById(R.id.tv_edit).performClick();
        Intent editRequest = shadowOf(list).peekNextStartedActivityForResult().intent;
        final Activity edit = next(list);
        assertEquals("张三", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        // A tap before this screen's province list arrived opens nothing, so the user taps again.
        waitFor(() -> {
            edit.findViewById(R.id.tv_area).performClick();
            // The check compares against the add screen's wheels, so only a popup opened by this
            // screen ends the wait.
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != wheels;
        });
        View editWheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) editWheels.findViewById(R.id.wv_region)).setCurrentItem(0);
        assertEquals("广东省广州市天河区", ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());
        type(edit, R.id.et_name, "李四");
        edit.findViewById(R.id.btn_title_right).performClick();
        waitFor(() -> edit.isFinishing());
        shadowOf(list).receiveResult(editRequest, shadowOf(edit).getResultCode(), null);
        // The list reloads after the result, so the wait lasts until the edited name shows.
        waitFor(() -> "李四".equals(text(row(list, 0, 1), R.id.name_textview)));
        assertEquals("广东省广州市天河区科技园1号", text(row(list, 0, 1), R.id.tv_address));
    }

    @Test
    public void setDefaultThenDelete() throws Exception {
        final String session = signIn("13700050042", "abc123");
        // Both addresses are added on the server directly; the list screen loads them when it
        // starts.
        post("/v1/address/add", session, "true_name", "甲", "mobile", "13700050042", "logistics_area", "44-4401-440106", "logistics_address", "一号");
        post("/v1/address/add", session, "true_name", "乙", "mobile", "13700050042", "logistics_area", "11-1101-110105", "logistics_address", "二号");
        final SelectAddressActivity list = start(SelectAddressActivity.class, null);
        // Makes the second address the default; the wait below polls the server until it reports
        // is_default "1" for it.
        row(list, 1, 2).findViewById(R.id.tv_set_default).performClick();
        waitFor(() -> "1".equals(addresses(session).get(1).getAsJsonObject().get("is_default").getAsString()));
        assertEquals("0", addresses(session).get(0).getAsJsonObject().get("is_default").getAsString());
        // Deleting the first row leaves one row, 乙, both on screen and on the server.
        row(list, 0, 2).findViewById(R.id.tv_delete).performClick();
        assertEquals("乙", text(row(list, 0, 1), R.id.name_textview));
        assertEquals(1, addresses(session).size());
    }

    @Test
    public void pickedAddressGoesBackToTheOrder() throws Exception {
        final String session = signIn("13700050043", "abc123");
        post("/v1/address/add", session, "true_name", "甲", "mobile", "13700050043", "logistics_area", "44-4401-440106", "logistics_address", "一号");
        post("/v1/address/add", session, "true_name", "乙", "mobile", "13700050043", "logistics_area", "44-4403-440305", "logistics_address", "二号");
        // The shopping list is fetched from the server and copied into an ArrayList, which is
        // Serializable, so it can travel as an intent extra.
        ArrayList<AddressList> shopping = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                post("/v1/address/shopping_list", session).get("data"), AddressList[].class)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class);
        // With ConfirmOrderActivity as the entrance, tapping a row sends the list back; the first
        // address is passed as the current one.
        intent.putExtra("entrance", ConfirmOrderActivity.class.getSimpleName());
        intent.putExtra("order_address_id", shopping.get(0).getOrder_address_id());
        intent.putExtra("address_list", shopping);
        final SelectAddressActivity list = start(SelectAddressActivity.class, intent);
        ListView view = (ListView) list.findViewById(R.id.address_listview);
        row(list, 1, 2);
        // The click finishes the screen at once with RESULT_OK and a list in which only the tapped
        // address is selected.
        view.performItemClick(view.getChildAt(1), 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        List<?> back = (List<?>) shadowOf(list).getResultIntent().getSerializableExtra("address_list");
        assertEquals(false, ((AddressList) back.get(0)).isSelected());
        assertEquals(true, ((AddressList) back.get(1)).isSelected());
        assertEquals("乙", ((AddressList) back.get(1)).getTrue_name());
    }

    @Test
    public void newAddressIsRefusedUntilItsAreaIsChosen() throws Exception {
        final String session = signIn("13700050044", "abc123");
        Activity add = start(AddAddressActivity1.class, null);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_mobile, "13700050044");
        type(add, R.id.et_address, "科技园1号");
        add.findViewById(R.id.btn_title_right).performClick();
        // Saving without an area is refused with this toast, and the server still holds no
        // address.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertEquals(0, addresses(session).size());
    }

    /** The user taps the area while the province list is still on its way (queue held), then again after it: the wheels hold the provinces and the address saves. */
    @Test
    public void areaTappedBeforeTheProvincesArriveIsPickableAfter() throws Exception {
        final String session = signIn("13700050045", "abc123");
        // Stopping the queue holds the province request, so the tap below happens before it is
        // answered.
        StoreApplication.getRequestQueue().stop();
        final Activity add = start(AddAddressActivity1.class, null);
        add.findViewById(R.id.tv_area).performClick();
        StoreApplication.getRequestQueue().start();
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_mobile, "13700050045");
        type(add, R.id.et_address, "科技园1号");
        TextView area = (TextView) add.findViewById(R.id.tv_area);
        waitFor(() -> {
            // Taps repeat until one made after the provinces arrive opens the wheels and fills the
            // area.
            area.performClick();
            return "广东省广州市天河区".equals(area.getText().toString());
        });
        add.findViewById(R.id.btn_title_right).performClick();
        waitFor(() -> add.isFinishing());
        assertEquals(1, addresses(session).size());
    }
}
