/*
 * Read-only store_name and store_address strings, exposed by getters and never assigned inside the
 * class.
 */
package cn.com.qualerix.data;

/**
 * 退货门店
 */
public class ReturnsStore extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String store_name;
	private String store_address;

	public String getStore_name() {
		return store_name;
	}

	public String getStore_address() {
		return store_address;
	}
}
