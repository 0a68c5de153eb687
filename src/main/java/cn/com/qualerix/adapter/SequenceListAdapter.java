/*
 * Lists Sequence entries as single TextViews, reusing inflated rows via a ViewHolder tag. getList
 * returns the same list reference the adapter reads, so callers can flip the selected fields on
 * those entries and then refresh the view.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.Sequence;

import java.util.List;

/**
 * Lists the sort orders and marks the selected one.
 */
public class SequenceListAdapter extends BaseAdapter {
	private List<Sequence> list;
	private Context context;

	public SequenceListAdapter(Context context) {
		this.context = context;
	}

	public List<Sequence> getList() {
		return list;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the view after setting the
	 * list.
	 */
	public void setList(List<Sequence> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position at or past the end or when no list is set; getView then
		// skips binding that row.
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
			convertView = View.inflate(context, R.layout.item_for_sequencelistview, null);
			vh.textView = (TextView) convertView.findViewById(R.id.TextView_for_sequence);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Sequence sequence = (Sequence) getItem(position);
		if (sequence != null) {
			vh.textView.setText(sequence.name);
			// Both branches are set because a recycled row may still show the other state.
			if (sequence.selected) {
				vh.textView.setTextColor(context.getResources().getColor(R.color.green_006838));
				// The hook icon goes in the right-hand compound slot, sized to its intrinsic
				// bounds; the unselected branch clears that slot with four nulls.
				vh.textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						context.getResources().getDrawable(R.drawable.icon_hook), null);
			} else {
				vh.textView.setTextColor(context.getResources().getColor(R.color.black_777777));
				vh.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView textView;
	}

}
