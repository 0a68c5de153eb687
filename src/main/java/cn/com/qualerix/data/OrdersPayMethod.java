/*
 * Describes one payment option as an id and a name, plus a selected flag that defaults to false.
 */
package cn.com.qualerix.data;

/**
 * 
 * 订单支付方式
 * 
 */
public class OrdersPayMethod extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The accessors are declared before the fields they use; Java allows this, and the order has
	 * no effect.
	 */
	public boolean isSelected() {
		return selected;
	}

	public String getPay_method_id() {
		return pay_method_id;
	}

	public String getName() {
		return name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	private String pay_method_id;
	
	private String name;
	
	private boolean selected;

	public void setPay_method_id(String pay_method_id) {
		this.pay_method_id = pay_method_id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
