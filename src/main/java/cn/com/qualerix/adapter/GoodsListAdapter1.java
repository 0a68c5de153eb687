/*
 * Shows each goods of a list with its photo, name and count. The photo is loaded through the
 * context, cast to IImageLoader on each bind, into a ViewHolder kept as the row's tag. set stores
 * the list reference as given.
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
 * The goods of a return order. The context must implement IImageLoader.
 */
public class GoodsListAdapter1 extends BaseAdapter {

	private Context mContext;
	private List<Goods> mGoodsList;

	public GoodsListAdapter1(Context context) {
		mContext = context;
	}

	/**
	 * The caller refreshes with notifyDataSetChanged.
	 */
	public void set(List<Goods> goodsList) {
		mGoodsList = goodsList;
	}

	@Override
	public int getCount() {
		return mGoodsList == null ? 0 : mGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Only a null list is checked, and the position goes straight to List.get; a ListView asks
		// only for positions below getCount.
		return mGoodsList == null ? null : mGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_for_return_goods_list, null);
			holder = new ViewHolder();
			holder.goodsImageView = (ImageView) convertView.findViewById(R.id.ImageView_for_goods);
			holder.goodsNameTextView = (TextView) convertView.findViewById(R.id.TextView_for_goods_name);
			holder.goodsNumberTextView = (TextView) convertView.findViewById(R.id.TextView_for_goods_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount is 0 for a null list, so getView is reached only once a list is set.
		Goods goods = mGoodsList.get(position);
		if (goods != null) {
			((IImageLoader) mContext).loadImageByUIL(goods.getPhoto(), holder.goodsImageView, R.drawable.bgnone);
			holder.goodsNameTextView.setText(goods.getGoods_name());
			// For goods_num "3" the row reads x3.
			holder.goodsNumberTextView.setText("x" + goods.getGoods_num());
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView goodsImageView;
		private TextView goodsNameTextView;
		private TextView goodsNumberTextView;
	}
}
