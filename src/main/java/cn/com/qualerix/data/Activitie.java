/*
 * Holds one activity entry: a title, a display type, an image URL, a jump type stored as an int
 * and a jump parameter string, each with a getter and setter. It is Serializable through
 * BaseModel.
 */
package cn.com.qualerix.data;

public class Activitie extends  BaseModel{
	private static final long serialVersionUID = 1L;
	private String native_;
	private String title;
	private String show_type;
	private String image_url;
	/**
	 * jump_type is the only numeric field, so it reads 0 when never set, while the string fields
	 * read null.
	 */
	private int jump_type;
	private String  jump_parametric;
	public String getNative_() {
		return native_;
	}
	public void setNative_(String native_) {
		this.native_ = native_;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShow_type() {
		return show_type;
	}
	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public int getJump_type() {
		return jump_type;
	}
	public void setJump_type(int jump_type) {
		this.jump_type = jump_type;
	}
	public void setJump_parametric(String jump_parametric) {
		this.jump_parametric = jump_parametric;
	}
	public String getJump_parametric() {
		return jump_parametric;
	}

}
