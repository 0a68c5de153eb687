/*
 * Holds pickup timing data as string fields with plain getters and setters; nothing is parsed,
 * compared or derived here.
 */
package cn.com.qualerix.data;

/**
 * 
 * 订单日期
 * 
 */
public class PickUpTimeInfo extends BaseModel {

	private static final long serialVersionUID = 1L;

	// 最早自提时间
	private String fastest_pick_up_time_min;

	/**
	 * fastest_pick_up_time_min and fastest_pick_up_time share a comment but are separate fields;
	 * setting one never changes the other.
	 */
	public String getFastest_pick_up_time_min() {
		return fastest_pick_up_time_min;
	}

	public void setFastest_pick_up_time_min(String fastest_pick_up_time_min) {
		this.fastest_pick_up_time_min = fastest_pick_up_time_min;
	}

	// 开始时间
	private String start_time;

	/**
	 * start_time and end_time are plain text, so any check that the start comes before the end has
	 * to parse both in the caller.
	 */
	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	// 结束时间
	private String end_time;

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	// 支持日期
	private String support_days;

	/**
	 * support_days is one string; the class does not split it into individual days.
	 */
	public String getSupport_days() {
		return support_days;
	}

	public void setSupport_days(String support_days) {
		this.support_days = support_days;
	}

	// 最早自提时间
	private String fastest_pick_up_time;

	public String getFastest_pick_up_time() {
		return fastest_pick_up_time;
	}

	public void setFastest_pick_up_time(String fastest_pick_up_time) {
		this.fastest_pick_up_time = fastest_pick_up_time;
	}

	// 日期
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
