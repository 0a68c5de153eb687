/*
 * Declares no fields of its own beyond the serialization version.
 */
package cn.com.qualerix.data;

/**
 * 配送时间段
 */
public class DeliveryTimeInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
}
