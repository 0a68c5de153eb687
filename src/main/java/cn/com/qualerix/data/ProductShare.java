/*
 * Collects share data for a product: page and download links, title, description, message texts,
 * image and QR code values. All of them are strings with matching getters and setters, and the
 * class contains no logic.
 */
package cn.com.qualerix.data;

/**
 * 
 * 商品分享信息
 * 
 */
public class ProductShare extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String download_url;

	/**
	 * The accessors for page_url and photo sit above their fields; Java resolves fields regardless
	 * of declaration order.
	 */
	public String getPage_url() {
		return page_url;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	private String page_url;

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	private String wx_content;

	public String getWx_content() {
		return wx_content;
	}

	public void setWx_content(String wx_content) {
		this.wx_content = wx_content;
	}

	/**
	 * wx_content and sina_content are separate strings; neither getter falls back to the other or
	 * to description when its own value is null.
	 */
	private String sina_content;

	public String getSina_content() {
		return sina_content;
	}

	public void setSina_content(String sina_content) {
		this.sina_content = sina_content;
	}

	/**
	 * qr_code_src and qr_code_content are independent fields; neither getter derives its value
	 * from the other.
	 */
	private String qr_code_src;

	public String getQr_code_src() {
		return qr_code_src;
	}

	public void setQr_code_src(String qr_code_src) {
		this.qr_code_src = qr_code_src;
	}

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// 图片地址
	private String photo;
	// 二维码地址
	private String qr_code_content;

	public String getQr_code_content() {
		return qr_code_content;
	}

	public void setQr_code_content(String qr_code_content) {
		this.qr_code_content = qr_code_content;
	}

}
