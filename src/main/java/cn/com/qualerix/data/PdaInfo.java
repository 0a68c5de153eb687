/*
 * Read-only payment record with store, contact and amount strings plus coupon_num and a
 * coupon_list of CouponInfo. coupon_num is its own int, not computed from coupon_list, so the two
 * can differ, and coupon_list stays null unless assigned. Amounts need parsing before arithmetic.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * PDA订单支付信息
 */
public class PdaInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String order_list_no;
	private String bu_name;
	private String address;
	private String tel;
	private String total_amount;
	private String goods_amount;
	private String coupon_amount;
	private String order_list_id;
	private int coupon_num;
	private List<CouponInfo> coupon_list;

	public String getOrder_list_no() {
		return order_list_no;
	}

	public String getBu_name() {
		return bu_name;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public String getCoupon_amount() {
		return coupon_amount;
	}

	public String getOrder_list_id() {
		return order_list_id;
	}

	public int getCoupon_num() {
		return coupon_num;
	}

	public List<CouponInfo> getCoupon_list() {
		return coupon_list;
	}
}
