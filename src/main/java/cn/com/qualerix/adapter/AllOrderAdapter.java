/*
 * Binds order summaries to rows showing order number, amount, pay method, time, statuses and up to
 * three goods thumbnails, and sends cancel and pay taps to the fragment given to the constructor.
 * That fragment must implement both OnCancelListener and OnPayListener. The Context must implement
 * IImageLoader, since images are loaded by casting it. setData replaces the list and refreshes the
 * view. getView first hides every optional view and then reveals only those the bound order calls
 * for, so a recycled row does not keep buttons or thumbnails from the order it showed before.
 */
package cn.com.qualerix.adapter;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.OrderGoods;
import cn.com.qualerix.data.OrderListInfo;
import cn.com.qualerix.net.IImageLoader;

import java.util.List;

public class AllOrderAdapter extends BaseAdapter {
	Context mContext;
	List<OrderListInfo> mData;
	OnCancelListener mOnCancelListener;
	OnPayListener mOnPayListener;
	
	public AllOrderAdapter(Context context,Fragment fragment) {
		mContext = context;
		mOnCancelListener = (OnCancelListener) fragment;
		mOnPayListener = (OnPayListener) fragment;
	}
	
	public void setData(List<OrderListInfo> data){
		this.mData = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : (position < mData.size() ? mData.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_all_order, null);
			holder = new ViewHolder();
			holder.deliveryIdTextView = (TextView) convertView.findViewById(R.id.delivery_id_textview);
			holder.orderNumberTextView = (TextView) convertView.findViewById(R.id.order_number_textview);
			holder.orderMoneyTextView = (TextView) convertView.findViewById(R.id.order_money_textview);
			holder.payWayTextView = (TextView) convertView.findViewById(R.id.pay_way_textview);
			holder.orderTimeTextView = (TextView) convertView.findViewById(R.id.order_time_textview);
			holder.cancleButton = (Button) convertView.findViewById(R.id.cancel_button);
			holder.payButton = (Button) convertView.findViewById(R.id.pay_button);
			holder.orderStatusTextView = (TextView) convertView.findViewById(R.id.order_status_textview);
			holder.payStatusTextView = (TextView) convertView.findViewById(R.id.pay_status_textview);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageview1);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageview2);
			holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageview3);
			holder.goodsNameTextView = (TextView) convertView.findViewById(R.id.goods_name_textview);
			holder.deliveryDetailButton = (Button) convertView.findViewById(R.id.delivery_detail_button);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Default state for every row: buttons and the second and third thumbnails are hidden,
		// then revealed below according to delivery_id, pay_status and goods count.
		holder.cancleButton.setVisibility(View.GONE);
		holder.payButton.setVisibility(View.GONE);
		holder.imageView2.setVisibility(View.GONE);
		holder.imageView3.setVisibility(View.GONE);
		holder.deliveryDetailButton.setVisibility(View.GONE);
		
		OrderListInfo orderListInfo = (OrderListInfo) getItem(position);
		// Empty defaults let a null item still bind, showing the label prefixes with blank values.
		String order_number = "";
		String order_money = "";
		String pay_way = "";
		String order_time = "";
		String order_status = "";
		String pay_status = "";
		List<OrderGoods> goods = null;
		String order_list_id = "";
		String delivery_id = "";
		String pay_st = "";
		if (orderListInfo != null) {
			order_number = orderListInfo.getOrder_list_no();
			order_money = orderListInfo.getTotal_amount();
			pay_way = orderListInfo.getPay_method_name();
			order_time = orderListInfo.getCreate_date();
			order_status = orderListInfo.getTotal_state_name();
			pay_status = orderListInfo.getPay_status_name();
			goods = orderListInfo.getGoods();
			order_list_id = orderListInfo.getId();
			delivery_id = orderListInfo.getDelivery_id();
			pay_st = orderListInfo.getPay_status();
			
		}
		
		// delivery_id "1" and "2" choose the badge text and background color. Only "2" also
		// reveals the delivery detail button.
		if ("1".equals(delivery_id)) {
			holder.deliveryIdTextView.setText("提");
			holder.deliveryIdTextView.setBackgroundColor(mContext.getResources().getColor(R.color.background_for_take_order));
		}else if ("2".equals(delivery_id)) {
			holder.deliveryIdTextView.setText("送");
			holder.deliveryIdTextView.setBackgroundColor(mContext.getResources().getColor(R.color.background_for_delivery_order));
			//设置可以点击查看物流详情
			holder.deliveryDetailButton.setVisibility(View.VISIBLE);
		}
		
		//设置可以取消订单和付款
		if ("0".equals(pay_st)) {
			holder.cancleButton.setVisibility(View.VISIBLE);
			holder.payButton.setVisibility(View.VISIBLE);
		}
		
		holder.orderNumberTextView.setText("订单编号:" + order_number);
		holder.orderMoneyTextView.setText("订单金额:" + order_money);
		holder.payWayTextView.setText(pay_way);
		holder.orderTimeTextView.setText("下单时间:" + order_time);
		holder.orderStatusTextView.setText(order_status);
		holder.payStatusTextView.setText(pay_status);
		holder.goodsNameTextView.setText("");
		// With no goods, the first thumbnail is loaded from an empty URI. That shows the bgnone
		// placeholder and replaces any photo left over from a recycled row.
		if (goods == null || goods.isEmpty()) {
			((IImageLoader)mContext).loadImageByUIL("", holder.imageView1, R.drawable.bgnone);
		}
		if (goods != null) {
			int size = goods.size();
			String goodName = "";
			// Each goods entry is placed by its list index: indexes 0 to 2 fill the three
			// thumbnails and later entries are skipped. A null entry loads an empty photo, which
			// shows the placeholder. For example, four goods fill all three thumbnails and leave
			// the name blank, since the name is set only when size is 1.
			for (OrderGoods orderGoods : goods) {
				String photo = "";
				if (orderGoods != null) {
					photo = orderGoods.getPhoto();
					if (size == 1) {//当订单中只有一个商品时显示商品名称
						goodName = orderGoods.getGoods_name();
					}
				}
				// indexOf returns the first position of an equal element, so an entry equal to an
				// earlier one (by its equals) is drawn into that earlier slot.
				switch (goods.indexOf(orderGoods)) {
				case 0:
					((IImageLoader)mContext).loadImageByUIL(photo, holder.imageView1, R.drawable.bgnone);
					break;
				case 1:
					((IImageLoader)mContext).loadImageByUIL(photo, holder.imageView2, R.drawable.bgnone);
					holder.imageView2.setVisibility(View.VISIBLE);
					break;
				case 2:
					((IImageLoader)mContext).loadImageByUIL(photo, holder.imageView3, R.drawable.bgnone);
					holder.imageView3.setVisibility(View.VISIBLE);
					break;
				}
			}
			
			holder.goodsNameTextView.setText(goodName);
			
		}
		// The id is copied into a final local so the click listeners created for this bind carry
		// this order's id. Both listeners are replaced on every bind.
		final String orderListId = order_list_id;
		holder.cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnCancelListener.onCancel(orderListId);
			}
		});
		
		holder.payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnPayListener.onPay(orderListId);
			}
		});
		return convertView;
	}

	class ViewHolder{
		 TextView deliveryIdTextView;
		 TextView orderNumberTextView;
		 TextView orderMoneyTextView;
		 TextView payWayTextView;
		 TextView orderTimeTextView;
		 Button cancleButton;
		 Button payButton;
		 TextView orderStatusTextView;
		 TextView payStatusTextView;
		 ImageView imageView1;
		 ImageView imageView2;
		 ImageView imageView3;
		 TextView goodsNameTextView;
		 Button deliveryDetailButton;
	}
	
	public interface OnCancelListener{
		void onCancel(String orderListId);
	}
	
	public interface OnPayListener{
		void onPay(String orderListId);
	}
}
