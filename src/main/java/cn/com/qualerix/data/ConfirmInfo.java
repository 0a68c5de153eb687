/*
 * Holds the totals shown when a trade is confirmed: goods count, coupon count, weight and several
 * money amounts. Counts are ints, while weight and amounts are Strings, so any arithmetic on them
 * needs parsing by the caller first.
 */
package cn.com.qualerix.data;

/**
 * Description: 交易确认类
 */
public class ConfirmInfo extends BaseModel{
	private static final long serialVersionUID = 1L;
	/**
	 * "coupon_amount":"¥89.00",
        "discount_amount":"¥0.00",
        "goods_amount":"¥268.10",
        "goods_num":"2",								--商品数量
        "goods_weight":"3490.00",						--重量
        "logistics_amount":"¥5.00",
        "total_amount":"352.1"
	 *
	 */
	private String goods_weight;
	/**
	 * goods_num is an int, so it reads 0 when never set, whereas the String fields read null.
	 */
	private int goods_num;
	public String getGoods_weight() {
		return goods_weight;
	}
	public void setGoods_weight(String goods_weight) {
		this.goods_weight = goods_weight;
	}
	public int getGoods_num() {
		return goods_num;
	}
	public int getCoupon_num() {
		return coupon_num;
	}
	public void setCoupon_num(int coupon_num) {
		this.coupon_num = coupon_num;
	}
	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}
	/**
	 * coupon_num is not in the sample above; like goods_num it reads 0 until setCoupon_num is
	 * called.
	 */
	private int coupon_num;
	private String goods_amount;
	public String getGoods_amount() {
		return goods_amount;
	}
	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}
	public String getLogistics_amount() {
		return logistics_amount;
	}
	public void setLogistics_amount(String logistics_amount) {
		this.logistics_amount = logistics_amount;
	}
	public String getCoupon_amount() {
		return coupon_amount;
	}
	public String getDiscount_amount() {
		return discount_amount;
	}
	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}
	private String logistics_amount;
	private String coupon_amount;
	private String discount_amount;
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	private String total_amount;
}
