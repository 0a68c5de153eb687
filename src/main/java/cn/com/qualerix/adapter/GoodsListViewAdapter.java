/*
 * Binds each Goods of the list to a row with a select mark, photo, name, ordered count, chosen
 * count, minus and plus. The adapter itself never writes to a Goods: each tap reports only a
 * position, or the new check state, to the CustomListener cast from the context. What is shown
 * changes only when that listener refreshes the list. The minus and plus taps check their bounds
 * first, so onSub and onAdd are called only when the chosen number can move.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.Goods;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

/**
 * Goods of an order to choose for a return, each with a check mark and a number between 1 and the
 * ordered goods_num. The context must implement CustomListener and IImageLoader; it changes the
 * goods and refreshes the list.
 */
public class GoodsListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Goods> mGoodsList;
	private CustomListener mCustomListener;

	public GoodsListViewAdapter(Context context) {
		mContext = context;
		// A context that is not a CustomListener fails here; the IImageLoader cast happens later,
		// on each bind.
		mCustomListener = (CustomListener) context;
	}

	public void setGoodsList(List<Goods> goodsList) {
		mGoodsList = goodsList;
	}

	public List<Goods> getGoodsList() {
		return mGoodsList;
	}

	@Override
	public int getCount() {
		return mGoodsList == null ? 0 : mGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodsList == null ? null : mGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_for_select_goods, null);
			holder = new ViewHolder();
			holder.selectImageView = (ImageView) convertView.findViewById(R.id.ImageView_for_select);
			holder.goodsImageView = (ImageView) convertView.findViewById(R.id.ImageView_for_goods);
			holder.goodsNameTextView = (TextView) convertView.findViewById(R.id.TextView_for_goods_name);
			holder.goodsNumberTextView = (TextView) convertView.findViewById(R.id.TextView_for_goods_number);
			holder.subTextView = (TextView) convertView.findViewById(R.id.TextView_for_sub);
			holder.selectedNumberTextView = (TextView) convertView.findViewById(R.id.TextView_for_selected_number);
			holder.addTextView = (TextView) convertView.findViewById(R.id.TextView_for_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Goods goods = mGoodsList.get(position);
		if (goods != null) {
			// Mark and chosen number are read from the Goods on each bind, so the listener's
			// changes appear only after a refresh.
			holder.selectImageView.setImageResource(goods.isSelected() ? R.drawable.selected : R.drawable.unselected);
			((IImageLoader) mContext).loadImageByUIL(goods.getPhoto(), holder.goodsImageView, R.drawable.bgnone);
			holder.goodsNameTextView.setText(goods.getGoods_name());
			holder.goodsNumberTextView.setText("x" + goods.getGoods_num());
			holder.selectedNumberTextView.setText(goods.getSelected_number() + "");
			// Listeners are set again on every bind with this position and goods, so a reused row
			// never reports the goods it showed before.
			holder.selectImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the opposite of the current state, so a selected row reports false and
					// an unselected one true.
					mCustomListener.onCheckedChanged(position, !goods.isSelected());
				}
			});
			holder.subTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With selected_number 1 the tap does nothing; with 2 onSub is called.
					if (goods.getSelected_number() > 1) {
						mCustomListener.onSub(position);
					}
				}
			});
			holder.addTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// goods_num is a String parsed on each tap. For goods_num "3", a tap at 3 does
					// nothing and a tap at 2 calls onAdd. Text that is not an integer throws
					// NumberFormatException.
					if (goods.getSelected_number() < Integer.parseInt(goods.getGoods_num())) {
						mCustomListener.onAdd(position);
					}
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView selectImageView;
		private ImageView goodsImageView;
		private TextView goodsNameTextView;
		private TextView goodsNumberTextView;
		private TextView subTextView;
		private TextView selectedNumberTextView;
		private TextView addTextView;
	}

	public interface CustomListener {
		void onCheckedChanged(int position, boolean b);

		void onSub(int position);

		void onAdd(int position);
	}
}
