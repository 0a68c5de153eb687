/*
 * Shows the "mine" page as a web page inside WebViewFragment1, with the header hidden. getUrl
 * builds the address from Constants.MINE plus the stored session and region values. parseUrl
 * passes each URL to the base class and then opens a native activity chosen by the first path
 * segment after "//". The left button steps back through web history. A login result either
 * reloads the page or asks MainActivity to change tab.
 */
package cn.com.qualerix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.WebViewFragment1;
import cn.com.qualerix.activity.CardBindActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.MyCollectionActivity;
import cn.com.qualerix.activity.MyCouponActivity;
import cn.com.qualerix.activity.MyOrderActivity;
import cn.com.qualerix.activity.ProfileSetActivity;
import cn.com.qualerix.activity.ReturnServiceActivity;
import cn.com.qualerix.activity.ScanActivity;
import cn.com.qualerix.activity.SelectAddressActivity;
import cn.com.qualerix.activity.SystemSetActivity;
import cn.com.qualerix.interface_.WebChromeClientCallBack;
import cn.com.qualerix.interface_.WebViewClientCallBack;

import com.tencent.stat.StatService;

// 我的Fragment
public class MineFragment extends WebViewFragment1 implements WebChromeClientCallBack, WebViewClientCallBack {

    @Override
    public void onCreate_(Bundle savedInstanceState) {
        // The header is turned off before the base class builds its view.
        setShowHeader(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getActivity().getWindow();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    /**
     * These let callers check and step back through the web view's history.
     */
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    @Override
    protected boolean onLeftClick(View view) {
        // It returns true in both branches, so the click is always consumed. With no history,
        // nothing happens.
        if (mWebView.canGoBack()) {
            goBack();
            return true;
        }
        return true;
    }

    @Override
    public void parseUrl(String url) {
        // The base class handles the URL first, and the native routing below runs after it.
        super.parseUrl(url);
        String[] paths = url.split("//");
        if (paths != null && paths.length > 1) {
            String path = paths[1];
            if (!TextUtils.isEmpty(path)) {
                String[] params = path.split("/");
                if (params != null) {
                    // A non-empty path always yields at least one element, so params[0] exists.
                    // Segments that match none of the names below are ignored.
                    String tempPath = params[0];
                    if ("ProfileSet".equals(tempPath)) {//编辑个人资料
                        // Request code 20 is not matched in onActivityResult below, so its result
                        // goes only to super.
                        startActivityForResult(new Intent(getActivity(), ProfileSetActivity.class), 20);
                    } else if ("scan".equals(tempPath)) {
                        startActivity(new Intent(getActivity(), ScanActivity.class));
                    } else if ("MyOrder".equals(tempPath)) {//我的订单
                        startActivity(new Intent(getActivity(), MyOrderActivity.class));
                    } else if ("MyCollection".equals(tempPath)) {//我的收藏
                        startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                    } else if ("AddressManage".equals(tempPath)) {//地址管理
                        startActivity(new Intent(getActivity(), SelectAddressActivity.class));
                    } else if ("CardBind".equals(tempPath)) {//银行卡管理/绑定银行卡
                        startActivity(new Intent(getActivity(), CardBindActivity.class));
                    } else if ("MyCoupon".equals(tempPath)) {//优惠券
                        startActivity(new Intent(getActivity(), MyCouponActivity.class));
                    } else if ("ReturnService".equals(tempPath)) {//退款售后
                        startActivity(new Intent(getActivity(), ReturnServiceActivity.class));
                    } else if ("SystemSet".equals(tempPath)) {//系统设置
                        startActivity(new Intent(getActivity(), SystemSetActivity.class));
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The start and end calls use one page name so the tracker can pair them.
        StatService.trackBeginPage(getActivity(), "我的页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.trackEndPage(getActivity(), "我的页面");
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The event is logged before settings open, the same screen the "SystemSet" link reaches.
        Methods.trackCustomKVEvent("system_set", "system", "set", getActivity());
        startActivity(new Intent(getActivity(), SystemSetActivity.class));
    }

    @Override
    public String getUrl() {
        // The session value is appended right after Constants.MINE. With session "abc" and region
        // "5", the tail is "abc&region_id=5".
        return Constants.MINE + Methods.getValue("session_id", getActivity()) + "&" + "region_id=" + Methods.getValue("region_id", getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The login request reloads the page on RESULT_OK. Any other result, including cancel,
            // makes MainActivity change tab, so the host must be MainActivity.
            case Constants.request_code_for_login:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // After a successful login, load refreshes the page.
                        load();
                        break;
                    default:
                        ((MainActivity) getActivity()).setCurrentTab();
                        break;
                }
                break;
            default:
                break;
        }
    }
}
