// The app's host for a run from the README: starts the stand-in shop server and runs the app in
// Robolectric from its launcher, LaunchActivity, printing the visible texts of each screen reached.
package cn.com.qualerix.stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.qualerix.activity.LaunchActivity;
import cn.com.qualerix.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * mvn -B test -Dtest=AppStart [-Dstore.seed=FILE] [-Dstore.city=NAME] [-Dstore.tab=NAME] [-Dstore.prefs=FILE]
 * The app's stored preferences are kept in store.prefs (target/app-prefs.properties) between runs,
 * as a phone keeps them, so a second run with a stored city goes straight to the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final ShopServer SERVER;

    static {
        String seed = System.getProperty("store.seed");
        SERVER = ShopServer.start(Integer.getInteger("store.port", 0), seed == null ? null : new File(seed));
        System.setProperty("store.host", "http://127.0.0.1:" + SERVER.port());
        System.out.println("stand-in shop server at http://127.0.0.1:" + SERVER.port());
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        File prefsFile = new File(System.getProperty("store.prefs", "target/app-prefs.properties"));
        SharedPreferences prefs = app.getSharedPreferences("storage", 0);
        load(prefsFile, prefs);
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String lastShown = null;
        for (int step = 0; step < 600 && activity != null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
            String shown = describe(activity);
            if (!shown.equals(lastShown)) {
                System.out.println("== " + activity.getClass().getSimpleName() + ": " + (shown.isEmpty() ? "(splash image)" : shown));
                lastShown = shown;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                lastShown = null;
                continue;
            }
            if (activity.isFinishing()) {
                System.out.println("== the app closed");
                break;
            }
            String city = System.getProperty("store.city");
            if (step > 20 && !(activity instanceof LaunchActivity) && !(activity instanceof MainActivity)
                    && city != null && tap(activity.getWindow().getDecorView(), city)) {
                continue;
            }
            if (activity instanceof MainActivity && shown.equals(lastShown)) {
                String tab = System.getProperty("store.tab");
                if (tab != null && !tab.isEmpty()) {
                    // A tab tap, as the user makes it: the tab host switches to the tab of that name.
                    ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
                    System.setProperty("store.tab", "");
                    continue;
                }
                if (step % 50 == 0) {
                    break;
                }
            }
        }
        save(prefsFile, prefs);
        SERVER.stop();
    }

    private static String describe(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            texts.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.length() > 0) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps the visible text as a user would: the list row or the clickable view holding it. */
    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            View child = view;
            while (!child.isClickable() && child.getParent() instanceof View) {
                if (child.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) child.getParent();
                    int position = list.getPositionForView(child);
                    return list.performItemClick(child, position, list.getItemIdAtPosition(position));
                }
                child = (View) child.getParent();
            }
            return child.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void load(File file, SharedPreferences prefs) throws Exception {
        if (file.isFile()) {
            Properties stored = new Properties();
            try (FileInputStream in = new FileInputStream(file)) {
                stored.load(in);
            }
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : stored.stringPropertyNames()) {
                editor.putString(key, stored.getProperty(key));
            }
            editor.commit();
        }
    }

    private static void save(File file, SharedPreferences prefs) throws Exception {
        Properties stored = new Properties();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                stored.setProperty(entry.getKey(), (String) entry.getValue());
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            stored.store(out, "the app's stored preferences");
        }
    }
}
