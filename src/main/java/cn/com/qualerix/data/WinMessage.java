/*
 * Read-only prize_type and prize_title strings; prize_type is not limited to any set of values
 * here.
 */
package cn.com.qualerix.data;

/**
 * 摇一摇中奖信息
 */
public class WinMessage extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String prize_type;
	private String prize_title;

	public String getPrize_type() {
		return prize_type;
	}

	public String getPrize_title() {
		return prize_title;
	}
}
