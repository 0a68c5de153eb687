/*
 * Holds one image block of a theme template: image URL, jump type and jump parameter, plus title,
 * display type and a native_ value. Each field has a plain getter and setter, with no checks.
 */
package cn.com.qualerix.data;

/**
 * 主题模版中图片类型的模块
 * 
 */
// "show_type": "image"
// "image_url" : "imageUrl"
// "jump_type": 0/1/2/3/4
// 0无跳转/1外部连接/2原生界面/3模版化/4H5内部连接
// "jump_parametric": "jumpUrl/viewName/模版化传入参数"
public class ThemeImage extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String image_url;
	/**
	 * Being an int, an unset jump_type stays 0, which the header comments list as no jump.
	 */
	private int jump_type;
	/**
	 * How this string is read depends on jump_type: as a URL, a view name or template parameters.
	 */
	private String jump_parametric;
	private String native_;
	
	private String title;
	private String show_type;
	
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
	public String getJump_parametric() {
		return jump_parametric;
	}
	public void setJump_parametric(String jump_parametric) {
		this.jump_parametric = jump_parametric;
	}
}
