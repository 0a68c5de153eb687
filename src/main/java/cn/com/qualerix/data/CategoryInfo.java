/*
 * Describes one category: an icon, a code, an id, a display name and a has_son value, each a
 * string with a getter and a setter.
 */
package cn.com.qualerix.data;

public class CategoryInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String icon;
	/**
	 * has_son is stored as text, not a boolean, so callers must compare its string value.
	 */
	private String has_son;
	private String category_code;
	private String bu_category_id;
	private String category_name;

	public String getHas_son() {
		return has_son;
	}

	public void setHas_son(String has_son) {
		this.has_son = has_son;
	}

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
}
