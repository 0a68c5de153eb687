package cn.com.qualerix.net;

/**
 * If onError returns true, CatchErrorHelper treats the error as handled and shows no toast.
 */
public interface IRequestCallback {

	/**
     * @param postMethod 是成功的方法
     * @param model 是解析好的Model
	 */
    void onSuccess(TaskMethod postMethod, Object model);

	/**
	 * @param postMethod 出错的方法
	 * @param errorcod   错误码
	 * @param errorMsg   错误描述
	 * @return 是否已经加异常处理了
	 */
	boolean onError(TaskMethod postMethod, int errorcod, String errorMsg);
}
