package cn.com.qualerix.net;

import com.google.gson.Gson;

/**
 * Maps a JSON array onto an array of beans with Gson.
 */
public class JSONParser {
	private static JSONParser sInstance;
	private Gson mGson = new Gson();

	public static synchronized JSONParser getInstance() {
		if (sInstance == null) {
			sInstance = new JSONParser();
		}
		return sInstance;
	}

	public Object[] parser(Class<?> arrayClass, String json) {
		return (Object[]) mGson.fromJson(json, arrayClass);
	}
}
