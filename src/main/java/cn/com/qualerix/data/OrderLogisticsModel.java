/*
 * Describes one logistics option with read-only lm_id, lm_name and lm_info plus a mutable selected
 * flag.
 */
package cn.com.qualerix.data;

/**
 * 
 * 生鲜配送时段
 * 
 */
public class OrderLogisticsModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	private String lm_id;
	private String lm_name;
	private String lm_info;
	
	public String getLm_id() {
		return lm_id;
	}
	public String getLm_name() {
		return lm_name;
	}
	public String getLm_info() {
		return lm_info;
	}
	
	/**
	 * Defaults to false; only this flag has a setter, so it is the one value outside code can
	 * change.
	 */
	private boolean selected;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
	
}
