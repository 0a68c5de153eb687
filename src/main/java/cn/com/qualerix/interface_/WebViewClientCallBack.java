/*
 * Callback for WebView page events: page start, page finish, load errors, and the decision whether
 * to override a URL load.
 */
package cn.com.qualerix.interface_;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewClientCallBack {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
