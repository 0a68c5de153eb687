/*
 * Read-only pair of reason_code and reason_name strings with getters only; neither is checked
 * here.
 */
package cn.com.qualerix.data;

/**
 * 退货原因
 */
public class ReturnsReason extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String reason_code;
	private String reason_name;

	public String getReason_code() {
		return reason_code;
	}

	public String getReason_name() {
		return reason_name;
	}
}
