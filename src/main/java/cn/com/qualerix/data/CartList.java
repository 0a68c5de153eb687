/*
 * A cart group: a title, a check-all state string, a total amount string and its Goods1 items, all
 * readable only, with no setters.
 */
package cn.com.qualerix.data;

import java.util.List;

public class CartList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String title;
	private String check_all_type;
	private String total_amount;
	private List<Goods1> goods;
	public String getCheck_all_type() {
		return check_all_type;
	}
	public String getTitle() {
		return title;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public List<Goods1> getGoods() {
		return goods;
	}
}
