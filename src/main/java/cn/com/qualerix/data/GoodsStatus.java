/*
 * Holds a single collect_status string for a product, read and written through a plain getter and
 * setter.
 */
package cn.com.qualerix.data;

public class GoodsStatus extends BaseModel{

	private static final long serialVersionUID = 1L;
	
	private String collect_status;

	public String getCollect_status() {
		return collect_status;
	}

	public void setCollect_status(String collect_status) {
		this.collect_status = collect_status;
	}
	
}
