package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK's ShareSDK: no share service here, so initialisation does nothing. */
public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
