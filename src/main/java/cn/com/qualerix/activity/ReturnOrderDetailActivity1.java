/*
 * Shows the details of one return application passed in through the intent as a serializable
 * "apply_list" extra. It builds a header view with status, amounts, reason, uploaded images,
 * refund account and return method, shown above a list of the returned goods. init runs from
 * localOnCreate and fills each header field by comparing string codes from the ApplyList. When the
 * state code is "0", a cancel button asks for confirmation and sends a RETURN_ORDER_CANCEL request
 * with this activity as callback. onSuccess then shows the returned message, hides the button,
 * sets RESULT_OK and finishes, using the header kept in mHeaderView.
 */
package cn.com.qualerix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.GoodsListAdapter1;
import cn.com.qualerix.data.ApplyList;
import cn.com.qualerix.data.Goods;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnOrderDetailActivity1 extends BaseActivity implements
		IRequestCallback {

	/**
	 * Header built in init and read again in onSuccess; it stays null when the intent has no
	 * apply_list, but then no cancel listener is set, so onSuccess cannot be reached through the
	 * cancel button.
	 */
	private View mHeaderView;
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		setLeft();
		setTitle("退货单详情");
		// The content view is set before the extra is read, so a missing extra still leaves the
		// bare layout and title on screen.
		setContentView(R.layout.activity_for_return_order_detail_1);
		
		final ApplyList applyList = (ApplyList) getIntent().getSerializableExtra("apply_list");
		
		// Without an apply_list the activity stays open with no header and no adapter attached to
		// the list.
		if(applyList == null) {
			return;
		}
		
		mHeaderView = View.inflate(this, R.layout.header_for_goods_list_1, null);
		((TextView) mHeaderView.findViewById(R.id.TextView_for_number)).setText("退款单号：" + applyList.getSales_return_no());
		((TextView) mHeaderView.findViewById(R.id.TextView_for_time)).setText("申请时间：" + applyList.getSdate());
		// The requested amount row is made visible only when the amount string is non-empty.
		if(!TextUtils.isEmpty(applyList.getApply_retamt())) {
			((TextView) mHeaderView.findViewById(R.id.TextView_for_apply_amount)).setText("申请金额：￥" + applyList.getApply_retamt());
			((TextView) mHeaderView.findViewById(R.id.TextView_for_apply_amount)).setVisibility(View.VISIBLE);
		}
		
		// The refunded amount is shown only for state codes "60" and "100"; "100" also reveals the
		// prompt text below.
		if("60".equals(applyList.getTotal_state()) || "100".equals(applyList.getTotal_state())) {
			((TextView) mHeaderView.findViewById(R.id.TextView_for_amount)).setText("实退金额：￥" + applyList.getRetamt());
			mHeaderView.findViewById(R.id.TextView_for_amount).setVisibility(View.VISIBLE);
		}
		
		((TextView) mHeaderView.findViewById(R.id.TextView_for_method)).setText("申请方式：" + applyList.getHow_to_apply_str());
		((TextView) mHeaderView.findViewById(R.id.TextView_for_status)).setText(applyList.getTotal_state_str());
		
		if("100".equals(applyList.getTotal_state())) {
			((TextView) mHeaderView.findViewById(R.id.TextView_for_prompt)).setVisibility(View.VISIBLE);
		}
		// Cancelling is offered only when the state code is exactly "0".
		if("0".equals(applyList.getTotal_state())) {
			mHeaderView.findViewById(R.id.Button_for_cancel_return).setVisibility(View.VISIBLE);
			mHeaderView.findViewById(R.id.Button_for_cancel_return).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(ReturnOrderDetailActivity1.this).setTitle("提示").setMessage("确定要取消退货吗?").setPositiveButton("是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Map<String, String> params = new HashMap<String, String>();
							params.put("sales_return_id", applyList.getSales_return_id());
							// The activity is passed both as context and as callback, so the
							// result comes back to onSuccess or onError of this class.
							TaskMethod.RETURN_ORDER_CANCEL.newRequest(params, ReturnOrderDetailActivity1.this, ReturnOrderDetailActivity1.this).start();
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						
						// Choosing "否" only closes the dialog; no request is sent.
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
				}
			});
		}
		
		String returnsRejectInfo = applyList.getReturns_reject_info();
		// Rejection info is shown only for state "10", and only when there is text to show.
		if("10".equals(applyList.getTotal_state()) && !TextUtils.isEmpty(returnsRejectInfo)) {
			((TextView) mHeaderView.findViewById(R.id.TextView_for_cancel_reason)).setText(returnsRejectInfo);
			mHeaderView.findViewById(R.id.LinearLayout_for_cancel_reason).setVisibility(View.VISIBLE);
		}
		
		String reasonId = applyList.getReturns_reason_id();
		// Code "3" shows only the reason text. Code "8" shows a fixed "其它" label, with the reason
		// text as a separate detail line, plus the explanation and upload sections. Any other
		// code, including null, shows the reason text, the explanation and the upload section.
		if("3".equals(reasonId)) {
			((TextView) mHeaderView.findViewById(R.id.TextView_for_reason)).setText(applyList.getReturns_reason_info());
		} 
		else if("8".equals(reasonId)) {
			((TextView) mHeaderView.findViewById(R.id.TextView_for_reason)).setText("其它");
			TextView detail = (TextView) mHeaderView.findViewById(R.id.TextView_for_reason_detail);
			detail.setText(applyList.getReturns_reason_info());
			detail.setVisibility(View.VISIBLE);
			
			((TextView) mHeaderView.findViewById(R.id.TextView_for_explain)).setText(applyList.getReturns_reason_explanation());
			mHeaderView.findViewById(R.id.LinearLayout_for_explain).setVisibility(View.VISIBLE);
			
			((LinearLayout) mHeaderView.findViewById(R.id.LinearLayout_for_upload)).setVisibility(View.VISIBLE);
		} 
		// 其　余
		else {
			((TextView) mHeaderView.findViewById(R.id.TextView_for_reason)).setText(applyList.getReturns_reason_info());
			
			((LinearLayout) mHeaderView.findViewById(R.id.LinearLayout_for_upload)).setVisibility(View.VISIBLE);
			((TextView) mHeaderView.findViewById(R.id.TextView_for_explain)).setText(applyList.getReturns_reason_explanation());
			mHeaderView.findViewById(R.id.LinearLayout_for_explain).setVisibility(View.VISIBLE);
		}
		
		// 退货图片
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Worked example: a 360 dp wide screen gives (360 - 20) / 70 = 4 slots, so rows begin at
		// indices 0, 4 and 8. Math.max keeps the divisor at least 1, so a screen narrower than 90
		// dp gets one image per row instead of a division by zero.
		int widthDp = Methods.px2dp(this, dm.widthPixels);
		
		List<Goods>goodsImages = applyList.getReturns_goods_images();
		if(goodsImages != null) {
			LinearLayout goodsLayout = (LinearLayout) mHeaderView.findViewById(R.id.LinearLayout_for_uploaded_goods);
			LinearLayout line = null;
			for(Goods goods : goodsImages) {
				// A new image row starts whenever the image's list index is a multiple of the
				// number of 70 dp image slots (60 dp image plus 10 dp margin) that fit across the
				// screen inside the section's 10 dp padding. indexOf returns the first equal
				// entry, so a repeated entry gets the earlier index.
				if(goodsImages.indexOf(goods) % Math.max(1, (widthDp - 20) / 70) == 0) {
					line = new LinearLayout(this);
					line.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					line.setLayoutParams(layoutParams);
					goodsLayout.addView(line);
				}
				// A null entry still takes part in the row-break check through its index, but adds
				// no image.
				if(goods != null) {
					ImageView iv = new ImageView(this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Methods.dp2px(this, 60), Methods.dp2px(this, 60));
					layoutParams.setMargins(Methods.dp2px(this, 10), 0, 0, 0);
					iv.setPadding(Methods.dp2px(this, 1), Methods.dp2px(this, 1), Methods.dp2px(this, 1), Methods.dp2px(this, 1));
					iv.setLayoutParams(layoutParams);
					String url = goods.getPhoto();
					loadImageByUIL(url, iv, R.drawable.bgnone);
					if(line != null) {
						line.addView(iv);
					}
				}
			}
		}
		
		// 支付方式
		String orderPayMethod = applyList.getOrder_pay_method();
		// payMethod is consulted only when the order pay method is "400". An order pay method of
		// "200" fills the name and account rows directly; any other combination leaves the account
		// section untouched.
		String payMethod = applyList.getPay_method();
		// 支付宝
		if("200".equals(orderPayMethod)) {
			((TextView) mHeaderView.findViewById(R.id.TextView_for_pay_method)).setText(applyList.getPay_method_str());
			((TextView) mHeaderView.findViewById(R.id.TextView_for_name)).setText("姓名：" + applyList.getReturns_name());
			((TextView) mHeaderView.findViewById(R.id.TextView_for_number_2)).setText("账号：" + applyList.getReturns_account());
			mHeaderView.findViewById(R.id.LinearLayout_for_alipay).setVisibility(View.VISIBLE);
		} 
		else if("400".equals(orderPayMethod)) {
			if("200".equals(payMethod)) {
				((TextView) mHeaderView.findViewById(R.id.TextView_for_pay_method)).setText(applyList.getPay_method_str());
				((TextView) mHeaderView.findViewById(R.id.TextView_for_name)).setText("姓名：" + applyList.getReturns_name());
				((TextView) mHeaderView.findViewById(R.id.TextView_for_number_2)).setText("账号：" + applyList.getReturns_account());
				mHeaderView.findViewById(R.id.LinearLayout_for_alipay).setVisibility(View.VISIBLE);
			}
			// 网银转账
			else if("100".equals(payMethod)) {
				((TextView) mHeaderView.findViewById(R.id.TextView_for_pay_method)).setText(applyList.getPay_method_str());
				((TextView) mHeaderView.findViewById(R.id.TextView_for_name)).setText("姓名：" + applyList.getReturns_name());
				((TextView) mHeaderView.findViewById(R.id.TextView_for_bank)).setText("开户银行：" + applyList.getReturns_account());
				((TextView) mHeaderView.findViewById(R.id.TextView_for_bank)).setVisibility(View.VISIBLE);
				((TextView) mHeaderView.findViewById(R.id.TextView_for_number_2)).setText("银行卡号：" + applyList.getReturns_card_num());
				// The bank case reuses the same container as the account case. It makes the bank
				// row visible, shows the account value as the bank name and puts the card number
				// in the number row.
				mHeaderView.findViewById(R.id.LinearLayout_for_alipay).setVisibility(View.VISIBLE);
			}
		}
		
		// 退货方式
		String returnsMethod = applyList.getReturns_method();
		// Only return method "1" fills the store name and address rows; other codes leave the
		// layout's own text.
		if("1".equals(returnsMethod)) {
			((TextView) mHeaderView.findViewById(R.id.TextView_for_return_method)).setText("送货到门店");
			((TextView) mHeaderView.findViewById(R.id.TextView_for_public_1)).setText("办理门店：" + applyList.getReturns_method_a());
			((TextView) mHeaderView.findViewById(R.id.TextView_for_public_2)).setText("门店地址：" + applyList.getReturns_method_b());
		}
		
		
		// 退货商品
		List<Goods> goodsList = applyList.getReturn_goods();
		
		if(goodsList != null) {
			// Sums goods_num quantities rather than counting entries: two entries with "2" and "3"
			// give "共5个商品". Null entries are skipped.
			int count = 0;
			for(Goods goods : goodsList) {
				if(goods != null) {
					// A goods_num that is null or not a number throws and stops init.
					count += Integer.parseInt(goods.getGoods_num());
				}
			}
			((TextView) mHeaderView.findViewById(R.id.TextView_for_number_3)).setText("共" + count + "个商品");
		}
		
		
		ListView listView = (ListView) findViewById(R.id.ListView_for_goods);
		// The header is added before setAdapter, which older Android ListView versions require.
		listView.addHeaderView(mHeaderView);
		
		GoodsListAdapter1 adapter = new GoodsListAdapter1(this);
		listView.setAdapter(adapter);
		// The goods are handed to the adapter after it is attached, then a refresh is requested.
		adapter.set(goodsList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		// No handling is done here for any failure, so the screen and the cancel button stay as
		// they were.
		return false;
	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object object) {
		switch (taskMethod) {
		case RETURN_ORDER_CANCEL:
			// The cancel response object is cast to String and shown as a toast; a response of any
			// other type would throw ClassCastException.
			String result = (String) object;
			Methods.showToast(this, result);
			
			// Hiding the button keeps it from being tapped again while the activity closes.
			mHeaderView.findViewById(R.id.Button_for_cancel_return).setVisibility(View.GONE);
			// The caller gets a success result for the cancel.
			setResult(RESULT_OK);
			// Closing here returns the caller to its own screen with the RESULT_OK just set.
			finish();
			
			break;

		default:
			break;
		}
	}
}
