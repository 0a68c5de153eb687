package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.SelectCityActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: choosing the city from the region list, the search, the hot cities and the located city. */
@RunWith(RobolectricTestRunner.class)
public class CityTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void clearLocation() {
        System.clearProperty("baidu.location.city_code");
        System.clearProperty("baidu.location.city");
    }

    /** The city list as LaunchActivity opens it on a first run, once the regions have arrived. */
    private SelectCityActivity openList() throws Exception {
        final SelectCityActivity city = start(SelectCityActivity.class, new Intent(app, SelectCityActivity.class));
        final ListView list = (ListView) city.findViewById(R.id.ListView_for_city);
        waitFor(() -> list.getAdapter().getCount() == 4);
        return city;
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void searchNarrowsTheListAndChoosingSavesTheCityAndOpensHome() throws Exception {
        SelectCityActivity city = openList();
        ListView list = (ListView) city.findViewById(R.id.ListView_for_city);
        assertEquals(List.of("定位城市", "未定位到城市，请选择", "重新定位", "热门城市", "广州", "深圳",
                "G", "广州", "广州站", "S", "深圳", "深圳站", "F", "佛山", "佛山站"), texts(list));
        assertEquals(View.VISIBLE, city.findViewById(R.id.lbv).getVisibility());

        ((EditText) city.findViewById(R.id.EditText_for_search)).setText("Sh");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(List.of("找到城市", "深圳", "深圳站"), texts(list));
        list.getChildAt(0).findViewById(R.id.ll_store).performClick();

        assertEquals("2", Methods.getValue("region_id", app));
        assertEquals("深圳", Methods.getValue("region_name", app));
        assertEquals(MainActivity.class.getName(), shadowOf(city).getNextStartedActivity().getComponent().getClassName());
    }
}
