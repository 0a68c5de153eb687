/*
 * User profile data exposed only through getters. Nothing in this class assigns the fields, so
 * they stay null unless filled from outside it.
 */
package cn.com.qualerix.data;

public class UserInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String user_name; // 用户名
	private String mobile; // 电话号码
	private String gender; // 性别:0女，1男
	private String gender_str;
	private String photo_url; // 头像
	
	public String getUser_name() {
		return user_name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getGender() {
		return gender;
	}

	public String getGender_str() {
		return gender_str;
	}

	public String getPhoto_url() {
		return photo_url;
	}

}
