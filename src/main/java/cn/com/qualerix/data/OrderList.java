/*
 * Wraps a list of OrderListInfo entries and an active_info string, built on ObjectModel rather
 * than BaseModel.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 
 * 订单列表结构model
 * 
 */
public class OrderList extends ObjectModel {

	private static final long serialVersionUID = 1L;

	private List<OrderListInfo> order;

	/**
	 * Returns the stored list reference itself, so changes made through it alter this model; the
	 * result is null if the list was never set.
	 */
	public List<OrderListInfo> getOrder() {
		return order;
	}

	public void setOrder(List<OrderListInfo> order) {
		this.order = order;
	}
	
	private String active_info;

	public String getActive_info() {
		return active_info;
	}

	public void setActive_info(String active_info) {
		this.active_info = active_info;
	}
}
