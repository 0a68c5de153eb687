/*
 * Holds the collect_status string for a flyer collect or uncollect action, through a plain getter
 * and setter.
 */
package cn.com.qualerix.data;

/**
 * Description: 传单收藏/取消收藏bean类
 */
public class DmCollect extends BaseModel{

	private static final long serialVersionUID = 1L;
	
	private String collect_status;

	public String getCollect_status() {
		return collect_status;
	}

	public void setCollect_status(String collect_status) {
		this.collect_status = collect_status;
	}
	
}
