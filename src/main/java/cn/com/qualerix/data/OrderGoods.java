/*
 * Holds one goods line of an order as plain string properties, each read and written through a
 * matching getter and setter with no validation, conversion or derived values. Quantities, prices,
 * stock and time values are kept as text, so any caller that needs numbers or dates must parse
 * them and deal with null or malformed values itself. A block of t_-prefixed fields is declared
 * together, and their accessors follow in the same order. The class adds no behaviour of its own
 * on top of BaseModel.
 */
package cn.com.qualerix.data;

/**
 * 
 * 订单中商品详情model
 * 
 */
public class OrderGoods extends BaseModel {

	/**
	 * If instances go through Java serialization, the reading class must carry the same stamp; it
	 * stays 1 when fields are added, so previously written forms still match this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Held as free text; the class does not restrict it to any set of values, so comparisons
	 * against flag strings are up to callers.
	 */
	private String is_or_not_salse;
	public String getIs_or_not_salse() {
		return is_or_not_salse;
	}

	public void setIs_or_not_salse(String is_or_not_salse) {
		this.is_or_not_salse = is_or_not_salse;
	}

	private String limit_the_purchase_type;

	public String getLimit_the_purchase_type() {
		return limit_the_purchase_type;
	}

	public void setLimit_the_purchase_type(String limit_the_purchase_type) {
		this.limit_the_purchase_type = limit_the_purchase_type;
	}

	private String transaction_type;

	public String getTransaction_type() {
		return transaction_type;
	}

	public void setTransaction_type(String transaction_type) {
		this.transaction_type = transaction_type;
	}

	private String native_;

	public String getNative_() {
		return native_;
	}

	public void setNative_(String native_) {
		this.native_ = native_;
	}

	// 是否无货
	private String out_of_stock;

	public String getOut_of_stock() {
		return out_of_stock;
	}

	public void setOut_of_stock(String out_of_stock) {
		this.out_of_stock = out_of_stock;
	}

	private String bu_id;

	public String getBu_id() {
		return bu_id;
	}

	public void setBu_id(String bu_id) {
		this.bu_id = bu_id;
	}

	private String is_sell;

	public String getIs_sell() {
		return is_sell;
	}

	public void setIs_sell(String is_sell) {
		this.is_sell = is_sell;
	}

	/**
	 * Stock is a string, so a count such as "3" must be parsed before comparing it with goods_num;
	 * Integer.parseInt throws NumberFormatException on null or non-numeric text.
	 */
	private String stock;

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String bu_goods_id;

	public String getBu_goods_id() {
		return bu_goods_id;
	}

	public void setBu_goods_id(String bu_goods_id) {
		this.bu_goods_id = bu_goods_id;
	}

	/**
	 * total, price and discount_price are separate strings with no link between them; setting one
	 * never updates another, so code that changes quantity or price must recompute total itself.
	 */
	private String total;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	private String pay_type;

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	private String photo;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	private String goods_code;

	public String getGoods_code() {
		return goods_code;
	}

	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}

	private String goods_name;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	private String price;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	private String discount_price;

	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	/**
	 * order_id and order_list_id are independent fields; neither is filled from the other.
	 */
	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	private String order_list_id;

	public String getOrder_list_id() {
		return order_list_id;
	}

	public void setOrder_list_id(String order_list_id) {
		this.order_list_id = order_list_id;
	}

	private String bu_goods_code;

	public String getBu_goods_code() {
		return bu_goods_code;
	}

	public void setBu_goods_code(String bu_goods_code) {
		this.bu_goods_code = bu_goods_code;
	}

	private String goods_num;

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	private String promotion;

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	/**
	 * Stored exactly as given with no date format imposed, so any parsing must match whatever the
	 * producer of the value used.
	 */
	private String add_time;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * These t_ fields have the same plain getter and setter pairs as the fields above;
	 * t_discount_price and t_total_price are distinct from discount_price and total and are not
	 * kept in step with them.
	 */
	private String t_goods_id;
	private String t_sku_id;
	private String t_specifications;
	private String t_goods_area;
	private String t_card_step;
	private String t_discount_rule;
	private String t_integral_rule;
	private String t_discount_price;
	private String t_total_price;
	private String t_update_time;
	/**
	 * Accessed through getT_toal_integral and setT_toal_integral, so any code that addresses this
	 * value by name must use that exact spelling.
	 */
	private String t_toal_integral;
	private String t_goods_type;

	public String getT_goods_id() {
		return t_goods_id;
	}

	public void setT_goods_id(String t_goods_id) {
		this.t_goods_id = t_goods_id;
	}

	public String getT_sku_id() {
		return t_sku_id;
	}

	public void setT_sku_id(String t_sku_id) {
		this.t_sku_id = t_sku_id;
	}

	public String getT_specifications() {
		return t_specifications;
	}

	public void setT_specifications(String t_specifications) {
		this.t_specifications = t_specifications;
	}

	public String getT_goods_area() {
		return t_goods_area;
	}

	public void setT_goods_area(String t_goods_area) {
		this.t_goods_area = t_goods_area;
	}

	public String getT_card_step() {
		return t_card_step;
	}

	public void setT_card_step(String t_card_step) {
		this.t_card_step = t_card_step;
	}

	public String getT_discount_rule() {
		return t_discount_rule;
	}

	public void setT_discount_rule(String t_discount_rule) {
		this.t_discount_rule = t_discount_rule;
	}

	public String getT_integral_rule() {
		return t_integral_rule;
	}

	public void setT_integral_rule(String t_integral_rule) {
		this.t_integral_rule = t_integral_rule;
	}

	public String getT_discount_price() {
		return t_discount_price;
	}

	public void setT_discount_price(String t_discount_price) {
		this.t_discount_price = t_discount_price;
	}

	public String getT_total_price() {
		return t_total_price;
	}

	public void setT_total_price(String t_total_price) {
		this.t_total_price = t_total_price;
	}

	public String getT_update_time() {
		return t_update_time;
	}

	public void setT_update_time(String t_update_time) {
		this.t_update_time = t_update_time;
	}

	public String getT_toal_integral() {
		return t_toal_integral;
	}

	public void setT_toal_integral(String t_toal_integral) {
		this.t_toal_integral = t_toal_integral;
	}

	public String getT_goods_type() {
		return t_goods_type;
	}

	public void setT_goods_type(String t_goods_type) {
		this.t_goods_type = t_goods_type;
	}

	// 商品图
	private String goods_image;

	/**
	 * Returns goods_image alone; photo is a separate field and is not used as a fallback when this
	 * one is null.
	 */
	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}
}
