/*
 * Shows the user's saved goods and saved offers as two tabbed, paged lists filled from server
 * requests, plus a cart count badge. requestData builds each request and onSuccess or onError
 * handle the reply on this activity. Replies append rows, switch between list and empty hint, and
 * roll back the page counter on failure. Tab switches, region changes and results from detail
 * pages reset a list to page 1 and reload it. Taps and add-to-cart go ahead only when the item's
 * region_id matches the saved region_id; otherwise a dialog offers to switch to the item's region.
 */
package cn.com.qualerix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.DmCollectListAdapter;
import cn.com.qualerix.adapter.GoodsCollectListAdapter;
import cn.com.qualerix.data.DmCollectList;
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
 * 我的收藏的页面
 */
public class MyCollectionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, IRequestCallback,
        AdapterView.OnItemClickListener ,AbsListView.OnScrollListener,GoodsCollectListAdapter.OnAddToCartListener{

    /**
     * 获取商品列表的参数
     */
    private int mPageForGoods;
    /**
     * 获取商品列表集合的总数
     */
    private int mTotalForGoods;
    /**
     * True while a goods next-page request started by the scroll handler is in flight; onSuccess
     * and onError clear it, so repeated idle events can't ask for the same page twice. The first
     * load and reloads from page 1 don't set it.
     */
    private boolean mLoadingForGoods;

    /**
     * 获取商品列表根据Listview的滚动进行判断下一页怎么加载
     */
    private ListView mGoodsListView;

    /**
     * 获取商品展示运用的适配器
     */
    private GoodsCollectListAdapter mGoodsCollectListAdapter;

    /**
     * 获取商品展示的对象集合
     */
    private List<GoodsList> mGoodsCollectLists;

    /**
     * 获取优惠列表的参数
     */
    private int mPageForDm;
    /**
     * 优惠列表集合的总数
     */
    private int mTotalForDm;
    /**
     * Offers counterpart of mLoadingForGoods, set in onScrollStateChanged and cleared by both
     * reply paths for DM_COLLECT_LIST.
     */
    private boolean mLoadingForDm;

    /**
     * 获取优惠列表根据Listview的滚动进行判断下一页怎么加载
     */
    private ListView mPromotionListView;

    /**
     * 获取优惠展示运用的适配器
     */
    private DmCollectListAdapter mDmCollectListAdapter;

    /**
     * 获取优惠展示的对象集合
     */
    private List<DmCollectList> mDmCollectLists;

    /**
     * 整个组件
     */
    private FrameLayout mFrameLayout;
    //商品收藏为空提示控件
    private TextView mGoodEmptyTv;
    //活动为空提示控件
    private TextView mDMEmptyTv;

    /**
     * 跳转下一界面需要传递的参数
     */
    public static final int REQUEST_CODE_FOR_PROMOTION = 100;
    /**
     * The offer page opened with REQUEST_CODE_FOR_PROMOTION must return this code for
     * onActivityResult to reload offers from page 1; any other code leaves the list as it is.
     */
    public static final int RESULT_CODE_FOR_PROMOTION = 101;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {

        // All setup happens in init, which also starts the first goods request, so the goods tab
        // is what the user sees first.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackEndPage in onPause under the same page name, so each visible stretch of
        // this page is timed as one visit.
        StatService.trackBeginPage(this, "我的收藏页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "我的收藏页面");
    }

    /**
     * 初始化各个对象
     */
    private void init() {

        setTitle(R.string.my_collection);
        setLeft();
        // The layout is set before any findViewById below, since those lookups need the content
        // view in place.
        setContentView(R.layout.activity_for_my_collection);

        mFrameLayout = (FrameLayout) findViewById(R.id.fl);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.RadioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        /**
         * 获取商品
         */
        mGoodsListView = (ListView) findViewById(R.id.ListView_for_goods);
        // Page counters are 1-based and sent as they stand, so the first request asks for page 1.
        mPageForGoods = 1;
        mGoodsCollectListAdapter = new GoodsCollectListAdapter(this);
        mGoodsCollectLists = new ArrayList<GoodsList>();
        // The list handed to setData is the one this activity later clears and appends to, and
        // each change is followed by notifyDataSetChanged so the rows redraw.
        mGoodsCollectListAdapter.setData(mGoodsCollectLists);

        mGoodEmptyTv = (TextView) findViewById(R.id.empty);
        mGoodsListView.setAdapter(mGoodsCollectListAdapter);
        // Both lists share this activity as click and scroll listener; onItemClick and
        // onScrollStateChanged tell them apart by view id.
        mGoodsListView.setOnItemClickListener(this);
        mGoodsListView.setOnScrollListener(this);

        /**
         * 获取优惠
         */
        mPromotionListView = (ListView) findViewById(R.id.ListView_for_promotion);
        // Offers start empty. They are first requested only when the offers tab is checked, or by
        // a region switch or a detail result.
        mPageForDm = 1;
        mDmCollectListAdapter = new DmCollectListAdapter(this);
        mDmCollectLists = new ArrayList<DmCollectList>();
        mDmCollectListAdapter.setData(mDmCollectLists);

        mDMEmptyTv= (TextView) findViewById(R.id.empty1);
        mPromotionListView.setAdapter(mDmCollectListAdapter);
        mPromotionListView.setOnItemClickListener(this);
        mPromotionListView.setOnScrollListener(this);

        /**
         * 获取商品
         */
        requestData(TaskMethod.GOODS_LIST);
    }

    /**
     * 获取请求的数据
     * @param taskMethod 根据请求的方法设置数据
     */
    private void requestData(TaskMethod taskMethod) {

        // A new map is built per call and each case adds only its own keys; CART_TOTAL sends it
        // empty, and any other TaskMethod sends nothing.
        Map<String, String> params = new HashMap<String, String>();
        switch (taskMethod){
            case GOODS_LIST:
                // The page number goes as text, e.g. mPageForGoods 2 becomes "2"; goods send no
                // page size, while offers ask for 10 per page.
                params.put("page", mPageForGoods + "");
                params.put("type", "user_collect");
                TaskMethod.GOODS_LIST.newRequest(params, this, this).start();
                break;
            case DM_COLLECT_LIST:
                params.put("page",mPageForDm + "");
                params.put("limit","10");
                TaskMethod.DM_COLLECT_LIST.newRequest(params, this, this).start();
                break;
            case CART_TOTAL:
                TaskMethod.CART_TOTAL.newRequest(params, this, this).start();
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Recolouring runs before the data switch, so the checked tab is highlighted even while
        // its list reloads.
        refreshRadioGroup(group, checkedId);

        switch (checkedId){
            case R.id.RadioButton_for_goods:
                // The goods tab shows mFrameLayout and hides the offers list and both empty hints;
                // the hints come back only when a reply reports a total of zero.
                mFrameLayout.setVisibility(View.VISIBLE);
                mGoodEmptyTv.setVisibility(View.GONE);
                mDMEmptyTv.setVisibility(View.GONE);
                mPromotionListView.setVisibility(View.GONE);

                // Both lists are emptied on every switch, so the hidden tab keeps no stale rows
                // and coming back always reloads it from page 1.
                mDmCollectLists.clear();
                mDmCollectListAdapter.notifyDataSetChanged();

                mGoodsCollectLists.clear();
                mGoodsCollectListAdapter.notifyDataSetChanged();

                // The page is reset before the request because requestData reads mPageForGoods
                // when it builds the parameters.
                mPageForGoods = 1;
                requestData(TaskMethod.GOODS_LIST);
                break;
            case R.id.RadioButton_for_promotion:
                mFrameLayout.setVisibility(View.GONE);
                mDMEmptyTv.setVisibility(View.GONE);
                mPromotionListView.setVisibility(View.VISIBLE);

                mGoodsCollectLists.clear();
                mGoodsCollectListAdapter.notifyDataSetChanged();

                mDmCollectLists.clear();
                mDmCollectListAdapter.notifyDataSetChanged();

                mPageForDm = 1;
                requestData(TaskMethod.DM_COLLECT_LIST);
                break;
        }
    }

    /**
     * 获取组里面的子视图重新设置
     * @param group 传递进来的组
     * @param checkedId  选中的id
     */
    private void refreshRadioGroup(RadioGroup group, int checkedId) {

        // Each child of the group is cast to RadioButton, so the group must hold only radio
        // buttons; the checked one turns green and the rest grey.
        int radioButtonCount = group.getChildCount();
        for(int index = 0; index < radioButtonCount; index++){

            RadioButton radioButton = (RadioButton) group.getChildAt(index);
            if(checkedId == radioButton.getId()){
                radioButton.setTextColor(getResources().getColor(R.color.green_006838));
            }else{
                radioButton.setTextColor(getResources().getColor(R.color.black_777777));
            }
        }
    }

    @Override
    public void onSuccess(TaskMethod taskMethod, Object result) {

        switch (taskMethod){

            case CART_TOTAL:

                // The result's type depends on taskMethod, so each case casts it to the model that
                // its request returns.
                ListModel<ShoppingCartCount> shoppingCartCounts
                        = (ListModel<ShoppingCartCount>) result;
                /**
                 * 商品数量根据总数决定是否展示
                 */
                if(shoppingCartCounts != null)
                {
                    List<ShoppingCartCount> shoppingCarCountList =
                            shoppingCartCounts.getList();
                    if(shoppingCarCountList != null)
                    {
                        // The badge is set once per non-null entry, so with several entries the
                        // last one decides. For example "3" shows 3 and "0" hides the badge.
                        for(ShoppingCartCount shoppingCartCount : shoppingCarCountList)
                        {
                            if(shoppingCartCount != null){

                                TextView textView = (TextView) findViewById(R.id.TextView_for_goods_number);
                                int total = Integer.parseInt(shoppingCartCount.getTotal());
                                if(total > 0){
                                    textView.setText(total + "");
                                    textView.setVisibility(View.VISIBLE);

                                }else {

                                    textView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                break;
            case DM_COLLECT_LIST:
                // The flag is cleared before the null check, so even an empty reply lets the next
                // scroll ask for more.
                mLoadingForDm = false;
                ListModel<DmCollectList> dmCollectListListModel
                        = (ListModel<DmCollectList>) result;

                if(dmCollectListListModel != null){

                    // Same rule as for goods: the total is the server's count, and none switches
                    // to the empty hint.
                    mTotalForDm = dmCollectListListModel.getTotal();
                    if(mTotalForDm > 0){
                        mDMEmptyTv.setVisibility(View.GONE);
                        mPromotionListView.setVisibility(View.VISIBLE);
                        if(dmCollectListListModel.getList() != null){
                            // Rows are appended, not replaced, so page 2 follows page 1; a reset
                            // to page 1 must clear the list first, as every reload path here does.
                            mDmCollectLists.addAll(dmCollectListListModel.getList());
                        }
                        mDmCollectListAdapter.notifyDataSetChanged();
                    }else{

                        mPromotionListView.setVisibility(View.GONE);
                        mDMEmptyTv.setVisibility(View.VISIBLE);
                    }

                }

                break;
            case GOODS_LIST:
                // Cleared first for the same reason as mLoadingForDm, so a null reply can't block
                // later paging.
                mLoadingForGoods = false;
                ListModel<GoodsList> goodsListListModel
                        = (ListModel<GoodsList>) result;

                if(goodsListListModel != null){

                    // The server's total count, which the scroll handler compares with the row
                    // count before loading more.
                    mTotalForGoods = goodsListListModel.getTotal();

                    if(mTotalForGoods > 0){
                        mGoodEmptyTv.setVisibility(View.GONE);
                        mGoodsListView.setVisibility(View.VISIBLE);
                        if(goodsListListModel.getList() != null){
                            mGoodsCollectLists.addAll(goodsListListModel.getList());
                        }
                        mGoodsCollectListAdapter.notifyDataSetChanged();
                    }else{

                        // No goods hides the goods list and shows the empty hint instead.
                        mGoodEmptyTv.setVisibility(View.VISIBLE);
                        mGoodsListView.setVisibility(View.GONE);
                    }

                }

                // Every goods reply, including a null or empty one, is followed by a cart count
                // request, so the first load also fills the badge.
                requestData(TaskMethod.CART_TOTAL);
                break;
            case CART_ADD:
                // On a successful add the reply is a message string shown as a toast, and the
                // badge is refreshed so it counts the new item.
                Methods.trackCustomKVEvent("add_cart1","add","cart1",MyCollectionActivity.this);
                String successAdd = (String) result;
                Methods.showToast(MyCollectionActivity.this, successAdd);
                requestData(TaskMethod.CART_TOTAL);

                break;
        }

    }

    @Override
    public boolean onError(TaskMethod taskMethod, int errorCode, String errorString) {
        switch (taskMethod){
            case GOODS_LIST:
                mLoadingForGoods = false;
                // Rolling the page back undoes the scroll handler's increment, so the next scroll
                // asks for the same page again: page 2 fails, mPageForGoods drops to 1, and the
                // next idle at the bottom raises it to 2 again.
                mPageForGoods--;
                break;
            case DM_COLLECT_LIST:
                mLoadingForDm = false;
                mPageForDm--;
                break;
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the offers branch fills this intent; goods open their detail page through
        // Methods.startGoodsDetailWebActivity.
        Intent intent = null;
        switch (parent.getId()){
            case R.id.ListView_for_goods:
                final GoodsList goodsList = (GoodsList) mGoodsCollectListAdapter.getItem(position);
                if(goodsList != null){
                    // The saved region_id is compared with the goods item's region. A match opens
                    // the detail page; a mismatch asks the user to switch region first.
                    if(Methods.getValue("region_id",MyCollectionActivity.this).equals(goodsList.getRegion_id())){
                        String goodsId = goodsList.getBu_goods_id();
                        String regionId = goodsList.getRegion_id();
                        // REQUEST_CODE_FOR_GOODS_INFO is matched in onActivityResult to reload goods
                        // and the cart badge.
                        Methods.startGoodsDetailWebActivity(
                                MyCollectionActivity.this,
                                Constants.REQUEST_CODE_FOR_GOODS_INFO,
                                regionId,
                                goodsId);
                    }else {

                        // Passing the goods item as the second argument picks the goods version of
                        // the dialog.
                        showDialog(null,goodsList);
                    }

                }
                break;
            case R.id.ListView_for_promotion:
                final DmCollectList dmCollectList = (DmCollectList) mDmCollectListAdapter.getItem(position);
                if(dmCollectList != null){
                    if(Methods.getValue("region_id",MyCollectionActivity.this).equals(dmCollectList.getRegion_id())){
                        String dmId = dmCollectList.getDm_id();
                        intent= new Intent(this, WebViewActivity1.class);
                        intent.putExtra("dm_id", dmId);
                        // The URL is Constants.DM_INFO with the offer id and the region appended,
                        // e.g. id "12" in region "3" gives DM_INFO + "12&region_id=3".
                        intent.putExtra("url", Constants.DM_INFO + dmId + "&" + "region_id=" + dmCollectList.getRegion_id());
                        // Started for a result, so returning with RESULT_CODE_FOR_PROMOTION
                        // reloads the offers list.
                        startActivityForResult(intent, REQUEST_CODE_FOR_PROMOTION);
                    }else {

                        showDialog(dmCollectList,null);
                    }

                }
                break;
        }
    }

    /**
     * 显示弹出框
     * @param temp 弹出不同的框
     */
    private void showDialog(final DmCollectList temp,final GoodsList temp2) {
        //is a 活动
        if(temp != null){
            // Exactly one of temp and temp2 is expected to be non-null; the offer is checked
            // first. If both are null, no dialog is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您目前在"+Methods.getValue("region_name",MyCollectionActivity.this)+"站，要操作"+ temp.getRegion_name() + "收藏的活动，请点击“切换城市”，将为您切换到"+temp.getRegion_name()+"站！");
            builder.setPositiveButton("切换城市", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The new region is saved before reloading, so the offers request and later
                    // region checks use it; the offers list restarts at page 1 and the badge is
                    // refreshed. Cancel only closes the dialog.
                    Methods.saveKeyValue("region_id",temp.getRegion_id(),MyCollectionActivity.this);
                    Methods.saveKeyValue("region_name",temp.getRegion_name(),MyCollectionActivity.this);

                    mDmCollectLists.clear();
                    mDmCollectListAdapter.notifyDataSetChanged();

                    mPageForDm = 1;
                    requestData(TaskMethod.DM_COLLECT_LIST);
                    requestData(TaskMethod.CART_TOTAL);
                }
            });
            builder.setNegativeButton("取消",null);
            builder.create().show();
        }else if(temp2 != null){
            //is a 商品
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您目前在"+Methods.getValue("region_name",MyCollectionActivity.this)+"站，要操作"+ temp2.getRegion_name() + "收藏的商品，请点击“切换城市”，将为您切换到"+temp2.getRegion_name()+"站！");
            builder.setPositiveButton("切换城市", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same switch for goods, reached from a goods tap or from add-to-cart; after
                    // switching, the user must tap or add again, since the action that opened the
                    // dialog is not repeated.
                    Methods.saveKeyValue("region_id",temp2.getRegion_id(),MyCollectionActivity.this);
                    Methods.saveKeyValue("region_name",temp2.getRegion_name(),MyCollectionActivity.this);

                    mGoodsCollectLists.clear();
                    mGoodsCollectListAdapter.notifyDataSetChanged();

                    mPageForGoods = 1;
                    requestData(TaskMethod.GOODS_LIST);
                    requestData(TaskMethod.CART_TOTAL);
                }
            });
            builder.setNegativeButton("取消",null);
            builder.create().show();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The shared handler picks the list by view id, and paging is checked only when scrolling
        // stops, not during onScroll.
        switch (view.getId()) {
            case R.id.ListView_for_goods:
                if (scrollState == SCROLL_STATE_IDLE) {
                    /**
                     * 获取listview中所有元素的个数
                     */
                    int lvcout = view.getCount();

                    /**
                     * 当前是不是最后的可见
                     */
                    int index = view.getLastVisiblePosition();
                    // Goods paging rule: the next page is asked for only when the list stops
                    // scrolling with its last row visible and the row count is still below
                    // mTotalForGoods, the total count onSuccess takes from the server.
                    if (index == lvcout - 1) {
                        // The flag is set and the page raised before the request, so a second idle
                        // event while the reply is pending adds nothing.
                        if (lvcout < mTotalForGoods && !mLoadingForGoods) {
                            mLoadingForGoods = true;
                            mPageForGoods++;
                            requestData(TaskMethod.GOODS_LIST);
                        }
                    }
                }
                break;
            case R.id.ListView_for_promotion:
                if (scrollState == SCROLL_STATE_IDLE) {
                    /**
                     * 获取listview中所有元素的个数
                     */
                    int lvcout = view.getCount();
                    /**
                     * 当前是不是最后的可见
                     */
                    int index = view.getLastVisiblePosition();
                    // Same paging rule for offers, with mTotalForDm.
                    if (index == lvcout - 1) {
                        // For example, with a total of 25 and 10 per page, page 1 gives 10 rows;
                        // when the last visible index is 9 (= 10 - 1), page 2 is asked for. At 25
                        // rows, 25 < 25 fails and paging stops.
                        if (lvcout < mTotalForDm && !mLoadingForDm) {
                            mLoadingForDm = true;
                            mPageForDm++;
                            requestData(TaskMethod.DM_COLLECT_LIST);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Left empty: paging runs only in onScrollStateChanged at the idle state.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code tells which page returned, and each case reloads only when its own
        // result code matches.
        switch (requestCode) {
            case REQUEST_CODE_FOR_PROMOTION:
                if (resultCode == RESULT_CODE_FOR_PROMOTION) {

                    mDmCollectLists.clear();
                    mDmCollectListAdapter.notifyDataSetChanged();

                    mPageForDm = 1;
                    requestData(TaskMethod.DM_COLLECT_LIST);
                }
                break;
            /**
             * 区分商品和优惠的浏览历史
             */
            case Constants.REQUEST_CODE_FOR_GOODS_INFO:
                // A goods detail result reloads goods from page 1 and the cart badge.
                if(resultCode == Constants.RESULT_CODE_FOR_GOODS_INFO){

                    mGoodsCollectLists.clear();
                    mGoodsCollectListAdapter.notifyDataSetChanged();

                    mPageForGoods = 1;
                    requestData(TaskMethod.GOODS_LIST);
                    requestData(TaskMethod.CART_TOTAL);
                }
                break;
            case Constants.REQUEST_CODE_FOR_DM_DETAIL:
                // The offers list is reloaded only on RESULT_CODE_FOR_DM_DETAIL.
                if(resultCode == Constants.RESULT_CODE_FOR_DM_DETAIL){

                    mDmCollectLists.clear();
                    mDmCollectListAdapter.notifyDataSetChanged();

                    mPageForDm = 1;
                    requestData(TaskMethod.DM_COLLECT_LIST);
                }
                break;
            // Returning from the cart with RESULT_OK refreshes only the badge and leaves both
            // lists as they are.
            case  Constants.REQUEST_CODE_FOR_SHOPPING_CART:
                 if(resultCode == RESULT_OK)
                 {
                     requestData(TaskMethod.CART_TOTAL);
                 }
                 break;

        }
    }

    /**
     * Opens MainActivity with select_cart set. FLAG_ACTIVITY_CLEAR_TOP brings an existing
     * MainActivity in the task forward and finishes the activities above it, this one included.
     */
    public void onClick(View view) {
        Intent intent = null;

        switch (view.getId()){
            case R.id.RelativeLayout_for_shopping_cart: // 购物车

                Methods.trackCustomKVEvent("cart_button2","cart","button2",MyCollectionActivity.this);
                intent = new Intent(this,MainActivity.class);
                intent.putExtra("select_cart",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAddToCart(GoodsList good) {
        // Called back from the goods adapter. It uses the same region check as a tap and, on a
        // match, adds quantity 1 of the item; the reply comes to onSuccess under CART_ADD.
        if(good != null){
            if(Methods.getValue("region_id",MyCollectionActivity.this).equals(good.getRegion_id())){
                Map<String, String> params = new HashMap<String, String>();
                params.put("goods_id", good.getBu_goods_id());
                params.put("total", "1");
                TaskMethod.CART_ADD.newRequest(params, MyCollectionActivity.this, this).start();
            }else {

                showDialog(null,good);
            }

        }
    }
}
