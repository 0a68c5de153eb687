/*
 * year_month and sign_days are kept as raw strings; no parsing into dates or counts happens here.
 */
package cn.com.qualerix.data;

/**
 * 某月的签到记录
 */
public class SignRecord extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String year_month;
	private String sign_days;

	public String getYear_month() {
		return year_month;
	}

	public String getSign_days() {
		return sign_days;
	}
}
