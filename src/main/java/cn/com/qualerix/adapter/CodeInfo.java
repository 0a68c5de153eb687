/*
 * A BaseModel holding two String fields that have getters but no setters.
 */
package cn.com.qualerix.adapter;

import cn.com.qualerix.data.BaseModel;

/**
 * 手动输入条码查到的商品：商品ID与城市ID
 */
public class CodeInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String id;
	private String region_id;

	public String getId() {
		return id;
	}

	public String getRegion_id() {
		return region_id;
	}
}
