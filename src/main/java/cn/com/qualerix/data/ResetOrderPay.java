/*
 * Read-only result holding a message and a total_amount kept as an unparsed string.
 */
package cn.com.qualerix.data;

/**
 * 重新支付结果
 */
public class ResetOrderPay extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String msg;
	private String total_amount;

	public String getMsg() {
		return msg;
	}

	public String getTotal_amount() {
		return total_amount;
	}
}
