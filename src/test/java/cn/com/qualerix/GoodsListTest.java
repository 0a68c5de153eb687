/*
 * Robolectric tests for the goods list a tag link opens with type 3, a title and a tag_id. They
 * check paging on scroll, the in-stock and price toggles, adding to the cart signed in and signed
 * out, and the item click that opens the goods page. The goods come from the server seed, which
 * seedGoods looks up by bu_goods_id. One test blanks two prices in the seed, and the @After method
 * writes them back after every test. Each step polls with waitFor because the list reloads
 * asynchronously.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.GoodsListActivity1;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.WebViewActivity1;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A goods list by tag: paging, in-stock filter, price order, add to cart and the goods page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest extends CatalogBase {

    @After
    public void restorePrices() {
        // Puts back the two prices the empty-price test blanks; it runs after every test,
        // including tests that changed nothing.
        seedGoods("1014").addProperty("discount_price", "59.90");
        seedGoods("1009").addProperty("price", "8.00");
    }

    /** The seed entry the server lists a goods item from. */
    private static JsonObject seedGoods(String id) {
        // Scans the seed goods in order; an unknown id fails the test with an AssertionError that
        // carries the id, so callers never receive null.
        for (JsonElement e : server.seed().getAsJsonArray("goods")) {
            if (id.equals(e.getAsJsonObject().get("bu_goods_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** The list as the home page's native://TagGoodsList link opens it. */
    private GoodsListActivity1 openTag(String tagId, String tagName) {
        // The extras match the home link: type 3, the tag name as title and the tag_id; start then
        // runs the activity with this intent.
        Intent intent = new Intent(app, GoodsListActivity1.class);
        intent.putExtra("type", 3);
        intent.putExtra("title", tagName);
        intent.putExtra("tag_id", tagId);
        return start(GoodsListActivity1.class, intent);
    }

    @Test
    public void pagesFiltersInStockSortsByPriceAndAddsToTheCart() throws Exception {
        signUp("13700010002");
        final GoodsListActivity1 screen = openTag("1", "热销");
        final ListView list = (ListView) screen.findViewById(R.id.ListView_for_goods);
        // Tag 1 fills its first page with ten rows.
        waitFor(() -> list.getCount() == 10);
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        // The idle scroll callback is called by hand once row 9, the last row, is visible, and
        // this triggers the next page; that page adds one row, 11 in all.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getCount() == 11);
        list.setSelection(10);
        waitFor(() -> list.getLastVisiblePosition() == 10);
        // A second idle call at row 10 finds no further page, so it shows the no-more-goods toast
        // instead of loading.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("亲，更多商品上架在即哟~", ShadowToast.getTextOfLatestToast());

        // The in-stock filter removes the tomato row while the list still holds ten rows.
        screen.findViewById(R.id.LinearLayout_for_only).performClick();
        waitFor(() -> list.getCount() == 10 && !goodsNames(list).contains("番茄 500g"));
        // The first tap on the price header puts the banana first, and a second tap reverses the
        // order so the rice leads; each step polls because every toggle reloads the list.
        screen.findViewById(R.id.LinearLayout_for_price).performClick();
        waitFor(() -> list.getCount() == 10 && "海南香蕉 1kg".equals(goodsNames(list).get(0)));
        assertEquals(List.of("海南香蕉 1kg", "红富士苹果 2.5kg", "农夫山泉饮用天然水 550ml*24"), goodsNames(list).subList(0, 3));
        screen.findViewById(R.id.LinearLayout_for_price).performClick();
        waitFor(() -> list.getCount() == 10 && "五常稻花香大米 5kg".equals(goodsNames(list).get(0)));

        View first = rows(list).get(0);
        first.findViewById(R.id.ImageButton_for_add_cart).performClick();
        final TextView badge = (TextView) screen.findViewById(R.id.TextView_for_cart_number);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        // After the second price tap, row 0 is goods 1006, so the click must open WebViewActivity1
        // with that id as the bu_goods_id extra.
        list.performItemClick(first, 0, 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity1.class.getName(), page.getComponent().getClassName());
        assertEquals("1006", page.getStringExtra("bu_goods_id"));
    }

    @Test
    public void addingToTheCartSignedOutOpensTheLogin() throws Exception {
        // No user signs up here, so the add button starts LoginActivity instead of adding to the
        // cart.
        GoodsListActivity1 screen = openTag("1", "热销");
        final ListView list = (ListView) screen.findViewById(R.id.ListView_for_goods);
        waitFor(() -> list.getCount() == 10);
        rows(list).get(0).findViewById(R.id.ImageButton_for_add_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowWithAnEmptyPriceSaysWhichPriceIsMissing() throws Exception {
        // With these seed prices blank, building the rows shows coded error toasts that name the
        // missing price and the goods id.
        seedGoods("1014").addProperty("discount_price", "");
        seedGoods("1009").addProperty("price", "");
        GoodsListActivity1 screen = openTag("2", "新品");
        final ListView list = (ListView) screen.findViewById(R.id.ListView_for_goods);
        waitFor(() -> list.getCount() == 4);
        // rows(list) is called for its effect of producing the row views, and the toasts checked
        // below come from that; its return value is not used.
        rows(list);
        assertTrue(ShadowToast.showedToast("A0008:商品现价为空1014"));
        assertTrue(ShadowToast.showedToast("A0009:商品原价为空1009"));
    }
}
