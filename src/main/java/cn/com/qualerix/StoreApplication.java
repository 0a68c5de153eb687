/*
 * On process start, records this Application as the shared instance, turns on CommonLog, shows a
 * long toast if Methods reports no network, creates and starts one Volley request queue, then
 * initializes JPush with debug logging. getRequestQueue returns that queue and throws a
 * RuntimeException if initialize has not yet created it.
 */
package cn.com.qualerix;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class StoreApplication extends Application {
	
	private static RequestQueue mQueue;
	
	private static StoreApplication mInstance;
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		/**
		 * 打开调试信息
		 */
		CommonLog.turnOn();
		/**
		 * 网络异常提示
		 */
		if(!Methods.isNetAvailable(this.getApplicationContext())) {
			Methods.showToast(this.getApplicationContext(), R.string.net_error, Toast.LENGTH_LONG);
		}
		
		initialize(this);
		
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
	}
	
	/**
	 * 初始化并启动网络请求队列
	 */
	private synchronized static void initialize(final Context context) {
		// The queue is created only while mQueue is null, so later calls reuse it; start() is
		// still called every time.
		if(mQueue == null) {
			synchronized (Methods.class) {
				if(mQueue == null) {
					mQueue = Volley.newRequestQueue(context);
				}
			}
		}
		mQueue.start();
	}
	
	/**
	 * 获取网络请求队列
	 */
	public static RequestQueue getRequestQueue() {
		if(mQueue == null) {
			throw new RuntimeException("请先初始化RequestQueue");
		}
		return mQueue;
	}
	
	public static StoreApplication getInstance() {
		return mInstance;
	}
}
