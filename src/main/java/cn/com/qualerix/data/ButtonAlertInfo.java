/*
 * Fixed after construction: the constructor sets the text, an integer id and a drawable resource
 * id, and only getters follow.
 */
package cn.com.qualerix.data;

/**
 * 底部弹出选择框中的一个按钮：文字、选中时回传的id、背景图
 */
public class ButtonAlertInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String text;
	private int id;
	private int bgDrawableRes;

	public ButtonAlertInfo(String text, int id, int bgDrawableRes) {
		this.text = text;
		this.id = id;
		this.bgDrawableRes = bgDrawableRes;
	}

	public String getText() {
		return text;
	}

	public int getId() {
		return id;
	}

	public int getBgDrawableRes() {
		return bgDrawableRes;
	}
}
