/*
 * Robolectric tests for the home tab. A signed-up user with goods in the cart opens MainActivity,
 * and the test polls until the banner, the navigation grid, the category list and the activity
 * images all reach their seeded counts. It then follows a banner tap to the web page and a
 * category tap to that category's goods list. A separate test checks that the cart badge caps its
 * count.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.GoodsListActivity1;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.WebViewActivity1;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab's banner, navigation, activity images and categories, their links, and the cart badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends CatalogBase {

    @Test
    public void homeShowsTheSeedBlocksAndACategoryLinkOpensItsGoodsList() throws Exception {
        String session = signUp("13700010001");
        // Two units of goods 1001 are added on the server before the screen starts, so the badge
        // read after loading shows 2.
        post("/v1/cart/add", session, "goods_id", "1001", "total", "2");
        final MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        final ViewPager banner = (ViewPager) main.findViewById(R.id.cViewPage);
        final GridView navigation = (GridView) main.findViewById(R.id.cgv);
        final ListView categories = (ListView) main.findViewById(R.id.main_mylistview);
        final LinearLayout activities = (LinearLayout) main.findViewById(R.id.LinearLayout_for_activitie);
        // All four blocks are awaited in one condition because they fill independently, and an
        // assert made earlier could read a half-loaded page.
        waitFor(() -> banner.getAdapter().getCount() == 3 && navigation.getCount() == 5
                && categories.getCount() == 2 && activities.getChildCount() == 3);
        assertEquals("2", ((TextView) main.findViewById(R.id.cart_img)).getText().toString());
        assertEquals(List.of("水果生鲜", "粮油副食", "新品", "我的订单", "我的收藏"), texts(navigation));
        assertEquals(List.of("新鲜果蔬", "时令水果", "新鲜蔬菜", "牛奶乳品", "纸品湿巾"), texts(categories));
        // The activity blocks use different layouts: the second child shows its two-image group,
        // and the third shows its single image.
        assertEquals(View.VISIBLE, activities.getChildAt(1).findViewById(R.id.ll_two).getVisibility());
        assertEquals(View.VISIBLE, activities.getChildAt(2).findViewById(R.id.iv1_one).getVisibility());

        // The first banner page opens WebViewActivity1, and its url extra must equal the native
        // field of the seed's first dm_list entry.
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity1.class.getName(), page.getComponent().getClassName());
        assertEquals(server.seed().getAsJsonObject("home").getAsJsonArray("dm_list").get(0).getAsJsonObject().get("native").getAsString(),
                page.getStringExtra("url"));

        // tap picks the category row by its text; next then returns the GoodsListActivity1 it
        // started, whose title extra is that category name.
        tap(categories, "时令水果");
        final GoodsListActivity1 list = (GoodsListActivity1) next(main);
        assertEquals("时令水果", list.getIntent().getStringExtra("title"));
        final ListView goods = (ListView) list.findViewById(R.id.ListView_for_goods);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3);
        assertEquals(List.of("佳沃智利车厘子 500g", "红富士苹果 2.5kg", "海南香蕉 1kg"), goodsNames(goods));
    }

    @Test
    public void cartBadgeShowsAtMost99() throws Exception {
        String session = signUp("13700010004");
        // A quantity of 100 exceeds the two digits the badge shows, so it must read "99+".
        post("/v1/cart/add", session, "goods_id", "1008", "total", "100");
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        final TextView badge = (TextView) main.findViewById(R.id.cart_img);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("99+", badge.getText().toString());
    }
}
