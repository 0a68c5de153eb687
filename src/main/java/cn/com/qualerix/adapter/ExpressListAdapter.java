/*
 * Lists delivery methods, showing each OrderLogisticsModel's name and info, with the mark visible
 * on rows whose model is selected. The selection lives in the models themselves. getData hands
 * back the same list, so the caller can change isSelected on its items and then refresh.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.OrderLogisticsModel;

import java.util.List;

/**
 * 送货方式列表的adapter，选中的送货方式后面显示勾
 */
public class ExpressListAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderLogisticsModel> mList;

	public ExpressListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 不刷新界面，调用者需notifyDataSetChanged
	 */
	public void setData(List<OrderLogisticsModel> list) {
		mList = list;
	}

	public List<OrderLogisticsModel> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position past the end gives null, and getView then leaves the texts
		// alone with the mark hidden.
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
			convertView = View.inflate(mContext, R.layout.item_express_list, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_express_name);
			holder.infoTextView = (TextView) convertView.findViewById(R.id.tv_express_info);
			holder.selectedView = convertView.findViewById(R.id.tv_express_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden before every bind because rows are reused. Otherwise a row that once showed the
		// selected method would keep its mark on another method.
		holder.selectedView.setVisibility(View.INVISIBLE);

		OrderLogisticsModel orderLogisticsModel = (OrderLogisticsModel) getItem(position);
		if (orderLogisticsModel != null) {
			holder.nameTextView.setText(orderLogisticsModel.getLm_name());
			holder.infoTextView.setText(orderLogisticsModel.getLm_info());
			if (orderLogisticsModel.isSelected()) {
				holder.selectedView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView;
		private TextView infoTextView;
		private View selectedView;
	}
}
