/*
 * Shows a pickup order's details, lets the user pick a coupon and a payment method, then starts
 * UnionPay, AliPay or WeChat payment with the string the server returns. The order comes in the
 * intent as a scan_code or pda_info extra; init fills the view from it and asks the server for the
 * pay methods. onSuccess turns that list into a chooser dialog, which the pay button shows;
 * choosing a row sends ORDER_PAY, whose reply picks the payment SDK. A coupon pick returns through
 * onActivityResult, which asks for new totals; onSuccess then refreshes the amounts. Every payment
 * result ends in a dialog that opens OrderPaySuccessActivity with mOrderListId, but only on
 * success.
 */
package cn.com.qualerix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import cn.com.qualerix.data.CouponInfo;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.OrderPay;
import cn.com.qualerix.data.OrdersPayMethod;
import cn.com.qualerix.data.PdaInfo;
import cn.com.qualerix.data.ScanCode;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PDA快速支付
 *
 */
public class PDAPayActivity extends BaseActivity implements IRequestCallback, AliPay.OnAliPayResultListener, WXPay.WXPayCallBack
{
	/**
	 * Sent as order_list_no when the totals are asked for again after a coupon pick.
	 */
	private String mOrderListNo;
	/**
	 * Sent with ORDER_PAY and passed to OrderPaySuccessActivity; set at the end of init from
	 * whichever extra was present, pda_info last.
	 */
	private String mOrderListId;
	/**
	 * Null until init takes it from the extra; later replaced by the copy CouponListActivity
	 * returns, whose selected flags show the user's choice.
	 */
	private List<CouponInfo> mCouponInfoList;
	/**
	 * Starts at 0, so until the user picks, the first coupon's selected flag decides the coupon
	 * label.
	 */
	private int mCouponPosition;

	/**
	 * Pay-method chooser; stays null until ORDER_PAY_METHOD succeeds, so the pay button does
	 * nothing before then.
	 */
	private Dialog mDialog;
	private OrderPay orderPay;

	/**
	 * Must differ from REQUEST_CODE_FOR_SELECT_COUPON, the coupon picker request code, since both
	 * are told apart in onActivityResult.
	 */
	private static final int REQUEST_CODE_CARD_PAY = 40;

	@Override
	protected void localOnCreate(Bundle savedInstanceState)
	{
		init();
	}

	/**
	 * Both extras are handled alike; if both are present, pda_info's texts and ids win because its
	 * block runs second, but the coupon list comes from scan_code because the second null check is
	 * then skipped.
	 */
	private void init()
	{
		setLeft();
		setTitle("PDA快速支付");
		setContentView(R.layout.activity_for_pda_pay);
		// 扫码数据
		ScanCode scanCode = (ScanCode)getIntent().getSerializableExtra("scan_code");
		if (scanCode != null)
		{
			((TextView)findViewById(R.id.textview_for_order_number)).setText("订单编号：" + scanCode.getOrder_list_no());
			((TextView)findViewById(R.id.textview_for_store_name)).setText("自提门店：" + scanCode.getBu_name());
			((TextView)findViewById(R.id.textview_for_store_address)).setText("门店地址：" + scanCode.getAddress());
			((TextView)findViewById(R.id.textview_for_store_telphone)).setText("服务电话：" + scanCode.getTel());
			((TextView)findViewById(R.id.textview_for_total_amount)).setText("￥" + scanCode.getTotal_amount());
			((TextView)findViewById(R.id.textview_for_goods_amount)).setText("￥" + scanCode.getGoods_amount());
			((TextView)findViewById(R.id.textview_for_coupon_amount)).setText("-￥" + scanCode.getCoupon_amount());
			// 第一次获取优惠券信息
			if (mCouponInfoList == null)
			{
				// A negative count leaves the label and clickability as the layout set them.
				int coupon_num = scanCode.getCoupon_num();
				if (coupon_num == 0)
				{
					((TextView)findViewById(R.id.textview_for_coupon_info)).setText("暂无优惠券");
					findViewById(R.id.imageview_for_jump_tag).setVisibility(View.GONE);
					// Turning off clickability stops the row from reporting taps, so the coupon
					// picker cannot be opened when there are no coupons.
					findViewById(R.id.linearlayout_for_select_coupon).setClickable(false);
				}
				else if (coupon_num > 0)
				{
					((TextView)findViewById(R.id.textview_for_coupon_info)).setText("有" + coupon_num + "张优惠券可用");
					findViewById(R.id.imageview_for_jump_tag).setVisibility(View.VISIBLE);
					findViewById(R.id.linearlayout_for_select_coupon).setClickable(true);
				}
				mCouponInfoList = scanCode.getCoupon_list();
			}

			// Overrides the count label. A selected coupon shows its title; otherwise the count is
			// the list size, not coupon_num. For example, coupon_num 3 with a two-item list shows
			// "有2张优惠券可用".
			if (mCouponInfoList != null)
			{
				// Guards the case where an empty list meets the default position 0.
				if (mCouponPosition < mCouponInfoList.size())
				{
					CouponInfo couponInfo = mCouponInfoList.get(mCouponPosition);
					if (couponInfo != null)
					{
						if (couponInfo.isSelected())
						{
							((TextView)findViewById(R.id.textview_for_coupon_info)).setText(couponInfo.getTitle());
						}
						else
						{
							((TextView)findViewById(R.id.textview_for_coupon_info)).setText("有" + mCouponInfoList.size()
									+ "张优惠券可用");
						}
					}
				}
			}

			mOrderListId = scanCode.getOrder_list_id();
			mOrderListNo = scanCode.getOrder_list_no();
		}

		// PDA订单数据
		PdaInfo pdaInfo = (PdaInfo)getIntent().getSerializableExtra("pda_info");
		if (pdaInfo != null)
		{
			((TextView)findViewById(R.id.textview_for_order_number)).setText("订单编号：" + pdaInfo.getOrder_list_no());
			((TextView)findViewById(R.id.textview_for_store_name)).setText("自提门店：" + pdaInfo.getBu_name());
			((TextView)findViewById(R.id.textview_for_store_address)).setText("门店地址：" + pdaInfo.getAddress());
			((TextView)findViewById(R.id.textview_for_store_telphone)).setText("服务电话：" + pdaInfo.getTel());
			((TextView)findViewById(R.id.textview_for_total_amount)).setText("￥" + pdaInfo.getTotal_amount());
			((TextView)findViewById(R.id.textview_for_goods_amount)).setText("￥" + pdaInfo.getGoods_amount());
			((TextView)findViewById(R.id.textview_for_coupon_amount)).setText("-￥" + pdaInfo.getCoupon_amount());
			// 第一次获取优惠券信息
			if (mCouponInfoList == null)
			{
				int coupon_num = pdaInfo.getCoupon_num();
				if (coupon_num == 0)
				{
					((TextView)findViewById(R.id.textview_for_coupon_info)).setText("暂无优惠券");
					findViewById(R.id.imageview_for_jump_tag).setVisibility(View.GONE);
					findViewById(R.id.linearlayout_for_select_coupon).setClickable(false);
				}
				else if (coupon_num > 0)
				{
					((TextView)findViewById(R.id.textview_for_coupon_info)).setText("有" + coupon_num + "张优惠券可用");
					findViewById(R.id.imageview_for_jump_tag).setVisibility(View.VISIBLE);
					findViewById(R.id.linearlayout_for_select_coupon).setClickable(true);
				}
				mCouponInfoList = pdaInfo.getCoupon_list();
			}
			if (mCouponInfoList != null)
			{
				if (mCouponPosition < mCouponInfoList.size())
				{
					CouponInfo couponInfo = mCouponInfoList.get(mCouponPosition);
					if (couponInfo != null)
					{
						if (couponInfo.isSelected())
						{
							((TextView)findViewById(R.id.textview_for_coupon_info)).setText(couponInfo.getTitle());
						}
						else
						{
							((TextView)findViewById(R.id.textview_for_coupon_info)).setText("有" + mCouponInfoList.size()
									+ "张优惠券可用");
						}
					}
				}
			}

			mOrderListId = pdaInfo.getOrder_list_id();
			mOrderListNo = pdaInfo.getOrder_list_no();
		}
		// The method list is asked for even when neither extra was present; the activity is both
		// the context and the callback.
		Map<String, String> args = new HashMap<String, String>();
		args.put("type", "1");
		TaskMethod.ORDER_PAY_METHOD.newRequest(args, this, this).start();
	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object data)
	{
		switch (taskMethod)
		{
			case ORDER_PAY_METHOD:
				ListModel<OrdersPayMethod> listModel = (ListModel<OrdersPayMethod>)data;
				if (listModel != null)
				{
					final List<OrdersPayMethod> list = listModel.getList();
					if (list != null)
					{
						// Labels keep the list order, so a dialog index maps straight back to a
						// list element; a null entry leaves a null label.
						String[] items = new String[list.size()];
						for (OrdersPayMethod ordersPayMethod : list)
						{
							if (ordersPayMethod != null)
							{
								items[list.indexOf(ordersPayMethod)] = ordersPayMethod.getName();
							}
						}
						// Index 0 is only pre-marked in the chooser; nothing is sent until a row
						// is tapped. The dialog is built here but only shown by the pay button.
						mDialog = new AlertDialog.Builder(this).setSingleChoiceItems(items, 0,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
										OrdersPayMethod ordersPayMethod = list.get(which);
										if (ordersPayMethod != null)
										{
											Map<String, String> args = new HashMap<String, String>();
											args.put("order_list_id", mOrderListId);
											args.put("pay_method", ordersPayMethod.getPay_method_id());
											TaskMethod.ORDER_PAY.newRequest(args, PDAPayActivity.this,
													PDAPayActivity.this).start();
										}
									}
								}).create();
					}
				}
				break;
			case ORDER_PAY:
				// This task's data arrives as a JSON string, unlike the other tasks, whose data is
				// cast straight to a model.
				orderPay = Methods.jsonStr2Object(OrderPay.class, (String)data);
				if (orderPay != null)
				{
					String pay_mothod = orderPay.getPay_method();
					String pay_str = orderPay.getPay_str();
					// "100" (UnionPay plugin), "200" (AliPay) and "300" (WeChat) start a payment;
					// any other method value does nothing.
					if ("100".equals(pay_mothod))
					{
						String mode = "01"; // 01代表正式环境,00代表测试环境
						// pay_str is passed as the UnionPay transaction number; the plugin reports
						// its result through onActivityResult in a pay_result extra.
						int ret = UPPayAssistEx.startPay(PDAPayActivity.this, null, null, pay_str, mode);
						// Only a missing plugin or one that needs an upgrade brings up the install
						// prompt; other return codes show nothing here.
						if (ret == UPPayAssistEx.PLUGIN_NOT_FOUND || ret == UPPayAssistEx.PLUGIN_NEED_UPGRADE)
						{
							// The negative button is labelled 确定 and installs the plugin; the
							// positive one is labelled 取消 and only closes the dialog.
							new AlertDialog.Builder(PDAPayActivity.this).setCancelable(false).setTitle("提示")
									.setMessage("完成购买需要安装银联支付控件，是否安装？")
									.setNegativeButton("确定", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											UPPayAssistEx.installUPPayPlugin(PDAPayActivity.this);
										}
									}).setPositiveButton("取消", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
										}
									}).create().show();
						}
					}
					else if ("200".equals(pay_mothod))
					{
						// The result comes back through OnAliPayResult, because this activity is
						// the listener.
						new AliPay(this, pay_str).pay();
					}
					else if ("300".equals(pay_mothod))
					{
						// pay_str is parsed a second time, here as WXPay's parameters; the result
						// comes back through onWXPayCallBack.
						WXPay.pay(Methods.jsonStr2Object(WXPay.Params.class, pay_str), this, this,
								WXAPIFactory.createWXAPI(this, null), new PayReq());
					}
				}
				else
				{
					// Reached when the reply could not be parsed into an OrderPay.
					Methods.showToast(this, "支付失败");
				}
				break;
			// Reply to the new-totals request sent after a coupon pick; the coupon label uses the
			// mCouponPosition stored at that time.
			case API_NO_V1_ORDERS_SCAN_CODE:
				ScanCode scanCode = (ScanCode)data;
				if (scanCode != null)
				{
					((TextView)findViewById(R.id.textview_for_total_amount)).setText("￥" + scanCode.getTotal_amount());
					((TextView)findViewById(R.id.textview_for_goods_amount)).setText("￥" + scanCode.getGoods_amount());
					((TextView)findViewById(R.id.textview_for_coupon_amount)).setText("-￥" + scanCode.getCoupon_amount());
					CouponInfo couponInfo = mCouponInfoList.get(mCouponPosition);
					((TextView)findViewById(R.id.textview_for_coupon_info)).setText(couponInfo.isSelected()
							? couponInfo.getTitle() : "有" + mCouponInfoList.size() + "张优惠券可用");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage)
	{
		// Returns false for every task; no error handling happens in this class.
		return false;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.linearlayout_for_select_coupon:
				Bundle bundle = new Bundle();
				// The picker gets the current list and is expected to return a changed list plus
				// the chosen position.
				bundle.putSerializable("coupon_list", (Serializable)mCouponInfoList);
				Intent intent = new Intent(this, CouponListActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, Constants.REQUEST_CODE_FOR_SELECT_COUPON);
				break;
			case R.id.button_for_pay:
				if (mDialog != null)
				{
					mDialog.show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A card-pay or coupon result with RESULT_OK returns early. Every other result, including
	 * non-OK results for those two request codes, falls through to the pay_result check, which
	 * handles the UnionPay plugin's reply.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case REQUEST_CODE_CARD_PAY: // 信用卡支付跳转
				if (resultCode == RESULT_OK)
				{
					new AlertDialog.Builder(PDAPayActivity.this).setCancelable(false).setTitle("支付结果通知")
							.setMessage("支付成功").setPositiveButton("确定", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									Intent intent = new Intent(PDAPayActivity.this, OrderPaySuccessActivity.class);
									intent.putExtra("order_list_id", mOrderListId);
									startActivity(intent);
								}
							}).create().show();
					return;
				}
				break;
			case Constants.REQUEST_CODE_FOR_SELECT_COUPON: // 选择优惠券回来
				if (resultCode == RESULT_OK)
				{
					if (data != null)
					{
						// 选中的位置
						final int position = data.getIntExtra("position", -1);
						// A position of -1 means the picker reported no choice; no request is then
						// sent.
						mCouponPosition = position;
						Bundle bundle = data.getExtras();
						if (position != -1)
						{
							if (bundle != null)
							{
								// The returned list replaces the old one, so its selected flags
								// decide the label shown later in onSuccess.
								mCouponInfoList = (List<CouponInfo>)bundle.getSerializable("coupon_list");
								if (mCouponInfoList != null)
								{
									if (position < mCouponInfoList.size())
									{
										final CouponInfo couponInfo = mCouponInfoList.get(position);
										if (couponInfo != null)
										{
											Map<String, String> args = new HashMap<String, String>();
											args.put("order_list_no", mOrderListNo);
											// A coupon that is not selected sends only
											// order_list_no, so the totals come back without that
											// coupon.
											if (couponInfo.isSelected())
											{
												args.put("coupon_id", couponInfo.getId());
											}
											TaskMethod.API_NO_V1_ORDERS_SCAN_CODE.newRequest(args, PDAPayActivity.this,
													PDAPayActivity.this).start();
										}
									}
								}
							}
						}
					}
					return;
				}
				break;
			default:
				break;
		}
		// pay_result is matched ignoring case. An unknown but non-empty value still shows the
		// dialog, with an empty message and no success screen.
		if (data != null)
		{
			String str = "";
			boolean success = false;
			String pay_result = data.getExtras().getString("pay_result");
			if (!TextUtils.isEmpty(pay_result))
			{
				if (pay_result.equalsIgnoreCase("success"))
				{
					str = "支付成功!";
					success = true;
				}
				else if (pay_result.equalsIgnoreCase("fail"))
				{
					str = "支付失败!";
				}
				else if (pay_result.equalsIgnoreCase("cancel"))
				{
					str = "用户取消了支付!";
				}
				// Copied to a final local so the click listener can read it.
				final boolean paySuccess = success;
				new AlertDialog.Builder(this).setCancelable(false).setTitle("支付结果通知").setMessage(str)
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (paySuccess)
								{
									Intent intent = new Intent(PDAPayActivity.this, OrderPaySuccessActivity.class);
									intent.putExtra("order_list_id", mOrderListId);
									startActivity(intent);
								}
							}
						}).create().show();
			}
		}
	}

	/**
	 * Only a successful AliPay (or WeChat) result leads on to OrderPaySuccessActivity; a failure
	 * just shows the message.
	 */
	@Override
	public void OnAliPayResult(final boolean pay_success, String message)
	{
		// The dialog cannot be cancelled, so the user must press 确定, and only that press can open
		// the success screen.
		new AlertDialog.Builder(this).setCancelable(false).setTitle("支付结果通知").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (pay_success)
						{
							Intent intent = new Intent(PDAPayActivity.this, OrderPaySuccessActivity.class);
							intent.putExtra("order_list_id", mOrderListId);
							startActivity(intent);
						}
					}
				}).create().show();
	}

	@Override
	public void onWXPayCallBack(BaseResp resp)
	{
		if (resp != null)
		{
			// errCode 0 counts as success, -2 (user cancelled in the WeChat SDK) as cancel, and
			// anything else as failure. For example, -1 shows "支付失败" and does not open the success
			// screen.
			OnAliPayResult(resp.errCode == 0, resp.errCode == 0 ? "支付成功" : resp.errCode == -2 ? "支付取消" : "支付失败");
		}
	}
}
