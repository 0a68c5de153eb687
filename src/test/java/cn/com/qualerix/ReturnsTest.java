package cn.com.qualerix;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: returns. Also holds the sign-up helpers of the 1370004xxxx users. */
@RunWith(RobolectricTestRunner.class)
public class ReturnsTest extends AppTestBase {

    /** Posts a form to the stand-in server, with the session in the query as the app sends it. */
    static JsonObject post(String path, String session, String... kv) throws Exception {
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

    /** Registers the mobile, signs in through the server and stores the session as the app does; returns the session. */
    static String signUp(String mobile) throws Exception {
        post("/v1/captcha", "", "mobile", mobile, "type", "register");
        post("/v1/register", "", "mobile", mobile, "password", "abc123", "captcha", server.lastCaptcha(mobile));
        JsonObject data = post("/v1/login", "", "user_name", mobile, "password", "abc123").getAsJsonObject("data");
        Application app = RuntimeEnvironment.getApplication();
        Methods.saveKeyValue("session_id", data.get("session_id").getAsString(), app);
        Methods.saveKeyValue("user_id", data.get("user_id").getAsString(), app);
        Methods.saveKeyValue("region_id", "1", app);
        return data.get("session_id").getAsString();
    }
}
