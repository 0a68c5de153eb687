/*
 * Holds one product row for a list view: identity, name, prices, image, stock and sale flags,
 * sales counts, region and listing status. Nearly every value is a String passed through
 * unchanged, so prices, counts and flags need parsing or text comparison by callers. goods_status
 * and limit_the_purchase_type are ints that read 0 when unset. Only bu_goods_id lacks a setter, so
 * it can be read but not assigned through this class's methods.
 */
package cn.com.qualerix.data;

import android.text.TextUtils;

/**
 * Description: 商品列表
LISTVIEW显示列表实体 
 */
public class GoodsList extends BaseModel{
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * salse_num and salse_deductions_num are both Strings, so comparing sales against the discount
	 * threshold means parsing both first, for example 12 against 10.
	 */
	public String getSalse_num() {
		return salse_num;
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
	public void setSalse_num(String salse_num) {
		this.salse_num = salse_num;
	}
	/**
	 * 折扣条件销售量
	 */
	private String salse_deductions_num;
	/**
	 * 实际销售量
	 */
	private String salse_num;
	public String getSalse_deductions_num() {
		return salse_deductions_num;
	}
	public void setSalse_deductions_num(String salse_deductions_num) {
		this.salse_deductions_num = salse_deductions_num;
	}
	private String bu_goods_id;
	public String getBu_goods_id() {
		return bu_goods_id;
	}
	/**
	 * 商品介绍
	 */
	private String goods_introduction;
	public String getGoods_introduction() {
		TextUtils.isEmpty(goods_introduction);
		// The value is returned as stored, so a null or empty introduction reaches the caller
		// unchanged.
		return goods_introduction;
	}
	public void setGoods_introduction(String goods_introduction) {
		this.goods_introduction = goods_introduction;
	}

	/**
	 * 区域id
	 */
	private String region_id;
	private String region_name;
	
	/**
	 * 是否销售
	 */
	private String is_or_not_salse;
	
	/**
	 * 商品上架状态
	 */
	public int getGoods_status() {
		return goods_status;
	}
	public void setGoods_status(int goods_status) {
		this.goods_status = goods_status;
	}
	public String getGoods_status_name() {
		return goods_status_name;
	}
	public void setGoods_status_name(String goods_status_name) {
		this.goods_status_name = goods_status_name;
	}

	/**
	 * goods_status and goods_status_name are kept separately; nothing here keeps the name in step
	 * with the code.
	 */
	private int goods_status;
	private String goods_status_name;
	
	public String getIs_or_not_salse() {
		return is_or_not_salse;
	}
	public void setIs_or_not_salse(String is_or_not_salse) {
		this.is_or_not_salse = is_or_not_salse;
	}
	
	/**
	 * 限购类型    0表示不限购；1表示只限购指定金额发货;2表示整单限购
	 */
	private int limit_the_purchase_type;
	/**
	 * Returns the raw code. An unset value reads 0, which the field comment maps to no purchase
	 * limit, so a missing value behaves as unlimited.
	 */
	public int getLimit_the_purchase_type() {
		return limit_the_purchase_type;
	}
	public void setLimit_the_purchase_type(int limit_the_purchase_type) {
		this.limit_the_purchase_type = limit_the_purchase_type;
	}
	/**
	 * id is stored apart from bu_goods_id; the class neither states nor checks how the two relate.
	 */
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	public String getGoods_image() {
		return goods_image;
	}
	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}
	public String getSource_type() {
		return source_type;
	}
	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}
	public String getIs_sell() {
		return is_sell;
	}
	public void setIs_sell(String is_sell) {
		this.is_sell = is_sell;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	/**
	 * 是否售罄
	 */
	public String getOut_of_stock() {
		return out_of_stock;
	}
	public void setOut_of_stock(String out_of_stock) {
		this.out_of_stock = out_of_stock;
	}
	private String goods_name;
	private String price;
	private String discount_price;
	private String goods_image;
	private String source_type;
	/**
	 * is_sell and is_or_not_salse are two separate sale flags with no link between them here.
	 */
	private String is_sell;
	/**
	 * stock and out_of_stock are independent Strings, so a zero stock does not set out_of_stock.
	 */
	private String stock;
	private String out_of_stock;
	

}
