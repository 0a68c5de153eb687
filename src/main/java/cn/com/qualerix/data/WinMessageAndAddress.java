/*
 * Read-only record joining prize_title and prize_type with a name, mobile and address, plus an id
 * and add_time; all are strings and none has a setter.
 */
package cn.com.qualerix.data;

/**
 * 中奖记录
 */
public class WinMessageAndAddress extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String id;
	private String prize_title;
	private String prize_type;
	private String name;
	private String mobile;
	private String address;
	private String add_time;

	public String getId() {
		return id;
	}

	public String getPrize_title() {
		return prize_title;
	}

	public String getPrize_type() {
		return prize_type;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getAdd_time() {
		return add_time;
	}
}
