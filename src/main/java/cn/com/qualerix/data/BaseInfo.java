/*
 * Public status and message fields are read and written directly; toString joins both into one
 * line.
 */
package cn.com.qualerix.data;

/**
 * @description : 基本的JSON返回值
 */
public class BaseInfo extends BaseModel {
	private static final long serialVersionUID = 1L;
	//返回值的状态件
	public int status;
	//返回值的提示信息
	public String message;
	@Override
	public String toString() {
		return "status:" + status + ", meaasge:" + message;
	}
}
