/*
 * Checks the request layer by issuing TaskMethod requests from a bare Activity and capturing what
 * reaches the IRequestCallback in two fields. One test covers several response shapes, one a
 * rejected login, and one the status that clears the stored login and redirects to LoginActivity.
 * result and error are shared across calls within a test, so each follow-up request clears result
 * first.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.data.DmInfo;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.GetStartPage;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The network layer: TaskMethod -> PostRequest -> BeanRequest -> Volley -> the callback. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends AppTestBase {
    /**
     * Set by onSuccess and polled by request; it must be reset to null before another request, or
     * waitFor returns at once with the old model.
     */
    private Object result;
    /**
     * Set by onError as the code and the message joined by a colon, for example "0:密码错误".
     */
    private String error;

    private Activity request(TaskMethod method, Map<String, String> params) throws Exception {
        // A fresh plain Activity serves as each request's context and is returned so callers can
        // inspect what it started or whether it finished.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        method.newRequest(params, activity, new IRequestCallback() {
            @Override
            public void onSuccess(TaskMethod postMethod, Object model) {
                result = model;
            }

            @Override
            public boolean onError(TaskMethod postMethod, int code, String msg) {
                error = code + ":" + msg;
                return true;
            }
        }).start();
        // Waits for success, failure or the activity finishing; the expired-login case ends by
        // finishing.
        waitFor(() -> result != null || error != null || activity.isFinishing());
        return activity;
    }

    @Test
    public void eachResponseShapeReachesTheCallbackAsItsCallerReadsIt() throws Exception {
        request(TaskMethod.GET_START_PAGE, new HashMap<String, String>());
        ListModel<GetStartPage> pages = (ListModel<GetStartPage>) result;
        // GET_START_PAGE arrives as a ListModel whose total matches the size of its list.
        assertEquals(pages.getTotal(), pages.getList().size());
        assertTrue(pages.getList().get(0).getShow_time() > 0);

        result = null;
        Map<String, String> dm = new HashMap<String, String>();
        dm.put("dm_id", "1");
        request(TaskMethod.DM_INFO, dm);
        // The same callback delivers differently shaped results: DM_INFO as a DmInfo,
        // HOME_NAVIGATION as a raw JSON array string and CAPTCHA as the plain message string.
        assertTrue(result instanceof DmInfo);

        result = null;
        request(TaskMethod.HOME_NAVIGATION, new HashMap<String, String>());
        assertTrue(((String) result).startsWith("["));

        result = null;
        Map<String, String> captcha = new HashMap<String, String>();
        captcha.put("mobile", "13700000001");
        captcha.put("type", "register");
        request(TaskMethod.CAPTCHA, captcha);
        assertEquals("验证码已发送至137****0001", result);
    }

    @Test
    public void aRejectedRequestReachesOnErrorWithItsCodeAndMessage() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_name", "13800138000");
        params.put("password", "wrong-password");
        request(TaskMethod.LOGIN, params);
        assertEquals("0:密码错误", error);
    }

    @Test
    public void status10000ClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores a user id and an expired session first, so the response has a login to clear.
        Methods.saveKeyValue("user_id", "7", activity);
        Methods.saveKeyValue("session_id", "expired", activity);
        // activity now refers to the request's own activity, the one that receives the redirect
        // and finishes.
        activity = request(TaskMethod.CART_LIST_1, new HashMap<String, String>());
        assertEquals("", Methods.getValue("session_id", activity));
        assertEquals("", Methods.getValue("user_id", activity));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("need_login", false));
        assertTrue(activity.isFinishing());
    }
}
