/*
 * Robolectric tests for the goods and DM tabs of MyCollectionActivity. The goods test collects
 * eleven goods on the server, then checks the first page of ten with the newest first, the empty
 * DM tab, the second page loaded on scroll and an add to cart from a row. The DM test stores a
 * region_name that differs from a collected DM's city, so a tap asks to switch city, and the
 * positive button stores that DM's region.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.MyCollectionActivity;
import cn.com.qualerix.data.DmCollectList;
import cn.com.qualerix.data.GoodsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My collection, goods and DM tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest extends AppTestBase {

    @Test
    public void goodsTabPagesAndAddingAGoodsItemRaisesTheCartBadge() throws Exception {
        String session = signUp("13700040301");
        // Goods 1001 to 1011 are collected in that order, so the list shows 1011, the last one
        // collected, first and 1001 last.
        for (int id = 1001; id <= 1011; id++) {
            post("/v1/goods/collect", session, "bu_goods_id", String.valueOf(id));
        }
        MyCollectionActivity screen = start(MyCollectionActivity.class, null);
        final ListView list = (ListView) screen.findViewById(R.id.ListView_for_goods);
        waitFor(() -> list.getCount() == 10);
        assertEquals("1011", ((GoodsList) list.getItemAtPosition(0)).getBu_goods_id());
        // With no DM collected, the DM tab shows empty1; switching back must hide it again and
        // bring back the ten rows.
        screen.findViewById(R.id.RadioButton_for_promotion).performClick();
        waitFor(() -> screen.findViewById(R.id.empty1).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.RadioButton_for_goods).performClick();
        waitFor(() -> list.getCount() == 10);
        assertEquals(View.GONE, screen.findViewById(R.id.empty1).getVisibility());
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        // The idle callback, called with row 9 visible, loads the second page, which holds the one
        // remaining goods item.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getCount() == 11);
        assertEquals("1001", ((GoodsList) list.getItemAtPosition(10)).getBu_goods_id());

        // ListView children index only the visible rows, so the list scrolls back to the top
        // before getChildAt(0) is taken as the first row.
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        list.getChildAt(0).findViewById(R.id.ImageButton_for_add_goods).performClick();
        final TextView badge = (TextView) screen.findViewById(R.id.TextView_for_goods_number);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        // The server's cart total for the first entry proves the add reached the server, not only
        // the badge.
        assertEquals("1", post("/v1/cart/total", session).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("total").getAsString());
    }

    @Test
    public void dmOfAnotherCityAsksToSwitchAndSwitchingStoresTheCity() throws Exception {
        String session = signUp("13700040302");
        // The stored region_name differs from the city of DM 3, and this difference is what makes
        // the tap below ask to switch.
        Methods.saveKeyValue("region_name", "广州", RuntimeEnvironment.getApplication());
        post("/v1/dm/collect", session, "dm_id", "1");
        post("/v1/dm/collect", session, "dm_id", "3");
        MyCollectionActivity screen = start(MyCollectionActivity.class, null);
        screen.findViewById(R.id.RadioButton_for_promotion).performClick();
        final ListView list = (ListView) screen.findViewById(R.id.ListView_for_promotion);
        waitFor(() -> list.getCount() == 2);
        DmCollectList dm = (DmCollectList) list.getItemAtPosition(0);
        // DM 3 was collected last and is listed first.
        assertEquals("3", dm.getDm_id());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您目前在广州站，要操作深圳收藏的活动，请点击“切换城市”，将为您切换到深圳站！",
                shadowOf(dialog).getMessage().toString());
        // The positive button stores DM 3's region, id "2" and its name, and the list reloads,
        // again with both DMs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2".equals(Methods.getValue("region_id", screen)));
        assertEquals("深圳", Methods.getValue("region_name", screen));
        waitFor(() -> list.getCount() == 2);
    }
}
