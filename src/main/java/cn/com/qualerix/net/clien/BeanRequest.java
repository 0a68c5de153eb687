/*
 * Turns the raw string body of a request into the result handed to a subclass, reading a JSON
 * envelope with status, total, message, data and active_info fields. The constructor passes
 * String.class up to VolleyRequest, whose listeners deliver the body to dataArrival. That method
 * first does loading bookkeeping and then branches on status. Success parses data into mClass as a
 * string, a ListModel or a bean and calls onSuccess. Status 10000 clears the stored login and may
 * open LoginActivity, and any other status or failed parse goes to onCatchError.
 */
package cn.com.qualerix.net.clien;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.ObjectModel;
import cn.com.qualerix.net.APIRequestCounter;
import cn.com.qualerix.net.CatchErrorHelper;
import cn.com.qualerix.net.HttpPamas;
import cn.com.qualerix.net.JSONParser;
import cn.com.qualerix.net.TaskMethod;

import com.android.volley.VolleyConstant;
import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求返回bean类型的基类
 */
public abstract class BeanRequest<T> extends VolleyRequest {
	/**
	 * Target type for the data field; for array data it is the element type of the parsed array.
	 */
	private Class<T> mClass;
	private Object mBean;
	private Context mContext;

	public BeanRequest(int m, Context context, Map<String, String> map, Class<T> o, String url) {
		this(m, context, map, o, url, true);
	}

	public BeanRequest(int m, Context context, Map<String, String> map, Class<T> o, String url, boolean isCache) {
		super(m, context, map, String.class, url, isCache);
		mClass = o;
		mContext = context;
		// Sets the shared network flag when the request is built; VolleyRequest.start reads it to
		// decide whether to start the loading counter.
		VolleyConstant.ISONLWAN = Methods.isNetAvailable(mContext);
	}

	/**
	 * 解析返回数据
	 */
	@Override
	void dataArrival(String data) {
		Constants.is_show = true;
		// The flag reset and the counter update both run before parsing, so they happen even when
		// the body throws JSONException.
		APIRequestCounter.getInstance(mContext).onPostResult();
		try {
			JSONObject obj = new JSONObject(data);
			// 返回状态码
			int status = obj.optInt("status", 0);
			// 返回总数
			int total = obj.optInt("total");
			// 返回文字
			String msg = obj.optString("message");
			// 返回data
			Object result = obj.opt("data");
			Object active_info = obj.opt("active_info");
			// 根据状态码做响应的的操作
			switch (status) {
			// With a null mClass, the message text itself is delivered as the result.
			case HttpPamas.STATUS_SUCCESS:
				// When active_info is present, the whole body, not only data, is parsed into
				// mClass.
				if (active_info != null) {
					//如果是活动类型的数据
					mBean = new Gson().fromJson(data, mClass);
					if (mBean == null) {
						onCatchError(CatchErrorHelper.HTTP_CODE.SC_JSON_ERROR, msg);
					} else {
						onSuccess(mBean);
					}
					break;
				}
				if (mClass != null) {
					//如果数据中有data字段
					if (result != null) {
						// 如果是string类型
						if (mClass.equals(String.class)) {
							// getString turns a non-string data value into its text, e.g. 5
							// becomes "5".
							mBean = obj.getString("data");
							// 如果是list类型
						} else if (result instanceof JSONArray) {
							// Array data becomes a ListModel; Array.newInstance(mClass,
							// 0).getClass() yields the array class, e.g. Foo gives Foo[].class, so
							// the parser returns a typed array.
							mBean = new ListModel<T>();
							((ListModel<T>) mBean).setMessage(msg);
							((ListModel<T>) mBean).setTotal(obj.optInt("total"));
							((ListModel<T>) mBean).setList((T[]) JSONParser.getInstance().parser(Array.newInstance(mClass, 0).getClass(),
									result.toString()));
						} else {
							// 如果是javabean类型，携带总数
							if (result instanceof Integer || result instanceof String) {
								// A scalar data value cannot fill a bean, so the whole envelope is
								// parsed instead.
								mBean = new Gson().fromJson(data, mClass);
							} else {
								mBean = new Gson().fromJson(result.toString(), mClass);
							}
							if (mBean != null && mBean instanceof ObjectModel) {
								((ObjectModel) mBean).setTotal(total);
							}
						}
					}
					// 返回结果，为null都走错误
					if (mBean == null) {
						// A missing data field leaves the bean unset and is reported as
						// SC_JSON_ERROR.
						onCatchError(CatchErrorHelper.HTTP_CODE.SC_JSON_ERROR, msg);
					} else {
						onSuccess(mBean);
					}
				} else {
					// 网络返回打的提示信息是什么，就显示什么，并作为数据返回成功
					onSuccess(msg);
				}
				break;
			case 10000: // 需要重新登录
				Methods.saveKeyValue("user_id", "", mContext);
				Methods.saveKeyValue("session_id", "", mContext);
				// Cart-total requests skip the redirect but still lose the stored login.
				if (!getUrl().contains(TaskMethod.CART_TOTAL.getURL())) {
					// 当接口需要登陆时 跳转到 LoginActivity
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("need_login", true);
					mContext.startActivity(intent);
					// A MainActivity stays open and switches tab, and any other Activity is
					// finished after LoginActivity is started. Neither onSuccess nor onCatchError
					// is called for this status.
					Activity activity = (Activity) mContext;
					if (activity instanceof MainActivity) {
						((MainActivity) activity).setCurrentTab();
					} else {
						activity.finish();
					}
				}
				break;
			default:
				onCatchError(status, msg);
				break;
			}
		} catch (JSONException e) {
			// A body that is not a JSON object is logged and reported as an error.
			e.printStackTrace();
			onCatchError(CatchErrorHelper.HTTP_CODE.SC_JSON_ERROR, e.getMessage());
		}
	}

	/**
	 * 解析成功
	 * @param result
	 */
	abstract void onSuccess(Object result);

	/**
	 * 解析失败
	 * @param msg
	 */
	abstract void onCatchError(int error, String msg);
}
