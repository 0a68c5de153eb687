/*
 * Holds one home-page tile: a title, an image URL, a native_ string and a jump target made of
 * jump_type and jump_parametric. The getters return raw values, so callers make the case split in
 * the comment below by reading jump_type. jump_type is an int that reads 0 when unset, which is
 * none of the listed cases.
 */
package cn.com.qualerix.data;

public class MainModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	/*
	 *jump_type: 跳转类型：1商品，2商品列表，3链接，4分类，5活动，6优惠券，7精品1-精品2 
	 *jump_parametric: 跳转参数：四种情况总结如下：
	 *1-2-3-4-5，bu_goods_id = jump_parametric
	 *6，根据优惠券type来判断bu_discounts_id = id（id为上面列表里的id）
	 *7,如果精品-精品，根据category_id = jump_parametric，如果精品2级分类团购[0:非团购，1是本地团购，2是全国团购]，na= 3.2-搜索结果页，category_group_tag =jump_parametric
	 *image_url: 高清图片地址
	 */
	public String getTitle() {
		return title;
	}
	public String getNative_() {
		return native_;
	}

	public void setNative_(String native_) {
		this.native_ = native_;
	}

	public void setTitle(String title) {
		this.title = title;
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



	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	private int jump_type;
	/**
	 * jump_parametric is one String whose meaning depends on jump_type as laid out above; it is
	 * never parsed here.
	 */
	private String jump_parametric;
	private String image_url;
	private String title;
	private String native_;
}
