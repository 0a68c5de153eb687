/*
 * No fields or accessors here; the class body holds only serialVersionUID.
 */
package cn.com.qualerix.data;

/**
 * 推送信息
 */
public class PushInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
}
