/*
 * Holds one home-page section: a title, a show_type code and three lists of MainModel entries. The
 * field comments tie each list to a show_type, yet all three are stored independently, so a
 * section can carry any of them, and any list left unset stays null. Each MainModel carries its
 * own jump target.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * Description: 实体分类其一------商品,精品,活动,优惠券
 */
public class HomeCategory extends BaseModel {
	private String title; // 标题
	private String show_type; // 展示方式3 或 4

	private List<MainModel> big_tag_list; // 展示方式标记为4,热卖商品图片,广告图片
	private List<MainModel> tag_list; // 展示方式标记为3,精品,活动,优惠券等
	private List<MainModel> image_info; // 首页 分割线 活动 推广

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

	public List<MainModel> getBig_tag_list() {
		return big_tag_list;
	}

	public void setBig_tag_list(List<MainModel> big_tag_list) {
		this.big_tag_list = big_tag_list;
	}

	public List<MainModel> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<MainModel> tag_list) {
		this.tag_list = tag_list;
	}

	public List<MainModel> getImage_info() {
		return image_info;
	}

	public void setImage_info(List<MainModel> image_info) {
		this.image_info = image_info;
	}

	private static final long serialVersionUID = 1L;

}
