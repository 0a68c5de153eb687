/*
 * Concrete BeanRequest that builds its URL from a TaskMethod through UrlHelper and hands every
 * outcome to an IRequestCallback together with that TaskMethod. Parsed results go straight to the
 * callback. Server errors and Volley errors go through CatchErrorHelper, with the error code
 * chosen by connectivity checked when the outcome arrives. With a null callback every outcome is
 * dropped.
 */
package cn.com.qualerix.net.clien;

import android.content.Context;

import cn.com.qualerix.CommonLog;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.net.CatchErrorHelper;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.net.UrlHelper;

import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 请求服务器Post数据基类
 */
public class PostRequest<T> extends BeanRequest<T> {
	private Context mContext;
	private TaskMethod mMethod;
	private IRequestCallback mCallBack;

	public PostRequest(int m, Map<String, String> map, Class<T> o, Context context, IRequestCallback dataCallback, TaskMethod api) {
		this(m, map, o, context, dataCallback, api, true);
	}

	public PostRequest(int m, Map<String, String> map, Class<T> o, Context context, IRequestCallback dataCallback, TaskMethod api, boolean isCatche) {
		super(m, context, map, o, UrlHelper.getURL(api), isCatche);
		mCallBack = dataCallback;
		mMethod = api;
		mContext = context;
	}

	@Override
	void onSuccess(Object result) {
		if (null != mCallBack) {
			try {
				// Offline, a toast is shown but the result is still delivered.
				if (!Methods.isNetAvailable(mContext)) {
					Methods.showToast(mContext, R.string.net_error);
				}
				// Exceptions thrown by the callback are caught and printed below, so the success
				// log line after it is skipped.
				mCallBack.onSuccess(mMethod, result);
				CommonLog.d("Volley", "请求成功::" + mMethod.mStrURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析失败
	 */
	@Override
	public void onCatchError(int error, String msg) {
		if (mCallBack != null) {
			CommonLog.d("Volley", msg);
			if (Methods.isNetAvailable(mContext)) {
				// Online, the server's status code is passed on unchanged.
				CatchErrorHelper.catchError(mContext, mMethod, mCallBack, error, msg);
			} else {
				// Offline, the server's code is replaced by SC_NET_ERROR so the helper handles it as a
				// connectivity failure.
				CatchErrorHelper.catchError(mContext, mMethod, mCallBack, CatchErrorHelper.HTTP_CODE.SC_NET_ERROR, msg);
			}
		}
	}

	/**
	 * 网络失败
	 */
	@Override
	void catchNetError(VolleyError arg0) {
		if (mCallBack != null) {
			CommonLog.d("Volley", arg0);
			if (Methods.isNetAvailable(mContext)) {
				// Any network error while online is reported as NET_ERROR, whatever the VolleyError
				// holds.
				CatchErrorHelper.catchNetError(mContext, mMethod, mCallBack, CatchErrorHelper.HTTP_CODE.NET_ERROR, arg0);
			} else {
				// Offline, the VolleyError is dropped and the net_error string replaces its
				// message.
				CatchErrorHelper.catchError(mContext, mMethod, mCallBack, CatchErrorHelper.HTTP_CODE.SC_NET_ERROR, mContext.getResources().getString(R.string.net_error));
			}
		}
	}
}
