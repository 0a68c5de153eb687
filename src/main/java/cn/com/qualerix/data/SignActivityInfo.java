/*
 * Read-only title and content strings with getters only and no setters.
 */
package cn.com.qualerix.data;

/**
 * 签到活动说明
 */
public class SignActivityInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
