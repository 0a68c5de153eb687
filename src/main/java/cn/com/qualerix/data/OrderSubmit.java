/*
 * Declares only a serialVersionUID and no fields or methods of its own.
 */
package cn.com.qualerix.data;

/**
 * 立即购买的订单，随Intent传递
 */
public class OrderSubmit extends BaseModel {

	private static final long serialVersionUID = 1L;
}
