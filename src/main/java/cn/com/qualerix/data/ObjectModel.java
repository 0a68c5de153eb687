package cn.com.qualerix.data;

/**
 * An object response: message, data text and the total of the response.
 */
public class ObjectModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String message;
	private String data;
	private int total;

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
