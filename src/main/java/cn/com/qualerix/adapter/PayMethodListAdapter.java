/*
 * Shows OrdersPayMethod rows, each a name plus a marker view, reusing inflated rows through a
 * ViewHolder kept as the row tag. The chosen state is read from each item's isSelected, so
 * changing the choice means updating the items and then calling notifyDataSetChanged.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.OrdersPayMethod;

import java.util.List;

/**
 * 订单支付方式列表的adapter，选中的支付方式后面显示勾
 */
public class PayMethodListAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrdersPayMethod> mList;

	public PayMethodListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 不刷新界面，调用者需notifyDataSetChanged
	 */
	public void setList(List<OrdersPayMethod> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList != null && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_pay_method_list, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_pay_method_name);
			holder.selectedView = convertView.findViewById(R.id.tv_pay_method_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hides the marker before binding, because a recycled row that showed a selected method
		// would otherwise keep it for an unselected or null item.
		holder.selectedView.setVisibility(View.INVISIBLE);

		OrdersPayMethod ordersPayMethod = (OrdersPayMethod) getItem(position);
		if (ordersPayMethod != null) {
			holder.nameTextView.setText(ordersPayMethod.getName());
			if (ordersPayMethod.isSelected()) {
				holder.selectedView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView;
		private View selectedView;
	}
}
