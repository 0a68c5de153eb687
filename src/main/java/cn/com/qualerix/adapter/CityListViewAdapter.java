/*
 * Shows a list of Region records in an Android list view, one row per region with its name and
 * info, plus an optional heading above some rows. Callers pass data to setData, which refreshes
 * the list. getView then inflates or reuses a row and picks the heading from the search flag and
 * the previous row's letter. Taps on a row's store area are sent to the Context, which must
 * implement OnItemClickListener.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.Region;

import java.util.List;

public class CityListViewAdapter extends BaseAdapter  {

	private Context mContext;
	private List<Region> mRegionList;
	private boolean mSearch;
	
	private OnItemClickListener mOnItemClickListener;
	
	/**
	 * This does not refresh the list by itself, so the new flag only shows once rows are bound
	 * again, for example after setData.
	 */
	public void setSearch(boolean isSearch) {
		mSearch = isSearch;
	}

	public CityListViewAdapter(Context context) {
		mContext = context;
		// The cast throws ClassCastException when the context does not implement
		// OnItemClickListener, so construction fails early.
		mOnItemClickListener = (OnItemClickListener) context;
	}
	
	public interface OnItemClickListener {
		public void onItemClicked(int position);
	}
	
	public void setData(List<Region> regionList) {
		mRegionList = regionList;
		this.notifyDataSetChanged();
	}
	
	public List<Region> getData() {
		return mRegionList;
	}

	@Override
	public int getCount() {
		return mRegionList == null ? 0 : mRegionList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position returns null instead of throwing, and getView then leaves the
		// row's texts unbound.
		return (mRegionList == null || position >= mRegionList.size()) ? null : mRegionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_for_city_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.letterTextView = (TextView) convertView.findViewById(R.id.TextView_for_letter);
			viewHolder.storeLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_store);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.addressTextView = (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.dividerTextView = (TextView) convertView.findViewById(R.id.tv_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows may still show a heading or divider from an earlier position, so both are
		// hidden before each bind.
		viewHolder.letterTextView.setVisibility(View.GONE);
		viewHolder.dividerTextView.setVisibility(View.GONE);
		Region region = (Region) getItem(position);
		if (region != null) {
			String currentLetter = region.getLetter();
			
			// In search mode only the first row gets the fixed heading, and letter groups are
			// ignored.
			if (mSearch) {
				if (position == 0) {
					viewHolder.letterTextView.setText("找到城市");
					viewHolder.letterTextView.setVisibility(View.VISIBLE);
				}
			} else {
				if (position == 0) {
					viewHolder.letterTextView.setText(region.getLetter());
					viewHolder.letterTextView.setVisibility(View.VISIBLE);
				} else if (position >= 1) {
					Region preRegion = (Region) getItem(position - 1);
					if (preRegion != null) {
						String preLetter = preRegion.getLetter();
						// A heading appears where the letter changes; letters A, A, B give
						// headings at positions 0 and 2. An empty letter gets no heading except at
						// position 0.
						if (!TextUtils.isEmpty(currentLetter) && !currentLetter.equals(preLetter)) {
							viewHolder.letterTextView.setText(region.getLetter());
							viewHolder.letterTextView.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			viewHolder.nameTextView.setText(region.getRegion_name());
			viewHolder.addressTextView.setText(region.getInfo());

			// Only the last row shows the divider.
			if (position == getCount() - 1) {
				viewHolder.dividerTextView.setVisibility(View.VISIBLE);
			}
		}
		
		// The listener is set again on every bind so that a reused row reports its current
		// position.
		viewHolder.storeLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnItemClickListener.onItemClicked(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout storeLinearLayout;
		private TextView letterTextView;
		private TextView nameTextView;
		private TextView addressTextView;
		private TextView dividerTextView;
	}
}
