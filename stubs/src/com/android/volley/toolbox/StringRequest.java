package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the customised Volley's StringRequest (replaces the served one): adds setContext(Context).
 * With a context, a response's Set-Cookie is kept in the app's "set-cookie" preference (storage file,
 * read back by the web screens) and sent as Cookie on later requests, so the session continues.
 */
public class StringRequest extends Request<String> {
	private static final String KEY_COOKIE = "set-cookie";
	private final Response.Listener<String> mListener;
	private Context mContext;

	public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
		if (mContext != null) {
			String cookie = cn.com.qualerix.Methods.getValue(KEY_COOKIE, mContext);
			if (cookie.length() > 0) {
				int end = cookie.indexOf(';');
				headers.put("Cookie", end < 0 ? cookie : cookie.substring(0, end));
			}
		}
		return headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		if (mContext != null && response.headers != null) {
			for (Map.Entry<String, String> header : response.headers.entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					cn.com.qualerix.Methods.saveKeyValue(KEY_COOKIE, header.getValue(), mContext);
				}
			}
		}
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
