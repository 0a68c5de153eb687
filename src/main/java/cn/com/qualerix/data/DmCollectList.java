/*
 * Holds one entry in a list of collected flyers: id, title, description, image, publish time,
 * region, background color, page type, image URL and linked goods. Every value is a String that
 * its getter and setter pass through unchanged, so formats such as the publish time are whatever
 * was supplied. Many fields match those of DmInfo, but the two classes share no code.
 */
package cn.com.qualerix.data;

/**
 * Description: 传单收藏列表分类结果集
 */
public class DmCollectList extends BaseModel{

	private static final long serialVersionUID = 1L;
	
	private String dm_id;
	private String title;
	private String description;
	private String dm_image;
	/**
	 * publish_time is kept as text and never parsed into a date here, so any ordering by it
	 * compares strings.
	 */
	private String publish_time;
	private String region_id;
	private String region_name;
	public String getDm_id() {
		return dm_id;
	}
	public void setDm_id(String dm_id) {
		this.dm_id = dm_id;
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
	public String getDm_image() {
		return dm_image;
	}
	public void setDm_image(String dm_image) {
		this.dm_image = dm_image;
	}
	public String getPublish_time() {
		return publish_time;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	public String getRegion_id() {
		return region_id;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	/**
	 * DmInfo uses background_color to tell categories apart; here it is only stored.
	 */
	private String background_color;
	public String getBackground_color() {
		return background_color;
	}
	public void setBackground_color(String background_color) {
		this.background_color = background_color;
	}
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
	 * page_type is a String, so any code it carries is matched as text, not as a number.
	 */
	private String page_type;
	private String image_url;
	private String connect_goods;
	
	
}
