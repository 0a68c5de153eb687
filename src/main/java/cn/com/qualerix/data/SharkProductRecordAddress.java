/*
 * Read-only region_id and region_name strings, each with a getter and no setter.
 */
package cn.com.qualerix.data;

/**
 * 收货地址的省市区街道
 */
public class SharkProductRecordAddress extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String region_id;
	private String region_name;

	public String getRegion_id() {
		return region_id;
	}

	public String getRegion_name() {
		return region_name;
	}
}
