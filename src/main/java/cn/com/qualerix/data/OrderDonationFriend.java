/*
 * Adds no fields of its own; only the serialization version is declared here.
 */
package cn.com.qualerix.data;

/**
 * 订单转赠好友的结果
 */
public class OrderDonationFriend extends BaseModel {

	private static final long serialVersionUID = 1L;
}
