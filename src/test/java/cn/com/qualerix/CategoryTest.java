/*
 * Checks the category tree in two places. On MainActivity's categories tab, choosing a top
 * category on lv_left refills lv_right, and tapping a subcategory opens GoodsListActivity1.
 * CategoryChildActivity shows one level and opens either the next level or the goods list. Lists
 * are read through their adapters with texts() and rows(), so rows are checked whether or not they
 * are laid out.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import cn.com.qualerix.activity.CategoryChildActivity;
import cn.com.qualerix.activity.GoodsListActivity1;
import cn.com.qualerix.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The categories tab's tree, and a category level opening the goods list of a leaf. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends CatalogBase {

    @Test
    public void categoriesTabListsTheTreeAndOpensTheGoodsListOfACategory() throws Exception {
        Methods.saveKeyValue("region_id", "1", app);
        final MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("分类");
        // lv_left exists only once the tab's content is built, so the lookup waits before keeping
        // the two lists.
        waitFor(() -> main.findViewById(R.id.lv_left) != null);
        final ListView left = (ListView) main.findViewById(R.id.lv_left);
        final ListView right = (ListView) main.findViewById(R.id.lv_right);
        waitFor(() -> left.getCount() == 4);
        assertEquals(List.of("水果生鲜", "粮油副食", "酒水饮料", "日用百货"), texts(left));
        // Before any choice, the right list shows the first top category's subcategories, each
        // heading followed by its children.
        assertEquals(List.of("时令水果", "进口水果", "国产水果", "新鲜蔬菜", "叶菜类", "茄果类"), texts(right));
        // rows() builds a fresh row from the adapter, yet clicking its ll still changes the
        // selection, and the right list is refilled with no wait.
        rows(left).get(1).findViewById(R.id.ll).performClick();
        assertEquals(List.of("米面杂粮", "大米", "食用油", "调和油"), texts(right));
        rows(left).get(3).findViewById(R.id.ll).performClick();
        assertEquals(List.of("纸品湿巾", "抽纸", "卷纸", "衣物清洁", "洗衣液"), texts(right));
        rows(left).get(2).findViewById(R.id.ll).performClick();
        assertEquals(List.of("饮料饮用水", "饮用水", "果汁", "牛奶乳品", "纯牛奶", "酸奶"), texts(right));

        // tap clicks the nearest view holding the 酸奶 text, or the nearest of its parents, that has
        // a click listener.
        tap(right, "酸奶");
        final GoodsListActivity1 goods = (GoodsListActivity1) next(main);
        assertEquals("酸奶", goods.getIntent().getStringExtra("title"));
        final ListView list = (ListView) goods.findViewById(R.id.ListView_for_goods);
        waitFor(() -> list.getCount() == 1);
        assertEquals(List.of("伊利安慕希酸奶 205g*12"), goodsNames(list));
    }

    @Test
    public void categoryLevelOpensTheNextLevelAndTheGoodsListOfALeaf() throws Exception {
        Intent intent = new Intent(app, CategoryChildActivity.class);
        Methods.addCategoryName(intent, "水果生鲜");
        Methods.addCategoryId(intent, "10");
        CategoryChildActivity level = start(CategoryChildActivity.class, intent);
        final ListView list = (ListView) level.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 2);
        assertEquals(List.of("时令水果", "新鲜蔬菜"), texts(list));

        // performItemClick needs no view: position 0 opens the next level for 时令水果.
        list.performItemClick(null, 0, 0);
        CategoryChildActivity next = (CategoryChildActivity) next(level);
        final ListView nextList = (ListView) next.findViewById(R.id.listview);
        waitFor(() -> nextList.getCount() == 2);
        assertEquals(List.of("进口水果", "国产水果"), texts(nextList));
        // Position 1 of the second level starts GoodsListActivity1 with type 1, the category id
        // and the title, not another level.
        nextList.performItemClick(null, 1, 1);
        Intent goods = shadowOf(next).getNextStartedActivity();
        assertEquals(GoodsListActivity1.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("type", 0));
        assertEquals("1012", goods.getStringExtra("bu_category_id"));
        assertEquals("国产水果", goods.getStringExtra("title"));
    }
}
