/*
 * Shows one promotion, picked by the dm_id extra: a header with a banner image and description
 * sits above a paged list of its goods, and the title bar holds a cart badge and a collect toggle.
 * Each network call is a TaskMethod request that replies to onSuccess or onError on this activity,
 * which then switches on the method. Loading is chained: the DM_INFO reply sets the title, colours
 * and page type, then requests the first goods page, and later pages are requested from the scroll
 * listener. The page counter and the single-request guard are shared between those two places.
 * Cart and collect requests go out only for a logged-in user; otherwise the buttons open
 * LoginActivity.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.PromotionGoodsListAdapter;
import cn.com.qualerix.data.DmCollect;
import cn.com.qualerix.data.DmInfo;
import cn.com.qualerix.data.DmStatus;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.ShoppingCartCount;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own request callback, adapter listener and scroll listener, so every reply and user
 * action lands in the methods below.
 */
public class PromotionActivity extends BaseActivity implements IRequestCallback, PromotionGoodsListAdapter.Listener, OnScrollListener {

    private String mDmId;
    private TextView mTextView;
    private ImageView mImageView;
    private ListView mListView;
    /**
     * The same list instance is handed to the adapter in init; GOODS_LIST replies append to it and
     * then notify the adapter.
     */
    private List<GoodsList> mGoodsLists;
    private PromotionGoodsListAdapter mPromotionGoodsListAdapter;
    private TextView mCartNumberTextView;
    /**
     * Captured in init and only ever raised to true in onResume; nothing here sets it back to
     * false.
     */
    private boolean mLoginStatus;
    /**
     * Page type from the DM_INFO reply. Only "0" and "1" enable loading more on scroll, and the
     * two differ in how the loaded count is measured.
     */
    private String mPageType;
    private SwipeRefreshLayout refreshLayout;
    private String qr_code_src, twotitle;
    /**
     * Collect state from the server: "1" means collected and "0" means not, as the onSuccess
     * branches treat it. It stays null until API_DM_STATUS answers, and while it is null the
     * collect button sends nothing.
     */
    private String mDmStatus;
    /**
     * Total from the last GOODS_LIST reply, compared with the loaded count to decide whether
     * another page exists.
     */
    private int mTotal;
    /**
     * Next page to request. It starts at 1 and goes up after each successful GOODS_LIST reply, so
     * after the first page it is 2.
     */
    private int mPage; // 页数
    public static final int LIMIT_VALUE = 10; // 每页数量
    /**
     * Guards against duplicate page requests. Each idle stop at the bottom increments it, only the
     * step from 0 to 1 sends a request, and a GOODS_LIST success or error resets it to 0. Example:
     * three quick stops at the bottom give 1, 2 and 3 and send one request.
     */
    private int isScrollState = 0;

    @Override
    protected void localOnCreate(Bundle paramBundle) {
        init();
    }

    private void init() {
        mPage = 1;
        Intent intent = getIntent();
        mDmId = intent.getStringExtra("dm_id");
        setLeft();
        mLoginStatus = Methods.isLogined(this);
        setContentView(R.layout.activity_for_promotion);
        View header = View.inflate(this, R.layout.header_for_promotion_goods_list, null);
        mImageView = (ImageView) header.findViewById(R.id.iv);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        // Keeps the banner at a 640:245 ratio of the screen width. With integer division a
        // 1080-pixel screen gives 1080 * 245 / 640 = 413 pixels.
        lp.height = width * 245 / 640;
        lp.width = width;
        mImageView.setLayoutParams(lp);
        mTextView = (TextView) header.findViewById(R.id.tv);
        mListView = (ListView) this.findViewById(R.id.lv);
        // Because the header is added, the adapter the list reports wraps the goods adapter and
        // its count includes this header row.
        mListView.addHeaderView(header);
        mPromotionGoodsListAdapter = new PromotionGoodsListAdapter(this);
        mGoodsLists = new ArrayList<GoodsList>();
        mPromotionGoodsListAdapter.setData(mGoodsLists);
        mListView.setAdapter(mPromotionGoodsListAdapter);
        mListView.setOnScrollListener(this);
        mCartNumberTextView = (TextView) findViewById(R.id.TextView_for_cart_number);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        // 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeResources(R.color.biluse, R.color.aliceblue, R.color.seashell, R.color.bohese, R.color.wheat);

        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Constants.is_show = false;
                // A pull clears the adapter and restarts the chain. requestData resets the page
                // counter to 1 before DM_INFO, whose reply then fetches page 1 again; the spinner
                // stops on whichever reply or error comes next.
                mPromotionGoodsListAdapter.clearData();
                requestData();
            }
        });


        Map<String, String> t = new HashMap<String, String>();
        t.put("dm_id", mDmId);
        // Starts the load chain; the goods list is requested only once this reply arrives.
        TaskMethod.DM_INFO.newRequest(t, this, this).start();

        // The cart badge and the collect state are only requested for a logged-in user. onResume
        // requests them later if the user logs in; until then the collect icon leads to login.
        if (mLoginStatus) {
            Map<String, String> map = new HashMap<String, String>();
            TaskMethod.CART_TOTAL.newRequest(map, this.getApplicationContext(), this).start();
            TaskMethod.API_DM_STATUS.newRequest(t, this, this).start();
        } else {
            setRight(R.drawable.collect_btn_sel);
        }
    }

    /**
     * Re-reads dm_id from the launching intent and resets mPage to 1, so the DM_INFO reply
     * refetches the first goods page.
     */
    public void requestData() {
        mPage = 1;
        Intent intent = getIntent();
        mDmId = intent.getStringExtra("dm_id");
        Map<String, String> t = new HashMap<String, String>();
        t.put("dm_id", mDmId);
        TaskMethod.DM_INFO.newRequest(t, this, this).start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, "促销活动页面");
        // Only a change from logged-out to logged-in triggers these fetches. If the user was
        // logged in at creation, init already made them and the flag blocks a repeat.
        if (!mLoginStatus) {
            if (Methods.isLogined(this)) {
                mLoginStatus = true;
                Map<String, String> map = new HashMap<String, String>();
                TaskMethod.CART_TOTAL.newRequest(map, this, this).start();
                Map<String, String> status = new HashMap<String, String>();
                status.put("dm_id", mDmId);
                TaskMethod.API_DM_STATUS.newRequest(status, this, this).start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "促销活动页面");
    }

    @Override
    public void onSuccess(TaskMethod method, Object data) {
        // Every reply, of any method, ends the pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
        switch (method) {
            case DM_INFO:
                DmInfo dmInfo = (DmInfo) data;
                if (dmInfo != null) {
                    setTitle(dmInfo.getTitle());
                    loadImageByUIL(dmInfo.getImage_url(), mImageView, R.drawable.bgnone);
                    // The description view is made visible only when there is text; an empty
                    // description does not hide it again.
                    if (!TextUtils.isEmpty(dmInfo.getDescription())) {
                        mTextView.setVisibility(View.VISIBLE);
                    }
                    mTextView.setText(dmInfo.getDescription());
                    String s = dmInfo.getBackground_color();
                    // An empty background colour falls back to white, and the same string goes to
                    // the adapter for the goods rows.
                    if (TextUtils.isEmpty(s)) {
                        s = "#ffffff";
                    }
                    mTextView.setBackgroundColor(Color.parseColor(s));
                    mPromotionGoodsListAdapter.setColor(s);
                    mPageType = dmInfo.getPage_type();
                    mPromotionGoodsListAdapter.setPageType(mPageType);
                    mPromotionGoodsListAdapter.notifyDataSetChanged();
                }
                // The first goods page is requested even when dmInfo is null, using type "dm",
                // whereas scroll loads use "bu_dm_goods".
                Map<String, String> temp = new HashMap<String, String>();
                temp.put("type", "dm");
                temp.put("dm_id", mDmId);
                temp.put("page", mPage + "");
                temp.put("limit", LIMIT_VALUE + "");
                TaskMethod.GOODS_LIST.newRequest(temp, this, this).start();
                break;
            case GOODS_LIST:
                ListModel<GoodsList> goodsListListModel = (ListModel<GoodsList>) data;
                if (goodsListListModel != null) {
                    mTotal = goodsListListModel.getTotal();
                    // A null list in the reply adds no rows but still updates the total.
                    mGoodsLists.addAll(goodsListListModel.getList() != null ? goodsListListModel.getList() : new ArrayList<GoodsList>());
                    mPromotionGoodsListAdapter.notifyDataSetChanged();
                }
                isScrollState = 0;
                // Advances after any successful reply, so the next scroll load asks for the
                // following page: after page 1, mPage is 2.
                mPage++;
                break;
            case CART_ADD:
                Methods.trackCustomKVEvent("add_cart1", "add", "cart1", this);
                String msg = (String) data;
                Methods.showToast(this, msg);
                Map<String, String> map2 = new HashMap<String, String>();
                // After a successful add, the cart total is fetched again to refresh the badge.
                TaskMethod.CART_TOTAL.newRequest(map2, this, this).start();
                break;
            case CART_TOTAL:
                ListModel<ShoppingCartCount> listModel = (ListModel<ShoppingCartCount>) data;
                if (listModel != null) {
                    List<ShoppingCartCount> list = listModel.getList();
                    if (list != null) {
                        for (ShoppingCartCount temp1 : list) {
                            if (temp1 != null) {
                                // Each non-null entry updates the badge, so with several entries
                                // the last one wins. A negative total leaves the badge as it was.
                                int total = Integer.parseInt(temp1.getTotal());
                                if (total > 0) {
                                    mCartNumberTextView.setText(total + "");
                                    mCartNumberTextView.setVisibility(View.VISIBLE);
                                } else if (total == 0) {
                                    mCartNumberTextView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                break;
            case API_DM_STATUS:
                DmStatus dmStatus = (DmStatus) data;
                if (dmStatus != null) {
                    String collect_status = dmStatus.getCollect_status();
                    // A value other than "1" or "0" leaves the button as it is but is still stored
                    // below.
                    if ("1".equals(collect_status)) {
                        //已收藏
                        setRight(R.drawable.cancel_collect_btn_sel);
                    } else if ("0".equals(collect_status)) {
                        //未收藏
                        setRight(R.drawable.collect_btn_sel);
                    }
                    mDmStatus = collect_status;
                }
                break;
            case API_DM_COLLECT:
                DmCollect dmCollect = (DmCollect) data;
                if (dmCollect != null) {
                    String collect_status = dmCollect.getCollect_status();
                    if ("1".equals(collect_status)) {
                        //收藏成功
                        setRight(R.drawable.cancel_collect_btn_sel);
                        Methods.showToast(this, R.string.collect_success);
                    }
                    mDmStatus = collect_status;
                }
                break;
            case API_NO_V1_DM_COLLECT_CANCEL:
                //取消收藏
                DmCollect dmCollect1 = (DmCollect) data;
                if (dmCollect1 != null) {
                    String collect_status = dmCollect1.getCollect_status();
                    if ("0".equals(collect_status)) {
                        //取消收藏成功
                        setRight(R.drawable.collect_btn_sel);
                        Methods.showToast(this, R.string.uncollect_success);
                    }
                    mDmStatus = collect_status;
                }
                // Result 101 is set after any cancel reply, even one whose status is not "0".
                setResult(101);
                break;
        }
    }

    @Override
    public boolean onError(final TaskMethod method, int errorcode, String description) {
        refreshLayout.setRefreshing(false);
        switch (method) {
            case GOODS_LIST:
                // Resetting the guard lets the next idle stop at the bottom retry the same page,
                // since mPage advances only on success.
                isScrollState = 0;
                break;
        }
        return false;
    }

    @Override
    public void onAddCart(GoodsList goodsList) {
        // Adding needs login. A logged-out tap opens LoginActivity, and onResume picks up the new
        // login when the user returns.
        if (mLoginStatus) {
            if (goodsList != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("goods_id", goodsList.getBu_goods_id());
                map.put("total", "1");
                TaskMethod.CART_ADD.newRequest(map, this, this).start();
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(GoodsList goodsList) {
        if (goodsList != null) {
            String bu_goods_id = goodsList.getBu_goods_id();
            // Opens the goods detail screen with the stored region_id and this item's goods id.
            String region_id = Methods.getValue("region_id", this);
            Methods.startGoodsDetailWebActivity(this, 0, region_id, bu_goods_id);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:

                if ("0".equals(mPageType)) {
                    // With the one header, count minus one is the number of goods rows. More are
                    // loaded when the last row is visible and fewer rows than mTotal are loaded.
                    // Example: 10 goods plus the header give count 11; last position 10 equals 11
                    // - 1, and 10 < 25, so page mPage is requested.
                    if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1 && view.getAdapter().getCount() - 1 < mTotal) {
                        isScrollState++;
                        if (isScrollState == 1) {
                            Map<String, String> temp = new HashMap<String, String>();
                            temp.put("type", "bu_dm_goods");
                            temp.put("dm_id", mDmId);
                            temp.put("page", mPage + "");
                            temp.put("limit", LIMIT_VALUE + "");
                            TaskMethod.GOODS_LIST.newRequest(temp, this, this).start();
                        }
                    } else if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
                        Methods.showToast(this, "亲，更多商品上架在即哟~");
                    }

                } else if ("1".equals(mPageType)) {
                    // Same as type "0" except that the loaded count comes from the adapter's
                    // getSize instead of the list count.
                    if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1 && mPromotionGoodsListAdapter.getSize() < mTotal) {
                        isScrollState++;
                        if (isScrollState == 1) {
                            Map<String, String> temp = new HashMap<String, String>();
                            temp.put("type", "bu_dm_goods");
                            temp.put("dm_id", mDmId);
                            temp.put("page", mPage + "");
                            temp.put("limit", LIMIT_VALUE + "");
                            TaskMethod.GOODS_LIST.newRequest(temp, this, this).start();
                        }
                    } else if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
                        Methods.showToast(this, "亲，更多商品上架在即哟~");
                    }

                }
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * The comment button opens the comment screen for this promotion, passing dm_id and a
     * target_page tag in a Bundle.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_btn:
                Methods.trackCustomKVEvent("promotion_comment",
                        "promotion", "comment", this);
                Bundle bundle = new Bundle();
                bundle.putString("target_page", "dm_detail_page");
                bundle.putString("dm_id", mDmId);
                Methods.jump2CommentActivity(this, false, bundle);

                break;
            case R.id.RelativeLayout_for_shopping_cart:
                if (mLoginStatus) {
                    Methods.trackCustomKVEvent("cart_button2", "cart", "button2", this);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("select_cart", true);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task forward
                    // and finishes the activities above it, this one included. select_cart travels
                    // as an extra for that screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // The request depends on the last server status: "0" collects and "1" cancels. Any other
        // value, including null before the status reply, sends nothing.
        if (mLoginStatus) {
            if ("0".equals(mDmStatus)) {
                Methods.trackCustomKVEvent("promotion_collect", "promotion", "collect", this);
                Map<String, String> t = new HashMap<String, String>();
                t.put("dm_id", mDmId);
                TaskMethod.API_DM_COLLECT.newRequest(t, this, this).start();
            } else if ("1".equals(mDmStatus)) {
                Map<String, String> t = new HashMap<String, String>();
                t.put("dm_id", mDmId);
                TaskMethod.API_NO_V1_DM_COLLECT_CANCEL.newRequest(t, this, this).start();
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The cart request refreshes the badge only on RESULT_OK, and the goods request only on
            // RESULT_CODE_FOR_GOODS_INFO.
            case Constants.REQUEST_CODE_FOR_SHOPPING_CART:
                if (resultCode == RESULT_OK) {
                    Map<String, String> map = new HashMap<String, String>();
                    TaskMethod.CART_TOTAL.newRequest(map, this, this).start();
                }
                break;
            case Constants.REQUEST_CODE_FOR_GOODS_INFO:
                if (resultCode == Constants.RESULT_CODE_FOR_GOODS_INFO) {
                    Map<String, String> map = new HashMap<String, String>();
                    TaskMethod.CART_TOTAL.newRequest(map, this, this).start();
                }
                break;

        }
    }
}
