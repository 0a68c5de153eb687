/*
 * Hosts a WebView page picked by intent extras and links it to native screens and server calls.
 * init reads the extras, builds the layout, asks the server for collect status on promotion and
 * goods pages, and loads mUrl. Links the page tries to open come back through the
 * CustomWebViewClient callbacks to shouldOverrideUrlLoading. It parses each one either as a JSON
 * action or as a path-style command and runs cart, comment, login, payment, donation or cancel
 * flows. Server replies arrive in onSuccess keyed by TaskMethod, which updates the collect status
 * fields, the right-hand title button and the result returned to the caller. onActivityResult
 * reloads or rebuilds the URL after payment, time edits, donation or login, and onResume and
 * onPause pair StatService page tracking by target page.
 */
package cn.com.qualerix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.qualerix.Constants;
import cn.com.qualerix.CustomWebViewClient;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.DmCollect;
import cn.com.qualerix.data.DmStatus;
import cn.com.qualerix.data.GoodsCollect;
import cn.com.qualerix.data.GoodsStatus;
import cn.com.qualerix.data.Html5Params;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.OrderDonation;
import cn.com.qualerix.data.PdaInfo;
import cn.com.qualerix.data.ProductShare;
import cn.com.qualerix.interface_.WebViewClientCallBack;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.MessageDialog;

import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three callback roles: button clicks from MessageDialog, network replies from
 * TaskMethod requests, and WebView events forwarded by CustomWebViewClient.
 */
public class WebViewActivity extends BaseActivity implements MessageDialog.DialogOnClickListener,
        IRequestCallback, WebViewClientCallBack
{
    public static final String TAG = "Html5Page";
    private WebView mWebView;
    /**
     * Page kind from the "target_page" extra. init, onResume, onPause, onRightClick,
     * onActivityResult and onRestart branch on it, comparing it with literals such as
     * "dm_detail_page" and "goods_info_page". A null value matches none of them, and the page then
     * just loads.
     */
    private String mTargetPage;
    private String mTitleString;
    private String title;
    private String twotitle;
    private String mText = "";
    private String mImageUrl = "";
    private String qr_code_src;
    private String mMENU_LIST;

    private ImageView imageView;

    /**
     * Address loaded by init and by pull-to-refresh. onActivityResult may replace it with a URL
     * rebuilt from the current session and region, so later refreshes load the rebuilt address.
     */
    private String mUrl;

    /**
     * This and the ids below come from the extras. They are sent as request parameters and spliced
     * into rebuilt URLs.
     */
    private String mBuGoodsId;
    private String mDmId;
    private String mBuBrandId;
    private String mBuCategoryId;
    private String mTagId;

    private SwipeRefreshLayout refreshLayout;

    private boolean mCurLoginState;

    /**
     * Promotion collect status from the server: "0" means not collected and "1" means collected.
     * onRightClick acts only on these two values, so a tap before the status reply arrives does
     * nothing.
     */
    private String mDmStatus;
    /**
     * Goods collect status, using the same "0"/"1" rule as mDmStatus. It is filled from
     * collect_status on a status reply and from operate_status on collect and cancel replies.
     */
    private String mGoodsStatus;

    private String mOrderListId;
    /**
     * Decides the payment route in payOder: "1" opens the order-submitted screen and "2" fetches
     * PDA payment info. Any other value does nothing.
     */
    private String mOrderType;

    /**
     * Request codes matched in onActivityResult. A RESULT_OK under any of them reloads the page
     * or, for the donate code, sends a status request.
     */
    private final static int REQUEST_CODE_FOR_MODIFY_TAKE_TIME = 20;
    private final static int REQUEST_CODE_FOR_MODIFY_SEND_TIME = 30;

    /**
     * Identifies the dialog currently shown, so onDialogClick knows what its first button means.
     * showCustomDialog sets it to 1.
     */
    private int mDialogId;

    /**
     * Name of the screen that opened this one. onBackPressed checks it against
     * OrderSubmitSuccessActivity.
     */
    private String mEntrance;

    /**
     * Region the shown order or goods belongs to. jump2Goods compares it with the stored current
     * region before leaving the page.
     */
    private String mRegionId;

    String mPayMethod;
    private String mOrderListNo;

    private final static int REQUEST_CODE_FOR_DONATE = 40;
    /**
     * Passed to startActivityForResult when PDAPayActivity is opened from the PDA info reply.
     */
    private final static int REQUEST_CODE_ORDER_PAY = 50;

    /**
     * Order id sent with the donation status request once the donate screen returns RESULT_OK.
     */
    private String mDonateOrderListId;

    /**
     * Read from the "caipu" extra. Several methods declare a local map also named params, which
     * shadows this field inside them.
     */
    private Html5Params.Params params = null;

    /**
     * All setup runs in init.
     */
    @Override
    protected void localOnCreate(Bundle savedInstanceState)
    {
        init();
    }

    /**
     * Starts one StatService page by target page. An "about_goods" URL starts a second page on
     * top, so both can be open at once. The labels must match those in onPause exactly, or begin
     * and end will not pair.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if ("dm_detail_page".equals(mTargetPage))
        {
            StatService.trackBeginPage(this, "促销活动页面");
        } else if ("goods_info_page".equals(mTargetPage))
        {
            StatService.trackBeginPage(this, "商品页面");
        } else if ("order_detail_page".equals(mTargetPage))
        {
            StatService.trackBeginPage(this, "订单详情页面");
        } else if ("card_detail_page".equals(mTargetPage))
        {
            StatService.trackBeginPage(this, "我的积分卡页面");
        }
        // This check is separate from the target-page chain, so a goods-info target whose URL also
        // contains "about_goods" tracks two pages.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("about_goods"))
        {
            StatService.trackBeginPage(this, "商品详情页面");
        }

    }

    /**
     * Ends the same pages onResume began, with identical labels and the same conditions.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if ("dm_detail_page".equals(mTargetPage))
        {
            StatService.trackEndPage(this, "促销活动页面");
        } else if ("goods_info_page".equals(mTargetPage))
        {
            StatService.trackEndPage(this, "商品页面");
        } else if ("order_detail_page".equals(mTargetPage))
        {
            StatService.trackEndPage(this, "订单详情页面");
        } else if ("card_detail_page".equals(mTargetPage))
        {
            StatService.trackEndPage(this, "我的积分卡页面");
        }
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("about_goods"))
        {
            StatService.trackEndPage(this, "商品详情页面");
        }
    }

    /**
     * JavaScript is switched on below, which the lint suppression covers.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init()
    {
        Bundle bundle = getIntent().getExtras();
        // Without extras, every field read here stays null.
        if (bundle != null)
        {
            mTargetPage = bundle.getString("target_page");
            mUrl = bundle.getString("url");
            mTitleString = bundle.getString("title");
            mBuGoodsId = bundle.getString("bu_goods_id");
            mDmId = bundle.getString("dm_id");
            mBuBrandId = bundle.getString("bu_brand_id");
            mBuCategoryId = bundle.getString("bu_category_id");
            mOrderListId = bundle.getString("order_list_id");
            mOrderListNo = bundle.getString("order_list_no");
            mTagId = bundle.getString("tag_id");
            mOrderType = bundle.getString("order_type");
            mPayMethod = bundle.getString("pay_method");
            mEntrance = bundle.getString("entrance");
            mRegionId = bundle.getString("region_id");
            params = (Html5Params.Params) bundle.getSerializable("caipu");
        }
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.html5_page);
        setTitle(mTitleString);

        setLeft();
        // For logged-in users the collect icon waits for the server status. A logged-out user gets
        // the plain collect icon at once, and tapping it sends them to login through onRightClick.
        if ("dm_detail_page".equals(mTargetPage))
        {
            if (Methods.isLogined(this))
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("dm_id", mDmId);

                TaskMethod.API_DM_STATUS.newRequest(params, this, this).start();
            } else
            {
                setRight(R.drawable.collect_btn_sel);
            }

            // The promotion bottom bar is added only on promotion pages. Other targets leave
            // bottom_ll as the layout defines it.
            LinearLayout bottomLinearLayout = (LinearLayout) findViewById(R.id.bottom_ll);
            View dmDetailBottomView = View.inflate(this, R.layout.dm_detail_bottom, null);
            bottomLinearLayout.addView(dmDetailBottomView);
            bottomLinearLayout.setVisibility(View.VISIBLE);
        } else if ("goods_info_page".equals(mTargetPage))
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("bu_goods_id", mBuGoodsId);
            TaskMethod.API_GOODS_STATUS.newRequest(params, getApplicationContext(), this).start();
        }

        mWebView = (WebView) findViewById(R.id.wv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);

        refreshLayout.setColorSchemeResources(R.color.biluse, R.color.aliceblue,
                R.color.seashell, R.color.bohese, R.color.wheat);
        // The spinner stays on until onPageFinished, onSuccess or onError turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Constants.is_show = false;
                // Loads the current mUrl, which is the rebuilt address if the user has logged in
                // since init.
                mWebView.loadUrl(mUrl);
            }
        });

        // The client sends page events and link loads back to this activity, so every link goes
        // through shouldOverrideUrlLoading.
        CustomWebViewClient customWebViewClient = new CustomWebViewClient();
        customWebViewClient.setWebViewClientCallBack(this);
        mWebView.setWebViewClient(customWebViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With caching off, every load and reload fetches fresh content. The reloads after
        // payment, time edits and donation depend on this to show the new order state.
        mWebView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE);
        mWebView.loadUrl(mUrl);

        // Taken after the first load. The REQUEST_CODE_FOR_GOODS_INFO case of onActivityResult
        // compares against it to tell whether the user logged in while away.
        mCurLoginState = Methods.isLogined(this);
    }

    /**
     * Asks for confirmation in a dialog that Back cannot dismiss. "Yes" sends ORDER_CANCEL for
     * mOrderListId, and onSuccess then shows the server message, sets RESULT_OK, opens the order
     * list and finishes. "No" only closes the dialog.
     */
    private void cancleOrder()
    {
        new AlertDialog.Builder(this)
                .setMessage("确定要取消该订单吗?")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("order_list_id", mOrderListId);
                        TaskMethod.ORDER_CANCEL.newRequest(params, WebViewActivity.this, WebViewActivity.this)
                                .start();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .create()
                .show();
    }

    /**
     * With order type "1" the order-submitted screen opens straight away. With type "2", PDA info
     * is requested by order number, and the reply in onSuccess opens PDAPayActivity for result
     * under REQUEST_CODE_ORDER_PAY.
     */
    private void payOder()
    {
        if ("1".equals(mOrderType))
        {
            Intent intent = new Intent(this, OrderSubmitSuccessActivity.class);
            intent.putExtra("order_list_id", mOrderListId);
            startActivity(intent);
        } else if ("2".equals(mOrderType))
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("order_list_no", mOrderListNo);
            TaskMethod.API_NO_V2_ORDERS_PDA_INFO
                    .newRequest(map, this, this).start();
        }
    }

    /**
     * Blocks the jump when the page's region differs from the stored current region. For example,
     * mRegionId "5" against stored "3" shows the notice and returns, while an empty mRegionId
     * skips the check entirely. The notice names the stored region_name.
     */
    private void jump2Goods(String bu_goods_id)
    {
        if (!TextUtils.isEmpty(mRegionId) && !mRegionId.equals(Methods.getValue("region_id", this)))
        {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("您目前在"+Methods.getValue("region_name", this)+"站，查看的商品是在其他城市站购买的，请切换城市后再查看，谢谢！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which)
                        {

                        }
                    }).create().show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bu_goods_id", bu_goods_id);
        bundle.putString("target_page", "goods_info_page");
        bundle.putString("title", getResources().getString(R.string.goods_info));
        // The session id follows Constants.GOODS_INFO directly, with no key of its own. With
        // session "abc", region "3" and goods "88", the URL is GOODS_INFO +
        // "abc&region_id=3&no=88".
        bundle.putString(
                "url",
                Constants.GOODS_INFO + Methods.getValue("session_id", this) + "&"
                        + "region_id=" + Methods.getValue("region_id", this) + "&"
                        + "no=" + bu_goods_id);
        Methods.jump2Html5Page(this, false, bundle);
    }

    /**
     * Pulls a JSON string out of the URL with Methods.getJsonStrFromUrl and maps it to
     * Html5Params. Only clientaction "1" is acted on, and actionid then picks the action. Unknown
     * ids, other client actions, empty JSON or a failed mapping all do nothing. For example,
     * clientaction "1", actionid "006" and marked_words "hi" show "hi" as a toast.
     */
    private void parseUrl(String url)
    {
        String jsonStr = Methods.getJsonStrFromUrl(url);
        if (!TextUtils.isEmpty(jsonStr))
        {
            Html5Params model = Methods.jsonStr2Object(Html5Params.class, jsonStr);
            if (model != null)
            {

                String clientaction = model.clientaction;
                Html5Params.Params params = model.params;

                if ("1".equals(clientaction))
                {
                    String actionid = model.actionid;
                    if ("000".equals(actionid))
                    {
                        // 跳转页面
                        if (params != null)
                        {
                            String title = params.title;
                            // The trimmed URL opens in a new page whose target "jump_only_page"
                            // matches no branch in init, so that page only loads and shows the
                            // title.
                            String cutUrl = Methods.getCutUrl(url);
                            Bundle bundle = new Bundle();
                            bundle.putString("target_page",
                                    "jump_only_page");
                            bundle.putString("url", cutUrl);
                            bundle.putString("title", title);
                            Methods.jump2Html5Page(this, false, bundle);
                        }
                    } else if ("001".equals(actionid))
                    {
                        // 跳转购物车
                        Methods.trackCustomKVEvent("cart_button1", "cart", "button1",
                                this);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("select_cart", true);
                        // If MainActivity is already in the task, CLEAR_TOP removes the activities
                        // above it, and the select_cart extra reaches that instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if ("002".equals(actionid))
                    {
                        // 跳转评价页面
                        Bundle bundle = new Bundle();
                        // The comment screen gets this page's target kind. The goods id goes with
                        // it only on goods pages.
                        bundle.putString("target_page", mTargetPage);
                        if ("goods_info_page".equals(mTargetPage))
                        {
                            bundle.putString("bu_goods_id", mBuGoodsId);
                        }

                        Methods.jump2CommentActivity(this, false, bundle);
                    } else if ("003".equals(actionid))
                    {
                        // 提示需要登录
                        showCustomDialog();
                    } else if ("004".equals(actionid))
                    {
                        // The goods id to open comes from the page's params.
                        String bu_goods_id = params.bu_goods_id;
                        jump2Goods(bu_goods_id);
                    } else if ("005".equals(actionid))
                    {
                        // 加入购物车
                        Methods.trackCustomKVEvent("add_cart", "add", "cart", this);

                        Methods.showToast(this, R.string.add_shopping_cart_success);

                        // Also set after a goods collect change. The REQUEST_CODE_FOR_GOODS_INFO case
                        // of onActivityResult reloads the page when it comes back.
                        setResult(Constants.RESULT_CODE_FOR_GOODS_INFO);
                    } else if ("006".equals(actionid))
                    {
                        // 显示提示文字
                        if (params != null)
                        {
                            String marked_words = params.marked_words;
                            Methods.showToast(this, marked_words, 1);
                        }
                    } else if ("009".equals(actionid))
                    {
                        // 支付订单
                        payOder();
                    } else if ("010".equals(actionid))
                    {
                        // 获取订单捐赠信息
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("order_list_no", mOrderListNo);
                        // The reply is handled under API_NO_V2_ORDER_DONATION in onSuccess.
                        TaskMethod.API_NO_V2_ORDER_DONATION
                        .newRequest(map, this, this).start();
                    } else if ("011".equals(actionid))
                    {
                        cancleOrder();
                    }
                }
            }
        }

    }

    /**
     * Toggles collect for promotion or goods pages based on the last known status, or sends a
     * logged-out user to login. The reply handled in onSuccess updates the icon, the stored status
     * and the result code.
     */
    @Override
    protected void onRightClick(View view)
    {
        super.onRightClick(view);
        if ("dm_detail_page".equals(mTargetPage))
        {
            if (Methods.isLogined(this))
            {
                // "0" sends a collect request and "1" sends a cancel request. Any other status,
                // including null before the status reply, sends nothing.
                if ("0".equals(mDmStatus))
                {
                    Methods.trackCustomKVEvent("promotion_collect", "promotion",
                            "collect", this);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("dm_id", mDmId);
                    TaskMethod.API_DM_COLLECT.newRequest(params, this, this).start();
                } else if ("1".equals(mDmStatus))
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("dm_id", mDmId);
                    TaskMethod.API_NO_V1_DM_COLLECT_CANCEL.newRequest(params, this,
                            this).start();
                }
            } else
            {
                Methods.jump2LoginActivity(this, true, null);
            }
        } else if ("goods_info_page".equals(mTargetPage))
        {
            // 商品
            if (Methods.isLogined(this))
            {
                // Same toggle rule as promotions, driven by mGoodsStatus and keyed by mBuGoodsId.
                if ("0".equals(mGoodsStatus))
                {
                    Methods.trackCustomKVEvent("goods_collect", "goods", "collect",
                            this);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("bu_goods_id", mBuGoodsId);
                    TaskMethod.API_GOODS_COLLECT.newRequest(params, this, this).start();
                } else if ("1".equals(mGoodsStatus))
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("bu_goods_id", mBuGoodsId);
                    TaskMethod.API_NO_V1_GOODS_COLLECT_CANCEL.newRequest(params, this,
                            this).start();
                }
            } else
            {
                Methods.jump2LoginActivity(this, true, null);
            }
        }
    }

    /** 显示需要登录的提示框 */
    private void showCustomDialog()
    {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMTitle(R.string.tip);
        messageDialog.setContent(R.string.need_login_prompt_msg);
        messageDialog.show();
        mDialogId = 1;
    }

    /**
     * Only position 0, the first button, is handled, and mDialogId then chooses the action. Other
     * positions do nothing.
     */
    @Override
    public void onDialogClick(int position)
    {
        switch (position)
        {
            case 0:
                switch (mDialogId)
                {
                    case 1:
                        Methods.jump2LoginActivity(this, true, null);
                        break;
                    case 3:
                        // Opens the pick-up time editor for the current order.
                        Bundle bundle = new Bundle();
                        bundle.putString("order_list_id", mOrderListId);
                        Methods.jump2ModifyTakeTimeActivity(this, false, bundle);
                        break;
                }
                break;
        }
    }

    /**
     * Click handler for the promotion bottom bar. Share only records a tracking event. Comment
     * opens the comment screen, adding dm_id when the target is a promotion page.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.share_btn:
                Methods
                        .trackCustomKVEvent("promotion_share", "promotion", "share", this);
                break;
            case R.id.comment_btn:
                Methods
                        .trackCustomKVEvent("promotion_comment", "promotion", "comment",
                                this);
                Bundle bundle = new Bundle();
                bundle.putString("target_page", mTargetPage);
                if ("dm_detail_page".equals(mTargetPage))
                {
                    bundle.putString("dm_id", mDmId);
                }

                Methods.jump2CommentActivity(this, false, bundle);
                break;
        }
    }

    /**
     * Every reply first stops the refresh spinner, then branches on which request it answers.
     */
    @Override
    public void onSuccess(TaskMethod method, Object result)
    {
        refreshLayout.setRefreshing(false);

        switch (method)
        {
            case ORDER_CANCEL:
                // The cancel reply is the server's message text. RESULT_OK is set before finish so
                // the caller learns the order changed, and the order list is opened with this
                // class's simple name as its entrance.
                String message = (String) result;
                Methods.showToast(this, message);
                setResult(RESULT_OK);

                Intent intent = new Intent(this, MyOrderActivity.class);
                intent.putExtra("entrance",
                        WebViewActivity.class.getSimpleName());
                startActivity(intent);
                finish();
                break;
            case API_NO_V2_ORDERS_PDA_INFO:
                // A null PDA reply opens nothing.
                PdaInfo pdaInfo = (PdaInfo) result;
                if (pdaInfo != null)
                {
                    Intent intentForPos = new Intent(this, PDAPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pda_info", pdaInfo);
                    intentForPos.putExtras(bundle);

                    startActivityForResult(intentForPos, REQUEST_CODE_ORDER_PAY);
                }
                break;
            case API_NO_V2_ORDER_DONATION_STATUS:
                // After a donation status change the page reloads, and RESULT_OK tells the caller
                // to refresh too.
                mWebView.reload();
                setResult(RESULT_OK);
                break;
            case API_NO_V2_ORDER_DONATION:
                ListModel<OrderDonation> OrderDonationListModel = (ListModel<OrderDonation>) result;
                if (OrderDonationListModel != null)
                {
                    List<OrderDonation> OrderDonationList = OrderDonationListModel.getList();
                    if (OrderDonationList != null)
                    {
                        for (OrderDonation n : OrderDonationList)
                        {
                            if (n == null)
                            {
                                continue;
                            }
                        }
                    }
                }
                break;
            case API_DM_STATUS:
                // "1" shows the cancel-collect icon and "0" the collect icon. The status is stored
                // whatever its value, so an unexpected value leaves the icon as it was and makes
                // onRightClick do nothing.
                DmStatus status = (DmStatus) result;
                if (status != null)
                {
                    String collect_status = status.getCollect_status();
                    if ("1".equals(collect_status))
                    {
                        setRight(R.drawable.cancel_collect_btn_sel);
                    } else if ("0".equals(collect_status))
                    {
                        setRight(R.drawable.collect_btn_sel);
                    }
                    mDmStatus = collect_status;
                }
                break;
            case API_DM_COLLECT:
                // The icon and toast change only when the new status is "1". The status is still
                // stored for any reply, and the result code is set even when the reply is null.
                DmCollect collect = (DmCollect) result;
                if (collect != null)
                {
                    String collect_status = collect.getCollect_status();
                    if ("1".equals(collect_status))
                    {
                        // 收藏成功
                        setRight(R.drawable.cancel_collect_btn_sel);
                        Methods.showToast(this, R.string.collect_success);
                    }

                    mDmStatus = collect_status;
                }
                // RESULT_CODE_FOR_DM_DETAIL marks a promotion collect change, and
                // RESULT_CODE_FOR_GOODS_INFO marks a goods one.
                setResult(Constants.RESULT_CODE_FOR_DM_DETAIL);
                break;
            case API_NO_V1_DM_COLLECT_CANCEL:
                // Mirrors the collect case: only "0" switches the icon back and shows the
                // un-collect toast.
                DmCollect cancelCollect = (DmCollect) result;
                if (cancelCollect != null)
                {
                    String collect_status = cancelCollect.getCollect_status();
                    if ("0".equals(collect_status))
                    {
                        // 取消收藏成功
                        setRight(R.drawable.collect_btn_sel);
                        Methods.showToast(this, R.string.uncollect_success);
                    }

                    mDmStatus = collect_status;
                }
                setResult(Constants.RESULT_CODE_FOR_DM_DETAIL);
                break;
            case API_GOODS_STATUS:
                // Beyond the icon, showRightLeft is called in this class only here, once a status
                // of "0" or "1" arrives. That button's clicks reach onRightLeftClick.
                GoodsStatus goodsStatus = (GoodsStatus) result;
                if (goodsStatus != null)
                {
                    String collect_status = goodsStatus.getCollect_status();
                    if ("1".equals(collect_status))
                    {
                        setRight(R.drawable.cancel_collect_btn_sel);
                        showRightLeft();
                    } else if ("0".equals(collect_status))
                    {
                        setRight(R.drawable.collect_btn_sel);
                        showRightLeft();
                    }
                    mGoodsStatus = collect_status;
                }
                break;
            case API_GOODS_COLLECT:
                // Collect and cancel replies for goods carry operate_status rather than
                // collect_status, and that value becomes the new mGoodsStatus.
                GoodsCollect goodsCollect = (GoodsCollect) result;
                if (goodsCollect != null)
                {
                    String operate_status = goodsCollect.getOperate_status();
                    if ("1".equals(operate_status))
                    {
                        setRight(R.drawable.cancel_collect_btn_sel);
                        Methods.showToast(this, R.string.collect_success);
                    }

                    mGoodsStatus = operate_status;
                }
                setResult(Constants.RESULT_CODE_FOR_GOODS_INFO);
                break;
            case API_NO_V1_GOODS_COLLECT_CANCEL:
                GoodsCollect cancelGoodsCollect = (GoodsCollect) result;
                if (cancelGoodsCollect != null)
                {
                    String operate_status = cancelGoodsCollect.getOperate_status();
                    if ("0".equals(operate_status))
                    {
                        setRight(R.drawable.collect_btn_sel);
                        Methods.showToast(this, R.string.uncollect_success);
                    }

                    mGoodsStatus = operate_status;
                }

                setResult(Constants.RESULT_CODE_FOR_GOODS_INFO);
                break;
            case API_PRODUCT_SINASHARE:
                // Share data from the server fills the share sheet: title, WeChat text, photo and
                // page URL.
                ProductShare share = (ProductShare) result;
                if (share != null)
                {
                    Methods.showShare(this, share.getTitle(), share.getWx_content(), share.getPhoto(), share.getPage_url());
                }
                break;
        }

    }

    /**
     * Failures only stop the spinner.
     */
    @Override
    public boolean onError(TaskMethod method, int errorcoode, String errorMessage)
    {
        refreshLayout.setRefreshing(false);
        return false;
    }

    public interface onRightSuccessListener
    {
        void onRightSucces();
    }

    /**
     * The login and goods-info cases rebuild mUrl with the current session and region so the page
     * loads as the logged-in user. The other codes only reload, and only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // A completed payment reloads the order page and passes RESULT_OK back to whoever
            // opened this screen.
            case REQUEST_CODE_ORDER_PAY:
                if (resultCode == RESULT_OK)
                {
                    mWebView.reload();
                    setResult(RESULT_OK);
                }
                break;

            case REQUEST_CODE_FOR_MODIFY_TAKE_TIME:
                if (resultCode == RESULT_OK)
                {
                    // 成功修改了取货时间
                    mWebView.reload();
                    setResult(RESULT_OK);
                }
                break;

            case REQUEST_CODE_FOR_MODIFY_SEND_TIME:
                if (resultCode == RESULT_OK)
                {
                    // 修改了送货时间
                    mWebView.reload();
                    setResult(RESULT_OK);
                }
                break;

            // A completed donation triggers a status request, and its reply reloads the page.
            case REQUEST_CODE_FOR_DONATE:
                if (resultCode == RESULT_OK)
                {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("order_list_id", mDonateOrderListId);
                    TaskMethod.API_NO_V2_ORDER_DONATION_STATUS.newRequest(map, this,
                            this).start();
                }
                break;

            case Constants.request_code_for_login:
                // Back from login, the URL is rebuilt with the session and region now stored, so
                // the page loads as the current user. Promotion and goods pages rebuild only when
                // logged in. The list pages rebuild regardless, using type codes hot 1, theme 2,
                // brand 4, category 5 and tag 7. For example, a tag list with session "abc",
                // region "3" and tag "9" gives SKU_LIST + "abc&region_id=3&type=7&tag_id=9".
                mCurLoginState = Methods.isLogined(this);
                if ("dm_detail_page".equals(mTargetPage))
                {
                    if (Methods.isLogined(this))
                    {
                        mUrl = Constants.DM_DETAIL + Methods.getValue("session_id", this)
                                + "&" + "region_id=" + Methods.getValue("region_id", this)
                                + "&" + "dm_id=" + mDmId;
                        mWebView.loadUrl(mUrl);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("dm_id", mDmId);
                        // The status is fetched again so the collect icon reflects the newly
                        // logged-in user.
                        TaskMethod.API_DM_STATUS.newRequest(params, this, this).start();
                    }
                } else if ("goods_info_page".equals(mTargetPage))
                {
                    if (Methods.isLogined(this))
                    {
                        mUrl = Constants.GOODS_INFO + Methods.getValue("session_id", this)
                                + "&" + "region_id=" + Methods.getValue("region_id", this)
                                + "&" + "no=" + mBuGoodsId;
                        mWebView.loadUrl(mUrl);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("bu_goods_id", mBuGoodsId);
                        TaskMethod.API_GOODS_STATUS.newRequest(params, this, this).start();
                    }
                } else if ("hot_goods_list_page".equals(mTargetPage))
                {
                    mUrl = Constants.SKU_LIST + Methods.getValue("session_id", this) + "&"
                            + "region_id=" + Methods.getValue("region_id", this) + "&"
                            + "type=" + "1";
                    mWebView.loadUrl(mUrl);

                } else if ("theme_goods_list_page".equals(mTargetPage))
                {
                    mUrl = Constants.SKU_LIST + Methods.getValue("session_id", this) + "&"
                            + "region_id=" + Methods.getValue("region_id", this) + "&"
                            + "type=" + "2";
                    mWebView.loadUrl(mUrl);
                } else if ("tag_goods_list_page".equals(mTargetPage))
                {
                    mUrl = Constants.SKU_LIST + Methods.getValue("session_id", this) + "&"
                            + "region_id=" + Methods.getValue("region_id", this) + "&"
                            + "type=" + "7" + "&" + "tag_id=" + mTagId;
                    mWebView.loadUrl(mUrl);

                } else if ("brand_goods_list_page".equals(mTargetPage))
                {
                    mUrl = Constants.SKU_LIST + Methods.getValue("session_id", this) + "&"
                            + "region_id=" + Methods.getValue("region_id", this) + "&"
                            + "type=" + "4" + "&" + "bu_brand_id=" + mBuBrandId;
                    mWebView.loadUrl(mUrl);
                } else if ("category_goods_list_page".equals(mTargetPage))
                {
                    mUrl = Constants.SKU_LIST + Methods.getValue("session_id", this) + "&"
                            + "region_id=" + Methods.getValue("region_id", this) + "&"
                            + "type=" + "5" + "&" + "bu_category_id=" + mBuCategoryId;
                    mWebView.loadUrl(mUrl);
                }

                break;
            // Rebuilds only when the user has gone from logged out to logged in. The break then
            // skips the RESULT_CODE_FOR_GOODS_INFO reload.
            case Constants.REQUEST_CODE_FOR_GOODS_INFO:
                // While logged out, nothing is rebuilt or reloaded, and the state is simply
                // recorded below.
                if (Methods.isLogined(this))
                {
                    if (!mCurLoginState)
                    {
                        if ("dm_detail_page".equals(mTargetPage))
                        {
                            if (Methods.isLogined(this))
                            {
                                mUrl = Constants.DM_DETAIL + Methods.getValue("session_id", this)
                                        + "&" + "region_id=" + Methods.getValue("region_id", this)
                                        + "&" + "dm_id=" + mDmId;
                                mWebView.loadUrl(mUrl);

                                Map<String, String> params = new HashMap<String, String>();
                                params.put("dm_id", mDmId);
                                TaskMethod.API_DM_STATUS.newRequest(params, this, this).start();
                            }
                        } else if ("goods_info_page".equals(mTargetPage))
                        {
                            if (Methods.isLogined(this))
                            {
                                mUrl = Constants.GOODS_INFO + Methods.getValue("session_id", this)
                                        + "&" + "region_id=" + Methods.getValue("region_id", this)
                                        + "&" + "no=" + mBuGoodsId;
                                mWebView.loadUrl(mUrl);

                                Map<String, String> params = new HashMap<String, String>();
                                params.put("bu_goods_id", mBuGoodsId);
                                TaskMethod.API_GOODS_STATUS.newRequest(params, this, this).start();
                            }
                        } else if ("hot_goods_list_page".equals(mTargetPage))
                        {
                            mUrl = Constants.SKU_LIST + Methods.getValue("session_id", this)
                                    + "&" + "region_id=" + Methods.getValue("region_id", this)
                                    + "&" + "type=" + "1";
                            mWebView.loadUrl(mUrl);

                        } else if ("theme_goods_list_page".equals(mTargetPage))
                        {
                            mUrl = Constants.SKU_LIST + Methods.getValue("session_id", this)
                                    + "&" + "region_id=" + Methods.getValue("region_id", this)
                                    + "&" + "type=" + "2";
                            mWebView.loadUrl(mUrl);
                        } else if ("tag_goods_list_page".equals(mTargetPage))
                        {
                            mUrl = Constants.SKU_LIST + Methods.getValue("session_id", this)
                                    + "&" + "region_id=" + Methods.getValue("region_id", this)
                                    + "&" + "type=" + "7" + "&" + "tag_id=" + mTagId;
                            mWebView.loadUrl(mUrl);

                        } else if ("brand_goods_list_page".equals(mTargetPage))
                        {
                            mUrl = Constants.SKU_LIST + Methods.getValue("session_id", this)
                                    + "&" + "region_id=" + Methods.getValue("region_id", this)
                                    + "&" + "type=" + "4" + "&" + "bu_brand_id=" + mBuBrandId;
                            mWebView.loadUrl(mUrl);
                        } else if ("category_goods_list_page".equals(mTargetPage))
                        {
                            mUrl = Constants.SKU_LIST + Methods.getValue("session_id", this)
                                    + "&" + "region_id=" + Methods.getValue("region_id", this)
                                    + "&" + "type=" + "5" + "&" + "bu_category_id=" + mBuCategoryId;
                            mWebView.loadUrl(mUrl);
                        }
                        // Set here because the break below skips the update at the end of this
                        // case.
                        mCurLoginState = true;
                        break;
                    }

                    // With no login change, RESULT_CODE_FOR_GOODS_INFO only reloads the page.
                    if (resultCode == Constants.RESULT_CODE_FOR_GOODS_INFO)
                    {
                        mWebView.reload();
                    }
                }
                // Records the login state for the next return, so only a real
                // logged-out-to-logged-in change triggers a rebuild.
                mCurLoginState = Methods.isLogined(this);
                break;
            case 10002:
                // For this request code, the page reloads on RESULT_OK.
                if (resultCode == RESULT_OK)
                {
                    mWebView.reload();
                }
                break;
        }
    }

    /**
     * Coupon pages reload whenever the activity comes back from being stopped, so coupons used
     * elsewhere show their new state.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        if ("coupon_page".equals(mTargetPage))
        {
            mWebView.reload();
        }
    }

    /**
     * When opened from the order-submitted screen, Back opens the order list and finishes instead
     * of going back to that screen. All other entrances use normal Back.
     */
    @Override
    public void onBackPressed()
    {
        if (OrderSubmitSuccessActivity.class.getSimpleName().equals(mEntrance))
        {
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.putExtra("entrance", MyOrderActivity.class.getSimpleName());
            startActivity(intent);
            finish();
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Fetches share data for the current goods id, and the reply under API_PRODUCT_SINASHARE in
     * onSuccess opens the share sheet.
     */
    @Override
    public void onRightLeftClick(View v)
    {
        super.onRightLeftClick(v);

        Map<String, String> params = new HashMap<String, String>();
        params.put("bu_goods_id", mBuGoodsId);

        TaskMethod.API_PRODUCT_SINASHARE.newRequest(params, this, this).start();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {

    }

    /**
     * Ends the spinner that init or a pull-to-refresh started.
     */
    @Override
    public void onPageFinished(WebView view, String url)
    {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Treats every URL the page opens as an action and returns true for all of them.
     * Methods.isNewProtocol decides whether the path-style parser or the JSON parser reads it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (Methods.isNewProtocol(url))
        {
            parseUrlOfNewProtocal(url);
        } else
        {
            parseUrl(url);
        }

        return true;
    }

    private void parseUrlOfNewProtocal(String url)
    {

        String[] urlArray = url.split("//");
        if (urlArray != null && urlArray.length > 1)
        {
            String tempUrl = urlArray[1];
            if(!TextUtils.isEmpty(tempUrl)){
                String[] tempArray = tempUrl.split("/");
                if(tempArray != null){
                    String temp = tempArray[0];
                    if ("cancle_order".equals(temp))
                    {
                        cancleOrder();
                    } else if("pay_order".equals(temp))
                    {
                        payOder();
                    } else if("jump_goods".equals(temp))
                    {
                        // A null result from mapping the JSON skips the jump.
                        Parameter parameter = Methods.jsonStr2Object(Parameter.class, tempArray[1]);
                        if (parameter != null)
                        {
                            jump2Goods(parameter.bu_goods_id);
                        }
                    }
                }
            }
        }

    }

    /**
     * Target type for the jump_goods JSON segment. It holds only the goods id passed to
     * jump2Goods.
     */
    private class Parameter
    {
        private String bu_goods_id;
    }
}
