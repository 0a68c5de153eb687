package cn.com.qualerix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.com.qualerix.stub.ShopServer;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the stand-in shop server once for the whole run and points the app at it. */
public abstract class AppTestBase {
    protected static ShopServer server;

    static {
        server = ShopServer.start(0, null);
        System.setProperty("store.host", "http://127.0.0.1:" + server.port());
    }

    /** The app's request queue outlives a test: what is still in flight must not answer the next one. */
    @After
    public void cancelRequests() {
        StoreApplication.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper until the condition holds, as the app's responses arrive on it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.call());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity the given one started last, built and shown. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Posts a form to the stand-in server, with the session and city 1 in the query as the app sends them; returns its JSON answer. */
    protected static JsonObject post(String path, String session, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path
                + "?session_id=" + session + "&region_id=1").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Registers the mobile with the captcha the server sent and logs in through the server; the app keeps nothing. Returns the login's data. */
    protected static JsonObject register(String mobile, String password) throws Exception {
        post("/v1/captcha", "", "mobile", mobile, "type", "register");
        post("/v1/register", "", "mobile", mobile, "password", password, "captcha", server.lastCaptcha(mobile));
        return post("/v1/login", "", "user_name", mobile, "password", password).getAsJsonObject("data");
    }

    /** Registers and signs the app in as that user: it keeps session_id and user_id as after its own login. Returns the session. */
    protected static String signIn(String mobile, String password) throws Exception {
        JsonObject data = register(mobile, password);
        Application app = RuntimeEnvironment.getApplication();
        Methods.saveKeyValue("session_id", data.get("session_id").getAsString(), app);
        Methods.saveKeyValue("user_id", data.get("user_id").getAsString(), app);
        return data.get("session_id").getAsString();
    }

    /** Signs in with the password abc123. */
    protected static String signIn(String mobile) throws Exception {
        return signIn(mobile, "abc123");
    }

    /** Signs in with the password abc123 and keeps city 1, 广州, as chosen; returns the session. */
    protected static String signUp(String mobile) throws Exception {
        String session = signIn(mobile);
        Application app = RuntimeEnvironment.getApplication();
        Methods.saveKeyValue("region_id", "1", app);
        Methods.saveKeyValue("region_name", "广州", app);
        return session;
    }
}
