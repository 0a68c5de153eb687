/*
 * Shows user feedback as rows of question time and content, with the last support reply below.
 * setData replaces the list of Suggestion objects and calls notifyDataSetChanged, so the list
 * redraws at once, and getView fills a cached ViewHolder for each row.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.Reply;
import cn.com.qualerix.data.Suggestion;

import java.util.List;

public class FeedbackListviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Suggestion> mData;
	

	public FeedbackListviewAdapter(Context context) {
		mContext = context;
		
	}
	
	public void setData(List<Suggestion> datas) {
		mData = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		if (mData == null || position >= mData.size()) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.feedback_listview_item, null);

			holder = new ViewHolder();
			holder.questionTimeTextView = (TextView) convertView
					.findViewById(R.id.question_time_textview);
			holder.questionContentTextView = (TextView) convertView
					.findViewById(R.id.question_content_textview);
			holder.answerContentTextView = (TextView) convertView
					.findViewById(R.id.answer_content_textview);
			holder.answerTimeTextView = (TextView) convertView
					.findViewById(R.id.answer_time_textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Suggestion suggestion = (Suggestion) getItem(position);
		// For a missing item, the row keeps the text of the row it was recycled from, answer
		// fields included.
		if (suggestion != null) {
			holder.questionTimeTextView.setText(suggestion.getAdd_time());
			holder.questionContentTextView.setText(suggestion.getContent());
			// The answer views are reset first, so a null, empty or all-null reply list leaves
			// them blank.
			holder.answerContentTextView.setText("");
			holder.answerTimeTextView.setText("");
			// Each non-null reply overwrites the one before, so only the last non-null reply in
			// list order is shown, e.g. replies [A, null, B] display B's content and time.
			List<Reply> replies = suggestion.getReply_list();
			if (replies != null) {
				for (Reply reply : replies) {
					if (reply != null) {
						// Reply content is shown after a fixed support label, and its time goes in
						// a separate view.
						holder.answerContentTextView.setText("客服：" + reply.getContent());
						holder.answerTimeTextView.setText( reply.getAdd_time());
					}
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {

		private TextView questionTimeTextView;
		private TextView questionContentTextView;
		private TextView answerContentTextView;
		private TextView answerTimeTextView;
	}
}
