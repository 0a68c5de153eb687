/*
 * Abstract base activity that shows one web page, taken from the "url" intent extra, in a WebView
 * with an optional header and footer. Subclasses set the loading, header and footer flags in
 * onCreate_, which runs before init builds the layout. The WebView and chrome clients call back
 * into this class for page events. Links that Methods.isNewProtocol accepts are parsed into app
 * actions instead of being loaded. Cookies stored under "set-cookie" are applied before every
 * load, and the page reloads when the login screen returns.
 */
package cn.com.qualerix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.OrderSubmitSuccessActivity;
import cn.com.qualerix.data.Params;
import cn.com.qualerix.interface_.WebChromeClientCallBack;
import cn.com.qualerix.interface_.WebViewClientCallBack;


public abstract class WebViewActivity1 extends Activity implements WebViewClientCallBack, WebChromeClientCallBack {
	/**
	 * The four flags below are read only once, in init, and by later page callbacks, so a setter
	 * called after onCreate_ does not change the layout.
	 */
	private boolean mShowLoading;
	private boolean mShowHeader = true;
	private boolean mShowDefaultHeader = true;
	private boolean mShowFooter;
	public RelativeLayout mHeaderRelativeLayout;
	public WebView mWebView;

	/**
	 * Read once in initWebView and reused by every loadUrl, including the reload after login.
	 */
	private String mUrl;

	/**
	 * 页面来源
	 */
	private String mEntrance;

	public void setShowLoading(boolean showLoading) {
		this.mShowLoading = showLoading;
	}

	public void setShowHeader(boolean ShowHeader) {
		this.mShowHeader = ShowHeader;
	}

	public void setShowDefaultHeader(boolean showDefaultHeader) {
		this.mShowDefaultHeader = showDefaultHeader;
	}

	public void setShowFooter(boolean showFooter) {
		this.mShowFooter = showFooter;
	}

	@Deprecated
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate_ must come first, because init reads the flags while it builds the header and
		// footer.
		onCreate_();
		init();
	}

	private void init() {
		// The layout must provide ll_header, webview and ll_footer, since each is cast and used
		// without a null check.
		setContentView(R.layout.activity_webview_);
		
		// 获取页面来源
		mEntrance = getIntent().getStringExtra("entrance");

		LinearLayout ll_header = (LinearLayout) findViewById(R.id.ll_header);
		if (mShowHeader) {// 显示顶部导航栏
			if (mShowDefaultHeader) {
				initdefaultHeader(ll_header);
			} else {
				initCustomHeader(ll_header);
			}
		} else {
			ll_header.setVisibility(View.GONE);
		}

		mWebView = (WebView) findViewById(R.id.webview);
		initWebView(mWebView);

		LinearLayout ll_footer = (LinearLayout) findViewById(R.id.ll_footer);
		if (mShowFooter) {
			initFooter(ll_footer);
		} else {
			ll_footer.setVisibility(View.GONE);
		}
	}

	/**
	 * The back button first walks back through the WebView's history. With no history, a page
	 * opened from OrderSubmitSuccessActivity returns to MainActivity with CLEAR_TOP, which removes
	 * the activities above an existing MainActivity. Any other page simply finishes.
	 */
	private void initdefaultHeader(LinearLayout ll_header) {
		mHeaderRelativeLayout = (RelativeLayout) View.inflate(this, R.layout.header_webview_activity, null);
		mHeaderRelativeLayout.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else if (OrderSubmitSuccessActivity.class.getSimpleName().equals(mEntrance)) {
					Intent intent = new Intent(WebViewActivity1.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					finish();
				}
			}
		});
		ll_header.addView(mHeaderRelativeLayout);
	}

	/**
	 * Hook that is empty by default. It is used only when the header is shown but the default one
	 * is turned off.
	 */
	public void initCustomHeader(LinearLayout ll_header) {
	}

	/**
	 * Hook that is empty by default. It is called only when mShowFooter is true.
	 */
	public void initFooter(LinearLayout ll_footer) {
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(WebView webView) {
		// Both clients forward their events to this activity through the callback interfaces it
		// implements.
		CustomWebViewClient customWebViewClient = new CustomWebViewClient();
		customWebViewClient.setWebViewClientCallBack(this);
		webView.setWebViewClient(customWebViewClient);

		CustomWebChromeClient customWebChromeClient = new CustomWebChromeClient();
		customWebChromeClient.setWebChromeClientCallBack(this);
		webView.setWebChromeClient(customWebChromeClient);

		// clear the cache before loading
		webView.clearCache(true);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Clearing the cache and then using LOAD_NO_CACHE makes each load fetch the page from the
		// network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mUrl = getIntent().getStringExtra("url");

		loadUrl();
	}

	/**
	 * Session cookies are removed first. The cookie string saved under "set-cookie" is then set
	 * for the URL and synced, so the next load sends it.
	 */
	private void setCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(url, Methods.getValue("set-cookie", this));
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		// Paired with hideLoading in onPageFinished. Both run only when a subclass turned
		// mShowLoading on.
		if (mShowLoading)
			showLoading();
	}

	private void showLoading() {
	}

	private void hideLoading() {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		boolean isNewProtocol = false;
		String str = Methods.decodeUrl(url);

		if (Methods.isNewProtocol(str)) {
			// 判断是新协议后做相关的处理操作
			isNewProtocol = true;
			parseUrl(str);
		}

		return isNewProtocol;
	}

	/**
	 * Example: the decoded "<scheme>://prompt/{json}" splits on "//" into "<scheme>:" and
	 * "prompt/{json}". That second part splits on "/" into the action "prompt" and the payload
	 * tempString[1]. A payload that contains "/" is cut at its first slash. Unknown actions do
	 * nothing.
	 */
	public void parseUrl(String str) {
		String[] urlParts = str.split("//");
		if (urlParts != null) {
			if (1 < urlParts.length) {
				String urlAction = urlParts[1];
				if (!TextUtils.isEmpty(urlAction)) {
					String[] tempString = urlAction.split("/");
					if (tempString != null && tempString.length > 0) {
						String jsAction = tempString[0];
						if ("need_login".equals(jsAction)) {// 需要登录
							Intent intent = new Intent(this, LoginActivity.class);
							startActivityForResult(intent, Constants.request_code_for_login);
						} else if ("prompt".equals(jsAction) && 1 < tempString.length) {// 弹出提示信息
							// This Params is cn.com.qualerix.data.Params, whose content field is
							// shown as a toast.
							Params params = Methods.jsonStr2Object(Params.class, tempString[1]);
							if (params != null) {
								Methods.showToast(this, params.content);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onReceivedTitle(WebView webView, String newTitle) {
		// Only the default header has a tv_title, so a custom header never receives page titles.
		if (mShowHeader && mShowDefaultHeader && mHeaderRelativeLayout != null) {
			TextView tv_title = (TextView) mHeaderRelativeLayout.findViewById(R.id.tv_title);
			if (tv_title != null)
				tv_title.setText(newTitle);
		}
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		if (mShowLoading)
			hideLoading();
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The result code is not checked, so the page reloads with the current cookies whether or
		// not the login succeeded.
		case Constants.request_code_for_login:
			// 重新刷新页面
			loadUrl();
			break;
		default:
			break;
		}
	}

	public void loadUrl() {
		// Cookies are set before the load so that the request carries them.
		setCookies(this, mUrl);
		mWebView.loadUrl(mUrl);
	}

	/**
	 * 检测返回按钮
	 */
	@Override
	public void onBackPressed() {
		// Unlike the header back button, the system back key does not walk the WebView's history.
		if (OrderSubmitSuccessActivity.class.getSimpleName().equals(mEntrance)) {
			Intent intent = new Intent(WebViewActivity1.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cache is cleared again on exit, matching the clear before the first load.
		if (mWebView != null)
			mWebView.clearCache(true);
	}

	/**
	 * Called before the layout is built. This is the place to call the setShow* setters.
	 */
	public abstract void onCreate_();
}
