/*
 * Read-only line of photo, name, total and discount_price; the amounts are kept as strings, so any
 * arithmetic needs parsing first.
 */
package cn.com.qualerix.data;

/**
 * 订单商品
 */
public class GoodsInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String photo;
	private String goods_name;
	private String total;
	private String discount_price;

	public String getPhoto() {
		return photo;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getTotal() {
		return total;
	}

	public String getDiscount_price() {
		return discount_price;
	}
}
