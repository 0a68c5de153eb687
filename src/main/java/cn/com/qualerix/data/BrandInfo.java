/*
 * Brand record whose natural order is its letter field compared as a String, so sorting a list
 * orders brands by that value.
 */
package cn.com.qualerix.data;

/**
 * 品牌信息，按首字母排序
 */
public class BrandInfo extends BaseModel implements Comparable<BrandInfo> {

	private static final long serialVersionUID = 1L;
	private String brand_name;
	private String bu_brand_id;
	private String letter;
	private boolean selected;

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBu_brand_id() {
		return bu_brand_id;
	}

	public String getLetter() {
		return letter;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public int compareTo(BrandInfo another) {
		// Plain String comparison, so it is case-sensitive ("B" sorts before "a") and a null
		// letter on either side throws NullPointerException.
		return letter.compareTo(another.letter);
	}
}
