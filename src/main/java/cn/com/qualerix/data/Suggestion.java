/*
 * Read-only entry with an add_time, content and a reply_list of Reply that stays null unless
 * assigned.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 意见反馈
 */
public class Suggestion extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String add_time;
	private String content;
	private List<Reply> reply_list;

	public String getAdd_time() {
		return add_time;
	}

	public String getContent() {
		return content;
	}

	public List<Reply> getReply_list() {
		return reply_list;
	}
}
