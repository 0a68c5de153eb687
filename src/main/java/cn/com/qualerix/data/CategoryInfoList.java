/*
 * Holds one product category: its code, id, name and icon, a has_son marker kept as a String, two
 * nested lists of CategoryInfo entries and a selected flag. Every member is a plain field with a
 * getter and setter. Nothing is computed, validated or copied, so callers share whatever list
 * objects are stored here.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * Description: 获取商品分类列表
 */
public class CategoryInfoList extends BaseModel {

	public List<CategoryInfo> getNext_cate() {
		return next_cate;
	}
	/**
	 * has_son is stored as text. No method here turns it into a boolean, so callers compare the
	 * string themselves.
	 */
	private String has_son;

	public String getHas_son() {
		return has_son;
	}

	public void setHas_son(String has_son) {
		this.has_son = has_son;
	}

	public void setNext_cate(List<CategoryInfo> next_cate) {
		this.next_cate = next_cate;
	}

	private static final long serialVersionUID = 1L;
	private String category_code;
	private String bu_category_id;
	private String category_name;
	private String icon;
	/**
	 * last_category_list and next_cate are separate lists of CategoryInfo; nothing here keeps one
	 * in step with the other.
	 */
	private List<CategoryInfo> last_category_list;
	private List<CategoryInfo> next_cate;
	/**
	 * seleted stays false until setSeleted is called.
	 */
	private boolean seleted;

	public String getCategory_code() {
		return category_code;
	}

	public void setCategory_code(String category_code) {
		this.category_code = category_code;
	}

	public String getBu_category_id() {
		return bu_category_id;
	}

	public void setBu_category_id(String bu_category_id) {
		this.bu_category_id = bu_category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<CategoryInfo> getLast_category_list() {
		return last_category_list;
	}

	public void setLast_category_list(List<CategoryInfo> last_category_list) {
		this.last_category_list = last_category_list;
	}


	public boolean isSeleted() {
		return seleted;
	}

	public void setSeleted(boolean seleted) {
		this.seleted = seleted;
	}

	
	
}
