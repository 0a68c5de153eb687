/*
 * Builds and queues a Volley request whose kind is picked by the method code: 0 sends GET, 1 sends
 * a POST with form parameters, and 2 sends a multipart upload with the user image. The constructor
 * only stores its arguments. start creates the request, tags it with the URL, turns off caching
 * and adds it to the application's queue. Responses go to dataArrival, and errors go to
 * strErrListener, which updates shared state before calling catchNetError. A loading counter is
 * started only when Constants.is_show and VolleyConstant.ISONLWAN are both true, and cancelling it
 * cancels every queued request tagged with this URL.
 */
package cn.com.qualerix.net.clien;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.qualerix.CommonLog;
import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.StoreApplication;
import cn.com.qualerix.net.APIRequestCounter;
import cn.com.qualerix.net.IStartRequestCallBack;
import cn.com.qualerix.net.clien.upload.MultipartRequest;
import cn.com.qualerix.net.clien.upload.MultipartRequestParams;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyConstant;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

@TargetApi(9)
/**
 * 网络请求分装类 根据method参数作出对应的请求
 */
public abstract class VolleyRequest implements IStartRequestCallBack {
	/**
	 * Context of the screen that built this request, kept per instance.
	 */
	private Context mContext = null;
	private APIRequestCounter mApiCounter;
	private DialogInterface.OnCancelListener mCancelListener;
	private StringRequest request;
	private MultipartRequest uploadRequest;
	/**
	 * Codes other than 0, 1 and 2 build no request, so start queues nothing.
	 */
	private int mMethod;
	private String mUrl;
	private Map<String, String> mMap;
	private boolean mCatch;

	public <T> VolleyRequest(int m, Context context, Map<String, String> params, Class<T> o, String url) {
		this(m, context, params, o, url, true);
	}

	public <T> VolleyRequest(int m, Context context, Map<String, String> params, Class<T> o, String url, boolean isCache) {
		mContext = context;
		mMethod = m;
		mUrl = url;
		mMap = params;
		mCatch = isCache;
		CommonLog.d("Volley", "URL = " + mUrl);
		CommonLog.d("Volley", "Params = " + mMap);
	}

	/**
	 * 解析请求到的数据 结果回调到dataArrival中
	 */
	abstract void dataArrival(String data);

	/**
	 * 网络请求错误信息 结果回调到catchNetError中
	 * @param arg0
	 */
	abstract void catchNetError(VolleyError arg0);

	/**
	 * 上传图片请求
	 * @param url
	 * @param params
	 */
	private void uploadRequest(String url, final Map<String, String> params) {
		// 1 is Volley's POST method code.
		uploadRequest = new MultipartRequest(1, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				CommonLog.d("Volley", response);
				dataArrival(response);
			}
		}, new strErrListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		MultipartRequestParams mrp = new MultipartRequestParams();
		// The user's image file is attached under the field name image.
		mrp.put("image", Methods.getUserImageFile(mContext));
		uploadRequest.setMultipartRequestParams(mrp);
	}

	/**
	 * 使用post提交任务
	 * @param url
	 * @param map
	 */
	public void postRequest(String url, final Map<String, String> map) {
		request = new StringRequest(1, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String r) {
				CommonLog.d("Volley", r);
				dataArrival(r);
			}

		}, new strErrListener() {
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley sends the returned map as the form-encoded POST body.
				return map;
			}
		};
		request.setContext(mContext);
	}

	/**
	 * 使用get提交任务
	 * @param url
	 */
	public void getRequest(String url) {
		// The URL-only constructor issues a GET, so mMap is not sent.
		request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				CommonLog.d("Volley", response);
				dataArrival(response);
			}
		}, new strErrListener() {
		});
		request.setContext(mContext);
	}

	/**
	 * 发送请求任务
	 */
	@Override
	public void start() {
		Methods.checkCacheDir(mContext);
		if (Constants.is_show && VolleyConstant.ISONLWAN) {
			initApiCounter(mContext);
		}
		switch (mMethod) {
		case 0:
			getRequest(mUrl);
			break;
		case 1:
			postRequest(mUrl, mMap);
			break;
		case 2:
			uploadRequest(mUrl, mMap);
			break;
		}
		if (uploadRequest != null) {
			uploadRequest.setTag(mUrl);
			uploadRequest.setShouldCache(false);
			StoreApplication.getRequestQueue().add(uploadRequest);
		}
		if (request != null) {
			// Tagging with the URL lets the cancel listener's cancelAll(mUrl) find this request,
			// along with any other queued request that uses the same URL.
			request.setTag(mUrl);
			request.setShouldCache(false);
			StoreApplication.getRequestQueue().add(request);
		}
	}

	/**
	 * 请求错误回调内部类
	 */
	private class strErrListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Mirrors the bookkeeping at the top of BeanRequest.dataArrival, so the error path
			// also re-enables is_show and reports the result to the counter.
			Constants.is_show = true;
			APIRequestCounter.getInstance(mContext).onPostResult();
			catchNetError(arg0);
		}
	}

	// 初始化加载框
	private void initApiCounter(Context context) {
		if (context != null) {
			mApiCounter = APIRequestCounter.getInstance(mContext);
			mApiCounter.onPreExcute(true);
			mCancelListener = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					// After cancelling, the listener unregisters itself from the counter.
					StoreApplication.getRequestQueue().cancelAll(mUrl);
					mApiCounter.removeCancelListener(mCancelListener);
				}

			};
			mApiCounter.addCancelListener(mCancelListener);
		}
	}

	/**
	 * BeanRequest compares this URL against the cart-total URL to decide on the login redirect.
	 */
	public String getUrl() {
		return mUrl;
	}

}
