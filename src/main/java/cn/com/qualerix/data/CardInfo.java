/*
 * Mutable row model in which every field but card_no has a setter, while card_no has only a
 * getter. type defaults to 0 until setType is called.
 */
package cn.com.qualerix.data;

/**
 * 积分卡列表中的一行，type 0 账户信息，1 分组标题，2 卡，3 已绑定的卡
 */
public class CardInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private int type;
	private String mobile;
	private String id_no;
	private String msg;
	private String is_binding_type;
	/**
	 * A primitive boolean, so a row never has an unknown bind state; it reads false until
	 * setCanBind is called.
	 */
	private boolean canBind;
	private String card_no;

	public String getCard_no() {
		return card_no;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getIs_binding_type() {
		return is_binding_type;
	}

	public void setIs_binding_type(String is_binding_type) {
		this.is_binding_type = is_binding_type;
	}

	public boolean isCanBind() {
		return canBind;
	}

	public void setCanBind(boolean canBind) {
		this.canBind = canBind;
	}
}
