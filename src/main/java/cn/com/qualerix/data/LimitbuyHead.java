/*
 * Read-only record of an activity_id, a title and three date strings (date, start_date, end_date);
 * none are parsed or checked for order here.
 */
package cn.com.qualerix.data;

/**
 * 限时抢购场次
 */
public class LimitbuyHead extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String activity_id;
	private String title;
	private String date;
	private String start_date;
	private String end_date;

	public String getActivity_id() {
		return activity_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}
}
