/*
 * One node of a region tree: a code, a name and a list of child Area nodes under next, all
 * read-only here.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * @description : 收货地址
 */
public class Area extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private List<Area> next;
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public List<Area> getNext() {
		return next;
	}
	
}
