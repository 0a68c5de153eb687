/*
 * Wraps a single key string, exposed through a getter only.
 */
package cn.com.qualerix.data;

/**
 * 热门搜索关键字
 */
public class KeywordList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String key;

	public String getKey() {
		return key;
	}
}
