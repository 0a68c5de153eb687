/*
 * Carries two status strings for collecting a product, collect_status and operate_status, each
 * with a plain getter and setter; neither value is parsed or checked here.
 */
package cn.com.qualerix.data;

/**
 * Description: 商品收藏状态
 */
public class CollectStatus extends BaseModel{

	private static final long serialVersionUID = 1L;
	private String collect_status;
	private String operate_status;
	public String getCollect_status() {
		return collect_status;
	}
	public void setCollect_status(String collect_status) {
		this.collect_status = collect_status;
	}
	public String getOperate_status() {
		return operate_status;
	}
	public void setOperate_status(String operate_status) {
		this.operate_status = operate_status;
	}
}
