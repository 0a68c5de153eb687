/*
 * Holds delivery times split into two lists of DeliveryTimeInfo, one for today and one for
 * tomorrow. The lists are stored and returned as given, so an unset list stays null.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * Description: 获取送货时间的结果json bean类 
 */

public class DeliveryTime1 extends BaseModel{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 今天的送货时间
	 */
	private List<DeliveryTimeInfo> today;
	/**
	 * 明天的送货时间
	 */
	private List<DeliveryTimeInfo> tomorrow;
	public List<DeliveryTimeInfo> getToday() {
		return today;
	}
	public void setToday(List<DeliveryTimeInfo> today) {
		this.today = today;
	}
	public List<DeliveryTimeInfo> getTomorrow() {
		return tomorrow;
	}
	public void setTomorrow(List<DeliveryTimeInfo> tomorrow) {
		this.tomorrow = tomorrow;
	}
}
