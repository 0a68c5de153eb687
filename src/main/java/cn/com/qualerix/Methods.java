/*
 * Static helpers shared across the app: input checks that show centered toasts, one
 * SharedPreferences file named "storage" that holds session_id, region_id, address, payment,
 * version and search-history values, and builders that put extras on Intents and start the app's
 * activities. jump turns a numeric jump type and a colon-separated parameter string into one of
 * those launches, passing web pages to jump2Html5Page or startGoodsDetailWebActivity, which build
 * URLs from Constants plus the stored session_id and region_id. Links that carry a JSON payload
 * are decoded with decodeUrl and split on the #myrainbowparams# marker. Several launchers cast the
 * Context to Activity, so they must be called from an Activity. The rest covers MD5 hex digests,
 * date-string conversions, dp/px scaling, device identifiers, a user image file in the cache
 * directory, and sharing through ShareSDK.
 */
package cn.com.qualerix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.com.qualerix.activity.CommentActivity;
import cn.com.qualerix.activity.GoodsListActivity1;
import cn.com.qualerix.activity.LimitbuyProductActivity;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.ModifyTakeTimeActivity;
import cn.com.qualerix.activity.MyOrderActivity;
import cn.com.qualerix.activity.PromotionActivity;
import cn.com.qualerix.activity.SearchResultActivity;
import cn.com.qualerix.activity.SnapUpActivity;
import cn.com.qualerix.activity.WebViewActivity;
import cn.com.qualerix.activity.WebViewActivity1;
import cn.com.qualerix.data.ConfirmInfo;
import cn.com.qualerix.data.Login;
import cn.com.qualerix.data.OrderSubmit;
import cn.com.qualerix.data.ShoppingCartConfirmInfo;
import cn.com.qualerix.data.UserInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.sharesdk.onekeyshare.OnekeyShare;
import com.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import com.tencent.stat.StatService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static and the class keeps no fields, so all shared state lives in the "storage"
 * preferences file and in the Intent extras these helpers write and read.
 */
@SuppressLint("NewApi")
public class Methods {
	

	/**
	 * Hides the soft keyboard for the window that holds the Activity's decor view.
	 */
	public static void hideSoftKeyBoard(Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The context must be an Activity, or this throws.
		inputMethodManager.hideSoftInputFromWindow(((Activity)context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/** Decodes a link; one with a malformed escape is returned as it is. */
	public static String decodeUrl(String url) {
		try {
			// The one-argument decode also turns '+' into a space, so isWebPage, isNewProtocol,
			// getCutUrl and getJsonStrFromUrl all see links with plus signs replaced.
			return URLDecoder.decode(url);
		} catch (IllegalArgumentException e) {
			return url;
		}
	}
	
	/**
	 * True when the decoded link starts with "http", which covers https and any other text with
	 * that prefix; null or empty input gives false.
	 */
	public static boolean isWebPage(String url) {
		if(!TextUtils.isEmpty(url) && decodeUrl(url).startsWith("http")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Same test as isWebPage with the prefix "native", checked on the decoded link.
	 */
	public static boolean isNewProtocol(String url) {
		if(!TextUtils.isEmpty(url) && decodeUrl(url).startsWith("native")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Checks length only: empty input, or a length other than Constants.CAPTCHA_LENGTH, shows a
	 * centered toast and returns false; the characters themselves are not checked.
	 */
	public static boolean checkCaptcha(String captcha, Context context) {
		boolean flag = false;
		if (TextUtils.isEmpty(captcha)) {
			Methods.showToast(context, "验证码不能为空，请重新输入");
		}

		else if(captcha.length() == Constants.CAPTCHA_LENGTH) {
			flag = true;
		}
		else {
			Methods.showToast(context, "验证码为6位数字，请重新输入");
		}
		return flag;
	}
	/**
	 * Accepts a number that starts with Constants.mobile_prefix and has exactly
	 * Constants.mobile_length characters; empty or other input shows a toast and returns false.
	 * checkMobilePhoneNo is a separate regex check that shows nothing.
	 */
	public static boolean checkMoblie(String mobile, Context context) {
		boolean flag = false;
		if (TextUtils.isEmpty(mobile)) {
			Methods.showToast(context, "手机号不能为空，请重新输入");
		}

		else if(mobile.startsWith(Constants.mobile_prefix) && mobile.length() == Constants.mobile_length) {
			flag = true;
		}
		else {
			Methods.showToast(context, "手机号错误，请重新输入");
		}
		return flag;
	}
	
	/**
	 * Login state comes only from a non-empty session_id; getValue returns "" for a missing key,
	 * so a session that was never saved reads as logged out.
	 */
	public static boolean isLogined(Context context) {
		return !TextUtils.isEmpty(Methods.getValue("session_id", context));
	}
	
	/**
	 * commit writes synchronously before returning. Every save/get helper here uses this same
	 * file, so keys such as session_id, region_id and mobile are shared with the dedicated
	 * getters.
	 */
	public static void saveKeyValue(String key, String value, Context context){
		SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Returns "" rather than null for a missing key, so URL builders that concatenate the result
	 * never insert the text null.
	 */
	public static String getValue(String key, Context context) {
		return context.getSharedPreferences("storage", 0).getString(key, "");
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap the size of the input, with corners of radius roundPx left
	 * transparent; the input is only read.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) { 
        int w = bitmap.getWidth();
        int h = bitmap.getHeight(); 
        Bitmap output = Bitmap.createBitmap(w,
                h, Bitmap.Config.ARGB_8888); 
        Canvas canvas = new Canvas(output); 

        Paint paint = new Paint(); 
        Rect rect = new Rect(0, 0, w, h); 
        RectF rectF = new RectF(rect); 

        paint.setAntiAlias(true); 
        // Clears to fully transparent so everything outside the rounded rectangle keeps alpha 0.
        canvas.drawARGB(0, 0, 0, 0); 
        paint.setColor(0xff424242); 
        // Only this paint's alpha matters: the opaque rounded rectangle becomes the mask for the
        // next draw.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 

        // SRC_IN keeps source pixels only where the destination is already opaque, so the bitmap
        // shows inside the rounded rectangle and the corners stay clear. Drawing the bitmap before
        // the mask would leave nothing to clip against.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
        canvas.drawBitmap(bitmap, rect, rect, paint); 
        return output; 
}
	
	/**
	 * mkdir creates only the last level, so the parent must already exist; a failed mkdir is
	 * ignored.
	 */
	public static void makeDirIfMissing (File path){
		if (!path.exists()) {
			path.mkdir();
		}
	}
	
	/**
	 * Uses the external cache when external storage is mounted or built in, otherwise the internal
	 * cache, and makes a volley subdirectory there. saveBitmapFile and getUserImageFile repeat
	 * this choice, so they resolve to the same place while the storage state stays the same.
	 */
	public static void checkCacheDir(Context mContext) {
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()){
			makeDirIfMissing(new File(mContext.getExternalCacheDir(), "volley"));
		} else{
			makeDirIfMissing(new File(mContext.getCacheDir(), "volley"));
		}
	}
	/**
	 * Writes the bitmap as PNG to userimage.png in the cache directory chosen as in checkCacheDir,
	 * replacing any earlier file; getUserImageFile returns that same path. Write errors are only
	 * printed.
	 */
	public static void saveBitmapFile(Context context, Bitmap bitmap){
		File file;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()){
			file = new File(context.getExternalCacheDir(), "userimage.png");
		} else{
			file = new File(context.getCacheDir(), "userimage.png");
		}//将要保存图片的路径

	  BufferedOutputStream bos = null;
	  try {
	   bos = new BufferedOutputStream(new FileOutputStream(file));
	   // PNG is lossless, so the quality value 100 does not change the output.
	   bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
	   bos.flush();
	   bos.close();
	  } catch (IOException e) {
	   e.printStackTrace();
	  } finally {
	   if (bos != null) {
	    try {
	     bos.close();
	    } catch (IOException e) {
	     e.printStackTrace();
	    }
	   }
	  }
	}
	/**
	 * Returns the path without checking that the file exists; it exists only after saveBitmapFile
	 * has succeeded under the same storage state.
	 */
	public static File getUserImageFile(Context context){
		File file;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()){
			file = new File(context.getExternalCacheDir(), "userimage.png");
		} else{
			file = new File(context.getCacheDir(), "userimage.png");
		}//将要保存图片的路径
		return file;
	}
	
	/**
	 * Starts from the IMEI given by getImei and switches to the Wi-Fi MAC when that is null or
	 * shorter than 14 characters; if the value then has fewer than 8 characters, the
	 * Settings.Secure android_id replaces it. Build.MANUFACTURER is appended to whichever value is
	 * kept.
	 */
	public static String getDeviceToken(Context con){     
        String deviceId = getImei(con);     
        if(deviceId == null || deviceId.length() < 14){     
            deviceId = getMac(con);     
        }     
        if(deviceId.length() < 8){     
            deviceId = android.provider.Settings.Secure.getString(con.getContentResolver(), "android_id");     
        }     
        deviceId += Build.MANUFACTURER;     
        return deviceId;     
    }     
     
    /**
     * Reads the device id from TelephonyManager and replaces a null or empty result with a fixed
     * fallback string.
     */
    public static String getImei(Context con){     
        TelephonyManager telephonyManager = (TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);     
        String imei  = telephonyManager.getDeviceId();    
        if(TextUtils.isEmpty(imei)){  
        	imei = "00000000000000";  
        }  
        return imei;     
    }     
    /**
     * Returns the MAC address of the current Wi-Fi connection, or "" when the lookup throws, since
     * the exception is caught after the initial assignment.
     */
    public static String getMac(Context con) {     
        String macAddress = ""; 
 
        try { 
            WifiManager wifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE); 
            WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
            macAddress = wifiInfo.getMacAddress(); 
        } catch (Exception ex) { 
            ex.printStackTrace(); 
        }   
         
        return macAddress; 
    }
	
	/**
	 * Returns true at the first entry from getAllNetworkInfo whose state is CONNECTED; a null
	 * manager, a null or empty array, or no connected entry gives false.
	 */
	public static boolean isNetAvailable(Context activity) {
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for(int i = 0; i < info.length; i++) {
					if(info[i].getState() == NetworkInfo.State.CONNECTED) {
						flag = true;
						return flag;
					}
				}
				
			}
		}
		return flag;
	}
	

	/**
	 * Stores the version under version_code; getVersion reads it back as "-1" when it was never
	 * saved.
	 */
	public static void saveVersion (Context context, String version_code) {
		SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
		editor.putString("version_code", version_code);
		editor.commit();
	}
	
	/**
	 * Keeps a comma-joined list of at most 15 searches, oldest first. A repeated key is moved to
	 * the end, a new key is appended, and at 15 entries or more the oldest are dropped so that 15
	 * remain. A key containing a comma reads back as several entries.
	 */
	public static void saveHistorySearch (Context context, String key) {
		// An empty or null key leaves the history unchanged.
		if(!TextUtils.isEmpty(key)){
			SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
			String history_search = context.getSharedPreferences("storage", 0).getString("history_search", "");
			if(TextUtils.isEmpty(history_search)) {
				editor.putString("history_search", key);
				editor.commit();
			}
			else {
				// history is non-null here because the stored value is non-empty; a stored value
				// made only of commas splits into a zero-length array, matches neither length
				// branch, and is left as it is.
				String[] history = getHistorySearch(context);
				if(history != null) {
					int len = history.length;
					boolean flag = false;
					for(String str : history) {
						if( key.equals(str)) {
							flag = true;
							break;
						}
					}
					// Worked example: stored a,b,c with key b gives a,c,b, since b is removed and
					// appended; with key d the result is a,b,c,d, appended to the raw stored
					// string.
					if (len >=1 && len <= 14) {
						if(flag){
							StringBuffer buf = new StringBuffer();
							for(String str : history){
								if(!key.equals(str)) {
									buf.append(str);
									buf.append(",");
								}
							}
							buf.append(key);
							editor.putString("history_search", buf.toString().trim());
							editor.commit();
						}
						else{
						editor.putString("history_search", history_search + "," + key);
						editor.commit();
						}
					}
					else if(len >= 15) {
						if(flag){
							StringBuffer buf = new StringBuffer();
							for(String str : history){
								if(!key.equals(str)) {
									buf.append(str);
									buf.append(",");
								}
							}
							buf.append(key);
							editor.putString("history_search", buf.toString().trim());
							editor.commit();
						}
						else {
							// Keeping the last 14 entries drops the oldest, so the list is 15 after the
							// new key is appended.
							StringBuffer buf = new StringBuffer();
							// With len 15, i runs from 1 to 14, so history[0] is dropped and the
							// key becomes entry 15.
							for(int i = len - 14; i < len; i++) {
								buf.append(history[i]);
								buf.append(",");
							}
							buf.append(key);
							editor.putString("history_search", buf.toString().trim());
							editor.commit();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Stored under rencent_address_id_1, the exact key getRecentAddressId1 reads, so the two
	 * strings must change together.
	 */
	public static void saveRecentAddressId1 (Context context, String recent_address_id) {
		SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
		editor.putString("rencent_address_id_1", recent_address_id);
		editor.commit();
	}
	/**
	 * Pairs with getRecentAddressId through the key rencent_address_id, which is separate from the
	 * _1 variant.
	 */
	public static void saveRecentAddressId (Context context, String recent_address_id) {
		SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
		editor.putString("rencent_address_id", recent_address_id);
		editor.commit();
	}
	/**
	 * Pairs with getAddressId, which returns "" when nothing was saved.
	 */
	public static void saveAddressId (Context context, String address_id) {
		SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
		editor.putString("address_id", address_id);
		editor.commit();
	}
	/**
	 * Stored as a boolean, so it must be read with getHaveAddress; reading this key through
	 * getValue would throw a ClassCastException.
	 */
	public static void saveHaveAddress (Context context, boolean have_address) {
		SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
		editor.putBoolean("have_address", have_address);
		editor.commit();
	}
	/**
	 * Pairs with getPayMethodName, which falls back to a fixed prompt text when nothing was saved.
	 */
	public static void savePayMethodName (Context context, String pay_method_name) {
		SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
		editor.putString("pay_method_name", pay_method_name);
		editor.commit();
	}
	
	
	/**
	 * Pairs with getPayMethod, which returns "" when nothing was saved.
	 */
	public static void savePayMethod (Context context, String pay_method) {
		SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
		editor.putString("pay_method", pay_method);
		editor.commit();
	}
	
	/**
	 * Wraps one key/value pair in a Properties object for StatService. Properties is a Hashtable,
	 * so a null key or value throws NullPointerException before the event is sent.
	 */
	public static void trackCustomKVEvent(String event_id, String key, String value, Context context) {
		Properties prop = new Properties();
		prop.setProperty(key, value);
		StatService.trackCustomKVEvent(context, event_id, prop);
		
	}
	
	/**
	 * Writes "" instead of removing the key, so getHistorySearch returns null and the next
	 * saveHistorySearch starts a new list.
	 */
	public static void clearHistorySearch (Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
		editor.putString("history_search", "");
		editor.commit();
	}
	
	/**
	 * Joins date and time with a space and parses them as yyyy-MM-dd HH:mm in the default time
	 * zone, then divides the milliseconds by 1000 to get epoch seconds. A parse failure is printed
	 * and 0 is returned, so 0 marks bad input.
	 */
	public static long formatTakeTime(String date, String start_time) {
		long take_time = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		Date date1;
		try {
			date1 = simpleDateFormat.parse(date + " " + start_time);
			take_time = date1.getTime()/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return take_time;
	}
	
	/**
	 * Same as formatTakeTime for a date written with the year, month and day characters; the
	 * single M and d also accept one- or two-digit months and days when parsing.
	 */
	public static long formatTakeTime1(String date, String start_time) {
		long take_time = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA);
		Date date1;
		try {
			date1 = simpleDateFormat.parse(date + " " + start_time);
			take_time = date1.getTime()/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return take_time;
	}
	
	/**
	 * Converts a yyyy-MM-dd HH:mm:ss timestamp into the year-month-day text form with two-digit
	 * month and day. A parse failure returns null, while getFormatData returns "" in that case.
	 */
	public static String getDataTimeCN(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
		Date date;
		String datetime = null;
		try {
			date = format.parse(time);
			datetime = format1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datetime;
	}
	
	/**
	 * Multiplies by the display density and adds 0.5 before the int cast to round: 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse of dp2px with the same rounding: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83,
     * truncated to 3.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
	
	
	/**
	 * Encodes as PNG; null input returns null instead of throwing.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
	    if (bm == null) {
	        return null;
	    }
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    return baos.toByteArray();
	}
	
	/**
	 * Returns the decoded link's text before the first #myrainbowparams# marker, or null when
	 * there is no marker. For A#myrainbowparams#B it returns A; a link that begins with the marker
	 * gives "".
	 */
	public static String getCutUrl(String url) {
		String cutUrlString = null;
		String decode = decodeUrl(url);
		if(!TextUtils.isEmpty(decode) && decode.contains("#myrainbowparams#")) {
			String[] split = decode.split("#myrainbowparams#");
			if(split != null) {
				int len = split.length;
				if(len > 0){
					cutUrlString = split[0];
				}
			}
		}
		return cutUrlString;
	}
	
	/**
	 * Returns the text after the marker, the JSON part that getCutUrl leaves out:
	 * A#myrainbowparams#B gives B. A marker at the very end leaves one element, because split
	 * drops trailing empty strings, so the result is null; with two markers only the middle part
	 * is returned.
	 */
	public static String getJsonStrFromUrl(String url) {
		String jsonString = null;
		String decode = decodeUrl(url);
		if(!TextUtils.isEmpty(decode) && decode.contains("#myrainbowparams#")) {
			String[] split = decode.split("#myrainbowparams#");
			if(split != null) {
				int len = split.length;
				if(1 < len){
					jsonString = split[1];
				}
			}
		}
		return jsonString;
	}
	
	/**
	 * Makes a new Gson on each call; malformed JSON or any other exception gives null, and so does
	 * a null jsonStr.
	 */
	public static <T> T jsonStr2Object(Class<T> clazz, String jsonStr) {
		T t = null;
		try{
			t = new Gson().fromJson(jsonStr, clazz);
		}
		catch(Exception e){}
		return t;
	}
	/**
	 * * @param plainText * 明文 * @return 32位密文
	 */
	public static String encryptToMd5(String plainText) {
		// getBytes uses the platform default charset, so the same text gives the same hash only
		// under the same charset.
		return bytesToMD5(plainText.getBytes());
	}

	/**
	 * Returns the MD5 digest as 32 lowercase hex digits, or "" if MD5 is unavailable; fileToMD5
	 * formats its digest the same way.
	 */
	public static String bytesToMD5(byte[] bytes) {
	    String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			byte[] b = md.digest();
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
			    // A Java byte is signed, so adding 256 maps -1 to 255 ("ff"); values under 16 get
			    // a leading zero, so 10 becomes "0a" and each byte yields exactly two digits.
			    int i = b[offset];
			    if(i<0) {
			    	i+=256; 
			    }
			    if(i<16) {
			    	buf.append("0");
			    }
			    buf.append(Integer.toHexString(i));
			}
			result = buf.toString();
			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}		
	}

	/**
	 * Feeds the file to MD5 in 1024-byte chunks, so large files are never loaded whole; a missing
	 * file or any read error prints the trace and returns "".
	 */
	public static String fileToMD5(String filename) {
		String md5 = "";
		byte[] buffer = new byte[1024];
		int numRead = 0;
		InputStream fis = null;
		try {
			fis = new FileInputStream(filename);
			MessageDigest md5Instance = MessageDigest.getInstance("MD5");
			// read returns -1 at end of file, which the > 0 test turns into the loop's exit.
			while ((numRead = fis.read(buffer)) > 0) {
				md5Instance.update(buffer, 0, numRead);
			}
			fis.close();
			byte[] b = md5Instance.digest();
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
			    int i = b[offset];
			    if(i<0) {
			    	i+=256; 
			    }
			    if(i<16) {
			    	buf.append("0");
			    }
			    buf.append(Integer.toHexString(i));
			}
			md5 = buf.toString();
			return md5;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reverses getDataTimeCN's date part: the text form goes in and yyyy-MM-dd comes out; empty
	 * input or a parse failure returns "".
	 */
	public static String getFormatData(String time) {
		String datetime = "";
		if(TextUtils.isEmpty(time)) {
			return "";
		}
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = format1.parse(time);
			datetime = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datetime;
	}
	
	/**
	 * Reads the flag written by saveHaveAddress; false when it was never set.
	 */
	public static boolean getHaveAddress(Context context) {
		return context.getSharedPreferences("storage", 0).getBoolean("have_address", false);
	}
	
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public static String getVersion(Context context) {
		return context.getSharedPreferences("storage", 0).getString("version_code", "-1");
	}
	
	
	/**
	 * Splits the stored history on commas, oldest first as saveHistorySearch writes it; returns
	 * null, not an empty array, for a null context or an empty history.
	 */
	public static String[] getHistorySearch (Context context) {
		if(context != null) {
			String history = context.getSharedPreferences("storage", 0).getString("history_search", "");
			if(!TextUtils.isEmpty(history)) {
				return history.split(",");
			}
		}
		return null;
	}
	
	public static String getRecentAddressId1 (Context context) {
		return context.getSharedPreferences("storage", 0).getString("rencent_address_id_1", "");
	}
	
	public static String getRecentAddressId (Context context) {
		return context.getSharedPreferences("storage", 0).getString("rencent_address_id", "");
	}
	public static String getAddressId (Context context) {
		return context.getSharedPreferences("storage", 0).getString("address_id", "");
	}
	public static String getPayMethodName (Context context) {
		return context.getSharedPreferences("storage", 0).getString("pay_method_name", "请选择支付方式");
	}
	
	public static String getPayMethod (Context context) {
		return context.getSharedPreferences("storage", 0).getString("pay_method", "");
	}
	
	/**
	 * Reads the mobile key, which saveKeyValue can set; "" when unset.
	 */
	public static String getMobile(Context context) {
		return context.getSharedPreferences("storage", 0).getString("mobile", "");
	}
	
	
	/**
	 * Matches 11 digits: a 1, then a two-digit group from the allowed set, then 8 more digits.
	 * 15912345678 passes because 59 fits 5[0-35-9]; 15412345678 fails because 54 does not. A null
	 * input makes matcher throw, which is caught, so the result is false.
	 */
	public static boolean checkMobilePhoneNo(String mobilePhoneNo) {
		boolean result = false;
		try {
			String regex = "^1(3[0-9]|5[0-35-9]|8[0-9]|4[57]|7[0-9])\\d{8}$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(mobilePhoneNo);
			result = m.matches();
		} catch (Exception e) {
			Log.e("验证手机号码错误", "e");
		}
		return result;

	}
	
	/**
	 * Accepts an area code (010, 02 plus a digit, or 0 plus a digit 3-9 and two more digits)
	 * followed by 6 to 8 digits with no separators: 01012345678 passes and 010-12345678 fails.
	 */
	public static boolean checkTel(String mobilePhoneNo) {
		boolean result = false;
		try {
			String regex = "^(010|02\\d|0[3-9]\\d{2})\\d{6,8}$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(mobilePhoneNo);
			result = m.matches();
		} catch (Exception e) {
			Log.e("座机格式错误", "e");
		}
		return result;

	}
	
	/**
	 * Accepts 6 to 16 ASCII letters or digits: abc12 fails at 5 characters, and any symbol fails.
	 */
	public static boolean checkPassword(String pwd){
		boolean flag = false;
		try{
			String regex = "^[0-9a-zA-Z]{6,16}$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(pwd);
			flag = m.matches();
		}catch(Exception e){
			Log.e("密码格式不正确", "e");
		}
		return flag;
	}
	
	
	/**
	 * Returns the package's versionName, or "" when the package lookup fails.
	 */
	public static String getVersionName(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		String versionName = "";
		try
		{
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return versionName;
	}
	
	/**
	 * Returns the package's versionCode, or 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		int versionCode = 0;
		try
		{
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return versionCode;
	}
	

	/**
	 * Matches the lower-cased file name's extension against five image types; .jpg gives image/jpg
	 * and .jpeg gives image/jpeg. Any other extension throws a RuntimeException, so callers may
	 * pass only these types.
	 */
	public static String parseContentType(String fileName) {
		  String fn = fileName.toLowerCase();
		  String contentType;
		  if (fn.endsWith(".jpg")) {
		      contentType = "image/jpg";
		  } else if (fn.endsWith(".png")) {
		      contentType = "image/png";
		  } else if (fn.endsWith(".jpeg")) {
		      contentType = "image/jpeg";
		  } else if (fn.endsWith(".gif")) {
		      contentType = "image/gif";
		  } else if (fn.endsWith(".bmp")) {
		      contentType = "image/bmp";
		  } else {
		      throw new RuntimeException("Unsupport File type : "+fn);
		  }
		  return contentType;
	}

	
	/**
	 * All four showToast overloads center the toast; this one and the next use LENGTH_SHORT, and
	 * the other two take an explicit duration.
	 */
	public static void showToast(Context context, int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showToast(Context context, String string) {
		Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showToast(Context context, String string, int duration) {
		Toast toast = Toast.makeText(context, string, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showToast(Context context, int resId, int duration) {
		Toast toast = Toast.makeText(context, resId, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Routes by jump_type: 1-3 open GoodsListActivity1 for a category, brand or tag, 4 opens
	 * search results, 5 a goods detail page, 6 a DM page, 7 LimitbuyProductActivity and 8
	 * SnapUpActivity; any other value does nothing.
	 */
	public static void jump(int jump_type, String jump_params, String title, Context context) {
		switch(jump_type) {
		case 1:
			String bu_category_id = null;
			String bu_category_name = title;
			if(!TextUtils.isEmpty(jump_params)) {
				// Part 0 is the id and part 1 the name, and further parts are ignored: 12:Fruit
				// gives id 12 and name Fruit, while 12 alone leaves the name as title. Cases 2, 3,
				// 6 and 8 split the same way.
				String[] strings = jump_params.split(":");
				if(strings != null) {
					int len = strings.length;
					for(int i = 0; i < len; i++) {
						switch(i) {
						case 0:
							bu_category_id = strings[i];
							break;
						case 1:
							bu_category_name = strings[i];
							break;
						default:break;
						}
					}
				}
			}
			// Nothing opens unless both id and name are non-empty, so an empty title with no name
			// part drops the jump.
			if(!TextUtils.isEmpty(bu_category_id) && !TextUtils.isEmpty(bu_category_name)) {
				Intent intent = new Intent(context, GoodsListActivity1.class);
	    		intent.putExtra("type", GoodsListActivity1.TYPE_FOR_CATEGORY);
	    		intent.putExtra("title", bu_category_name);
	    		intent.putExtra("bu_category_id", bu_category_id);
	    		context.startActivity(intent);
			}
			break;
		case 2:
			String bu_brand_id = null;
			String bu_brand_name = title;
			if(!TextUtils.isEmpty(jump_params)) {
				String[] strings = jump_params.split(":");
				if(strings != null) {
					int len = strings.length;
					for(int i = 0; i < len; i++) {
						switch(i) {
						case 0:
							bu_brand_id = strings[i];
							break;
						case 1:
							bu_brand_name = strings[i];
							break;
						default:break;
						}
					}
				}
			}
			if(!TextUtils.isEmpty(bu_brand_id) && !TextUtils.isEmpty(bu_brand_name)) {
				Intent intent = new Intent(context, GoodsListActivity1.class);
	    		intent.putExtra("type", GoodsListActivity1.TYPE_FOR_BRAND);
	    		intent.putExtra("title", bu_brand_name);
	    		intent.putExtra("bu_brand_id", bu_brand_id);
	    		context.startActivity(intent);
			}
			break;
		case 3:
			String tag_id = null;
			String tag_name = title;
			if(!TextUtils.isEmpty(jump_params)) {
				String[] strings = jump_params.split(":");
				if(strings != null) {
					int len = strings.length;
					for(int i = 0; i < len; i++) {
						switch(i) {
						case 0:
							tag_id = strings[i];
							break;
						case 1:
							tag_name = strings[i];
							break;
						default:break;
						}
					}
				}
			}
			if(!TextUtils.isEmpty(tag_id) && !TextUtils.isEmpty(tag_name)) {
				Intent intent = new Intent(context, GoodsListActivity1.class);
	    		intent.putExtra("type", GoodsListActivity1.TYPE_FOR_TAG);
	    		intent.putExtra("title", tag_name);
	    		intent.putExtra("tag_id", tag_id);
	    		context.startActivity(intent);
			}
			break;
		case 4:
			if(!TextUtils.isEmpty(jump_params)) {
				Intent intent = new Intent(context, SearchResultActivity.class);
				// The whole of jump_params is the search key; it is not split on colons.
				intent.putExtra("key", jump_params);
				context.startActivity(intent);
			}
			break;
		case 5:
			if(!TextUtils.isEmpty(jump_params)) {
				// jump_params is the goods id. Request code 0 makes startGoodsDetailWebActivity
				// use plain startActivity, so any Context works here; region_id comes from the
				// storage file.
				Methods.startGoodsDetailWebActivity(context, 0 , Methods.getValue("region_id",context), jump_params);
			}
			break;
		case 6:
			String dm_id = "";
			String connect_goods = "";
			if(!TextUtils.isEmpty(jump_params)) {
				String[] strings = jump_params.split(":");
				if(strings != null) {
					int len = strings.length;
					for(int i = 0; i < len; i++) {
						switch(i) {
						case 0:
							dm_id = strings[i];
							break;
						case 1:
							connect_goods = strings[i];
							break;
						default:break;
						}
					}
				}
			}
			// connect_goods 0 opens the DM detail web page and 1 or 2 opens PromotionActivity; any
			// other value, including a missing second part, does nothing.
			if("0".equals(connect_goods)) {
				Bundle bundle = new Bundle();
        		bundle.putString("target_page", "dm_detail_page");
        		bundle.putString("title", context.getResources().getString(R.string.dm_detail));
        		bundle.putString("dm_id", dm_id);
        		// The session id goes directly after Constants.DM_DETAIL, followed by region_id
        		// and dm_id as & pairs.
        		bundle.putString("url", Constants.DM_DETAIL + Methods.getValue("session_id", context) + "&" + "region_id=" + Methods.getValue("region_id", context) + "&" + "dm_id=" + dm_id);
        		// This reaches the dm_detail_page branch of jump2Html5Page, which calls
        		// startActivityForResult, so here the context must be an Activity.
        		jump2Html5Page(context, false, bundle);
			}
			else if("1".equals(connect_goods) || "2".equals(connect_goods)) {
				Intent intent = new Intent(context, PromotionActivity.class);
				intent.putExtra("dm_id", dm_id);
				context.startActivity(intent);
			}
			break;
		case 7:
			// Case 7 uses neither jump_params nor title.
			Intent intent = new Intent(context, LimitbuyProductActivity.class);
			context.startActivity(intent);
			break;
		case 8:
			if(!TextUtils.isEmpty(jump_params)) {
				String[] split = jump_params.split(":");
				if(split != null) {
					int len = split.length;
					// Unlike cases 1-3, SnapUpActivity starts even when only the activity id, or
					// no part at all, is present, and title is not used as a fallback.
					Intent intent1 = new Intent(context, SnapUpActivity.class);
					for(int i = 0; i < len; i++) {
						switch(i){
							case 0:
								intent1.putExtra("activity_id", split[i]);
								break;
							case 1:
								intent1.putExtra("title", split[i]);
								break;
						}
					}
					context.startActivity(intent1);
				}
			}
			break;
		}
	}
	
	
	/**
	 * forResult is ignored and plain startActivity is used; a null bundle skips the launch.
	 */
	public static void jump2ModifyTakeTimeActivity(Context context, boolean forResult, Bundle bundle) {
		if(bundle != null) {
			Intent intent = new Intent(context, ModifyTakeTimeActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
	public static void jump2LoginActivity(Context context, boolean forResult, Bundle bundle){
		// With forResult the context must be an Activity. The result comes back under
		// request_code_for_login, and the bundle is never used.
		if (forResult) {
			Intent intent = new Intent(context, LoginActivity.class);
			((Activity)context).startActivityForResult(intent, Constants.request_code_for_login);
		}
		else {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Only the non-result path does anything. forResult=true or a null bundle is ignored, and the
	 * goods and DM pages need an Activity context for their request codes REQUEST_CODE_FOR_GOODS_INFO
	 * and REQUEST_CODE_FOR_DM_DETAIL.
	 */
	public static void jump2Html5Page(Context context, boolean forResult, Bundle bundle){
		// target_page chooses the request code; any other value, including none, starts
		// WebViewActivity with no result, and only that branch works with a non-Activity context.
		if(!forResult && bundle != null) {
			String target_page = bundle.getString("target_page");
			if("goods_info_page".equals(target_page)) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtras(bundle);
				((Activity)context).startActivityForResult(intent, Constants.REQUEST_CODE_FOR_GOODS_INFO);
			}
			else if("dm_detail_page".equals(target_page)){
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtras(bundle);
				((Activity)context).startActivityForResult(intent, Constants.REQUEST_CODE_FOR_DM_DETAIL);
			}
			else {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * The bundle is ignored, and forResult true skips the launch.
	 */
	public static void jump2MyOrderActivity(Activity activity, boolean forResult, Bundle bundle){
		if(!forResult) {
			Intent intent = new Intent(activity, MyOrderActivity.class);
			activity.startActivity(intent);
		}
	}
	/**
	 * Opens CommentActivity with the bundle's extras; a null bundle or forResult true skips it.
	 */
	public static void jump2CommentActivity(Activity activity, boolean forResult, Bundle bundle){
		if(!forResult && bundle != null) {
			Intent intent = new Intent(activity, cn.com.qualerix.activity.CommentActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Opens the same CommentActivity class as jump2CommentActivity, but with no extras.
	 */
	public static void jump2GoodsCommentActivity(Activity activity, boolean forResult){
		if(!forResult) {
			Intent intent = new Intent(activity, CommentActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Builds the dialog but does not show it, so the caller must call show(). The positive button
	 * opens system settings; the negative button cancels the dialog and, when the context is an
	 * Activity, finishes it.
	 */
	public static Dialog showNetSettingDialog(final Context context) {
		AlertDialog.Builder netSettingBuilder = new AlertDialog.Builder(context);
		netSettingBuilder.setTitle(R.string.no_intent).setMessage(
				R.string.set_intent);
		netSettingBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent intent;
					// Build.VERSION.SDK is the API level as a string. Above 10 the general
					// settings screen opens; otherwise the wireless settings component is named
					// directly. A failed parse or a missing settings screen is caught and only
					// printed.
					String sdkVersion = Build.VERSION.SDK;
					if (Integer.valueOf(sdkVersion) > 10) {
						intent = new Intent(Settings.ACTION_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if(context instanceof Activity){
							((Activity)context).finish();
						}
					}
				});
		return netSettingBuilder.create();
	}
	
	/**
	 * Joins entries as key=value pairs separated by &, in the map's iteration order, then deletes
	 * the trailing &: {a=1, b=2} gives a=1&b=2. The do-while calls next() before hasNext(), so an
	 * empty map throws NoSuchElementException.
	 */
	public static String prepareParamsInPhotoPublish(Map<String, String> map){
		StringBuffer buf = new StringBuffer();
		Set<String> keys = map.keySet();
		Iterator<String> itr = keys.iterator();
		do {
			String key = itr.next();
			String value = map.get(key);
			buf.append(key);
			buf.append("=");
			buf.append(value);
			buf.append("&");
		} while (itr.hasNext());
		return buf.deleteCharAt(buf.length() - 1).toString();
	}
	
	/**
	 * Starts a thread named Process Killer that polls the running processes for this app's process
	 * name. Once that process's importance is IMPORTANCE_BACKGROUND or higher, meaning less
	 * important, it calls restartPackage for this package; until then the thread yields and polls
	 * again.
	 */
	public static void requestKillProcess(final Activity context) {
		(new Thread(new Runnable() {
			public void run() {
				Activity mActivity = context;
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				String name = mActivity.getApplicationInfo().processName;
				// Each break leaves only the for loop, so this loop has no exit and keeps polling
				// until the process ends.
				while (true) {
					List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
					for (ActivityManager.RunningAppProcessInfo i : list) {
						if (i.processName.equals(name)) {
							if (i.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
								am.restartPackage(mActivity.getPackageName());
								break;
							}
							Thread.yield();
							break;
						}
					}
				}
			}
		}, "Process Killer")).start();
	}
	
	/**
	 * Each add/get pair below uses one fixed extra key, key_login here; a getter returns null, or
	 * 0 for getPosition, when its add was not called on that Intent.
	 */
	public static void addLoginInfo(Intent intent, Login loginInfo){
		intent.putExtra("key_login", loginInfo);
	}
	
	public static Login getLoginInfo(Intent intent){
		return (Login) intent.getSerializableExtra("key_login");
	}
	
	/**
	 * addOrderInfo/getOrderInfo use the key OrderInfo and
	 * addOrdersConfirmInfo/getOrdersConfirmInfo use OrdersInfo; a getter paired with the wrong add
	 * finds no extra and returns null.
	 */
	public static void addOrderInfo(Intent intent, ShoppingCartConfirmInfo orderInfo){
		intent.putExtra("OrderInfo", orderInfo);
	}
	
	public static void addOrdersConfirmInfo(Intent intent, ConfirmInfo orderInfo){
		intent.putExtra("OrdersInfo", orderInfo);
	}
	
	public static ConfirmInfo getOrdersConfirmInfo(Intent intent){
		return (ConfirmInfo) intent.getSerializableExtra("OrdersInfo");
	}
	
	public static ShoppingCartConfirmInfo getOrderInfo(Intent intent){
		return (ShoppingCartConfirmInfo) intent.getSerializableExtra("OrderInfo");
	}
	
	public static void addPosition(Intent intent, int position) {
		intent.putExtra("position", position);
	}
	
	public static int getPosition(Intent intent) {
		return intent.getIntExtra("position", 0);
	}
	
	public static void addCategoryName(Intent intent, String name) {
		intent.putExtra("category_name", name);
	}
	
	public static String getCategoryName(Intent intent) {
		return intent.getStringExtra("category_name");
	}
	
	public static void addCategoryId(Intent intent, String name) {
		intent.putExtra("category_id", name);
	}
	
	public static String getCategoryId(Intent intent) {
		return intent.getStringExtra("category_id");
	}
	
	public static void addQuickOrder(Intent intent, OrderSubmit order) {
		intent.putExtra("quick_order", order);
	}
	
	public static OrderSubmit getQuickOrder(Intent intent) {
		return (OrderSubmit) intent.getSerializableExtra("quick_order");
	}
	
	public static void addUserInfo(Intent intent, UserInfo user) {
		intent.putExtra("userinfo", user);
	}
	
	public static UserInfo getUserInfo(Intent intent) {
		return (UserInfo) intent.getSerializableExtra("userinfo");
	}
	
	public static void addGoodsComment(Intent intent, String s) {
		intent.putExtra("goods_comment", s);
	}
	
	
	public static String getGoodsComment(Intent intent) {
		return intent.getStringExtra("goods_comment");
	}
	
	
	
	/**
	 * Opens WebViewActivity1 on Constants.GOODS_INFO followed by the stored session id, region_id
	 * and no=goodsId, and also passes goodsId as bu_goods_id. requestCode 0 uses plain
	 * startActivity; any other value needs an Activity context for startActivityForResult.
	 */
	public static void startGoodsDetailWebActivity(Context context, int requestCode, String regionId, String goodsId){
		Intent intent = new Intent(context, WebViewActivity1.class);
		intent.putExtra("url", Constants.GOODS_INFO + Methods.getValue("session_id", context) + "&" + "region_id=" + regionId + "&" + "no=" + goodsId);
		intent.putExtra("bu_goods_id", goodsId);
		if(requestCode == 0) {
			context.startActivity(intent);
		}
		else {
			((Activity)context).startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * The integer type is appended as text to Constants.html_content_show, and that string is the
	 * url passed to WebViewActivity1.
	 */
	public static void startGeneralWebActivity(Context context, int type){
		Intent intent = new Intent(context, WebViewActivity1.class);
		intent.putExtra("url", Constants.html_content_show + type);
		context.startActivity(intent);
	}
	
	/**
	 * 快捷和分享
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            分享标题
	 * @param shareText
	 *            分享文本
	 * @param imageUrl
	 *            图片地址
	 * @param url
	 *            分享链接
	 */
	public static void showShare(Context context, final String title, final String shareText, final String imageUrl,
			final String url) {
		// Log.i rejects a null message, so imageUrl and url must both be non-null when this is
		// called.
		Log.i("imageurl", imageUrl);
		Log.i("url", url);

		// ShareSDK is initialized on every call, before OnekeyShare is built.
		ShareSDK.initSDK(context);
		
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		
		oks.setSilent(false);
		// 新浪微博和微信分别定制分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if(SinaWeibo.NAME.equals(platform.getName()))
				{
					paramsToShare.setTitle(title);
					paramsToShare.setText(shareText + "。" + url);
					paramsToShare.setImageUrl(imageUrl);
				}
				else if(Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())){
					
					paramsToShare.setShareType(4);
					paramsToShare.setTitle(title);
					paramsToShare.setText(shareText);
					paramsToShare.setImageUrl(imageUrl);
					paramsToShare.setUrl(url);
				}
			}
		});

		// 启动分享菜单
		oks.show(context);
	}
}
