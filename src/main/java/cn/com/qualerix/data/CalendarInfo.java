package cn.com.qualerix.data;

/**
 * 自定义签到功能
 * 
 */
public class CalendarInfo {
	/**
	 * 日期
	 */
	public String date;
	/**
	 * true 已签到， false 未签到
	 */
	public boolean signed;
}
