/*
 * Shows goods comments in an AdapterView such as a ListView. Callers fill the shared list through
 * addAllItem, addItem or clearData, and each of these calls notifyDataSetChanged so the widget
 * asks getCount and getView again. getView inflates a comment row only for a new view, caches its
 * child views in a ViewHolder tag, then fills the avatar, a shortened user name, the region plus
 * time, the comment text and the reply text. The Context passed in must also implement
 * IImageLoader, because getView casts it to load the round avatar.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.GoodsComment;
import cn.com.qualerix.data.Reply;
import cn.com.qualerix.net.IImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserCommentAdapter extends BaseAdapter {
	ArrayList<GoodsComment> lists = new ArrayList<GoodsComment>();
	private Context mContext;

	public UserCommentAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null list adds nothing but still notifies the widget.
	 */
	public void addAllItem(List<GoodsComment> item) {
		if (item != null) {
			lists.addAll(item);
		}
		notifyDataSetChanged();
	}

	public void addItem(GoodsComment item) {
		if (lists == null) {
			lists = new ArrayList<GoodsComment>();
		} else {
			lists.add(item);
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		lists.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public int getCount() {
		return lists == null || lists.size() == 0 ? 0 : lists.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh view is inflated and searched for its children; a recycled convertView
		// already carries its ViewHolder in the tag set below.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.view_list_comment,
					null);
			holder.img = (ImageView) convertView.findViewById(R.id.comment_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.comment_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.reply_content = (TextView) convertView
					.findViewById(R.id.reply_content_textview);
			holder.reply_time = (TextView) convertView
					.findViewById(R.id.reply_time_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsComment mGoodsComment = lists.get(position);
		// A null entry returns the row without binding any of its fields.
		if (null == mGoodsComment) {
			return convertView;
		}
		((IImageLoader) mContext).loadRoundImageByUIL(
				mGoodsComment.getPhoto_url(), holder.img,
				R.drawable.default_header);
		String name = mGoodsComment.getUser_name();
		// Names longer than four characters are cut to four plus an ellipsis: a seven-character
		// name keeps its first four characters followed by "···".
		if (!TextUtils.isEmpty(name) && name.length() > 4) {
			name = name.substring(0, 4) + "···";
		}

		holder.name.setText(name);
		String region = mGoodsComment.getRegion_name();
		// A missing region adds nothing. A region over three characters is cut to three plus "···"
		// and a space, so a five-character region keeps its first three. A shorter region just
		// gets a trailing space, which separates it from the time.
		if (TextUtils.isEmpty(region)) {
			region = "";
		} else if (region.length() > 3) {
			region = region.substring(0, 3) + "···" + " ";
		} else {
			region = region + " ";
		}

		holder.time.setText(region + mGoodsComment.getTime());
		holder.content.setText(mGoodsComment.getComment());
		// Clearing both reply views first keeps a recycled row from showing the previous comment's
		// reply when this comment has none.
		holder.reply_content.setText("");
		holder.reply_time.setText("");
		List<Reply> replyList = mGoodsComment.getReply_list();
		if (null != replyList && replyList.size() > 0) {
			holder.reply_content.setVisibility(View.VISIBLE);
			holder.reply_time.setVisibility(View.VISIBLE);
			// Each pass overwrites the same two views, so after the loop they show the last reply
			// in the list.
			for (Reply mReply : replyList) {
				holder.reply_content.setText(mReply.getUser_name() + "："
						+ mReply.getComment());
				holder.reply_time.setText(mReply.getTime());
			}

		}

		return convertView;
	}

	/**
	 * Holds a row's child views, so getView looks them up only when it inflates the row.
	 */
	class ViewHolder {
		ImageView img;
		TextView name;
		TextView time;
		TextView content;
		TextView reply_content;
		TextView reply_time;
	}

}
