/*
 * Code and name pair exposed through getters only; nothing in the class assigns either field.
 */
package cn.com.qualerix.data;

/**
 * 省市区列表中的一项
 */
public class AddressCityList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
