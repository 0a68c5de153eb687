/*
 * Empty body apart from serialVersionUID; it declares no fields or getters.
 */
package cn.com.qualerix.data;

/**
 * 退货方式
 */
public class ReturnsMethod extends BaseModel {

	private static final long serialVersionUID = 1L;
}
