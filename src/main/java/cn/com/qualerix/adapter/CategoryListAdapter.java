/*
 * Shows top-level categories in a list, one row each with the category name and, when the category
 * has subcategories, their names joined on a second line. The adapter holds the caller's list
 * directly, so clearData empties that same list object before asking the list to redraw.
 */
package cn.com.qualerix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CategoryInfo;
import cn.com.qualerix.data.CategoryInfoList;

import java.util.List;

/**
 * 类目Adapter
 */
public class CategoryListAdapter extends BaseAdapter {

	private List<CategoryInfoList> mLists;
	private Context mContext;

	public CategoryListAdapter(Context context, List<CategoryInfoList> lists) {
		mContext = context;
		mLists = lists;
	}

	@Override
	public int getCount() {
		return mLists == null ? 0 : mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists != null && position < mLists.size() ? mLists.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Clears the shared list in place, then notifies so the list view shows no rows.
	 */
	public void clearData() {
		if(mLists != null)
			mLists.clear();
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.item_category, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.introTextView = (TextView) convertView.findViewById(R.id.small_name_tv);
			convertView.setTag(viewHolder);			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CategoryInfoList bean = (CategoryInfoList) getItem(position);
		if (bean != null) {
			viewHolder.nameTextView.setText(bean.getCategory_name());
			// has_son "1" joins the subcategory names with " / ", and the substring drops the last
			// two characters: names A and B build "A / B / " and show "A / B ". Any other value
			// clears the text, which matters for recycled rows.
			if (bean.getHas_son().equals("1")) { // 大类下面有小类				
				List<CategoryInfo> nextList = bean.getNext_cate();
				StringBuilder sbIntro = new StringBuilder();
				for (CategoryInfo categoryInfo : nextList) {
					sbIntro.append(categoryInfo.getCategory_name()).append(" / ");
				}
				viewHolder.introTextView.setText(sbIntro.substring(0, sbIntro.length() - 2));
			} else {
				viewHolder.introTextView.setText("");
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		private TextView nameTextView;
		private TextView introTextView;
	
	}
}
