/*
 * Holds the result of a payment step, an order_list_id and an info string, both passed through
 * plain getters and setters without checks.
 */
package cn.com.qualerix.data;

/**
 * Description: 支付
 */
public class OrderDonation extends BaseModel{

	private static final long serialVersionUID = 1L;
	private String order_list_id;
	private String info;
	public String getOrder_list_id() {
		return order_list_id;
	}
	public void setOrder_list_id(String order_list_id) {
		this.order_list_id = order_list_id;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
