/*
 * Fragment inside MainActivity that shows a user page in a WebView. The URL is built from
 * Constants.MINE and the stored session_id and region_id. Links that Methods.isNewProtocol accepts
 * are handled in the app: they can open native screens, the login screen or a toast, or go back. A
 * loading dialog is shown when a page starts and hidden when it finishes, and the chrome client
 * feeds its progress wheel. The host's navigation bar is shown only while the WebView has no back
 * history. The content view is cached across onCreateView calls and taken out of its parent in
 * onDestroyView, so it can be returned again.
 */
package cn.com.qualerix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.qualerix.activity.CardBindActivity;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.MyCollectionActivity;
import cn.com.qualerix.activity.MyCouponActivity;
import cn.com.qualerix.activity.MyOrderActivity;
import cn.com.qualerix.activity.ProfileSetActivity;
import cn.com.qualerix.activity.ReturnServiceActivity;
import cn.com.qualerix.activity.ScanActivity;
import cn.com.qualerix.activity.SelectAddressActivity;
import cn.com.qualerix.activity.ShakeActivity;
import cn.com.qualerix.activity.SignActivity;
import cn.com.qualerix.activity.SystemSetActivity;
import cn.com.qualerix.data.Params;
import cn.com.qualerix.interface_.WebChromeClientCallBack;
import cn.com.qualerix.interface_.WebViewClientCallBack;
import cn.com.qualerix.view.ProgressWheel;

import com.tencent.stat.StatService;


public class WebViewFragment extends Fragment implements WebViewClientCallBack, WebChromeClientCallBack {
	public WebView mWebView;

	public String mUrl;

	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Set in onAttach. The cast means the host must be a MainActivity, otherwise a
	 * ClassCastException is thrown.
	 */
	private MainActivity mMainActivity;
	/**
	 * Created together with the loading dialog, so progress events before the first page start are
	 * dropped.
	 */
	private ProgressWheel mProgressWheel;
	private Dialog mLoadingDialog;
	/**
	 * A non-null value makes onCreateView return the existing WebView. The login_back result sets
	 * it to null, which forces a new WebView and a fresh load next time.
	 */
	private View mContentView = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mMainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view that is finally returned is the WebView itself, not the inflated layout.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_webview_, null);

			mWebView = new WebView(mMainActivity);
			mContentView = mWebView;

			initWebView(mWebView);
		}

		return mContentView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(WebView webView) {
		CustomWebViewClient customWebViewClient = new CustomWebViewClient();
		customWebViewClient.setWebViewClientCallBack(this);
		webView.setWebViewClient(customWebViewClient);
		// Passes the page progress (0 to 100) to the wheel while the loading dialog exists.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (mProgressWheel != null)
					mProgressWheel.setProgress(newProgress);
			}
		});

		// clear the cache before loading
		webView.clearCache(true);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The URL is built here and again in reLoad, so session or region values saved after login
		// are picked up.
		mUrl = getUrl();

		setCookies(getActivity(), mUrl);

		webView.loadUrl(mUrl);
	}

	/**
	 * Removes session cookies, applies the cookie string saved under "set-cookie" for the URL, and
	 * syncs it before the page loads.
	 */
	public void setCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(url, Methods.getValue("set-cookie", getActivity()));
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		boolean isNewProtocol = false;
		String str = Methods.decodeUrl(url);

		CommonLog.d("tag", str);

		if (Methods.isNewProtocol(str)) {
			// 判断是新协议后做相关的处理操作
			isNewProtocol = true;
			parseUrl(str);
		}

		return isNewProtocol;
	}

	/**
	 * Two separate if-chains run on the same action. The first handles need_login, back and
	 * prompt; the second opens native screens. Matching is case-sensitive. Example: the decoded
	 * "<scheme>://MyOrder" gives urlParts[1] = "MyOrder" and tempString = ["MyOrder"], which opens
	 * MyOrderActivity. An unknown action has already been consumed by shouldOverrideUrlLoading but
	 * does nothing here.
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
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivityForResult(intent, Constants.request_code_for_login);
						} else if ("back".equals(jsAction)) {// 返回
							if (canGoBack()) {
								goBack();
							} else {
								// With no WebView history, the "back" action closes the whole host
								// activity.
								getActivity().finish();
							}
						} else if ("prompt".equals(jsAction) && 1 < tempString.length) {// 弹出提示信息
							Params params = Methods.jsonStr2Object(Params.class, tempString[1]);
							if (params != null) {
								Methods.showToast(getActivity(), params.content);
							}
						}
						
						if("ProfileSet".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), ProfileSetActivity.class);
							// Started for a result so that the PROFILE_SET case in
							// onActivityResult reloads the page on return.
							startActivityForResult(intent, Constants.PROFILE_SET);
						} else if("scan".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), ScanActivity.class);
							startActivity(intent);
						} else if("scan_order".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), ScanActivity.class);
							// Same screen as "scan", plus a flag that ScanActivity reads as the
							// "scan_order" extra.
							intent.putExtra("scan_order", true);
							startActivity(intent);
						} else if("Shake".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), ShakeActivity.class);
							startActivity(intent);
						} else if("Sign".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), SignActivity.class);
							startActivity(intent);
						} else if("MyOrder".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), MyOrderActivity.class);
							startActivity(intent);
						} else if("MyCollection".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
							startActivity(intent);
						} else if("AddressManage".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), SelectAddressActivity.class);
							startActivity(intent);
						} else if("CardBind".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), CardBindActivity.class);
							startActivity(intent);
						} else if("MyCoupon".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), MyCouponActivity.class);
							startActivity(intent);
						} else if("ReturnService".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), ReturnServiceActivity.class);
							startActivity(intent);
						} else if("SystemSet".equals(jsAction)) {
							Intent intent = new Intent(getActivity(), SystemSetActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the login request, RESULT_OK reloads the page. login_back also drops the cached
		// view. Every other result, like login_back, calls setCurrentTab on MainActivity.
		switch (requestCode) {
		case Constants.request_code_for_login:// 请求登陆
			switch (resultCode) {
			case Activity.RESULT_OK:
				// 重新刷新页面
				reLoad();
				break;
			case Constants.login_back:
				mContentView = null;
				((MainActivity) getActivity()).setCurrentTab();
				break;
			default:
				((MainActivity) getActivity()).setCurrentTab();
				break;
			}
			break;
		// Reloads for any result code, so changes made on the profile screen show up.
		case Constants.PROFILE_SET:// 刷新页面
			reLoad();
			break;
		}
	}

	@Override
	public void onReceivedTitle(WebView webView, String newTitle) {
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		// Uses the same rule as onPageFinished, so the navigation bar also follows the history
		// state after a failed load.
		if (webView.canGoBack()) {
			mMainActivity.hideNavigationBar();
		} else {
			mMainActivity.showNavigationBar();
		}
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		showLoadingDialog();
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		hideLoadingDialog();
		// The navigation bar is visible only on the first page of the history, and hidden once the
		// user can go back.
		if (webView.canGoBack()) {
			mMainActivity.hideNavigationBar();
		} else {
			mMainActivity.showNavigationBar();
		}

	}

	/**
	 * Rebuilds the URL and the cookies before loading it, unlike a plain WebView reload.
	 */
	public void reLoad() {
		mUrl = getUrl();
		setCookies(getActivity(), mUrl);

		mWebView.loadUrl(mUrl);
	}

	public boolean canGoBack() {
		return mWebView.canGoBack();
	}

	public void goBack() {
		mWebView.goBack();
	}

	/**
	 * The session id is appended straight after Constants.MINE with no separator. Example:
	 * session_id "abc" and region_id "7" give MINE + "abc&region_id=7".
	 */
	public String getUrl() {
		StringBuilder path = new StringBuilder();
		path.append(Constants.MINE).append(Methods.getValue("session_id", getActivity())).append("&")
				.append("region_id=").append(Methods.getValue("region_id", getActivity()));
		return path.toString();
	}

	public void setPageRefresh() {
		// Looks up web_srl inside mContentView, turns the refresh spinner on at once, and makes a
		// pull gesture call reLoad.
		mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.web_srl);
		mSwipeRefreshLayout.setRefreshing(true);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.biluse,
				R.color.aliceblue, R.color.seashell, R.color.bohese,
				R.color.wheat);
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						WebViewFragment.this.reLoad();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page-time tracking under a fixed page name, which onPause ends under the same
		// name.
		StatService.trackBeginPage(getActivity(), "我的页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.trackEndPage(getActivity(), "我的页面");
	}

	@Override
	public void onDestroyView() {
		// The cached view must be removed from its old parent, because Android throws when a view
		// that still has a parent is added to another one.
		super.onDestroyView();
		if (mWebView != null)
			mWebView.clearCache(true);

		if (mContentView != null) {
			if (mContentView.getParent() != null) {
				ViewGroup parent = (ViewGroup) mContentView.getParent();
				parent.removeView(mContentView);
			}
		}
	}

	private void showLoadingDialog() {
		// The dialog and wheel are built once on first use and then reused for every later page
		// start.
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(getActivity(), R.style.custom_dialog_2);

			LayoutInflater inflate = LayoutInflater.from(getActivity());
			View contentView = inflate.inflate(R.layout.loading_dialog, null);
			mProgressWheel = (ProgressWheel) contentView.findViewById(R.id.pw);

			mLoadingDialog.setContentView(contentView);
		}

		mLoadingDialog.show();
	}

	private void hideLoadingDialog() {
		// The null check matters because a page can finish before any start has created the
		// dialog. After dismissing, resetCount is called on the wheel.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			if (mProgressWheel != null)
				mProgressWheel.resetCount();
		}
	}
}
