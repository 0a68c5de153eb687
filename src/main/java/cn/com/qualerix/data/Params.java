/*
 * Groups loose string parameters as public fields with no accessors, superclass or validation;
 * every field starts null, and callers set just the ones they need.
 */
package cn.com.qualerix.data;

/**
 * 
 * 一些用得到的参数
 * 
 */
public class Params {

	public String total;  // 购物车的个数

	public String open_url; // 点击的链接

	public String tag_id;

	public String goods_id; // 商品id

	public String bu_goods_id;

	public String order_list_id; // 订单id

	public String buy_status;

	public String bu_category_id;
	public String bu_category_name;
	public String bu_brand_id;
	public String bu_brand_name;
	public String dm_id;
	public String key_word;
	public String region_id;

	public String image_url;
	public String content;
	public String share_content;
	public String share_title;

	public String tag_name;
}
