/*
 * Mutable section model pairing a title and a native_ string with a goods_list of OrderGoods;
 * every field has a getter and setter, so instances can be built in code.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 首页商品楼层
 */
public class HomeGoods extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String title;
	private String native_;
	private List<OrderGoods> goods_list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNative_() {
		return native_;
	}

	public void setNative_(String native_) {
		this.native_ = native_;
	}

	public List<OrderGoods> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<OrderGoods> goods_list) {
		this.goods_list = goods_list;
	}
}
