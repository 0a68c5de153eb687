/*
 * Holds the session id and user id from a successful login; both have getters only, so no method
 * here assigns them.
 */
package cn.com.qualerix.data;

/**
 * Description: 登录成功
 */
public class Login extends BaseModel{
	private static final long serialVersionUID = -7653366639915481145L;
	private String session_id;		//sessionid
	private String user_id;			//用户id 
	
	public String getUser_id() {
		return user_id;
	}
	public String getSession_id() {
		return session_id;
	}
}
