/*
 * Holds one flyer in a flyer list: the common flyer fields plus a detail page_url, the business
 * id, home_show_id and page_type. All members are String fields with paired getters and setters
 * and no checks, so null, empty or unexpected codes reach callers unchanged. The decisions the
 * field comments describe, such as listing status by home_show_id or category by background_color,
 * are made by callers; this class only stores the values.
 */
package cn.com.qualerix.data;

/**
 * Description: 传单列表
 */

public class DmInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	/** "dm_id": 传单id         
        "bu_id": 商家id
        "title": 标题         
        "description": 描述   
        "publish_time": 发布时间         
        "dm_image": 发布图片  */      
	/**
     *传单详情地址
     */
	private String page_url;

	public String getPage_url() {
		return page_url;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}
	/**
	 * dm_id identifies the flyer; nothing here checks that it is present or unique.
	 */
	private String dm_id;

	public String getDm_id() {
		return dm_id;
	}

	public void setDm_id(String dm_id) {
		this.dm_id = dm_id;
	}

	public String getBu_id() {
		return bu_id;
	}

	public void setBu_id(String bu_id) {
		this.bu_id = bu_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getDm_image() {
		return dm_image;
	}

	public void setDm_image(String dm_image) {
		this.dm_image = dm_image;
	}

	private String bu_id;
	private String title;
	private String description;
	private String publish_time;
	private String dm_image;
	/**
	 * 根据home_show_id区分是否上架
	 */
	private String home_show_id;

	/**
	 * 通过这个字段取判断分类
	 */
	private String background_color;

	public String getHome_show_id() {
		return home_show_id;
	}

	public void setHome_show_id(String home_show_id) {
		this.home_show_id = home_show_id;
	}

	public String getBackground_color() {
		return background_color;
	}

	public void setBackground_color(String background_color) {
		this.background_color = background_color;
	}

	/**
	 * 1.文章 2.商家信息
	 */
	private String page_type;

	/**
	 * Returns the raw String, so the codes in the field comment are matched as text, not as
	 * numbers.
	 */
	public String getPage_type() {
		return page_type;
	}

	public void setPage_type(String page_type) {
		this.page_type = page_type;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getConnect_goods() {
		return connect_goods;
	}

	public void setConnect_goods(String connect_goods) {
		this.connect_goods = connect_goods;
	}

	/**
	 * image_url is kept apart from dm_image and page_url; the class does not relate or check the
	 * three.
	 */
	private String image_url;
	private String connect_goods;
}
