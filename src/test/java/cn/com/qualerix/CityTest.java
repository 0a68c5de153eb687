/*
 * Drives SelectCityActivity. Its list holds a header with the located and hot cities, followed by
 * one group per initial letter, and the search field narrows it. Choosing a city, from a row or
 * from the located button, saves region_id and region_name, which Methods.getValue reads back, and
 * starts MainActivity. The located city is fed in through the baidu.location system properties.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.SelectCityActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the city from the region list, the search, the hot cities and the located city. */
@RunWith(RobolectricTestRunner.class)
public class CityTest extends CatalogBase {

    /**
     * System properties are process-wide, so they are cleared after each test to keep a located
     * city out of the next one.
     */
    @After
    public void clearLocation() {
        System.clearProperty("baidu.location.city_code");
        System.clearProperty("baidu.location.city");
    }

    /** The city list as LaunchActivity opens it on a first run, once the regions have arrived. */
    private SelectCityActivity openList() throws Exception {
        final SelectCityActivity city = start(SelectCityActivity.class, new Intent(app, SelectCityActivity.class));
        final ListView list = (ListView) city.findViewById(R.id.ListView_for_city);
        // Four adapter entries: the header plus the G, S and F groups.
        waitFor(() -> list.getAdapter().getCount() == 4);
        return city;
    }

    @Test
    public void searchNarrowsTheListAndChoosingSavesTheCityAndOpensHome() throws Exception {
        SelectCityActivity city = openList();
        ListView list = (ListView) city.findViewById(R.id.ListView_for_city);
        assertEquals(List.of("定位城市", "未定位到城市，请选择", "重新定位", "热门城市", "广州", "深圳",
                "G", "广州", "广州站", "S", "深圳", "深圳站", "F", "佛山", "佛山站"), texts(list));
        assertEquals(View.VISIBLE, city.findViewById(R.id.lbv).getVisibility());

        ((EditText) city.findViewById(R.id.EditText_for_search)).setText("Sh");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("找到城市", "深圳", "深圳站"), texts(list));
        // The row is built afresh through the adapter, and clicking its ll_store chooses the city.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_store).performClick();

        assertEquals("2", Methods.getValue("region_id", app));
        assertEquals("深圳", Methods.getValue("region_name", app));
        assertEquals(MainActivity.class.getName(), shadowOf(city).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locatedCityIsOfferedWhenServedAndNamedWhenNot() throws Exception {
        System.setProperty("baidu.location.city_code", "131");
        System.setProperty("baidu.location.city", "北京");
        SelectCityActivity city = openList();
        // A located city that the screen does not serve is named with the not-served note, and its
        // button is hidden.
        assertEquals("北京\t未开通服务，请选择城市", ((TextView) city.findViewById(R.id.TextView_for_located_result)).getText().toString());
        assertEquals(View.GONE, city.findViewById(R.id.Button_for_located_city).getVisibility());

        System.setProperty("baidu.location.city_code", "257");
        System.setProperty("baidu.location.city", "广州市");
        // openList starts a new screen, which reads the changed properties.
        city = openList();
        TextView located = (TextView) city.findViewById(R.id.Button_for_located_city);
        // The located 广州市 shows as the region name 广州, and tapping it saves region 1.
        assertEquals("广州", located.getText().toString());
        located.performClick();
        assertEquals("1", Methods.getValue("region_id", app));
        assertEquals("广州", Methods.getValue("region_name", app));
        assertEquals(MainActivity.class.getName(), shadowOf(city).getNextStartedActivity().getComponent().getClassName());
    }

    /** Typing only a space in the search leaves the full list as it was, its header shown once. */
    @Test
    public void aBlankSearchKeepsTheListWithOneHeader() throws Exception {
        SelectCityActivity city = openList();
        ListView list = (ListView) city.findViewById(R.id.ListView_for_city);
        List<String> shown = texts(list);
        ((EditText) city.findViewById(R.id.EditText_for_search)).setText(" ");
        // A whitespace-only search keeps the full list and does not add the header a second time.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(shown, texts(list));
    }
}
