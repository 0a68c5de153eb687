/*
 * Shows the name of each child category from a list it owns. The list starts empty and changes
 * only through clearData and addAllItem, each of which refreshes the view. Rows are reused through
 * a ViewHolder kept as the view's tag.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CategoryInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 子类目Adapter
 */
public class CategoryListAdapter1 extends BaseAdapter {

	/**
	 * Created here and never reassigned, so getCount needs no null check.
	 */
	private List<CategoryInfoList> mLists = new ArrayList<CategoryInfoList>();
	private Context mContext;

	public CategoryListAdapter1(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return position < mLists.size() ? mLists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clearData() {
		mLists.clear();
		notifyDataSetChanged();
	}

	public void addAllItem(List<CategoryInfoList> lists) {
		// Appends to the rows already held, so clearData must come first to show a new set. A null
		// argument throws NullPointerException from addAll.
		mLists.addAll(lists);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.item_category_child, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CategoryInfoList bean = (CategoryInfoList) getItem(position);
		if (bean != null) {
			viewHolder.nameTextView.setText(bean.getCategory_name());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView;
	}
}
