/*
 * Fetches a ShareSDK platform's user: when the platform is already valid with a stored non-empty
 * user id, authorize calls login at once with no user info. Otherwise it registers a listener,
 * turns on SSO and calls showUser, and a completed user-info action passes the id and the returned
 * map to login, which only logs the id.
 */
package cn.com.qualerix;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class ShareSdkUtils {
	/**
	 * 获取平台用户信息，已授权且有用户id时直接登录
	 */
	public static void authorize(Context context, Platform plat) {

		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				login(plat.getName(), userId, null);
				return;
			}
		}
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				// The listener acts only on ACTION_USER_INFOR, except that onError prints the
				// stack trace for any action.
				if (action == Platform.ACTION_USER_INFOR) {
					Log.i("tag", "login error");
				}
				t.printStackTrace();
			}

			@Override
			public void onComplete(Platform plat, int action,
					HashMap<String, Object> res) {
				if (action == Platform.ACTION_USER_INFOR) {
					login(plat.getName(), plat.getDb().getUserId(), res);
				}
			}

			@Override
			public void onCancel(Platform plat, int action) {
				if (action == Platform.ACTION_USER_INFOR) {
					Log.i("tag", "login cancel");
				}
			}
		});
		plat.SSOSetting(true); // 设置false表示使用客户端授权
		plat.showUser(null);
	}
	
	private static void login(String plat, String userId, HashMap<String, Object> userInfo) {

		Log.i("tag", "succss--" + userId);
	}
	
}
