/*
 * Holds one category node whose next_cate list nests further CategoryList1 nodes, so a whole
 * category tree can sit in one object graph. Only selected has a setter; every other field has a
 * getter only, so no method in this class assigns them.
 */
package cn.com.qualerix.data;

import java.util.List;

public class CategoryList1 extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * 分类名称
	 */
	private String category_name;

	/**
	 * 是否存在子分类字段
	 */
	private String has_son;

	/**
	 * icon路径
	 */
	private String icon;

	/**
	 * 放二级分类集合
	 */
	private List<CategoryList1> next_cate;

	/**
	 * 二级分类父id(一级分类id)
	 */
	private String pid;

	/**
	 * 分类id
	 */
	private String bu_category_id;

	private boolean selected;


	public String getCategory_name() {
		return category_name;
	}

	public String getIcon() {
		return icon;
	}

	public List<CategoryList1> getNext_cate() {
		return next_cate;
	}

	public String getBu_category_id() {
		return bu_category_id;
	}
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
