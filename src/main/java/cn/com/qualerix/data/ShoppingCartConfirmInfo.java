/*
 * Contains only serialVersionUID; no fields or methods are declared in this class.
 */
package cn.com.qualerix.data;

/**
 * 购物车确认订单信息，随Intent传递
 */
public class ShoppingCartConfirmInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
}
