package cn.com.qualerix;

/**
 * Base64 encoding of a byte array.
 */
public class Base64 {
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
