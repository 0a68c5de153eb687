/*
 * Callback that passes a page title received by a WebView.
 */
package cn.com.qualerix.interface_;

import android.webkit.WebView;

public interface WebChromeClientCallBack {

    void onReceivedTitle(WebView view, String title);
}
