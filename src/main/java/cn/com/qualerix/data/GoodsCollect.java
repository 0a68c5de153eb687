/*
 * Holds the operate_status string from a collect or uncollect action on a product, through a plain
 * getter and setter.
 */
package cn.com.qualerix.data;

/**
 * Description: 商品收藏/取消收藏操作结果
 */
public class GoodsCollect extends BaseModel{

	private static final long serialVersionUID = 1L;
	
	private String operate_status;

	public String getOperate_status() {
		return operate_status;
	}

	public void setOperate_status(String operate_status) {
		this.operate_status = operate_status;
	}
	
}
