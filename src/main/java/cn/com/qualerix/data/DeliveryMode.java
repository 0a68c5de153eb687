/*
 * Describes one delivery option on the trade confirmation page as an id and display name pair,
 * each with a plain getter and setter.
 */
package cn.com.qualerix.data;

/**
 * Description: 交易确认页面送货方式
 */
public class DeliveryMode {
	/**
	 * 主键id
	 */
	private String delivery_id;
	/**
	 * 送货方式名称
	 */
	private String name;
	public String getDelivery_id() {
		return delivery_id;
	}
	public String getName() {
		return name;
	}
	public void setDelivery_id(String delivery_id) {
		this.delivery_id = delivery_id;
	}
	public void setName(String name) {
		this.name = name;
	}
}
