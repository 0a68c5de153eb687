/*
 * Hosts a web page inside a MainActivity fragment, with an optional title header, an optional
 * footer and pull-to-refresh around a WebView. onCreateView inflates the layout once, lets the
 * subclass run onCreate_, wires the WebView clients back to this fragment, and starts the first
 * load through the refresh layout. Every load goes through load(), which asks the subclass for
 * getUrl() and installs the stored cookie first. The WebView callbacks then drive the header: a
 * page with back history shows the back button and hides the host navigation bar, while the first
 * page shows the settings button and the navigation bar. Links that use the app's own protocol are
 * parsed into login or toast actions instead of being loaded.
 */
package cn.com.qualerix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.data.Params;
import cn.com.qualerix.interface_.WebChromeClientCallBack;
import cn.com.qualerix.interface_.WebViewClientCallBack;


public abstract class WebViewFragment1 extends Fragment implements
        WebViewClientCallBack, WebChromeClientCallBack {
    /**
     * Inflated once and kept when the fragment's view is recreated, so the WebView and its history
     * survive; onDestroyView detaches it from its old parent so that onCreateView can return it
     * again.
     */
    private View mContentView = null;
    private MainActivity mMainActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout headerlinearlayout;
    private RelativeLayout mHeaderRelativeLayout;
    private boolean mShowLoading;
    /**
     * The header and footer flags are read only inside the first onCreateView, so their setters
     * take effect only when called before then, for example from onCreate_.
     */
    private boolean mShowHeader = true;
    private boolean mShowFooter;
    private boolean mShowDefaultHeader = true;
    public WebView mWebView;
    public String mUrl;
    private Button btn_rigth;
    private Button btn_back;

    public void setShowHeader(boolean mShowHeader) {
        this.mShowHeader = mShowHeader;
    }

    public void setShowDefaultHeader(boolean mShowDefaultHeader) {
        this.mShowDefaultHeader = mShowDefaultHeader;
    }

    public void setShowLoading(boolean mShowLoading) {
        this.mShowLoading = mShowLoading;
    }

    public void setShowFooter(boolean mShowFooter) {
        this.mShowFooter = mShowFooter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mMainActivity = (MainActivity) activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.fragment_webview_, null);
            headerlinearlayout = (LinearLayout) mContentView
                    .findViewById(R.id.ll_header);
            LinearLayout footerlinearlayout = (LinearLayout) mContentView
                    .findViewById(R.id.ll_footer);
            mWebView = (WebView) mContentView.findViewById(R.id.webview);
            // onCreate_ runs before any flag is read and before the first load, so a subclass can
            // set the show flags here and prepare whatever getUrl will return.
            onCreate_(savedInstanceState);
            initWebView(mWebView);
            // setPageRefresh must come first because it looks up mSwipeRefreshLayout, which
            // setPageAutoRefresh uses immediately.
            setPageRefresh();
            setPageAutoRefresh();
            if (mShowHeader) {
                if (mShowDefaultHeader) {
                    initdefaultHeader(headerlinearlayout);
                } else {
                    initCustomHeader(headerlinearlayout);
                }
            } else {
                headerlinearlayout.setVisibility(View.GONE);
            }
            if (mShowFooter) {
                initFooter(footerlinearlayout);
            } else {
                footerlinearlayout.setVisibility(View.GONE);
            }

        }
        return mContentView;
    }

    private void initdefaultHeader(LinearLayout headerlinearlayout) {
        btn_rigth = (Button) headerlinearlayout.findViewById(R.id.btn_system);
        btn_rigth.setOnClickListener(mClickListener);
        btn_back = (Button) headerlinearlayout.findViewById(R.id.btn_back);
        // The back button starts hidden; onPageFinished and onReceivedError show it once the
        // WebView has history.
        btn_back.setVisibility(View.GONE);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Steps back through the WebView history first, and closes the activity only when
                // already at the first page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    public void initCustomHeader(LinearLayout headerlinearlayout) {
    }

    protected boolean onLeftClick(View view) {
        return false;
    }

    public void onRightClick(View view) {
    }

    /**
     * Does nothing until initdefaultHeader has looked the button up, so it has no effect when the
     * default header is off.
     */
    public void setRight(int resid) {
        if (null != btn_rigth) {
            btn_rigth.setVisibility(View.VISIBLE);
            btn_rigth.setBackgroundResource(resid);
        }
    }

    public void hideRight() {
        if (null != btn_rigth) {
            btn_rigth.setVisibility(View.GONE);
        }
    }

    public void showLeft() {
        if (null != btn_back) {
            btn_back.setVisibility(View.VISIBLE);
        }
    }

    public void hideLeft() {
        if (null != btn_back) {
            btn_back.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // For the left button the subclass hook onLeftClick runs first, and the activity's
            // back handling runs only when that hook returns false.
            if (view == btn_back) {
                // 判断实现页面并不处理，采用默认
                if (!onLeftClick(view)) {
                    getActivity().onBackPressed();
                }
            } else if (view == btn_rigth) {
                onRightClick(view);
            }

        }
    };

    public void initFooter(LinearLayout footerlinearlayout) {
    }

    public void load() {
        // Stores the URL in mUrl and sets cookies for that exact URL before loading it, so the
        // request carries the stored cookie.
        mUrl = getUrl();
        setCookies(getActivity(), mUrl);
        mWebView.loadUrl(mUrl);
    }

    public void setPageAutoRefresh() {
        SwipeRefreshLayout.OnRefreshListener ref = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.i("aaa", "setPageAutoRefresh");
                load();

            }
        };
        // The spinner is shown after 100 ms while the load below starts at once; this listener is
        // called directly rather than registered, so it produces a single initial load.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }, 100);
        ref.onRefresh();

    }

    public void setPageRefresh() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView
                .findViewById(R.id.web_srl);
        // The spinner starts out visible; onPageFinished turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.biluse,
                R.color.aliceblue, R.color.seashell, R.color.bohese,
                R.color.wheat);
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        load();
                    }
                });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        CustomWebViewClient webViewClient = new CustomWebViewClient();
        webViewClient.setWebViewClientCallBack(this);
        webView.setWebViewClient(webViewClient);
        CustomWebChromeClient chromeClient = new CustomWebChromeClient();
        chromeClient.setWebChromeClientCallBack(this);
        webView.setWebChromeClient(chromeClient);
        // Together with LOAD_NO_CACHE, this makes each load fetch from the network rather than
        // reuse cached copies.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }


    public void setCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookiemanager = CookieManager.getInstance();
        cookiemanager.setAcceptCookie(true);
        // Session cookies are dropped before the stored value, the one Methods.getValue returns
        // for the "set-cookie" key, is set on the URL; sync then writes the cookie store out.
        cookiemanager.removeSessionCookie();
        cookiemanager.setCookie(url,
                Methods.getValue("set-cookie", getActivity()));
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mShowLoading) {
            showLoading();
        }
    }

    private void showLoading() {
        // TODO 显示Loading
    }

    private void hideLoading() {
        // TODO 隐藏loading
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The decoded form decides the app-protocol case, but the raw url is what gets loaded for
        // web links.
        String decoded = Methods.decodeUrl(url);
        if (Methods.isNewProtocol(decoded)) {
            parseUrl(decoded);
        } else if (url.startsWith("http")) {
            showLeft();
            hideRight();
            view.loadUrl(url);
            mMainActivity.hideNavigationBar();
        }
        return true;
    }

    public void parseUrl(String url) {
        String[] urls = url.split("//");
        if (null != urls && 1 < urls.length) {
            String userOperation = urls[1];
            if (!TextUtils.isEmpty(userOperation)) {
                String[] operations = userOperation.split("/");
                if (null != operations && 0 < operations.length) {
                    String action = operations[0];
                    if ("need_login".equals(action)) {// 请求登录
                        Intent intent2 = new Intent(getActivity(),
                                LoginActivity.class);
                        // The login result comes back to this fragment's onActivityResult under
                        // Constants.request_code_for_login.
                        startActivityForResult(intent2, Constants.request_code_for_login);
                    } else if ("prompt".equals(action) && 1 < operations.length) {// 提示
                        Params params = Methods.jsonStr2Object(Params.class,
                                operations[1]);
                        if (null != params) {
                            Methods.showToast(getActivity(), params.content);
                        }
                    }
                }
            }
        }
    }

    public abstract void onCreate_(Bundle savedInstanceState);

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title view exists only in the default header, so custom or hidden headers are left
        // untouched.
        if (mShowHeader && mShowDefaultHeader && headerlinearlayout != null) {
            TextView tv_title = (TextView) headerlinearlayout
                    .findViewById(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setText(title);
            }
        }
    }

    public abstract String getUrl();

    @Override
    public void onPageFinished(WebView view, String url) {
        // Clears the spinner now and again through post, so the second call runs after messages
        // already queued on the UI thread.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // On the first page the settings button and the host navigation bar are shown; on deeper
        // pages the back button is shown and the navigation bar hidden.
        if (view.canGoBack()) {
            showLeft();
            hideRight();
            mMainActivity.hideNavigationBar();
        } else {
            hideLeft();
            setRight(R.drawable.setting_bg);
            mMainActivity.showNavigationBar();
        }
        if (mShowLoading) {
            hideLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // Applies the same header switch as onPageFinished, so a failed load still leaves the
        // buttons matching the history state.
        if (view.canGoBack()) {
            showLeft();
            hideRight();
            mMainActivity.hideNavigationBar();
        } else {
            hideLeft();
            setRight(R.drawable.setting_bg);
            mMainActivity.showNavigationBar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mWebView) {
            mWebView.clearCache(true);
        }
        // Removing the kept view from its parent lets the next onCreateView attach it to a new
        // container without Android rejecting a child that already has a parent.
        if (null != mContentView.getParent()) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            parent.removeView(mContentView);
        }
    }
}
