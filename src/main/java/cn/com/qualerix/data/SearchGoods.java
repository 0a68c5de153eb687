/*
 * Declares no members apart from the serialization version field.
 */
package cn.com.qualerix.data;

/**
 * 搜索到的商品
 */
public class SearchGoods extends BaseModel {

	private static final long serialVersionUID = 1L;
}
