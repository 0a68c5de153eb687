/*
 * Copies order parameters from Params into the given PayReq and sends it through the WeChat
 * IWXAPI. The callback is kept in the static sWXPayCallBack field for later use.
 */
package cn.com.qualerix;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXPay {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	public static WXPayCallBack sWXPayCallBack = null;
	
	/**
	 * The callback is stored even when params is null, and it replaces any earlier one. The app is
	 * registered under APP_ID right before each send.
	 */
	public static void pay(Params params, WXPayCallBack wxPayCallBack, Context context, IWXAPI msgApi, PayReq req) {
		sWXPayCallBack = wxPayCallBack;
		
		if(params != null) {
			req.appId = params.app_id;
			req.partnerId = params.partnerid;
			req.prepayId = params.prepayid;
			req.packageValue = params.packageValue;
			req.nonceStr = params.noncestr;
			req.timeStamp = params.timestamp;
			req.sign = params.sign;
			msgApi.registerApp(APP_ID);
			msgApi.sendReq(req);
		}
	}
	
	public class Params {
		public String app_id;
		public String noncestr;
		public String timestamp;
		public String partnerid;
		public String prepayid;
		public String sign;
		public String packageValue;
	}
	
	public static interface WXPayCallBack {
		public void onWXPayCallBack(BaseResp baseResp);
	}
}
