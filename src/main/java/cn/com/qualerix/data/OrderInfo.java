/*
 * Carries the detail of one order as string fields: recipient, address and logistics text, order
 * number, payment, totals, delivery and self-pickup data. Some fields have both getter and setter,
 * while user_name, mobile, address, logistics_area_array, order_address_info and order_list_id
 * have getters only. Callers can read those six but cannot assign them through this class, so they
 * remain null unless something writes the fields directly. No field is computed from another.
 */
package cn.com.qualerix.data;

/**
 * 
 * 订单详情信息
 * 
 */
public class OrderInfo extends BaseModel {

	private static final long serialVersionUID = 1L;

	// 订单id
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// 获得收货人
	private String user_name;

	public String getUser_name() {
		return user_name;
	}

	// 获得收货人手机号
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	// 获得地址
	private String address;

	public String getAddress() {
		return address;
	}

	/**
	 * Kept as a single string; the class does no splitting or parsing of it.
	 */
	private String logistics_area_array;

	public String getLogistics_area_array() {
		return logistics_area_array;
	}

	private String order_address_info;

	public String getOrder_address_info() {
		return order_address_info;
	}

	private String order_list_id;

	public String getOrder_list_id() {
		return order_list_id;
	}

	// 订单编号
	private String order_list_no;

	public String getOrder_list_no() {
		return order_list_no;
	}

	public void setOrder_list_no(String order_list_no) {
		this.order_list_no = order_list_no;
	}

	// 支付方式
	private String pay_method;

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	// 商品总数量
	private String goods_num;

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	// 总价格
	private String total_amount;

	/**
	 * The amount is kept as text, so arithmetic or formatting needs parsing by the caller, and
	 * null comes back if it was never set.
	 */
	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	// 物流方式
	private String delivery_id;

	/**
	 * delivery_id and delivery_name are set separately and nothing here keeps them consistent, so
	 * update both when changing the delivery choice.
	 */
	public String getDelivery_id() {
		return delivery_id;
	}

	public void setDelivery_id(String delivery_id) {
		this.delivery_id = delivery_id;
	}

	// 物流方式
	private String delivery_name;

	public String getDelivery_name() {
		return delivery_name;
	}

	public void setDelivery_name(String delivery_name) {
		this.delivery_name = delivery_name;
	}

	// 自提店名称
	private String bu_name;

	public String getBu_name() {
		return bu_name;
	}

	public void setBu_name(String bu_name) {
		this.bu_name = bu_name;
	}

	// 自提时间
	private String pick_up_time;

	public String getPick_up_time() {
		return pick_up_time;
	}

	public void setPick_up_time(String pick_up_time) {
		this.pick_up_time = pick_up_time;
	}

	// 自提地址
	private String bu_address;

	public String getBu_address() {
		return bu_address;
	}

	public void setBu_address(String bu_address) {
		this.bu_address = bu_address;
	}

	private String lm_title;

	public String getLm_title() {
		return lm_title;
	}

	public void setLm_title(String lm_title) {
		this.lm_title = lm_title;
	}

	private String lm_time_title;

	public String getLm_time_title() {
		return lm_time_title;
	}

	public void setLm_time_title(String lm_time_title) {
		this.lm_time_title = lm_time_title;
	}

	/**
	 * pay_method_name is separate from pay_method; setting one leaves the other unchanged.
	 */
	private String pay_method_name;

	public String getPay_method_name() {
		return pay_method_name;
	}

	public void setPay_method_name(String pay_method_name) {
		this.pay_method_name = pay_method_name;
	}
}
