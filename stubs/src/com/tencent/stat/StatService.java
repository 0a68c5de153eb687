package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

/** Stand-in for Tencent MTA's StatService: there is no analytics service here, so every call does nothing. */
public class StatService {
	public static void trackBeginPage(Context context, String pageName) {
	}

	public static void trackEndPage(Context context, String pageName) {
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
	}
}
