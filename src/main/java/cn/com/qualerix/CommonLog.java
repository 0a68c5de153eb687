package cn.com.qualerix;

import android.util.Log;

/**
 * Debug log that writes through android.util.Log only after turnOn().
 */
public class CommonLog {
	private static boolean isOn = false;

	public static void turnOn() {
		isOn = true;
	}

	public static void d(String tag, String msg) {
		if (isOn) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, Object msg) {
		d(tag, String.valueOf(msg));
	}
}
