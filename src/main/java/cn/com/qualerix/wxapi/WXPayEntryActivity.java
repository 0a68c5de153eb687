/*
 * Receives the WeChat pay SDK's result intent and forwards the response through WXPay's static
 * callback, then closes itself. onCreate has to run handleIntent for onResp to be reached.
 */
package cn.com.qualerix.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.com.qualerix.WXPay;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信把支付结果交给此页，结果转给WXPay.sWXPayCallBack。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WXPay.APP_ID);
		// handleIntent parses the launching intent and calls onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (WXPay.sWXPayCallBack != null) {
			WXPay.sWXPayCallBack.onWXPayCallBack(resp);
		}
		// finish runs whether or not a callback is registered, so every response closes the
		// screen.
		finish();
	}
}
