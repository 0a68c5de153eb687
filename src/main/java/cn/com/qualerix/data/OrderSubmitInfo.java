/*
 * Holds the summary of a submitted order: pickup store and time, address, delivery, order id and
 * number, goods count, total, logistics titles and payment method. Each value is a string with its
 * own getter and setter. No value is derived from another, so callers fill and read each field
 * independently, and any unset field returns null.
 */
package cn.com.qualerix.data;

/**
 * 
 * 订单提交成功
 * 
 */
public class OrderSubmitInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * bu_name and pick_up_time are not tied to delivery_id here; they can be set or left null
	 * whatever its value.
	 */
	private String bu_name;
	public String getBu_name() {
		return bu_name;
	}

	public void setBu_name(String bu_name) {
		this.bu_name = bu_name;
	}
	
	private String pick_up_time;
	public String getPick_up_time() {
		return pick_up_time;
	}

	public void setPick_up_time(String pick_up_time) {
		this.pick_up_time = pick_up_time;
	}
	
	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private String delivery_id;

	public String getDelivery_id() {
		return delivery_id;
	}

	public void setDelivery_id(String delivery_id) {
		this.delivery_id = delivery_id;
	}

	private String order_list_id;

	public String getOrder_list_id() {
		return order_list_id;
	}

	public void setOrder_list_id(String order_list_id) {
		this.order_list_id = order_list_id;
	}

	// 订单号
	private String order_list_no;

	public String getOrder_list_no() {
		return order_list_no;
	}

	public void setOrder_list_no(String order_list_no) {
		this.order_list_no = order_list_no;
	}

	// 订单中商品总数量
	private String goods_count;

	/**
	 * goods_count is text; parse it before any arithmetic, and expect null when it was not set.
	 */
	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	// 总价
	private String total_amount;

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	// 送货方式名称
	private String delivery_name;

	public String getDelivery_name() {
		return delivery_name;
	}

	public void setDelivery_name(String delivery_name) {
		this.delivery_name = delivery_name;
	}

	// 物流title
	private String lm_title;

	public String getLm_title() {
		return lm_title;
	}

	public void setLm_title(String lm_title) {
		this.lm_title = lm_title;
	}

	// 配送时间title
	private String lm_time_title;

	public String getLm_time_title() {
		return lm_time_title;
	}

	public void setLm_time_title(String lm_time_title) {
		this.lm_time_title = lm_time_title;
	}

	/**
	 * pay_method and pay_method_str are stored separately; setting one does not fill in the other.
	 */
	private String pay_method;

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	private String pay_method_str;

	public String getPay_method_str() {
		return pay_method_str;
	}

	public void setPay_method_str(String pay_method_str) {
		this.pay_method_str = pay_method_str;
	}
}
