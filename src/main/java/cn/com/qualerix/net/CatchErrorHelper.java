/*
 * Turns request failures into toast messages unless the caller's IRequestCallback reports that it
 * handled them. catchNetError starts from a Volley error: it first passes getMessage's text to
 * onError, and only if that returns false does it pick a toast by error class. catchError does the
 * same for integer codes. handleServerError maps the HTTP status of server and auth errors to
 * text; for 401 and 422 it reads an "error" field from the JSON body. HTTP_CODE adds the app's own
 * codes to the HttpStatus constants.
 */
package cn.com.qualerix.net;

import android.content.Context;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.apache.http.HttpStatus;

public class CatchErrorHelper {

	public static void catchNetError(Context context,
			TaskMethod method, IRequestCallback iRequestCallback,
			int errorcode, VolleyError error) {
		// A true result from onError means the caller handled the error, and no toast is shown.
		// iRequestCallback must be non-null. A null error yields the generic_error text here.
		if (iRequestCallback.onError(method, errorcode,
				getMessage(error, context))) {
			return;
		}
		if (error != null) {
			// The checks run in order, and the first match decides the message: timeout, then
			// server or auth, then network.
			if (error instanceof TimeoutError) {
				Methods.showToast(context,
						R.string.timeout_error);
			} else if (isServerProblem(error)) {
				Methods.showToast(
						context, handleServerError(error, context));
			} else if (isNetworkProblem(error)) {
				Methods.showToast(context,
						R.string.net_error);
			} else if (error.getMessage() != null) {
				Methods.showToast(context,
						error.getMessage());
			} else {
				Methods.showToast(context,
						R.string.generic_error);
			}
		}
	}

	public static void catchError(Context context, TaskMethod method,
			IRequestCallback iRequestCallback, int errorcode, String errorMsg) {
		if (iRequestCallback.onError(method, errorcode, errorMsg)) {
			return;
		}
		// Code 0 shows errorMsg as given, so errorMsg must be non-null. Code 10 shows the network
		// text, and 11 shows a parse message. Any other code, including 404 or SC_USER_CANCEL (9),
		// shows server_error.
		switch (errorcode) {
		case 0:
			if (context != null) {
				Methods.showToast(context, errorMsg.toString());
			}
			break;
		case HTTP_CODE.SC_NET_ERROR:
			if (context != null) {
				Methods.showToast(context,
						R.string.net_error);
			}
			break;
		case HTTP_CODE.SC_JSON_ERROR:
			if (context != null) {
				Methods.showToast(context, "解析异常");
			}
			break;
		default:
			if (context != null) {
				Methods.showToast(context,
						R.string.server_error);
			}
			break;
		}
	}

	/**
	 * Follows the same class order as catchNetError but never uses the error's own message.
	 * Anything other than a timeout, server or network error, including null, returns
	 * generic_error.
	 */
	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return context.getResources().getString(
					R.string.timeout_error);
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			return context.getResources().getString(
					R.string.net_error);
		}
		return context.getResources().getString(
				R.string.generic_error);
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError)
				|| (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError)
				|| (error instanceof AuthFailureError);
	}

	private static String handleServerError(Object err, Context context) {
		// The cast holds because both callers reach this only after isServerProblem has matched a
		// ServerError or AuthFailureError.
		VolleyError error = (VolleyError) err;
		NetworkResponse response = error.networkResponse;

		String result;

		// With no response, generic_error is returned.
		if (response != null) {
			switch (response.statusCode) {
			case HTTP_CODE.NET_ERROR:
				result = context.getResources().getString(
						R.string.net_404_error);
				break;
				case HTTP_CODE.SC_UNAUTHORIZED:
				case HTTP_CODE.SC_UNPROCESSABLE_ENTITY:
				// The body is decoded with the platform default charset and parsed as a flat
				// string map. If the parse fails or there is no "error" key, the Volley message is
				// used instead.
				try {
					Map<String, String> json = new Gson()
							.fromJson(
									new String(response.data),
									new TypeToken<Map<String, String>>() {
									}.getType());
					if (json != null && json.containsKey("error"))
						result = json.get("error");
					else
						result = error.getMessage();
				} catch (Exception e) {
					e.printStackTrace();
					result = error.getMessage();
				}
				break;
			// Any other status, for example 500, gives server_error.
			default:
				result = context.getResources().getString(
						R.string.server_error);
				break;
			}
		} else {
			result = context.getResources().getString(
					R.string.generic_error);
		}
		return result;
	}

	/**
	 * Because it implements HttpStatus, constants such as SC_UNAUTHORIZED resolve through
	 * HTTP_CODE alongside the app's own codes.
	 */
	public static class HTTP_CODE implements HttpStatus {

		public static final int NET_ERROR = 404;

		/**
		 * Codes 9 to 11 lie below the HTTP status range, so they can share the errorcode parameter
		 * with real statuses without colliding.
		 */
		public static final int SC_USER_CANCEL = 9;

		public static final int SC_NET_ERROR = 10;

		public static final int SC_JSON_ERROR = 11;

		/**
		 * 代表处理失败
		 */
		public static final int ERROR_RETURN = 0;

		/**
		 * 代表处理成功
		 */
		public static final int SUCCESS_RETURN = 1;

		/**
		 * 处理失败，并且根据返回值做了处理。
		 */
		public static final int ERROR_HAS_CATCH = 2;

	}

}
