package cn.com.qualerix;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.qualerix.interface_.WebChromeClientCallBack;

/**
 * Hands the page title of a WebView to the WebChromeClientCallBack set on it.
 */
public class CustomWebChromeClient extends WebChromeClient {
	private WebChromeClientCallBack mCallBack;

	public void setWebChromeClientCallBack(WebChromeClientCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		mCallBack.onReceivedTitle(view, title);
	}
}
