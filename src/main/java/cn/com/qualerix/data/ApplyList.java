/*
 * Carries the data of a return request and its order: order identity, amounts, payment method,
 * state texts, return reason, goods lists and account details. Every value is a plain field with a
 * getter, and all but order_list_id and order_pay_method also have a setter. All scalar values are
 * strings. The list getters return the stored list itself, so a caller that changes a returned
 * list changes this object too.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * @description : 退货申请有关数据结构
 */
public class ApplyList extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * order_list_id has no setter, so it stays null unless something writes the field directly.
	 */
	private String order_list_id;
	private String order_list_no;
	/**
	 * Like every scalar here, total_amount is a String, so any numeric use needs parsing and a
	 * null check.
	 */
	private String total_amount;
	private String create_date;
	private String delivery_id;
	/**
	 * pay_method, pay_method_str and order_pay_method are three independent fields; setting one
	 * does not update the others.
	 */
	private String pay_method;
	private String pay_method_str;
	/**
	 * Like order_list_id, order_pay_method has only a getter.
	 */
	private String order_pay_method;
	/**
	 * total_state_name, total_state_str and total_state are separate fields with their own
	 * accessors, and nothing here keeps them in step.
	 */
	private String total_state_name;
	private String apply_type;
	/**
	 * goods, returns_goods_images and return_goods all hold Goods elements but are separate lists;
	 * setting one leaves the other two untouched.
	 */
	private List<Goods> goods;
	private String sales_return_id;
	private String sales_return_no;
	private String sdate;
	private String retamt;
	private String apply_retamt;
	private String total_state_str;
	private String how_to_apply_str;
	private String total_state;
	private String returns_reason_id;
	private String returns_reason_info;
	private String returns_reason_explanation;
	private List<Goods> returns_goods_images;
	
	//退货申请详细中的列表
	private List<Goods> return_goods;
	
	//退货详情 退款账户信息
	private String returns_name;
	private String returns_account;
	private String returns_card_num;
	private String returns_method;
	/**
	 * The lettered variants a, b, c, d, f and g are six independent strings, each with its own
	 * getter and setter. No accessor combines them or links them to returns_method.
	 */
	private String returns_method_a;
	private String returns_method_b;
	private String returns_method_c;
	private String returns_method_d;
	private String returns_method_f;
	private String returns_method_g;
	/**
	 * carry_or_not is a String, not a boolean, so callers test its text.
	 */
	private String carry_or_not;
	private String returns_reject_info;
	private String returns_logistics_amount;
	private String fc_amt;
	private String region_id;
	
	public String getOrder_list_id() {
		return order_list_id;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getOrder_list_no() {
		return order_list_no;
	}

	public void setOrder_list_no(String order_list_no) {
		this.order_list_no = order_list_no;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getDelivery_id() {
		return delivery_id;
	}

	public void setDelivery_id(String delivery_id) {
		this.delivery_id = delivery_id;
	}

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	public String getPay_method_str() {
		return pay_method_str;
	}

	/**
	 * Reads order_pay_method; the setter right after it belongs to pay_method_str, not to this
	 * field.
	 */
	public String getOrder_pay_method() {
		return order_pay_method;
	}

	public void setPay_method_str(String pay_method_str) {
		this.pay_method_str = pay_method_str;
	}

	public String getTotal_state_name() {
		return total_state_name;
	}

	public void setTotal_state_name(String total_state_name) {
		this.total_state_name = total_state_name;
	}

	public String getTotal_state() {
		return total_state;
	}

	public void setTotal_state(String total_state) {
		this.total_state = total_state;
	}

	public String getApply_type() {
		return apply_type;
	}

	public void setApply_type(String apply_type) {
		this.apply_type = apply_type;
	}

	/**
	 * Returns the stored list itself, or null when it was never set; the other list getters behave
	 * the same way.
	 */
	public List<Goods> getGoods() {
		return goods;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes the caller makes to that list show
	 * through getGoods.
	 */
	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}

	public String getSales_return_id() {
		return sales_return_id;
	}

	public void setSales_return_id(String sales_return_id) {
		this.sales_return_id = sales_return_id;
	}

	public String getSales_return_no() {
		return sales_return_no;
	}

	public void setSales_return_no(String sales_return_no) {
		this.sales_return_no = sales_return_no;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getRetamt() {
		return retamt;
	}

	public void setRetamt(String retamt) {
		this.retamt = retamt;
	}

	public String getApply_retamt() {
		return apply_retamt;
	}

	public void setApply_retamt(String apply_retamt) {
		this.apply_retamt = apply_retamt;
	}

	public String getTotal_state_str() {
		return total_state_str;
	}

	public void setTotal_state_str(String total_state_str) {
		this.total_state_str = total_state_str;
	}

	public String getHow_to_apply_str() {
		return how_to_apply_str;
	}

	public void setHow_to_apply_str(String how_to_apply_str) {
		this.how_to_apply_str = how_to_apply_str;
	}

	/**
	 * The reason id, info and explanation are set separately, and nothing checks that the id
	 * matches the texts.
	 */
	public String getReturns_reason_id() {
		return returns_reason_id;
	}

	public void setReturns_reason_id(String returns_reason_id) {
		this.returns_reason_id = returns_reason_id;
	}

	public String getReturns_reason_info() {
		return returns_reason_info;
	}

	public void setReturns_reason_info(String returns_reason_info) {
		this.returns_reason_info = returns_reason_info;
	}

	public String getReturns_reason_explanation() {
		return returns_reason_explanation;
	}

	public void setReturns_reason_explanation(String returns_reason_explanation) {
		this.returns_reason_explanation = returns_reason_explanation;
	}

	public List<Goods> getReturns_goods_images() {
		return returns_goods_images;
	}

	public void setReturns_goods_images(List<Goods> returns_goods_images) {
		this.returns_goods_images = returns_goods_images;
	}

	/**
	 * The account name, account and card number fields are returned exactly as stored, with no
	 * formatting applied by these accessors.
	 */
	public String getReturns_name() {
		return returns_name;
	}

	public void setReturns_name(String returns_name) {
		this.returns_name = returns_name;
	}

	public String getReturns_account() {
		return returns_account;
	}

	public void setReturns_account(String returns_account) {
		this.returns_account = returns_account;
	}

	public String getReturns_card_num() {
		return returns_card_num;
	}

	public void setReturns_card_num(String returns_card_num) {
		this.returns_card_num = returns_card_num;
	}

	public String getReturns_method() {
		return returns_method;
	}

	public void setReturns_method(String returns_method) {
		this.returns_method = returns_method;
	}

	public String getReturns_logistics_amount() {
		return returns_logistics_amount;
	}

	public void setReturns_logistics_amount(String returns_logistics_amount) {
		this.returns_logistics_amount = returns_logistics_amount;
	}

	public String getFc_amt() {
		return fc_amt;
	}

	public void setFc_amt(String fc_amt) {
		this.fc_amt = fc_amt;
	}

	public String getReturns_method_a() {
		return returns_method_a;
	}

	public void setReturns_method_a(String returns_method_a) {
		this.returns_method_a = returns_method_a;
	}

	public String getReturns_method_b() {
		return returns_method_b;
	}

	public void setReturns_method_b(String returns_method_b) {
		this.returns_method_b = returns_method_b;
	}

	public String getReturns_method_c() {
		return returns_method_c;
	}

	public void setReturns_method_c(String returns_method_c) {
		this.returns_method_c = returns_method_c;
	}

	public String getReturns_method_d() {
		return returns_method_d;
	}

	public void setReturns_method_d(String returns_method_d) {
		this.returns_method_d = returns_method_d;
	}

	public String getReturns_method_f() {
		return returns_method_f;
	}

	public void setReturns_method_f(String returns_method_f) {
		this.returns_method_f = returns_method_f;
	}

	public String getReturns_method_g() {
		return returns_method_g;
	}

	public void setReturns_method_g(String returns_method_g) {
		this.returns_method_g = returns_method_g;
	}

	public String getCarry_or_not() {
		return carry_or_not;
	}

	public void setCarry_or_not(String carry_or_not) {
		this.carry_or_not = carry_or_not;
	}

	public String getReturns_reject_info() {
		return returns_reject_info;
	}

	public void setReturns_reject_info(String returns_reject_info) {
		this.returns_reject_info = returns_reject_info;
	}

	/**
	 * Returns the list declared under the detail-list comment, which is separate from getGoods and
	 * getReturns_goods_images.
	 */
	public List<Goods> getReturn_goods() {
		return return_goods;
	}

	public void setReturn_goods(List<Goods> return_goods) {
		this.return_goods = return_goods;
	}
	
}
