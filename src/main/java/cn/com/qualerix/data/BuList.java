/*
 * Holds an id, a name and an address as strings, readable only through getters, with no validation
 * or defaults.
 */
package cn.com.qualerix.data;

/**
 * 自提门店
 */
public class BuList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String bu_id;
	private String bu_name;
	private String address;

	public String getBu_id() {
		return bu_id;
	}

	public String getBu_name() {
		return bu_name;
	}

	public String getAddress() {
		return address;
	}
}
