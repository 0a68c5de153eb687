/*
 * Wraps a response envelope: an int status, a message, a payload of type T, a total and an
 * active_info string. The message field is read and written through getErrorMessage and
 * setErrorMessage, and setStatus stores its rtn_code argument as status.
 */
package cn.com.qualerix.data;

public class JsonResult<T> {

	private int status;
	private String message;
	private T data;
	private int total;
	private String active_info;

	public int getStatus() {
		return status;
	}

	public void setStatus(int rtn_code) {
		this.status = rtn_code;
	}

	public String getErrorMessage() {
		return message;
	}

	public void setErrorMessage(String error) {
		this.message = error;
	}

	public T getData() {

		return data;
	}


	public void setData(T data) {
		this.data = data;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getActive_info() {
		return active_info;
	}

	public void setActive_info(String active_info) {
		this.active_info = active_info;
	}

}
