/*
 * Shows a submitted order's details and lets the user pay for it by UnionPay, Alipay or WeChat
 * Pay. init reads the order id from the intent and requests ORDER_INFO. onSuccess then fills the
 * views and stores mPayMethodId and mDeliveryId. The pay button sends ORDER_PAY with the current
 * mPayMethodId, and the returned pay_str is handed to the SDK that matches that id. Results come
 * back through onActivityResult (UnionPay), OnAliPayResult and onWXPayCallBack; each shows a
 * dialog and, on success, opens OrderPaySuccessActivity. Picking a new method through
 * PayMethodListActivity sends a reset request whose reply updates the shown amount.
 */
package cn.com.qualerix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.qualerix.AliPay;
import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.WXPay;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.OrderInfo;
import cn.com.qualerix.data.OrderPay;
import cn.com.qualerix.data.OrdersPayMethod;
import cn.com.qualerix.data.ResetOrderPay;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类封装“订单提交成功”模块，实现功能有：1、支付宝支付，2、微信支付，3、银联支付。
 */
public class OrderSubmitSuccessActivity extends BaseActivity implements IRequestCallback,AliPay.OnAliPayResultListener,WXPay.WXPayCallBack{
	/**
	 * 修改支付方式
	 */
	private static final int REQUEST_CODE_MODIFY_PAY_METHOD = 100;
	/**
	 * 修改提货时间
	 */
	private static final int REQUEST_CODE_MODIFY_TAKE_TIME = 200;
	/**
	 * 自提门店/送货方式、自提时间/收货地址
	 */
	private TextView mLmTitleTextView,mLmTimeTitleTextView;
	/**
	 * 订单ID
	 */
	private String mOrderListId;
	/**
	 * 订单编号
	 */
	private String mOrderListNo;
	/**
	 * 支付方式：100 - 银联支付，200 - 支付宝支付，300 - 微信支付
	 */
	private String mPayMethodId;
	/**
	 * Delivery id copied from the loaded order and passed to the pay method picker along with the
	 * current pay method.
	 */
	private String mDeliveryId;
	/**
	 * 支付方式
	 */
	private TextView mPayMethodTextView;
	/**
	 * 是否已经填写订单
	 */
	private boolean mFromConfirmOrder;
	
	/**
	 * WeChat request object, created in init and handed to every WXPay.pay call.
	 */
	PayReq req;  
    /**
     * Created when the activity is constructed, with the activity as context; it is registered
     * with the app id in init before any WeChat payment can start.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		
		// 将该app注册到微信  
		req = new PayReq();
		msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
		
		// This flag selects the left button label and the title, blocks the back key in
		// onBackPressed, and makes the left button open the order detail page.
		mFromConfirmOrder = getIntent().getBooleanExtra("from_confirm_order", false);
		if (mFromConfirmOrder) {
			setLeft("订单\n详情");
			setTitle("订单提交成功");
		}else{
			setLeft();
			setTitle("订单支付");
		}
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_order_submit_success);
		mLmTitleTextView = (TextView) findViewById(R.id.text_view_for_lm_title);
		mLmTimeTitleTextView = (TextView) findViewById(R.id.text_view_for_lm_time_title);
		mPayMethodTextView = (TextView) findViewById(R.id.tv_pay_method_1);
		mOrderListId = getIntent().getStringExtra("order_list_id");
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("order_list_id", mOrderListId);
		// The reply arrives in onSuccess under ORDER_INFO; until then mPayMethodId and mDeliveryId
		// are null.
		TaskMethod.ORDER_INFO.newRequest(parameters, this, this).start();
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_modify:// 修改支付方式
			// The picker's choice comes back in onActivityResult under
			// REQUEST_CODE_MODIFY_PAY_METHOD.
			Intent intent = new Intent(this, PayMethodListActivity.class);
			intent.putExtra("pay_method_id", mPayMethodId);
			intent.putExtra("delivery_id", mDeliveryId);
			startActivityForResult(intent, REQUEST_CODE_MODIFY_PAY_METHOD);
			break;
		case R.id.pay_button:
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("order_list_id", mOrderListId);
			parameters.put("pay_method", mPayMethodId);
			// A good reply is handled under ORDER_PAY in onSuccess, and error code 2 in onError.
			TaskMethod.ORDER_PAY.newRequest(parameters, this, this).start();
		default:
			break;
		}
	} 

	@Override
	public void onSuccess(TaskMethod method, Object object) {
		switch (method) {
		case ORDER_INFO:
			ListModel<OrderInfo> data = (ListModel<OrderInfo>) object;
			if (data != null) {
				List<OrderInfo> list = data.getList();
				if (list != null) {
					// Each non-null order overwrites the same views and fields, so with several
					// orders the last one's values remain.
					for (OrderInfo order : list) {
						if (order != null) {
							mOrderListNo = order.getOrder_list_no();
							((TextView)findViewById(R.id.text_view_for_order_number)).setText("订单编号："+mOrderListNo);
							((TextView)findViewById(R.id.text_view_for_goods_number)).setText("商品数量："+order.getGoods_num() + "件");
							((TextView)findViewById(R.id.text_view_for_pay_money)).setText("￥"+order.getTotal_amount());
							((TextView)findViewById(R.id.text_view_for_delivery_name)).setText("配送方式："+order.getDelivery_name());
							String deliveryId = order.getDelivery_id();
							mDeliveryId = deliveryId;
							//配送方式：1 – 自提
							if ("1".equals(deliveryId)) {
								mLmTitleTextView.setText("自提门店：" + order.getBu_name());
								mLmTimeTitleTextView.setText("自提时间："+order.getPick_up_time());
								((TextView)findViewById(R.id.text_view_for_address)).setText("自提地址：" + order.getAddress());
								((TextView)findViewById(R.id.text_view_for_address)).setVisibility(View.VISIBLE);
							//配送方式：2 – 送货
							}else if("2".equals(deliveryId)){
								mLmTitleTextView.setText("送货方式："+ order.getLm_title());
								mLmTimeTitleTextView.setText("收货地址：" + order.getOrder_address_info());
							}
							mPayMethodId = order.getPay_method();
							// For any pay method other than "400", the method label, the change
							// row and the pay button are shown; for "400" only the read-only label
							// is filled, and this code does not show the pay button.
							if (!"400".equals(mPayMethodId)) {
								mPayMethodTextView.setText(order.getPay_method_name());
								findViewById(R.id.ll_modify).setVisibility(View.VISIBLE);
								findViewById(R.id.pay_button).setVisibility(View.VISIBLE);
							}else{
								((TextView)findViewById(R.id.tv_pay_method)).setText("支付方式："+order.getPay_method_name());
								((TextView)findViewById(R.id.tv_pay_method)).setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			break;
		case ORDER_PAY:
			String resultString = (String)object;
			JSONObject jsonObject;
			try {
				// If either "pay_method" or "pay_str" is missing, getString throws a
				// JSONException. No payment starts and the user is told that payment failed.
				jsonObject = new JSONObject(resultString);
				OrderPay pay = new OrderPay();
				pay.setPay_method(jsonObject.getString("pay_method"));
				pay.setPay_str(jsonObject.getString("pay_str"));
				if (pay != null) {
					// 银联
					if ("100".equals(mPayMethodId)) {  
		                String tn = pay.getPay_str();  
		                String serverMode = "00"; // 接入的服务器环境
		                // Only the plugin-missing and needs-upgrade return codes are handled here;
		                // the payment outcome comes back through onActivityResult.
		                int ret = UPPayAssistEx.startPay(this, null, null, tn, serverMode);
		                if(ret == UPPayAssistEx.PLUGIN_NOT_FOUND || ret == UPPayAssistEx.PLUGIN_NEED_UPGRADE){
		                	// 需要重新安装控件
		                	new AlertDialog.Builder(this).setCancelable(false).setTitle("提示").setMessage("完成购买需要安装银联支付控件，是否安装？")
		        			.setNegativeButton("确定",new DialogInterface.OnClickListener() {
		        				@Override
		        				public void onClick(DialogInterface dialog,int which) {
		        					UPPayAssistEx.installUPPayPlugin(OrderSubmitSuccessActivity.this);
		        				}
		        			})
		        			.setPositiveButton("取消", new DialogInterface.OnClickListener() {
		        				@Override
		        				public void onClick(DialogInterface dialog,int which) {
		        				}
		        			}).create().show();
		                }
					}else if("200".equals(mPayMethodId)){// 支付宝
						// The outcome is reported to OnAliPayResult.
						new AliPay(this, pay.getPay_str()).pay();
					}else if("300".equals(mPayMethodId)){// 微信
						// pay_str is parsed as JSON into WXPay.Params; the outcome is reported to
						// onWXPayCallBack.
						WXPay.pay(Methods.jsonStr2Object(WXPay.Params.class, pay.getPay_str()),this,this,msgApi,req);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Methods.showToast(this, "支付失败");
			}
			break;
		case API_NO_V2_ORDERS_RESET_ORDER_PAY:
			ResetOrderPay orderPay = (ResetOrderPay)object;
			// Shows the server's message, if any, and replaces the displayed amount with the total
			// recalculated for the new pay method.
			if (orderPay != null) {
				String msg = orderPay.getMsg();
				if (!TextUtils.isEmpty(msg)) {
					Methods.showToast(this, msg);
				}
				((TextView)findViewById(R.id.text_view_for_pay_money)).setText("￥"+orderPay.getTotal_amount());
			}
		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		// Only error code 2 of the two methods below returns true; every other method or code
		// returns false.
		switch (method) {
		case API_NO_V2_ORDERS_RESET_ORDER_PAY:
			switch (errorcoode) {
			// Code 2 on a reset is consumed with no message.
			case 2://修改提货时间
				return true;
			}
			break;
		case ORDER_PAY:
			switch (errorcoode) {
			case 2:
				// Code 2 on payment shows the server message, and its OK button opens
				// ModifyTakeTimeActivity for this order.
				new AlertDialog.Builder(this).setCancelable(false).setMessage(errorMessage)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						bundle.putString("order_list_id", mOrderListId);
						Intent intent = new Intent(OrderSubmitSuccessActivity.this, ModifyTakeTimeActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE_MODIFY_TAKE_TIME);
					
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create().show();
				return true;
			}
		default:
			break;
		}
		
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_MODIFY_PAY_METHOD:
			if (resultCode == RESULT_OK) {
				OrdersPayMethod payMethod = null;	
				// A new request is sent only when the returned id is non-empty and differs from
				// the current one, so choosing the same method again changes nothing.
				if (data != null && (payMethod = (OrdersPayMethod) data.getSerializableExtra("pay_method")) != null) {
					String paymethod = payMethod.getPay_method_id();
					if (!TextUtils.isEmpty(paymethod) && !paymethod.equals(mPayMethodId)) {
						mPayMethodTextView.setText(payMethod.getName());
						mPayMethodId = paymethod;
						Map<String, String> parameters = new HashMap<String, String>();
						parameters.put("order_list_id", mOrderListId);
						parameters.put("pay_method", mPayMethodId);
						TaskMethod.API_NO_V2_ORDERS_RESET_ORDER_PAY.newRequest(parameters, this, this).start();
					}
				}
				// Returning here keeps a picker result from reaching the UnionPay result handling
				// below.
				return;
			}
			break;
		// 修改自提时间
		case REQUEST_CODE_MODIFY_TAKE_TIME:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					mLmTimeTitleTextView.setText("自提时间："+data.getStringExtra("take_time_display"));
					// Marks this activity's own result as OK once a new pick-up time has been
					// shown.
					setResult(RESULT_OK);
				}
				return;
			}
			break;
		}
		
	    //银联
		/**
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
	    if(data == null){
			return;
		}
		String str = data.getExtras().getString("pay_result");
		String msg = "";
		boolean pay_success = false;
		if (TextUtils.isEmpty(str)) {
			return;
		}else{
			// Matching ignores case, so "SUCCESS" also counts; any other non-empty value shows a
			// dialog with an empty message.
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功!";
				pay_success = true;
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败!";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付!";
			}
		}
		// Copied into a final local so the dialog's click listener can read it.
		final boolean paySuccess = pay_success;
		new AlertDialog.Builder(this).setCancelable(false).setTitle("支付结果通知").setMessage(msg)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (paySuccess) {
					Methods.trackCustomKVEvent("pay_success", "pay", "success", OrderSubmitSuccessActivity.this);
					Intent intent = new Intent(OrderSubmitSuccessActivity.this, OrderPaySuccessActivity.class);
					intent.putExtra("order_list_id", mOrderListId);
					startActivity(intent);
				}
			}
		}).create().show();
	}

	@Override
	public void OnAliPayResult(final boolean pay_success,String message) {
		new AlertDialog.Builder(this).setCancelable(false).setTitle("支付结果通知").setMessage(message)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (pay_success) {
					Methods.trackCustomKVEvent("pay_success", "pay", "success", OrderSubmitSuccessActivity.this);
					Intent intent = new Intent(OrderSubmitSuccessActivity.this, OrderPaySuccessActivity.class);
					intent.putExtra("order_list_id", mOrderListId);
					startActivity(intent);
				}
			}
		}).create().show();
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened from order confirmation, the back key does nothing; the left
		// button is the way out.
		if (!mFromConfirmOrder) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected boolean onLeftClick(View view) {
		return true;
	}
	
	@Override
	protected void onLeftButtonClick(View view) {
		super.onLeftButtonClick(view);
		// From order confirmation, opens the order detail web page; in every case this screen then
		// finishes.
		if (mFromConfirmOrder) {
			Intent intent = new Intent(this,WebViewActivity1.class);
			intent.putExtra("entrance", OrderSubmitSuccessActivity.class.getSimpleName());
			intent.putExtra("order_type", "1");
			intent.putExtra("order_list_id", mOrderListId);
			// The session id is appended right after ORDER_DETAIL. For session "s1", region "7"
			// and order "42" the URL is ORDER_DETAIL + "s1&region_id=7&order_list_id=42".
			intent.putExtra("url", Constants.ORDER_DETAIL + Methods.getValue("session_id",this)
				+ "&" + "region_id=" + Methods.getValue("region_id",this) + "&"
				+ "order_list_id=" + mOrderListId);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onWXPayCallBack(final BaseResp resp) {
	    if(resp == null){
	    	return ;
	    }
		String msg = "";
		// errCode 0 counts as success and -2 as cancelled; every other code is shown as failure.
		switch (resp.errCode) {
		case 0:
			msg = "支付成功";
			break;
		case -2:
			msg = "支付取消";
			break;	
		default:
			msg = "支付失败";
			break;
		}
		new AlertDialog.Builder(this).setCancelable(false).setTitle("支付结果通知").setMessage(msg)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only errCode 0 records the success event and opens the payment success screen.
				switch (resp.errCode) {
				case 0:
					Methods.trackCustomKVEvent("pay_success", "pay", "success", OrderSubmitSuccessActivity.this);
					Intent intent = new Intent(OrderSubmitSuccessActivity.this, OrderPaySuccessActivity.class);
					intent.putExtra("order_list_id", mOrderListId);
					startActivity(intent);
					break;
				}
			}
		}).create().show();
	}
	
	
}
