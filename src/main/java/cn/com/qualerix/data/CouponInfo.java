/*
 * Coupon record whose selected flag is the only mutable field, so callers can mark entries within
 * a list; start and end times stay unparsed strings.
 */
package cn.com.qualerix.data;

/**
 * 可用优惠券
 */
public class CouponInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String start_time;
	private String end_time;
	private String coupon_type;
	private boolean selected;

	public String getId() {
		return id;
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

	public String getCoupon_type() {
		return coupon_type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
