/*
 * Bundles a list of sign-in records, an int flag for today, the current date string and a list of
 * SignActivityInfo entries.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 
 * 签到列表信息
 * 
 */
public class SignInfo extends BaseModel {

	private static final long serialVersionUID = 1L;

	// 签到记录
	private List<SignRecord> sign_record;

	public List<SignRecord> getSign_record() {
		return sign_record;
	}

	public void setSign_record(List<SignRecord> sign_record) {
		this.sign_record = sign_record;
	}

	/**
	 * Unlike the other fields this is an int, so it reads 0 rather than null when never set; the
	 * class gives no meaning to particular values.
	 */
	private int today_is_sign;

	public int getToday_is_sign() {
		return today_is_sign;
	}

	public void setToday_is_sign(int today_is_sign) {
		this.today_is_sign = today_is_sign;
	}

	private String now_date;

	public String getNow_date() {
		return now_date;
	}

	public void setNow_date(String now_date) {
		this.now_date = now_date;
	}

	private List<SignActivityInfo> activity_info;

	/**
	 * Returns the stored list reference, so edits through it change this model; it is null if the
	 * list was never set.
	 */
	public List<SignActivityInfo> getActivity_info() {
		return activity_info;
	}

	public void setActivity_info(List<SignActivityInfo> activity_info) {
		this.activity_info = activity_info;
	}

}
