/*
 * Robolectric tests of the search page and its result list, driven through the real views against
 * the test server's seed. The helpers build on each other: openSearch taps the home tab's search
 * box, searchFor types a key and taps search, then waits until the result list has rows; goods and
 * names read that list back in adapter order. @Before saves region_id "1" before every test, and
 * @After strips TAG from every goods_introduction, undoing the paging test's edit of the shared
 * seed. Most assertions name exact seed goods and counts, so a change to the seed means updating
 * them.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.SearchActivity;
import cn.com.qualerix.activity.SearchResultActivity;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.data.KeywordList;
import cn.com.qualerix.fragment.ContentFragment;
import cn.com.qualerix.fragment.MenuFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search page (hot keywords, suggestions, history) and its result list (sort, category, brand menu, paging, cart). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {
    /** No seed word matches over a page of goods: the paging test adds this one to every introduction (undone after each test). */
    private static final String TAG = " 优选";

    @Before
    public void chooseCity() {
        // This runs before each test, so every screen starts with region_id 1 saved in the app's
        // key-value store.
        Methods.saveKeyValue("region_id", "1", RuntimeEnvironment.getApplication());
    }

    @After
    public void untagGoods() {
        for (JsonElement e : server.seed().getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            // replace removes every occurrence of TAG; goods that never received it are written
            // back unchanged.
            g.addProperty("goods_introduction", g.get("goods_introduction").getAsString().replace(TAG, ""));
        }
    }

    /** The home tab's search box opens the search page. */
    private static SearchActivity openSearch() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.search_rl).performClick();
        // The cast fails if the tap opens anything other than SearchActivity.
        return (SearchActivity) next(main);
    }

    /** Types the key and taps 搜索; the result page is built and its first page has arrived. */
    private static SearchResultActivity searchFor(String key) throws Exception {
        SearchActivity search = openSearch();
        EditText edit = search.findViewById(R.id.edittext_search);
        shadowOf(search).setCurrentFocus(edit); // the field has focus; Robolectric keeps its own record of it
        edit.setText(key);
        search.findViewById(R.id.btn_search).performClick();
        final SearchResultActivity result = (SearchResultActivity) next(search);
        // The helper waits for at least one row, so a key that matches no goods makes this
        // condition never true.
        waitFor(() -> goods(result).getAdapter().getCount() > 0);
        return result;
    }

    private static ListView goods(Activity result) {
        return result.findViewById(R.id.listview_goods);
    }

    private static List<String> names(Activity result) {
        ListView list = goods(result);
        List<String> out = new ArrayList<>();
        // Items are cast to GoodsList and read in adapter order, which lets the tests assert the
        // displayed order and not just the set.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((GoodsList) list.getAdapter().getItem(i)).getGoods_name());
        }
        return out;
    }

    @Test
    public void aKeyWithACommaStillLeavesRoomForTheNextSearchesInTheHistory() throws Exception {
        SearchActivity search = openSearch();
        EditText edit = search.findViewById(R.id.edittext_search);
        shadowOf(search).setCurrentFocus(edit);
        // Nine searches run: i = 0..7 use the comma key, and i = 8 uses 牛奶, so eight identical
        // comma searches come before one plain key.
        for (int i = 0; i < 9; i++) {
            edit.setText(i < 8 ? "纸巾,湿巾" : "牛奶");
            search.findViewById(R.id.btn_search).performClick();
        }
        // Returning from the result page with RESULT_CANCELED is the point at which the test reads
        // the history list back.
        shadowOf(search).receiveResult(new Intent(search, SearchResultActivity.class), Activity.RESULT_CANCELED, null);
        ListView history = search.findViewById(R.id.listview_history_search);
        assertEquals("牛奶", history.getItemAtPosition(1)); // row 0 is the header
        // The expected total is 15 entries plus two more list rows, one of which is the header.
        // The newest plain key must still be in row 1 despite the eight comma searches.
        assertEquals(15 + 2, history.getCount());
    }

    @Test
    public void typedKeySuggestsOpensMatchingGoodsAndLandsInTheHistory() throws Exception {
        final SearchActivity search = openSearch();
        final LinearLayout hot = search.findViewById(R.id.linearlayout_keywords);
        waitFor(() -> hot.getChildCount() > 0);
        // The text at child index 1 of the hot keyword strip is expected to be the seed word 车厘子.
        assertEquals("车厘子", ((TextView) hot.getChildAt(1)).getText().toString());

        EditText edit = search.findViewById(R.id.edittext_search);
        shadowOf(search).setCurrentFocus(edit);
        edit.setText("牛");
        final ListView keywords = search.findViewById(R.id.listview_keyword);
        // The suggestion list is expected to become visible only after text is typed, so the test
        // waits for it before reading the first suggestion.
        waitFor(() -> keywords.getVisibility() == View.VISIBLE);
        assertEquals("牛奶", ((KeywordList) keywords.getAdapter().getItem(0)).getKey());

        shadowOf(keywords).performItemClick(0);
        SearchResultActivity result = (SearchResultActivity) next(search);
        waitFor(() -> goods(result).getAdapter().getCount() > 0);
        assertEquals(List.of("伊利纯牛奶 250ml*24"), names(result));

        shadowOf(search).receiveResult(new Intent(search, SearchResultActivity.class), Activity.RESULT_CANCELED, null);
        ListView history = search.findViewById(R.id.listview_history_search);
        // Row 1 is the newest history entry, which is the 牛奶 search just made through the
        // suggestion.
        shadowOf(history).performItemClick(1); // row 0 is the header
        assertEquals("牛奶", shadowOf(search).getNextStartedActivity().getStringExtra("key"));

        search.findViewById(R.id.button_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing asks for confirmation first. Idling the main looper runs the UI work posted by
        // the dialog before the visibility checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.linearlayout_no_search_record).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.linearlayout_search_record).getVisibility());
    }

    @Test
    public void priceSortAndCategoryFilterReorderAndNarrowTheResults() throws Exception {
        final SearchResultActivity result = searchFor("农");
        // The key 农 matches six seed goods.
        assertEquals(6, goods(result).getAdapter().getCount());

        result.findViewById(R.id.LinearLayout_for_price).performClick();
        // The reordered list arrives later, so the wait checks both the size and the new first
        // name before comparing the full order.
        waitFor(() -> names(result).size() == 6 && "番茄 500g".equals(names(result).get(0)));
        assertEquals(List.of("番茄 500g", "有机菠菜 300g", "农夫山泉NFC橙汁 300ml", "海南香蕉 1kg",
                "红富士苹果 2.5kg", "农夫山泉饮用天然水 550ml*24"), names(result));

        waitFor(() -> {
            // The tap is repeated on every poll until a popup window has been recorded.
            result.findViewById(R.id.ll_all).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView children = popup.getContentView().findViewById(R.id.ListView_for_child);
        // Child row 1 of the popup is expected to be the 新鲜蔬菜 category, which narrows the six
        // results to two and becomes the tv_all label.
        shadowOf(children).performItemClick(1);
        waitFor(() -> goods(result).getAdapter().getCount() == 2);
        assertEquals(List.of("番茄 500g", "有机菠菜 300g"), names(result));
        assertEquals("新鲜蔬菜", ((TextView) result.findViewById(R.id.tv_all)).getText().toString());
    }

    @Test
    public void brandMenuNarrowsTheResultsAndClearingItBringsThemBack() throws Exception {
        final SearchResultActivity result = searchFor("农");
        View menu = result.findViewById(R.id.menu_frame);
        result.findViewById(R.id.button_filt).performClick();
        assertTrue(menu.isShown());

        MenuFragment brands = (MenuFragment) result.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        // The brand choice is handed straight to the fragment with request code 10 and a
        // brand_name extra, the way a finished picker's result would arrive.
        brands.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("brand_name", "农夫山泉"));
        result.findViewById(R.id.btn_ensure).performClick();
        // The ensure button both hides the menu and applies the brand filter, which leaves the two
        // 农夫山泉 goods.
        assertFalse(menu.isShown());
        waitFor(() -> goods(result).getAdapter().getCount() == 2);
        assertEquals(List.of("农夫山泉饮用天然水 550ml*24", "农夫山泉NFC橙汁 300ml"), names(result));

        result.findViewById(R.id.btn_clear_filt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the clear is confirmed and the looper is idled, btn_ensure1 requests the list
        // again, and the full six results come back.
        result.findViewById(R.id.btn_ensure1).performClick();
        waitFor(() -> goods(result).getAdapter().getCount() == 6);
    }

    /** Scrolls the list to its last row and lets it settle, as a fling to the end does. */
    private static void scrollToEnd(SearchResultActivity result) throws Exception {
        final ListView list = goods(result);
        list.setSelection(list.getCount() - 1);
        // setSelection only asks for the last row, so the test waits until layout actually shows
        // it.
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        ContentFragment content = (ContentFragment) result.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The idle scroll state is sent straight to the content fragment's listener method. With
        // the last row visible, that call is what the test relies on to load the next page.
        content.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAlsoAfterPullToRefresh() throws Exception {
        // Adding TAG to every goods makes the tag word match the whole seed, which is more than
        // one page.
        for (JsonElement e : server.seed().getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("goods_introduction", g.get("goods_introduction").getAsString() + TAG);
        }
        // The key is trimmed so that only the tag word, without its leading space, is typed.
        final SearchResultActivity result = searchFor(TAG.trim());
        assertEquals(10, goods(result).getAdapter().getCount());
        scrollToEnd(result);
        // The count goes from 10 to 14: the second page appends four rows rather than replacing
        // the first ten.
        waitFor(() -> goods(result).getAdapter().getCount() == 14);

        SwipeRefreshLayout refresh = result.findViewById(R.id.my_srl);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it fires a refresh as a pull would, and the test breaks if the support library
        // renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Refreshing brings the list back to one page of 10, and the next scroll must again reach
        // 14. This shows paging starts over after a refresh.
        waitFor(() -> goods(result).getAdapter().getCount() == 10);
        scrollToEnd(result);
        waitFor(() -> goods(result).getAdapter().getCount() == 14);
    }

    @Test
    public void addToCartCountsOnTheBadgeAndAsksASignedOutUserToLogIn() throws Exception {
        SearchResultActivity signedOut = searchFor("香蕉");
        // getChildAt(0) is the first laid-out row, and its add-to-cart button is tapped.
        goods(signedOut).getChildAt(0).findViewById(R.id.ImageButton_for_add_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        signIn("13700020001");
        // A fresh search page is opened after signing in, and the same tap is repeated there.
        final SearchResultActivity result = searchFor("香蕉");
        goods(result).getChildAt(0).findViewById(R.id.ImageButton_for_add_cart).performClick();
        final TextView badge = result.findViewById(R.id.tv_cart);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows the cart count 1 after a single add.
        assertEquals("1", badge.getText().toString());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
    }
}
