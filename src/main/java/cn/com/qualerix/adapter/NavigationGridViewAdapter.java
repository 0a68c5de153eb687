/*
 * Binds HomeNavigation items to grid cells, inflating each cell once and keeping its three child
 * views in a ViewHolder stored as the cell's tag. setList only stores the list reference, so
 * callers refresh the grid themselves. Icons load through the constructor's Context cast to
 * IImageLoader, so that context must implement the interface or getView throws ClassCastException.
 * Taps are passed to the Listener given at construction.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.HomeNavigation;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

/**
 * 首页导航GridView的Adapter
 */
public class NavigationGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeNavigation> mList;
	private Listener mListener;

	public NavigationGridViewAdapter(Context context, Listener listener) {
		mContext = context;
		mListener = listener;
	}

	public void setList(List<HomeNavigation> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_navigation_grid, null);
			holder = new ViewHolder();
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HomeNavigation navigation = (HomeNavigation) getItem(position);
		if (navigation != null) {
			holder.nameTextView.setText(navigation.getName());
			if (!TextUtils.isEmpty(navigation.getImage())) {
				((IImageLoader) mContext).loadImageByUIL(navigation.getImage(), holder.imageView, R.drawable.bgnone);
			} else {
				// Resets the icon explicitly, since a recycled cell may still show another item's
				// image.
				holder.imageView.setImageResource(R.drawable.bgnone);
			}
		}
		// Set on every bind so a recycled cell reports the item it now shows; for a position past
		// the list, navigation is null and onItemClick receives null.
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemClick(navigation);
			}
		});
		return convertView;
	}

	public interface Listener {
		public void onItemClick(HomeNavigation homeNavigation);
	}

	private class ViewHolder {
		private LinearLayout linearLayout;
		private ImageView imageView;
		private TextView nameTextView;
	}
}
