/*
 * Shows the category_name of each CategoryInfo set by setList, one TextView per row. Rows are
 * reused through a ViewHolder stored as the view's tag. A null list counts as empty, and getItem
 * gives null for a position past the end, in which case getView leaves the row's text as it was.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CategoryInfo;

import java.util.List;

/**
 * Lists the child categories of the selected parent category.
 */
public class ChildCategoryListAdapter extends BaseAdapter {
	private List<CategoryInfo> list;
	private Context context;

	public ChildCategoryListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the view after setting the
	 * list.
	 */
	public void setList(List<CategoryInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list != null && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// The TextView is looked up only when a row is inflated. Reused rows get it back from the
		// tag, saving a findViewById on each bind.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_for_childcategorylistview, null);
			vh.textView = (TextView) convertView.findViewById(R.id.TextView_for_childcategory);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CategoryInfo info = (CategoryInfo) getItem(position);
		if (info != null) {
			vh.textView.setText(info.getCategory_name());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView textView;
	}

}
