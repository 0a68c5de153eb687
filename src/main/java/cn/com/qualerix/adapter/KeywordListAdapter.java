/*
 * Writes the key of each KeywordList into a reused row's tv_key view. setData keeps the list
 * without refreshing, so the caller calls notifyDataSetChanged.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.KeywordList;

import java.util.List;

/**
 * Rows of the search suggestions, one key a row.
 */
public class KeywordListAdapter extends BaseAdapter {
	private Context mContext;
	private List<KeywordList> mList;

	public KeywordListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<KeywordList> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Only a null list is guarded; the position goes straight to List.get.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_keyword, null);
		}
		// A null entry in the list gives an empty row instead of throwing.
		KeywordList keywordList = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_key)).setText(keywordList == null ? "" : keywordList.getKey());
		return convertView;
	}
}
