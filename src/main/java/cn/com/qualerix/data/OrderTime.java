/*
 * Plain data holder for one selectable day, with public fields, a list of Time entries and a
 * selected flag, and no accessors or superclass.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 
 * 订单时间
 * 
 */
public class OrderTime {
	public String id;
	public String date; // yyyy-MM-dd
	public String display; // 12-12
	public String display1; // 12-12 --星期日
	public int weekday; // 一周的哪一天
	public int monthday; // 一个月的哪一天
	public boolean available; // 是否有时间
	public boolean selected;
	public String title;
	public List<Time> list;
}
