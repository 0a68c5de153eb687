/*
 * The count arrives as the String total, so numeric use needs parsing.
 */
package cn.com.qualerix.data;

/**
 * 购物车商品数
 */
public class ShoppingCartCount extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String total;

	public String getTotal() {
		return total;
	}
}
