/*
 * Binds brand entries to rows grouped under letter headers and reports taps on a brand name to a
 * Listener by row position. The listener is either the Context, cast to Listener, or the
 * BrandFragment given to the second constructor. setData only stores the list. clearData empties
 * that same list object in place, which also empties the caller's list, and then refreshes the
 * view.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.BrandInfo;
import cn.com.qualerix.fragment.BrandFragment;

import java.util.List;

public class BrandListAdapter extends BaseAdapter {
	private Listener mListener;
	private Context mContext;
	private List<BrandInfo> mList;

	public BrandListAdapter(Context context) {
		mContext = context;
		mListener = (Listener) context;
	}
	
	public BrandListAdapter(Context context,BrandFragment fragment){
		mContext = context;
		mListener = fragment;
	}

	public void setData(List<BrandInfo> list) {
		mList = list;
	}
	
	public void clearData() {
		if (mList != null) mList.clear();
		notifyDataSetChanged();
	}

	public List<BrandInfo> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : (position < mList.size() ? mList
				.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_brand_list,
					null);
			holder = new ViewHolder();
			holder.letterTextView = (TextView) convertView
					.findViewById(R.id.tv_letter);
			holder.brandNameTextView = (TextView) convertView.findViewById(R.id.tv_brand_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Reset the header and the check icon before binding, since a recycled row may carry them
		// over from another brand.
		holder.letterTextView.setVisibility(View.GONE);
		holder.brandNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		BrandInfo brandInfo = (BrandInfo) getItem(position);
		if (brandInfo != null) {
			if (position == 0) {// 第一个显示首字母
				holder.letterTextView.setVisibility(View.VISIBLE);
			} else if (position >= 1) {
				// A header shows when the previous row's letter is non-empty and differs from this
				// one. Letters A, A, B give headers on rows 0 and 2, and an empty previous letter
				// suppresses the header.
				BrandInfo brandInfoFront = (BrandInfo) getItem(position - 1);
				if (brandInfoFront != null) {
					String frontLetter = brandInfoFront.getLetter();
					if (!TextUtils.isEmpty(frontLetter)
							&& !frontLetter.equals(brandInfo.getLetter())) {
						holder.letterTextView.setVisibility(View.VISIBLE);
					}
				}
			}

			holder.letterTextView.setText(brandInfo.getLetter());
			
			if (brandInfo.isSelected()) {
				// Selected brands get the hook icon at the right end of the name.
				holder.brandNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_hook), null);
			}
			holder.brandNameTextView.setText(brandInfo.getBrand_name());
			holder.brandNameTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the position is passed, so the listener must resolve it against
					// getData.
					mListener.onItemClicked(position);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView letterTextView;
		private TextView brandNameTextView;
	}

	public interface Listener {
		void onItemClicked(int position);
	}
}
