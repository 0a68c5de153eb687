/*
 * Passes the page start, finish and load-error events of a WebView to one callback, after the
 * WebViewClient default has run for each. setWebViewClientCallBack must be called before the
 * WebView raises any of these events, because every override uses mCallBack directly.
 */
package cn.com.qualerix;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.qualerix.interface_.WebViewClientCallBack;

/**
 * Hands the page events of a WebView to the WebViewClientCallBack set on it.
 */
public class CustomWebViewClient extends WebViewClient {
	private WebViewClientCallBack mCallBack;

	public void setWebViewClientCallBack(WebViewClientCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		mCallBack.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		mCallBack.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		mCallBack.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// super is not called, so the result comes only from the callback, and true keeps the
		// WebView from loading the URL itself.
		return mCallBack.shouldOverrideUrlLoading(view, url);
	}
}
