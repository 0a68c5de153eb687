/*
 * Read-only comment record with a photo URL, user name, region, time and text, plus a reply_list
 * of Reply objects that stays null unless assigned, so check it before iterating.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 商品评论
 */
public class GoodsComment extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String photo_url;
	private String user_name;
	private String region_name;
	private String time;
	private String comment;
	private List<Reply> reply_list;

	public String getPhoto_url() {
		return photo_url;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getRegion_name() {
		return region_name;
	}

	public String getTime() {
		return time;
	}

	public String getComment() {
		return comment;
	}

	public List<Reply> getReply_list() {
		return reply_list;
	}
}
