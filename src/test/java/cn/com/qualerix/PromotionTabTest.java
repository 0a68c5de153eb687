/*
 * Signs up a user, opens the main screen's promotions tab and checks its goods list against the
 * six goods the test server serves. It then opens the category popup and picks a parent and a
 * child category. It expects the list to narrow to one item and the filter label to show the
 * child's name. Finally it taps that row's add-to-cart button and waits for the cart badge to show
 * a count of 1. goodsNames, texts and rows come from CatalogBase.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.qualerix.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The promotions tab lists the city's DM goods, filters them by category and adds one to the cart. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTabTest extends CatalogBase {

    @Test
    public void listsTheDmGoodsFiltersByCategoryAndAddsToTheCart() throws Exception {
        signUp("13700010003");
        final MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("促销");
        // The tab's content may not be built yet right after switching, so the list view is looked
        // up only once it exists.
        waitFor(() -> main.findViewById(R.id.ListView_for_goods) != null);
        final ListView list = (ListView) main.findViewById(R.id.ListView_for_goods);
        // The list fills asynchronously; six is the whole promotions list before any filter.
        waitFor(() -> list.getCount() == 6);
        assertEquals(List.of("佳沃智利车厘子 500g", "红富士苹果 2.5kg", "海南香蕉 1kg", "五常稻花香大米 5kg",
                "金龙鱼黄金比例调和油 5L", "伊利纯牛奶 250ml*24"), goodsNames(list));

        // The filter opens once the category list has arrived: tap until it does.
        waitFor(() -> main.findViewById(R.id.LinearLayout_for_all).performClick() && shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView parents = (ListView) popup.getContentView().findViewById(R.id.ListView_for_parent);
        ListView children = (ListView) popup.getContentView().findViewById(R.id.ListView_for_child);
        assertEquals(List.of("全部", "水果生鲜", "粮油副食", "酒水饮料"), texts(parents));
        // Position 2 is 粮油副食 in the parent list asserted above (全部 0, 水果生鲜 1, 粮油副食 2). The child
        // list is refilled with its subcategories before the next assertion.
        parents.performItemClick(null, 2, 2);
        assertEquals(List.of("米面杂粮", "食用油"), texts(children));
        // Child 0 is 米面杂粮; choosing it reloads the goods list from the server, hence the wait for
        // one row.
        children.performItemClick(null, 0, 0);
        waitFor(() -> list.getCount() == 1);
        assertEquals(List.of("五常稻花香大米 5kg"), goodsNames(list));
        assertEquals("米面杂粮", ((TextView) main.findViewById(R.id.TextView_for_all)).getText().toString());

        // rows builds the list's row views from the adapter, and the tap goes to the add button of
        // the only remaining row.
        rows(list).get(0).findViewById(R.id.ImageButton_for_add_cart).performClick();
        final TextView badge = (TextView) main.findViewById(R.id.cart_img);
        // The badge stays hidden until the cart holds something.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }
}
