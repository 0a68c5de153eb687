/*
 * Holds card-binding data for one user: verification and binding flags, a mobile number, an ID
 * number, three messages and three card lists. card_list, bind_card_list and no_bind_card_list are
 * independent lists of CardInfo, and nothing here keeps them consistent. Getters return the stored
 * lists themselves, and setters keep the caller's reference.
 */
package cn.com.qualerix.data;

import java.util.List;

public class BindCardList extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * is_verify and is_binding are strings, not booleans, so callers test their text.
	 */
	private String is_verify;
	private String is_binding;
	private String mobile;
	private String id_no;
	private String msg;
	private List<CardInfo> card_list;
	private String bind_msg;
	private String no_bind_msg;
	private List<CardInfo> no_bind_card_list;
	private List<CardInfo> bind_card_list;
	
	public String getIs_verify() {
		return is_verify;
	}
	public void setIs_verify(String is_verify) {
		this.is_verify = is_verify;
	}
	public String getIs_binding() {
		return is_binding;
	}
	public void setIs_binding(String is_binding) {
		this.is_binding = is_binding;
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
	public List<CardInfo> getCard_list() {
		return card_list;
	}
	public void setCard_list(List<CardInfo> card_list) {
		this.card_list = card_list;
	}
	/**
	 * bind_msg and no_bind_msg are separate from msg; each of the three messages has its own
	 * accessors.
	 */
	public String getBind_msg() {
		return bind_msg;
	}
	public void setBind_msg(String bind_msg) {
		this.bind_msg = bind_msg;
	}
	public String getNo_bind_msg() {
		return no_bind_msg;
	}
	public void setNo_bind_msg(String no_bind_msg) {
		this.no_bind_msg = no_bind_msg;
	}
	public List<CardInfo> getBind_card_list() {
		return bind_card_list;
	}
	public void setBind_card_list(List<CardInfo> bind_card_list) {
		this.bind_card_list = bind_card_list;
	}
	public List<CardInfo> getNo_bind_card_list() {
		return no_bind_card_list;
	}
	public void setNo_bind_card_list(List<CardInfo> no_bind_card_list) {
		this.no_bind_card_list = no_bind_card_list;
	}
}
