/*
 * Read-only cart line whose price, discount_price, total, pay_type and out_of_stock are all
 * strings, so flags and amounts are compared or parsed by callers.
 */
package cn.com.qualerix.data;

/**
 * 购物车商品
 */
public class ShoppingCartInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String cart_id;
	private String total;
	private String pay_type;
	private String out_of_stock;
	private String price;
	private String discount_price;

	public String getCart_id() {
		return cart_id;
	}

	public String getTotal() {
		return total;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getOut_of_stock() {
		return out_of_stock;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscount_price() {
		return discount_price;
	}
}
