/*
 * Holds two lists of BrandInfo, a hot list and a full list, filled and read through plain setters
 * and getters. The lists are stored and returned by reference.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * @description : 上新的品牌列表Item
 */
public class BrandList extends BaseModel {

	private static final long serialVersionUID = 1L;

	private List<BrandInfo> hot_brand_list;
	private List<BrandInfo> brand_list;

	public List<BrandInfo> getHot_brand_list() {
		return hot_brand_list;
	}

	public void setHot_brand_list(List<BrandInfo> hot_brand_list) {
		this.hot_brand_list = hot_brand_list;
	}

	public List<BrandInfo> getBrand_list() {
		return brand_list;
	}

	public void setBrand_list(List<BrandInfo> brand_list) {
		this.brand_list = brand_list;
	}
}
