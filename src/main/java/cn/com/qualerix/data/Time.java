package cn.com.qualerix.data;

public class Time {

	public String id;
	public String time;
	public String msg; // 提示信息
	public String type; // 是否允许选择 2不允许(不允许选中)
	/**
	 * Selectability is kept twice, here and in type, where "2" means not selectable.
	 */
	public boolean available; // 是否允许选择 true允许 false不允许
	public boolean selected; // 是否选中 true:选中
	
}
