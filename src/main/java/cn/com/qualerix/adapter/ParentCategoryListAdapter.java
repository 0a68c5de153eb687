/*
 * Shows category names as a list: the row whose item reports isSeleted() is painted white and the
 * others get the normal parent-category colour. Selection is held in the items rather than the
 * adapter, and setList does not notify, so whoever changes the flag or the list must call
 * notifyDataSetChanged.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CategoryInfoList;

import java.util.List;

public class ParentCategoryListAdapter extends BaseAdapter {
	private List<CategoryInfoList> list;
	private Context context;

	public ParentCategoryListAdapter(Context context) {
		this.context = context;
	}

	public List<CategoryInfoList> getList() {
		return list;
	}

	public void setList(List<CategoryInfoList> list) {
		this.list = list;
	}
	
	/**
	 * Returns the first non-null item flagged as selected, or null when none is flagged or there
	 * is no list; if several are flagged, only the first is returned.
	 */
	public Object getSelectItem() {
		if (list != null) {
			for (CategoryInfoList cil : list) {
				if (cil != null && cil.isSeleted()) return cil;
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end, and getView then leaves that row's views as they were.
		return list != null && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_for_parentcategorylistview, null);
			vh.linearLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayout_for_parentcategory);
			vh.textView = (TextView) convertView.findViewById(R.id.TextView_for_parentcategory);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CategoryInfoList info = (CategoryInfoList) getItem(position);
		if (info != null) {
			vh.textView.setText(info.getCategory_name());
			if (info.isSeleted()) {
				vh.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				vh.linearLayout.setBackgroundColor(context.getResources()
						.getColor(R.color.normal_bg_for_parent_category));
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout linearLayout;
		private TextView textView;

	}

}
