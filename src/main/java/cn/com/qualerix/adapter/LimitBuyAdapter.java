/*
 * Builds flash-sale rows showing the photo, name, discount price, struck-through original price
 * and a status button labelled with goods_status_name. Each bind loads the photo through the
 * context. It also sets a new click listener that captures this row's goods, so a reused row
 * reports the goods it now shows. The IOnclickRequest cast in the constructor fails at once if the
 * context doesn't implement it.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

/**
 * Flash-sale goods. The context must implement IOnclickRequest and IImageLoader; the status
 * button of a row hands its goods to IOnclickRequest.Iclick.
 */
public class LimitBuyAdapter extends BaseAdapter {

	private Context mContext;
	private IOnclickRequest mIOnclickRequest;
	private List<GoodsList> mList;

	public LimitBuyAdapter(Context context) {
		mContext = context;
		mIOnclickRequest = (IOnclickRequest) context;
	}

	/**
	 * Keeps the list itself, not a copy, and refreshes.
	 */
	public void setDate(List<GoodsList> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Returns GoodsList rather than Object, so getView needs no cast.
	 */
	@Override
	public GoodsList getItem(int position) {
		// Only a null list is guarded; the ListView asks only for positions below getCount.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_for_limit_buy, null);
			holder = new ViewHolder();
			holder.goodsImageView = (ImageView) convertView.findViewById(R.id.ImageView_for_goods);
			holder.goodsNameTextView = (TextView) convertView.findViewById(R.id.TextView_for_goods_name);
			holder.discountPriceTextView = (TextView) convertView.findViewById(R.id.TextView_for_discount_price);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.TextView_for_price);
			// Strike-through is ORed into the existing flags once, when the row is created. Reused
			// rows keep it because the paint belongs to the TextView.
			holder.priceTextView.getPaint().setFlags(holder.priceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.statusButton = (Button) convertView.findViewById(R.id.Button_for_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsList goodsList = getItem(position);
		if (goodsList != null) {
			((IImageLoader) mContext).loadImageByUIL(goodsList.getGoods_image(), holder.goodsImageView, R.drawable.bgnone);
			holder.goodsNameTextView.setText(goodsList.getGoods_name());
			// A null price prints the yen sign alone: a discount price "9.9" shows ￥9.9, and null
			// shows ￥.
			holder.discountPriceTextView.setText("￥" + (goodsList.getDiscount_price() == null ? "" : goodsList.getDiscount_price()));
			holder.priceTextView.setText("￥" + (goodsList.getPrice() == null ? "" : goodsList.getPrice()));
			holder.statusButton.setText(goodsList.getGoods_status_name());
			holder.statusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIOnclickRequest.Iclick(goodsList);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView goodsImageView;
		private TextView goodsNameTextView;
		private TextView discountPriceTextView;
		private TextView priceTextView;
		private Button statusButton;
	}

	public interface IOnclickRequest {
		void Iclick(GoodsList date);
	}
}
