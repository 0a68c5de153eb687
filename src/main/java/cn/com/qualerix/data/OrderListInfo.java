/*
 * Read-only order record in which every field has only a getter. Amounts, dates, states and ids
 * are all strings, so status checks compare text and amounts need parsing. Pay method, total state
 * and pay status each come as a code field plus a separate _name field, and nothing here ensures
 * the two agree.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 订单列表中的一个订单
 */
public class OrderListInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String order_list_no;
	private String total_amount;
	private String pay_method;
	private String pay_method_name;
	private String create_date;
	private String total_state;
	private String total_state_name;
	private String pay_status;
	private String pay_status_name;
	/**
	 * order_list_id, id and order_list_no are three separate identifiers with no link between them
	 * enforced in this class.
	 */
	private String order_list_id;
	private String id;
	private String delivery_id;
	private String is_handsel;
	private String order_type;
	private String region_id;
	private List<OrderGoods> goods;

	public String getOrder_list_no() {
		return order_list_no;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public String getPay_method() {
		return pay_method;
	}

	public String getPay_method_name() {
		return pay_method_name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getTotal_state() {
		return total_state;
	}

	public String getTotal_state_name() {
		return total_state_name;
	}

	public String getPay_status() {
		return pay_status;
	}

	public String getPay_status_name() {
		return pay_status_name;
	}

	public String getOrder_list_id() {
		return order_list_id;
	}

	public String getId() {
		return id;
	}

	public String getDelivery_id() {
		return delivery_id;
	}

	public String getIs_handsel() {
		return is_handsel;
	}

	public String getOrder_type() {
		return order_type;
	}

	public String getRegion_id() {
		return region_id;
	}

	public List<OrderGoods> getGoods() {
		return goods;
	}
}
