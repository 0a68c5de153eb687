/*
 * Holds one cart item: cart id, goods id, name, photo, stock flag, pay type and price fields, all
 * as Strings. Only getters exist, so no method in this class assigns any field.
 */
package cn.com.qualerix.data;

/**
 * Description: 购物车商品信息
 */
public class Goods1 extends BaseModel{

	private static final long serialVersionUID = 1L;
	private String cart_id;
	private String out_of_stock;
	private String pay_type;
	private String photo;
	private String goods_name;
	private String price;
	private String discount_price;
	private String total;
	private String bu_goods_id;
	private String transaction_type;
	public String getCart_id() {
		return cart_id;
	}
	public String getOut_of_stock() {
		return out_of_stock;
	}
	public String getPay_type() {
		return pay_type;
	}
	public String getPhoto() {
		return photo;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getPrice() {
		return price;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public String getTotal() {
		return total;
	}
	public String getBu_goods_id() {
		return bu_goods_id;
	}
}
