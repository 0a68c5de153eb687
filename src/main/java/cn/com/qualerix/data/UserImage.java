/*
 * Wraps one image_url string, read through its only getter.
 */
package cn.com.qualerix.data;

/**
 * 上传的图片
 */
public class UserImage extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String image_url;

	public String getImage_url() {
		return image_url;
	}
}
