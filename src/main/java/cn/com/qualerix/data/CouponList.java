/*
 * Read-only coupon record with an image URL, title, start and end times and region name; the times
 * stay strings and are not parsed or compared here.
 */
package cn.com.qualerix.data;

/**
 * 我的优惠券
 */
public class CouponList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String id;
	private String image_url;
	private String title;
	private String start_time;
	private String end_time;
	private String region_name;

	public String getId() {
		return id;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getTitle() {
		return title;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getRegion_name() {
		return region_name;
	}
}
