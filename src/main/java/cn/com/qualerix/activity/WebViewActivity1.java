/*
 * Hosts a full-screen WebView that loads the URL passed in the "url" intent extra, after setting a
 * cookie for that URL from a value stored under the key "set-cookie". Page loads show a loading
 * dialog, and the chrome client drives the dialog's progress wheel. Links starting with "native"
 * are decoded and routed by parseUrl to in-app actions: login, toast, back, comment, cart,
 * buy-now, pay and share. Login and comment results reload the page with the cookie set again.
 * Buy-now starts an order-confirm request, and onSuccess opens the confirm screen using the goods
 * id and total saved from the link.
 */
package cn.com.qualerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.ConfirmInfo;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.Params;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.ProgressWheel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity1 extends Activity implements IRequestCallback {
	private WebView mWebView;
	private Dialog mLoadingDialog;
	private ProgressWheel mProgressWheel;
	/**
	 * Kept so reLoad can set the cookie again for the URL first loaded.
	 */
	private String mUrl;
	/**
	 * Set by the buy_now action and read back in onSuccess, so a second buy_now before the
	 * response arrives overwrites them.
	 */
	private String mGoodsId;
	private String mTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		mWebView = new WebView(this);
		setContentView(mWebView);
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoadingDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Decoding comes before the prefix check, so percent-encoded JSON in a native
					// link reaches parseUrl readable; if decoding throws, url keeps its original
					// value.
					url = URLDecoder.decode(url, "UTF-8");
					// "native://action/json" links are handled by the app itself
					if (!TextUtils.isEmpty(url) && url.startsWith("native")) {
						parseUrl(view, url, WebViewActivity1.this);
						return true;
					}
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				// Non-native links and links that failed to decode go to default handling, which
				// lets the WebView load them itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				hideLoadingDialog();
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideLoadingDialog();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The wheel exists only after the first showLoadingDialog call, so progress
				// reported before then is dropped.
				if (mProgressWheel != null) {
					mProgressWheel.setProgress(newProgress);
				}
			}
		});
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mUrl = getIntent().getStringExtra("url");
		load(mWebView, mUrl);
	}

	private void load(WebView webView, String url) {
		setCookie(WebViewActivity1.this, url);
		webView.loadUrl(url);
	}

	@SuppressWarnings("deprecation")
	private void setCookie(Context context, String url) {
		// createInstance must run before CookieSyncManager.getInstance() below, which throws if no
		// instance was created.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are cleared first, so the stored cookie is the only fresh one sent with
		// the load.
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(url, Methods.getValue("set-cookie",
				WebViewActivity1.this));
		CookieSyncManager.getInstance().sync();
	}

	private void parseUrl(WebView webView, String url, Context context) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		url = url.substring(url.indexOf("//") + 2);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!TextUtils.isEmpty(url)) {
			Params params = null;
			int index = url.indexOf("/");
			String action;
			// A path with no slash, such as "need_login", is taken whole as the action and leaves
			// params null.
			if (index == -1) {
				action = url;
			} else {
				action = url.substring(0, index);
				// If the JSON does not parse into Params, every action that needs params does
				// nothing.
				params = Methods.jsonStr2Object(Params.class, url.substring(index + 1));
			}
			if ("need_login".equals(action)) {
				// Uses a request code so that a successful login reloads the page in
				// onActivityResult.
				startActivityForResult(new Intent(WebViewActivity1.this,
						LoginActivity.class), Constants.request_code_for_login);
			} else if ("prompt".equals(action)) {
				if (params != null) {
					Methods.showToast(WebViewActivity1.this, params.content);
				}
			} else if ("back".equals(action)) {
				goBack(webView);
			} else if ("comment".equals(action)) {
				if (params != null) {
					Intent intent = new Intent(WebViewActivity1.this,
							CommentActivity.class);
					intent.putExtra("comment_type", "2");
					intent.putExtra("bu_goods_id", params.bu_goods_id);
					intent.putExtra("buy_status", params.buy_status);
					startActivityForResult(intent, Constants.requestCode_comment);
				}
			} else if ("cart".equals(action)) {
				Intent intent = new Intent(WebViewActivity1.this, MainActivity.class);
				intent.putExtra("select_cart", true);
				// CLEAR_TOP brings an existing MainActivity forward and closes the activities
				// above it, including this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if ("buy_now".equals(action)) {
				if (params != null) {
					mGoodsId = params.goods_id;
					mTotal = params.total;
					Map<String, String> map = new HashMap<String, String>();
					map.put("goods_id", mGoodsId);
					map.put("total", mTotal);
					// The response returns to this activity through onSuccess or onError.
					TaskMethod.ORDER_CONFIRM.newRequest(map, this, this)
							.start();
				}
			} else if ("pay_order".equals(action)) {
				if (params != null) {
					Intent intent = new Intent(WebViewActivity1.this,
							OrderSubmitSuccessActivity.class);
					intent.putExtra("order_list_id", params.order_list_id);
					startActivity(intent);
				}
			} else if ("share".equals(action)) {
				if (params != null) {
					Methods.showShare(context, params.share_title,
							params.share_content, params.image_url,
							params.open_url);
				}
			}
		}
	}

	/**
	 * Walks back through the web history first and finishes the activity only when none is left;
	 * both the back key and the "back" link use it.
	 */
	private void goBack(WebView webView) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		goBack(mWebView);
	}

	private void showLoadingDialog() {
		// The dialog and its wheel are built once and reused for every later page load.
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(WebViewActivity1.this,
					R.style.custom_dialog_2);
			View loadingView = LayoutInflater.from(WebViewActivity1.this)
					.inflate(R.layout.loading_dialog, null);
			mProgressWheel = (ProgressWheel) loadingView.findViewById(R.id.pw);
			mLoadingDialog.setContentView(loadingView);
		}
		mLoadingDialog.show();
	}

	private void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			if (mProgressWheel != null) {
				mProgressWheel.resetCount();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code is ignored.
		switch (requestCode) {
		case Constants.request_code_for_login:
			if (resultCode == RESULT_OK) {
				reLoad();
			}
			break;
		case Constants.requestCode_comment:
			if (resultCode == RESULT_OK) {
				reLoad();
			}
			break;
		}
	}

	public void reLoad() {
		// Sets the cookie for the first URL, but reload() reloads whatever page is shown now.
		setCookie(WebViewActivity1.this, mUrl);
		mWebView.reload();
	}

	@Override
	public void onSuccess(TaskMethod method, Object result) {
		switch (method) {
		case ORDER_CONFIRM:
			@SuppressWarnings("unchecked")
			ListModel<ConfirmInfo> listModel = (ListModel<ConfirmInfo>) result;
			if (listModel != null) {
				List<ConfirmInfo> list = listModel.getList();
				// Only the first ConfirmInfo is passed on, and an empty list opens nothing.
				if (list != null && list.size() > 0) {
					Intent intent = new Intent(WebViewActivity1.this,
							ConfirmOrderActivity.class);
					Methods.addOrdersConfirmInfo(intent, list.get(0));
					intent.putExtra("goods_id", mGoodsId);
					intent.putExtra("total", mTotal);
					startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcode, String errorMessage) {
		// Returns false for every error, and this activity shows nothing when an order-confirm
		// request fails.
		return false;
	}
}
