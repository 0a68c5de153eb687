/*
 * Draws Time slots as grid cells and reports taps on available slots to a Listener that is the
 * constructor's Context itself. getView maps each slot's available and selected flags to colours,
 * background and clickability; the reported position is the adapter position, equal to the index
 * in the list given to setData, which stores the reference without refreshing.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.Time;

import java.util.List;

/**
 * 自提时间选择窗口中时间段的GridView的adapter
 */
public class TimeGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Time> mList;
	private Listener mListener;

	/**
	 * The context must implement Listener.
	 */
	public TimeGridViewAdapter(Context context) {
		mContext = context;
		// The cast runs at construction, so a context that does not implement Listener throws
		// ClassCastException here rather than on a tap.
		mListener = (Listener) context;
	}

	public interface Listener {
		/**
		 * 选中时间段
		 * @param position 时间段在当天列表中的位置
		 */
		public void onTimeSelected(int position);
	}

	public void setData(List<Time> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_time_grid_view, null);
		}
		TextView timeTextView = (TextView) convertView.findViewById(R.id.tv_time_item);
		// Resets listener, clickability and background first because the cell may be recycled from
		// an available or selected slot. setClickable(false) comes after, since setting any click
		// listener, even null, marks the view clickable.
		timeTextView.setOnClickListener(null);
		timeTextView.setClickable(false);
		timeTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));

		Time time = (Time) getItem(position);
		if (time != null) {
			timeTextView.setText(time.time);
			// 只有可选的时间段能点击，选中的用绿色背景显示
			if (time.available) {
				if (time.selected) {
					timeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
					timeTextView.setBackgroundColor(mContext.getResources().getColor(R.color.green_006838));
				} else {
					timeTextView.setTextColor(mContext.getResources().getColor(R.color.black));
				}
				timeTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mListener.onTimeSelected(position);
					}
				});
			} else {
				timeTextView.setTextColor(mContext.getResources().getColor(R.color.unavailable_date));
			}
		}
		return convertView;
	}
}
