package cn.com.qualerix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the catalogue tests (J2–J6): a signed-in user, and what lists show. */
public abstract class CatalogBase extends AppTestBase {

    protected final android.app.Application app = RuntimeEnvironment.getApplication();

    /** Posts a form to the stand-in server as the app would, for region 1. */
    protected static JsonObject post(String path, String session, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path
                + "?session_id=" + session + "&region_id=1").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Registers the mobile, signs in and stores the session and city 广州 as the app does; returns the session. */
    protected String signUp(String mobile) throws Exception {
        post("/v1/captcha", "", "mobile", mobile, "type", "register");
        post("/v1/register", "", "mobile", mobile, "password", "abc123", "captcha", server.lastCaptcha(mobile));
        JsonObject data = post("/v1/login", "", "user_name", mobile, "password", "abc123").getAsJsonObject("data");
        Methods.saveKeyValue("session_id", data.get("session_id").getAsString(), app);
        Methods.saveKeyValue("user_id", data.get("user_id").getAsString(), app);
        Methods.saveKeyValue("region_id", "1", app);
        Methods.saveKeyValue("region_name", "广州", app);
        return data.get("session_id").getAsString();
    }

    /** The rows of a list, each bound by the list's own adapter. */
    protected static List<View> rows(AbsListView list) {
        List<View> out = new ArrayList<View>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getView(i, null, list));
        }
        return out;
    }

    /** The texts of the visible non-empty TextViews of a list's rows, or under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof AbsListView) {
            for (View row : rows((AbsListView) view)) {
                out.addAll(texts(row));
            }
            return out;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The visible view under root (list rows included) showing exactly this text. */
    protected static View find(View root, String text) {
        View found = findIn(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    /** Taps the view showing this text, as a finger would: the nearest of it and its parents that listens to clicks. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View findIn(View v, String text) {
        List<View> children = new ArrayList<View>();
        if (v instanceof AbsListView) {
            children.addAll(rows((AbsListView) v));
        } else if (v.getVisibility() != View.VISIBLE) {
            return null;
        } else if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                children.add(((ViewGroup) v).getChildAt(i));
            }
        }
        for (View child : children) {
            View found = findIn(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The goods names a goods list shows, in order. */
    protected static List<String> goodsNames(AbsListView list) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(list)) {
            out.add(((TextView) row.findViewById(R.id.TextView_for_goods_name)).getText().toString());
        }
        return out;
    }
}
