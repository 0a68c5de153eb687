package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import cn.com.qualerix.activity.CardBindActivity;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.MyCollectionActivity;
import cn.com.qualerix.activity.MyCouponActivity;
import cn.com.qualerix.activity.MyOrderActivity;
import cn.com.qualerix.activity.ProfileSetActivity;
import cn.com.qualerix.activity.ReturnServiceActivity;
import cn.com.qualerix.activity.ScanActivity;
import cn.com.qualerix.activity.SelectAddressActivity;
import cn.com.qualerix.activity.ShakeActivity;
import cn.com.qualerix.activity.SignActivity;
import cn.com.qualerix.activity.SystemSetActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab: its page's native:// links open the account screens; need_login signs in and reloads. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTestBase {

    @Before
    public void chooseCity() {
        Methods.saveKeyValue("region_id", "1", RuntimeEnvironment.getApplication());
    }

    private static WebViewFragment openMine(MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
        // The tab change commits its fragment asynchronously; without executePendingTransactions,
        // findFragmentByTag could return null.
        main.getSupportFragmentManager().executePendingTransactions();
        return (WebViewFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
    }

    /** A tap on a link of the page: the WebView hands it to the fragment's own client; true when the app takes it. */
    private static boolean tap(WebViewFragment mine, String link) {
        // Returns shouldOverrideUrlLoading's answer: true when the app handles the link itself,
        // false when the WebView is left to load it.
        return shadowOf(mine.mWebView).getWebViewClient().shouldOverrideUrlLoading(mine.mWebView, link);
    }

    @Test
    public void minePageLinksOpenTheirScreens() throws Exception {
        signIn("13700020201");
        MainActivity main = start(MainActivity.class, null);
        WebViewFragment mine = openMine(main);
        // The LinkedHashMap keeps the links in a fixed order, so a failure always names the same
        // first link; scan and scan_order both map to ScanActivity.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("ProfileSet", ProfileSetActivity.class);
        screens.put("MyOrder", MyOrderActivity.class);
        screens.put("MyCollection", MyCollectionActivity.class);
        screens.put("AddressManage", SelectAddressActivity.class);
        screens.put("CardBind", CardBindActivity.class);
        screens.put("MyCoupon", MyCouponActivity.class);
        screens.put("ReturnService", ReturnServiceActivity.class);
        screens.put("SystemSet", SystemSetActivity.class);
        screens.put("Shake", ShakeActivity.class);
        screens.put("Sign", SignActivity.class);
        screens.put("scan", ScanActivity.class);
        screens.put("scan_order", ScanActivity.class);
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            tap(mine, "native://" + e.getKey());
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(e.getKey(), e.getValue().getName(), started.getComponent().getClassName());
            // Only scan_order may carry the scan_order extra as true; for every other link it must
            // be false or absent.
            assertEquals(e.getKey(), e.getKey().equals("scan_order"), started.getBooleanExtra("scan_order", false));
        }
    }

    @Test
    public void needLoginSignsInAndReloadsTheMinePageWithTheNewSession() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        WebViewFragment mine = openMine(main);
        // Signed out, the loaded url carries an empty session_id, followed by another parameter.
        assertTrue(shadowOf(mine.mWebView).getLastLoadedUrl().contains("session_id=&"));
        tap(mine, "native://need_login");
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        String session = signIn("13700020202");
        // receiveResult delivers RESULT_OK for the login intent, and the fragment must reload with
        // the session just stored; the trailing "&" makes sure the whole id matched and not only a
        // prefix.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(shadowOf(mine.mWebView).getLastLoadedUrl().contains("session_id=" + session + "&"));
    }

    @Test
    public void needLoginLeftWithoutSigningInGoesBackToTheTabBefore() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The tab with this tag is index 1, and it is current before Mine opens, so a cancelled
        // login must return to it.
        tabs.setCurrentTabByTag("分类");
        WebViewFragment mine = openMine(main);
        tap(mine, "native://need_login");
        Intent login = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(1, main.getCurrentTab());
    }

    /** A tap on a page link with a malformed percent escape ("50%") neither crashes nor counts as an app link. */
    @Test
    public void aLinkWithAMalformedEscapeIsLeftToThePage() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        WebViewFragment mine = openMine(main);
        // A false result together with no started intent shows the app took no part in handling
        // the link.
        assertFalse(tap(mine, "http://h/?d=50%"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
