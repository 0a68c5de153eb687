/*
 * Holds the history keys as a String array and writes each into the tv_key view of a reused row.
 * setData does not refresh, so the caller notifies the list after setting it.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;

/**
 * Rows of the search history, one key a row. Positions outside the keys (the list's header and
 * footer) give null.
 */
public class HistorySearchListAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mData;

	public HistorySearchListAdapter(Context context) {
		mContext = context;
	}

	public void setData(String[] data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.length;
	}

	@Override
	public Object getItem(int position) {
		// For a 3-key array, positions -1 and 3 both give null, and getView then sets null text on
		// that row.
		return mData == null || position < 0 || position >= mData.length ? null : mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_history_search, null);
		}
		((TextView) convertView.findViewById(R.id.tv_key)).setText((String) getItem(position));
		return convertView;
	}
}
