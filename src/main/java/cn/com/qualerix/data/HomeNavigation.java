/*
 * Mutable entry with image, name and native_ strings. NavigationGridViewAdapter shows name and
 * treats a null or empty image as having no icon.
 */
package cn.com.qualerix.data;

/**
 * 首页导航项
 */
public class HomeNavigation extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String image;
	private String name;
	private String native_;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNative_() {
		return native_;
	}

	public void setNative_(String native_) {
		this.native_ = native_;
	}
}
