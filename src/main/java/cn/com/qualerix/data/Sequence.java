package cn.com.qualerix.data;

/**
 * 排序
 * 
 */
public class Sequence {
	
	// 时间戳(顺序)
	public String order;
	// 说明
	public String display;
	// 名称
	public String name;
	
	/**
	 * UI selection flag, false by default. order holds the timestamp as text.
	 */
	public boolean selected;
}
