/*
 * Holds payment data for an order as four strings with plain getters and setters.
 */
package cn.com.qualerix.data;

/**
 * 
 * 订单相关支付信息
 * 
 */
public class OrderPay extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String pay_method;

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	/**
	 * pay_str is stored and returned unchanged; the class neither builds nor inspects it.
	 */
	private String pay_str;

	public String getPay_str() {
		return pay_str;
	}

	public void setPay_str(String pay_str) {
		this.pay_str = pay_str;
	}

	private String total_amount;

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * card_pay_amount and total_amount are independent strings; nothing here checks that the card
	 * part fits within the total.
	 */
	private String card_pay_amount;

	public String getCard_pay_amount() {
		return card_pay_amount;
	}

	public void setCard_pay_amount(String card_pay_amount) {
		this.card_pay_amount = card_pay_amount;
	}
}
