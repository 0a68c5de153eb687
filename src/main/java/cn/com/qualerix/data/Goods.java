/*
 * Record of a goods line whose other fields are read-only while selected and selected_number can
 * be changed. goods_num is a String and selected_number an int, so any bound check between them
 * needs the caller to parse goods_num first.
 */
package cn.com.qualerix.data;

/**
 * 可退货商品，selected 与 selected_number 记录所选退货数量
 */
public class Goods extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String goods_num;
	private int selected_number;
	private boolean selected;
	private String bu_goods_id;
	private String bu_goods_code;
	private String goods_name;
	private String photo;

	public String getGoods_num() {
		return goods_num;
	}

	public int getSelected_number() {
		return selected_number;
	}

	public void setSelected_number(int selected_number) {
		this.selected_number = selected_number;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getBu_goods_id() {
		return bu_goods_id;
	}

	public String getBu_goods_code() {
		return bu_goods_code;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getPhoto() {
		return photo;
	}
}
