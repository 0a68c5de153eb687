/*
 * Holds two region lists, a hot list and a full list, each exposed only through a getter.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 
 * 地区model
 * 
 */
public class RegionList extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	/** 热门 */
	private List<Region> hot_region_list;
	public List<Region> getHot_region_list() {
		return hot_region_list;
	}

	/**
	 * 所有城市列表
	 */
	private List<Region> all_region_list;
	/**
	 * Returns all_region_list despite the shorter method name, handing back the list reference
	 * itself.
	 */
	public List<Region> getRegion_list() {
		return all_region_list;
	}

}
