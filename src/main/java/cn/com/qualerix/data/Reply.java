/*
 * Read-only reply record carrying both comment and content text fields and both time and add_time,
 * each exposed by its own getter.
 */
package cn.com.qualerix.data;

/**
 * 回复
 */
public class Reply extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String user_name;
	private String comment;
	private String time;
	private String content;
	private String add_time;

	public String getUser_name() {
		return user_name;
	}

	public String getComment() {
		return comment;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_time() {
		return add_time;
	}
}
