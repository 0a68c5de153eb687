package cn.com.qualerix.net;

/**
 * 请求数据开始之前的回调方法
 *
 */
public interface IStartRequestCallBack {
	/**
	 * 开始发送请求之前的回调方法
	 */
	void start();
}
