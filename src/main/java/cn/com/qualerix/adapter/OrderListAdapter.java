/*
 * Binds each order record to one list row: getView inflates or reuses a row, resets its recycled
 * state, reads the order's fields, chooses the delivery label and visible buttons from order_type,
 * delivery_id, is_handsel, pay_status and total_state, fills thumbnails from the goods list, then
 * wires click handlers. The host Context carries much of the work: it must implement the three
 * listener interfaces declared at the end and IImageLoader for thumbnails, and it must be an
 * Activity to open the order detail page. setData keeps a reference to the caller's list, so later
 * changes to that list appear only after another notify.
 */
package cn.com.qualerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.WebViewActivity1;
import cn.com.qualerix.data.OrderGoods;
import cn.com.qualerix.data.OrderListInfo;
import cn.com.qualerix.net.IImageLoader;
import cn.com.qualerix.view.RippleTextView;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	List<OrderListInfo> mData;
	Context mContext;
	OnCancelListener mOnCancelListener;
	OnPayListener mOnPayListener;
	OnDonateListener mOnDonateListener;
	/**
	 * Request code passed when the order detail page is launched, so the host Activity's
	 * onActivityResult can tell that result apart.
	 */
	public static final int REQUEST_CODE_FOR_ORDER_DELIVERY_DETAIL = 10;

	/**
	 * The same context is cast to all three listeners, so a context lacking any of them throws
	 * ClassCastException here at construction, not at the first click.
	 */
	public OrderListAdapter(Context context) {
		mContext = context;
		mOnCancelListener = (OnCancelListener) context;
		mOnPayListener = (OnPayListener) context;
		mOnDonateListener = (OnDonateListener) context;
	}

	/**
	 * notifyDataSetChanged makes the ListView rebind every row; null is accepted and gives zero
	 * rows.
	 */
	public void setData(List<OrderListInfo> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Past the end of the list, or with no list, this returns null, and getView then binds a
		// row whose fields are all blank.
		return mData != null && position < mData.size() ? mData.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with an order across setData
		// calls.
		return position;
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		// A new row caches its child views in a ViewHolder stored as the tag; a recycled row gets
		// it back from getTag and skips the findViewById calls.
		ViewHolder viewHolder = null;
		if (null == currentView) {
			currentView = View.inflate(mContext, R.layout.item_for_order_list,
					null);
			viewHolder = new ViewHolder();
			viewHolder.deliveryIdTextView = (TextView) currentView
					.findViewById(R.id.delivery_id_textview);
			// Snapshots the delivery label's text, size, padding, layout params and background as
			// inflated, because the PDA branch restyles this view and a recycled row must be put
			// back before it is bound again.
			viewHolder.deliveryIdText = viewHolder.deliveryIdTextView.getText();
			viewHolder.deliveryIdTextSize = viewHolder.deliveryIdTextView.getTextSize();
			viewHolder.deliveryIdPadding = new int[] {
					viewHolder.deliveryIdTextView.getPaddingLeft(),
					viewHolder.deliveryIdTextView.getPaddingTop(),
					viewHolder.deliveryIdTextView.getPaddingRight(),
					viewHolder.deliveryIdTextView.getPaddingBottom() };
			viewHolder.deliveryIdLayoutParams = viewHolder.deliveryIdTextView.getLayoutParams();
			viewHolder.deliveryIdBackground = viewHolder.deliveryIdTextView.getBackground();
			viewHolder.orderNumberTextView = (TextView) currentView
					.findViewById(R.id.order_number_textview);
			viewHolder.orderMoneyTextView = (TextView) currentView
					.findViewById(R.id.order_money_textview);
			viewHolder.payWayTextView = (TextView) currentView
					.findViewById(R.id.pay_way_textview);
			viewHolder.orderTimeTextView = (TextView) currentView
					.findViewById(R.id.order_time_textview);
			viewHolder.cancleButton = (Button) currentView
					.findViewById(R.id.cancel_button);
			viewHolder.payButton = (Button) currentView
					.findViewById(R.id.pay_button);
			viewHolder.donateButton = (Button) currentView
					.findViewById(R.id.button_for_donate);
			viewHolder.donatedTextView = (TextView) currentView
					.findViewById(R.id.text_view_for_donated);
			viewHolder.orderStatusTextView = (TextView) currentView
					.findViewById(R.id.order_status_textview);
			viewHolder.payStatusTextView = (TextView) currentView
					.findViewById(R.id.pay_status_textview);
			viewHolder.goodsLinearLayout = (LinearLayout) currentView
					.findViewById(R.id.linear_layout_for_goods);
			viewHolder.imageView1 = (ImageView) currentView
					.findViewById(R.id.imageview1);
			viewHolder.imageView2 = (ImageView) currentView
					.findViewById(R.id.imageview2);
			viewHolder.imageView3 = (ImageView) currentView
					.findViewById(R.id.imageview3);
			viewHolder.ellipsisTextView = (TextView) currentView
					.findViewById(R.id.text_view_for_ellipsis);
			viewHolder.goodsNameTextView = (TextView) currentView
					.findViewById(R.id.goods_name_textview);
			viewHolder.deliveryDetailButton = (RippleTextView) currentView
					.findViewById(R.id.delivery_detail_button);
			currentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) currentView.getTag();
		}

		// A recycled row keeps whatever the previous order made visible, so every optional view is
		// hidden and the label is restored to its snapshot before this order's rules reveal only
		// what applies.
		viewHolder.cancleButton.setVisibility(View.GONE);
		viewHolder.payButton.setVisibility(View.GONE);
		viewHolder.donateButton.setVisibility(View.GONE);
		viewHolder.donatedTextView.setVisibility(View.GONE);
		viewHolder.imageView1.setVisibility(View.GONE);
		viewHolder.imageView2.setVisibility(View.GONE);
		viewHolder.imageView3.setVisibility(View.GONE);
		viewHolder.ellipsisTextView.setVisibility(View.GONE);
		viewHolder.deliveryDetailButton.setVisibility(View.GONE);
		viewHolder.deliveryIdTextView.setText(viewHolder.deliveryIdText);
		// getTextSize returned pixels, so the unit must be COMPLEX_UNIT_PX; the default
		// scaled-pixel unit would scale the stored size a second time.
		viewHolder.deliveryIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.deliveryIdTextSize);
		viewHolder.deliveryIdTextView.setPadding(viewHolder.deliveryIdPadding[0],
				viewHolder.deliveryIdPadding[1], viewHolder.deliveryIdPadding[2], viewHolder.deliveryIdPadding[3]);
		viewHolder.deliveryIdTextView.setLayoutParams(viewHolder.deliveryIdLayoutParams);
		viewHolder.deliveryIdTextView.setBackgroundDrawable(viewHolder.deliveryIdBackground);

		// Empty-string defaults keep the later equals checks and label concatenation working when
		// the item is null.
		String order_list_no = "";
		String total_amount = "";
		String pay_method_name = "";
		String create_date = "";
		String total_state = "";
		String total_state_name = "";
		String pay_status_name = "";
		List<OrderGoods> goods = null;
		String order_list_id = "";
		String delivery_id = "";
		String pay_status = "";
		String is_handsel = "";
		String order_type = "";
		String region_id = "";

		// Each missing field below shows its own coded toast and binding carries on; toasts repeat
		// every time the row is bound, for example while scrolling.
		final OrderListInfo orderListInfo = (OrderListInfo) getItem(position);

		if (null != orderListInfo) {
			order_list_no = orderListInfo.getOrder_list_no();
			if (TextUtils.isEmpty(order_list_no)) {
				Methods.showToast(mContext, "A0126:订单列表页面获取某一订单编号为空");
			}
			total_amount = orderListInfo.getTotal_amount();
			if (TextUtils.isEmpty(total_amount)) {
				Methods.showToast(mContext, "A0127:订单列表页面获取某一订单总金额为空");
			}
			pay_method_name = orderListInfo.getPay_method_name();
			if (TextUtils.isEmpty(pay_method_name)) {
				Methods.showToast(mContext, "A0128:订单列表页面获取某一订单支付方式为空");
			}
			create_date = orderListInfo.getCreate_date();
			if (TextUtils.isEmpty(create_date)) {
				Methods.showToast(mContext, "A0129:订单列表页面获取某一订单创建为空");
			}
			total_state = orderListInfo.getTotal_state();
			if (TextUtils.isEmpty(total_state)) {
				Methods.showToast(mContext, "A0130:订单列表页面获取某一订单状态标识为空");
			}
			total_state_name = orderListInfo.getTotal_state_name();
			if (TextUtils.isEmpty(total_state_name)) {
				Methods.showToast(mContext, "A0131:订单列表页面获取某一订单状态为空");
			}
			if (TextUtils.isEmpty(orderListInfo.getPay_method())) {
				Methods.showToast(mContext, "A0132:订单列表页面获取某一订单支付方式标识为空");
			}
			pay_status_name = orderListInfo.getPay_status_name();
			if (TextUtils.isEmpty(pay_status_name)) {
				Methods.showToast(mContext, "A0133:订单列表页面获取某一订单支付状态为空");
			}
			goods = orderListInfo.getGoods();
			if (null == goods) {
				Methods.showToast(mContext, "A0134:订单列表页面获取某一订单商品集合为空");
			}
			order_list_id = orderListInfo.getOrder_list_id();
			if (TextUtils.isEmpty(order_list_id)) {
				Methods.showToast(mContext, "A0135:订单列表页面获取某一订单流水ID为空");
			}
			delivery_id = orderListInfo.getDelivery_id();
			if (TextUtils.isEmpty(delivery_id)) {
				Methods.showToast(mContext, "A0136:订单列表页面获取某一订单配送方式标识为空");
			}
			pay_status = orderListInfo.getPay_status();
			if (TextUtils.isEmpty(pay_status)) {
				Methods.showToast(mContext, "A0137:订单列表页面获取某一订单支付状态标识为空");
			}
			is_handsel = orderListInfo.getIs_handsel();
			if (TextUtils.isEmpty(is_handsel)) {
				Methods.showToast(mContext, "A0138:订单列表页面获取某一订单是否转赠送标识为空");
			}
			order_type = orderListInfo.getOrder_type();
			if (TextUtils.isEmpty(order_type)) {
				Methods.showToast(mContext, "A0139:订单列表页面获取某一订单类型为空");
			}
			region_id = orderListInfo.getRegion_id();
			if (TextUtils.isEmpty(region_id)) {
				Methods.showToast(mContext, "A0140:订单列表页面获取某一订单区域ID为空");
			}
		}

		// 1 处理订单"A"
		if ("1".equals(order_type)) {
			// 1.1 根据配送方式标识决定提和送"B"
			if ("1".equals(delivery_id)) {
				viewHolder.deliveryIdTextView.setText("提");
				// 1.1.1 判断送赠标识"C"
				if ("0".equals(is_handsel)) {
					if ("1".equals(pay_status)) {
						if (!"100".equals(total_state)) {
							if (!"10".equals(total_state)) {
							}
						}
					}
				} else if ("1".equals(is_handsel)) {
					// is_handsel is only read when delivery_id is "1", so an order with
					// delivery_id "2" never shows the donated tag.
					viewHolder.donatedTextView.setVisibility(View.VISIBLE);
				}
			} else if ("2".equals(delivery_id)) {
				viewHolder.deliveryIdTextView.setText("送");
			}
			// Unpaid orders (pay_status "0") get cancel and pay unless total_state is "10"; paid
			// ones ("1") get the delivery-detail button under the same test. Example: pay_status
			// "0" with total_state "5" shows cancel and pay, while total_state "10" shows neither.
			if ("0".equals(pay_status)) {
				if (!"10".equals(total_state)) {
					viewHolder.cancleButton.setVisibility(View.VISIBLE);
					viewHolder.payButton.setVisibility(View.VISIBLE);
				}
			} else if ("1".equals(pay_status)) {
				if (!"10".equals(total_state)) {
					viewHolder.deliveryDetailButton.setVisibility(View.VISIBLE);
				}
			}
		} else if ("2".equals(order_type)) {
			// For order_type "2" the label becomes a compact PDA tag with 7dp text, small padding,
			// a new top margin and a solid colour; dp2px gives pixels, matching the PX unit. Only
			// cancel and pay can appear for this type, never the delivery-detail button.
			viewHolder.deliveryIdTextView.setText("PDA");
			viewHolder.deliveryIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Methods.dp2px(mContext, 7));
			viewHolder.deliveryIdTextView.setPadding(Methods.dp2px(mContext, 1), 
					Methods.dp2px(mContext, 4), Methods.dp2px(mContext, 1), Methods.dp2px(mContext, 4));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, Methods.dp2px(mContext, 4), 0, 0);
			viewHolder.deliveryIdTextView.setLayoutParams(lp);
			viewHolder.deliveryIdTextView.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.background_for_pda)));
			if ("0".equals(pay_status)) {
				if (!"10".equals(total_state)) {
					viewHolder.cancleButton.setVisibility(View.VISIBLE);
					viewHolder.payButton.setVisibility(View.VISIBLE);
				}
			}
		}
		viewHolder.orderNumberTextView.setText("订单编号:" + order_list_no);
		viewHolder.orderMoneyTextView.setText("订单金额:￥" + total_amount);
		viewHolder.payWayTextView.setText(pay_method_name);
		viewHolder.orderTimeTextView.setText("下单时间:" + create_date);
		viewHolder.orderStatusTextView.setText(total_state_name);
		viewHolder.payStatusTextView.setText(pay_status_name);
		// Cleared first so a recycled row never keeps an earlier order's name; it is filled below
		// only when the order has exactly one item.
		viewHolder.goodsNameTextView.setText("");
		if (null != goods) {
			int size = goods.size();
			if (0 != size) {
				String goodsName = "";
				// Each of the first three items loads its photo into one thumbnail through the
				// host's IImageLoader, with bgnone as placeholder; a null item still takes its
				// slot with an empty URL. The slot comes from indexOf, which returns the first
				// equal element, so a repeated element lands in the slot of its first occurrence.
				for (OrderGoods goodsList : goods) {
					String imageUrl = "";
					if (null != goodsList) {
						imageUrl = goodsList.getPhoto();
						if (1 == size) {
							goodsName = goodsList.getGoods_name();
						}
					}
					switch (goods.indexOf(goodsList)) {
					case 0:
						((IImageLoader) mContext).loadImageByUIL(imageUrl,
								viewHolder.imageView1, R.drawable.bgnone);
						viewHolder.imageView1.setVisibility(View.VISIBLE);
						break;
					case 1:
						((IImageLoader) mContext).loadImageByUIL(imageUrl,
								viewHolder.imageView2, R.drawable.bgnone);
						viewHolder.imageView2.setVisibility(View.VISIBLE);
						break;
					case 2:
						((IImageLoader) mContext).loadImageByUIL(imageUrl,
								viewHolder.imageView3, R.drawable.bgnone);
						viewHolder.imageView3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
				viewHolder.goodsNameTextView.setText(goodsName);
				// Four or more items show three thumbnails plus the ellipsis; exactly three show
				// no ellipsis.
				if (size > 3) {
					viewHolder.ellipsisTextView.setText("···");
					viewHolder.ellipsisTextView.setVisibility(View.VISIBLE);
				}
			}else {
				viewHolder.imageView1.setImageResource(R.drawable.icon_for_pda);
				viewHolder.imageView1
				.setVisibility(View.VISIBLE);
				viewHolder.goodsNameTextView.setText("星河超市PDA 快速通道购物");
			}
		}

		// Listeners are attached only to buttons made visible above, so a hidden button may keep
		// an earlier row's listener but cannot be tapped. Each handler captures final copies of
		// this order's values at bind time.
		if (viewHolder.cancleButton.getVisibility() == View.VISIBLE) {
			final String orderListId = order_list_id;
			viewHolder.cancleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnCancelListener.onCancel(orderListId);
				}
			});
		}

		// The delivery-detail page is started with plain startActivity, so no result comes back,
		// unlike the goods area below.
		if (viewHolder.deliveryDetailButton.getVisibility() == View.VISIBLE) {
			final String tempOrderListNo = order_list_no;
			viewHolder.deliveryDetailButton
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent it = new Intent(mContext,
									WebViewActivity1.class);
							// The URL is ORDER_DELIVERY_INFO + stored session_id + "&region_id=" +
							// stored region_id + "&order_list_no=" + this order's number.
							// region_id here comes from Methods.getValue, not from the order.
							it.putExtra(
									"url",
									new StringBuilder(Constants.ORDER_DELIVERY_INFO)
											.append(Methods.getValue(
													"session_id", mContext))
											.append("&")
											.append("region_id=")
											.append(Methods.getValue(
													"region_id", mContext))
											.append("&")
											.append("order_list_no=")
											.append(tempOrderListNo).toString());
							mContext.startActivity(it);
						}
					});
		}

		// Pay receives the whole order object, while cancel and donate receive only an identifier.
		if (viewHolder.payButton.getVisibility() == View.VISIBLE) {
			final OrderListInfo orderListInfo2 = orderListInfo;
			viewHolder.payButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnPayListener.onPay(orderListInfo2);
				}
			});
		}

		if (viewHolder.donateButton.getVisibility() == View.VISIBLE) {
			final String orderListNo2 = order_list_no;
			viewHolder.donateButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnDonateListener.onDonate(orderListNo2);
				}
			});
		}

		// Tapping the goods area opens the order detail page with startActivityForResult, which is
		// why mContext is cast to Activity; the extras carry this order's region_id, while the
		// URL's region_id is the stored value read through Methods.getValue.
		final String orderListId1 = order_list_id;
		final String region_id2 = region_id;
		final String order_type2 = order_type;
		viewHolder.goodsLinearLayout
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(mContext,
								WebViewActivity1.class);
						it.putExtra("region_id", region_id2);
						it.putExtra("order_type", order_type2);
						it.putExtra("order_list_id", orderListId1);
						it.putExtra(
								"url",
								new StringBuilder(Constants.ORDER_DETAIL)
										.append(Methods.getValue(
												"session_id", mContext))
										.append("&")
										.append("region_id=")
										.append(Methods.getValue(
												"region_id", mContext))
										.append("&")
										.append("order_list_id=")
										.append(orderListId1).toString());
						((Activity) mContext).startActivityForResult(it,
								REQUEST_CODE_FOR_ORDER_DELIVERY_DETAIL);
					}
				});
		return currentView;
	}

	/**
	 * Per-row cache of child views plus the delivery label's inflated styling, living as long as
	 * the row through its tag.
	 */
	class ViewHolder {
		TextView deliveryIdTextView;
		TextView orderNumberTextView;
		TextView orderMoneyTextView;
		TextView payWayTextView;
		TextView orderTimeTextView;
		Button cancleButton;
		Button payButton;
		Button donateButton;
		TextView donatedTextView;
		TextView orderStatusTextView;
		TextView payStatusTextView;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		TextView ellipsisTextView;
		TextView goodsNameTextView;
		RippleTextView deliveryDetailButton;
		LinearLayout goodsLinearLayout;
		CharSequence deliveryIdText;
		float deliveryIdTextSize;
		int[] deliveryIdPadding;
		ViewGroup.LayoutParams deliveryIdLayoutParams;
		Drawable deliveryIdBackground;
	}

	public interface OnCancelListener {
		public void onCancel(String order_list_id);
	}

	public interface OnPayListener {
		public void onPay(OrderListInfo orderListInfo);
	}

	public interface OnDonateListener {
		public void onDonate(String orderNumber);
	}
}
