/*
 * Holds one delivery address: recipient name, mobile number, area code and name, street address
 * and a default flag, all read-only here. selected is the only writable field, changed through
 * setSelected.
 */
package cn.com.qualerix.data;

public class AddressList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String order_address_id;
	private String true_name;
	private String mobile;
	private String logistics_area;
	private String logistics_area_name;
	private String logistics_address;
	private String is_default;
	private boolean selected;
	public String getOrder_address_id() {
		return order_address_id;
	}
	public String getTrue_name() {
		return true_name;
	}
	public String getMobile() {
		return mobile;
	}
	public String getLogistics_area() {
		return logistics_area;
	}
	public String getLogistics_area_name() {
		return logistics_area_name;
	}
	public String getLogistics_address() {
		return logistics_address;
	}
	/**
	 * is_default is kept as a string, so callers compare its text rather than test a boolean.
	 */
	public String getIs_default() {
		return is_default;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
}
