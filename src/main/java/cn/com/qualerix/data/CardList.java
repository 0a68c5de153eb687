/*
 * Groups a title, content text, a goods_total count and a list of ShoppingCartInfo items, all
 * read-only through getters.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 购物车列表
 */
public class CardList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private int goods_total;
	private List<ShoppingCartInfo> goods;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getGoods_total() {
		return goods_total;
	}

	public List<ShoppingCartInfo> getGoods() {
		return goods;
	}
}
