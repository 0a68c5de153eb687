/*
 * Shows the goods that match the search keyword held by the hosting SearchResultActivity as a
 * paged list, with tabs for category, sales, price and sort order, a slide-out filter menu, and a
 * cart badge. Every network call goes through TaskMethod with this fragment as the callback, and
 * onSuccess branches on the TaskMethod to fill the goods list, store the category tree, show the
 * cart count, or refetch that count after an add. The filter state (mCategoryCode, mBrandName,
 * mOrder) lives in fields that each request reads. Each tab or popup choice changes that state and
 * calls reLoad, which empties the list and asks for page 1 again. Paging keeps the last requested
 * page in mPage and asks for the next one when the list comes to rest on its last row. onAttach
 * must run first, because it casts the host activity and finds the menu fragment that later
 * handlers use.
 */
package cn.com.qualerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.LoginActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.activity.SearchActivity;
import cn.com.qualerix.activity.SearchResultActivity;
import cn.com.qualerix.adapter.ChildCategoryListAdapter;
import cn.com.qualerix.adapter.GoodsListAdapter3;
import cn.com.qualerix.adapter.ParentCategoryListAdapter;
import cn.com.qualerix.adapter.SequenceListAdapter;
import cn.com.qualerix.data.CategoryInfo;
import cn.com.qualerix.data.CategoryInfoList;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.Sequence;
import cn.com.qualerix.data.ShoppingCartCount;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容界面
 *
 */
@SuppressLint("ResourceAsColor")
public class ContentFragment extends Fragment implements View.OnClickListener,
        IRequestCallback, AdapterView.OnItemClickListener, GoodsListAdapter3.Listener, AbsListView.OnScrollListener {
    // 父类别的值
    private static final String IS_PARENT_CATEGORY = "1";
    //不是父类别的值
    private static final String IS_NOT_PARENT_CATEGORY = "0";
    // 分页,每一页上面数据的量
    public static final int LIMIT_VALUE = 10;
    /**
     * Sent as brand_name in every goods search. Each category choice resets it to empty, together
     * with the menu fragment's own copy and label.
     */
    public String mBrandName = "";// 品牌名称;
    /**
     * Sent as category_code. It becomes empty when a "0" row at the parent level is picked, a
     * parent's code when that parent has no children or its child "0" row is picked, and otherwise
     * the child's code.
     */
    public String mCategoryCode = "";// 类别
    /**
     * Page number of the last goods request made by requestData. Starting at 0 makes the first
     * request ask for page 1. reLoad resets it to 0, and a failed goods request lowers it by one.
     */
    private int mPage = 0;// 页
    /**
     * Starts empty. requestData sends it and then turns an empty value into "default", so only the
     * very first search sends an empty order. Tabs set values such as "sales:1", "price:0" or
     * "price:1", and the sort popup sets values such as "discount:1".
     */
    private String mOrder = "";// 排序
    /**
     * Set to "1" when a parent category, or a child row with id "0", is applied. Set to "0" for a
     * real child category and to "" when the parent-level "0" row is picked.
     */
    public String mIsParentCategory = "";// 是否是父类别
    // 菜单
    private LinearLayout mAllLayout;// 所有
    /**
     * Label of the category tab. Its text becomes the chosen category's name, and it stays green
     * once firstTabFlag is set.
     */
    private TextView mAllTv;
    private LinearLayout mMoreLayout;// 默认排序
    private TextView mMoreTv;
    //购物车
    private RelativeLayout mCartRelativeLayout;//购物车布局
    private TextView mCartNumberTextView;//购物车数量
    /**
     * Sales and price tab labels. refreshTabsTextview switches them between green and gray.
     */
    private TextView mSaleTv, mPriceTv;
    /**
     * Opens the sliding filter menu. It is made unclickable and gray whenever a goods response
     * comes back empty.
     */
    public Button mFiltButton;
    // 内容
    private PopupWindow mPopupWindow;// 类别列表
    /**
     * Built on the first tap of the sort tab and reused afterwards. Its list keeps the last
     * selection.
     */
    private PopupWindow mPopupWindow1;// 排序列表
    private ParentCategoryListAdapter mParentCategoryListAdapter;//父类别适配器
    private ChildCategoryListAdapter mChildCategoryListAdapter;//子列别适配器
    /**
     * Null until the category response arrives. The category tab ignores taps while this is null
     * or empty, and pull-to-refresh asks for it again in that case.
     */
    private List<CategoryInfoList> mCategoryInfoLists;//父类别列表
    /**
     * Children of the parent row at index 1, taken from the category response. They fill the child
     * list when the category popup is first built.
     */
    private List<CategoryInfo> mCategoryInfos;//子类别列表
    private SequenceListAdapter mSequenceListAdapter;//排列适配器
    //列表布局
    private List<GoodsList> mList = new ArrayList<GoodsList>();
    private GoodsListAdapter3 mGoodsListAdapter3;
    private ListView listview;
    private SwipeRefreshLayout refreshLayout;//刷新布局
    /**
     * True when the latest goods response held no items, false when it held at least one.
     */
    private boolean mLoadAll;//是否全部加载
    /**
     * Total goods count from the latest goods response. The scroll handler divides it into pages
     * of LIMIT_VALUE.
     */
    private int mTotal;//商品总数
    //空数据显示布局
    private LinearLayout mEmptyLinearLayout;
    private TextView mKeywordTextView;
    /**
     * Result area that holds the tabs and the list. onSuccess uses its GONE state to tell the
     * first result apart from later ones.
     */
    private LinearLayout mLinearLayout;
    private SearchResultActivity mSearchResultActivity;
    /**
     * Found in the host activity's menu_frame container. The category handlers clear its brand
     * name and label without a null check, so that fragment must already be present.
     */
    private MenuFragment mMenuFragment;//侧滑的菜单
    /**
     * Read once in onCreateView. onResume can change it only from false to true. It decides
     * whether cart taps open the cart or the login screen.
     */
    private boolean mLogined;//是否登录
    /**
     * True means the next price tap sends "price:0" and shows the up arrow. It flips after each
     * price tap, and it goes back to true whenever another tab is highlighted without the price
     * tab.
     */
    private boolean priceTabFlag = true;
    //判断类别下拉框是否被选过
    private boolean firstTabFlag = false;

    /**
     * The host must be a SearchResultActivity; any other host makes the cast throw a
     * ClassCastException. findFragmentById returns null if nothing sits in menu_frame at this
     * moment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSearchResultActivity = (SearchResultActivity) activity;
        mMenuFragment = (MenuFragment) mSearchResultActivity
                .getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    }

    /**
     * Connects every control to this fragment and then starts up to three requests: the first
     * goods page (mPage goes from 0 to 1), the category list, and the cart count when the user is
     * logged in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //是否登录
        mLogined = Methods.isLogined(mSearchResultActivity);
        // The layout is inflated without a parent, so the layout params on its root element are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_content, null);
        view.findViewById(R.id.imageview_back).setOnClickListener(this);//返回
        mKeywordTextView = (TextView) view
                .findViewById(R.id.textview_keyword);//搜索关键字
        // The same mKey is sent as the key parameter in every goods request and category request.
        mKeywordTextView.setText(mSearchResultActivity.mKey);//设置关键字
        mKeywordTextView.setOnClickListener(this); //跳转到搜索search页面
        view.findViewById(R.id.imageview_clear).setOnClickListener(this);//清除按钮
        mFiltButton = (Button) view.findViewById(R.id.button_filt);//筛选按钮
        mFiltButton.setOnClickListener(this);
        //if条件展示布局
        mLinearLayout = (LinearLayout) view.findViewById(R.id.ll);
        //all的布局
        mAllLayout = (LinearLayout) view.findViewById(R.id.ll_all);
        mAllLayout.setOnClickListener(this);
        view.findViewById(R.id.LinearLayout_for_sales).setOnClickListener(this);
        view.findViewById(R.id.LinearLayout_for_price).setOnClickListener(this);
        mAllTv = (TextView) view.findViewById(R.id.tv_all);
        mSaleTv = (TextView) view.findViewById(R.id.TextView_for_sales);
        mPriceTv = (TextView) view.findViewById(R.id.TextView_for_price);
//        默认排列布局
        mMoreLayout = (LinearLayout) view.findViewById(R.id.ll_default);
        mMoreLayout.setOnClickListener(this);
        mMoreTv = (TextView) view.findViewById(R.id.tv_default);
        //购物车按钮
        mCartRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_cart);
        mCartNumberTextView = (TextView) view.findViewById(R.id.tv_cart);
        mCartRelativeLayout.setOnClickListener(this);
        //空结果页
        mEmptyLinearLayout = (LinearLayout) view.findViewById(R.id.ll_empty);

        //查询的结果集
        listview = (ListView) view.findViewById(R.id.listview_goods);
        //结果集适配器,点击加入购物车按钮的监听
        mGoodsListAdapter3 = new GoodsListAdapter3(mSearchResultActivity, this);
        // Links mList to the adapter once. Later code changes mList directly and then notifies the
        // adapter.
        mGoodsListAdapter3.setData(mList);//结果集
        listview.setAdapter(mGoodsListAdapter3);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        //刷新界面
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.my_srl);
        //设置亮色进度。不同颜色
        refreshLayout.setColorSchemeResources(R.color.biluse, R.color.aliceblue,
                R.color.seashell, R.color.bohese, R.color.wheat);
//        往下拉动的监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Clears the shared Constants.is_show flag before the list is reloaded.
                Constants.is_show = false;
                // requestData2 always asks for page 1 and leaves mPage alone, so mPage is set to
                // the page it asks for and the next "load more" asks for page 2.
                mPage = 1;
                // The adapter is emptied at once, so the spinner shows over an empty list until
                // page 1 arrives.
                mGoodsListAdapter3.clearData();
                //默认条件进行重新搜索
                pullDownRefresh();

            }
        });
        //请求网络数据
        requestData();
        // The category response is only stored. The category popup is built from it on the first
        // tap of the category tab.
        requestData1();
        // A user who logs in later gets the cart count from onResume instead.
        if (mLogined) {
            //得到购物车的条目数
            Map<String, String> param1 = new HashMap<String, String>();
            // CART_TOTAL takes no parameters, so an empty map is sent.
            TaskMethod.CART_TOTAL.newRequest(param1,
                    mSearchResultActivity, this).start();
        }
        return view;
    }

    /**
     * 进行默认条件数据的搜索
     */
    public void pullDownRefresh() {
        //类别列表是否有数据
        if (mCategoryInfoLists == null || mCategoryInfoLists.size() <= 0) {
            //类别列表没有数据则请求
            requestData1();
        }
        //刷新内容布局的数据
        requestData2();
    }

    /**
     * Refetches the cart badge when the user has logged in while this screen was paused, for
     * example after being sent to LoginActivity. The check only raises mLogined from false to
     * true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mLogined && Methods.isLogined(mSearchResultActivity)) {
            mLogined = true;
            Map<String, String> param = new HashMap<String, String>();
            TaskMethod.CART_TOTAL.newRequest(param, mSearchResultActivity,
                    this).start();
        }
    }

    /**
     * 得到服务器数据
     */
    private void requestData() {
        // mPage is raised before the request is sent, so the request asks for the page after the
        // last one. For example, mPage 2 sends page "3". onError undoes the raise when a goods
        // request fails.
        mPage++;//下一页
        Map<String, String> param = new HashMap<String, String>();
        param.put("key", mSearchResultActivity.mKey);
        param.put("brand_name", mBrandName);
        param.put("category_code", mCategoryCode);
        param.put("page", "" + mPage);
        param.put("order", mOrder);
        param.put("type", "search");
        //搜索内容
        TaskMethod.API_NO_V2_SEARCH_GOODS_LIST.newRequest(param, mSearchResultActivity, this)
                .start();
        // This runs after the request is built, so only the request that is made while mOrder is
        // still empty sends an empty order.
        if (TextUtils.isEmpty(mOrder)) {
            mOrder = "default";
        }
    }

    /**
     * 得到服务器数据
     */
    private void requestData2() {
        // Uses the same parameters as requestData, but always asks for page 1 and leaves mPage
        // unchanged. Only pullDownRefresh calls it.
        Map<String, String> param = new HashMap<String, String>();
        param.put("key", mSearchResultActivity.mKey);
        param.put("brand_name", mBrandName);
        param.put("category_code", mCategoryCode);
        param.put("page", "" + 1);
        param.put("order", mOrder);
        param.put("type", "search");
        //搜索内容
        TaskMethod.API_NO_V2_SEARCH_GOODS_LIST.newRequest(param, mSearchResultActivity, this)
                .start();
        if (TextUtils.isEmpty(mOrder)) {
            mOrder = "default";
        }
    }

    /**
     * 请求类别列表
     */
    private void requestData1() {
        // Asks for the categories by keyword alone, so the brand, category and order filters do
        // not change the category tree.
        Map<String, String> param = new HashMap<String, String>();
        param.put("key", mSearchResultActivity.mKey);
        TaskMethod.API_NO_V2_SEARCH_CATEGORY_LIST.newRequest(param, mSearchResultActivity, this)
                .start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //销量
            case R.id.LinearLayout_for_sales:
                // Passing firstTabFlag keeps the category tab's color. Every sales tap sends
                // "sales:1" and reloads from page 1, even if that order is already active.
                refreshTabsTextview(firstTabFlag, true, false, false);
                setOrder("sales:1");
                break;
            //价格
            case R.id.LinearLayout_for_price:
                // The tabs are repainted before priceTabFlag flips, so the arrow matches the order
                // being sent. With the flag true, the up arrow is drawn, "price:0" is sent, and
                // the flag becomes false, so the next tap draws the down arrow and sends
                // "price:1". Any other tab resets the flag, so the first price tap after another
                // tab always sends "price:0".
                refreshTabsTextview(firstTabFlag, false, true, false);
                if (priceTabFlag) {
                    setOrder("price:0");
                } else {
                    setOrder("price:1");
                }
                priceTabFlag = !priceTabFlag;
                break;

            case R.id.imageview_clear:// 清空搜索关键字
                mKeywordTextView.setText("");
                // The caller receives RESULTCODE_CLEAR only from this clear action; back and keyword
                // taps finish without setting a result.
                mSearchResultActivity.setResult(SearchActivity.RESULTCODE_CLEAR);
                mSearchResultActivity.finish();
                mSearchResultActivity.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;
            // Back and keyword taps both close this screen with the same slide-out animation.
            case R.id.imageview_back:
                mSearchResultActivity.finish();//干掉当前的Activity
                mSearchResultActivity.overridePendingTransition(//切换动画
                        R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.textview_keyword://返回搜索页面
                mSearchResultActivity.finish();
                mSearchResultActivity.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;
            // The filter menu is the host activity's sliding menu.
            case R.id.button_filt://筛选按钮
                mSearchResultActivity.getSlidingMenu().showMenu();
                break;
            case R.id.ll_all://显示类别列表
                // The tab turns green and shows the up arrow only while the popup opens. The
                // popup's dismiss listener turns the arrow back down.
                if (mCategoryInfoLists != null && mCategoryInfoLists.size() > 0) {
                    mAllTv.setTextColor(getResources().getColor(
                            R.color.green_006838));
                    mAllTv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(
                                    R.drawable.icon_select_up), null);
                    showPopupWindow(view);
                }
                break;
            case R.id.ll_default:
                // The sort tab goes green with the up arrow while its popup is open. The popup's
                // dismiss listener turns it gray again with the down arrow, even after a choice is
                // made.
                mMoreTv.setTextColor(getResources().getColor(
                        R.color.green_006838));
                mMoreTv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(
                                R.drawable.icon_select_up), null);
                showPopupWindow1(view);
                break;
            case R.id.rl_cart:
                // A logged-in user goes to MainActivity with select_cart set.
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in
                // the task. A user who is not logged in goes to the login screen.
                if (mLogined) {
                    Methods.trackCustomKVEvent("cart_button2", "cart", "button2",getActivity());
                    Intent intent = new Intent(mSearchResultActivity,
                            MainActivity.class);
                    intent.putExtra("select_cart", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mSearchResultActivity,
                            LoginActivity.class));
                }
                break;
        }

    }

    /**
     * Every order change reloads from page 1, even when the order is the same as before.
     */
    private void setOrder(String orderstr) {
        mOrder = orderstr;
        reLoad();
    }

    /**
     * The four flags control the category, sales, price and sort labels in that order: green when
     * true, gray 777777 when false. Besides color, a true first flag sets firstTabFlag for good,
     * and a true third flag picks the price arrow from priceTabFlag.
     */
    private void refreshTabsTextview(boolean flag1, boolean flag2, boolean flag3, boolean flag4) {

        //设置all字体颜色
        if (flag1) {
            firstTabFlag = true;
            mAllTv.setTextColor(getResources().getColor(
                    R.color.green_006838));
        } else {
            mAllTv.setTextColor(getResources().getColor(
                    R.color.black_777777));
        }
        //销量
        if (flag2) {
            mSaleTv.setTextColor(getResources().getColor(
                    R.color.green_006838));

        } else {
            mSaleTv.setTextColor(getResources().getColor(
                    R.color.black_777777));
        }
        //价格
        if (flag3) {
            mPriceTv.setTextColor(getResources().getColor(
                    R.color.green_006838));
            if (priceTabFlag) {
                mPriceTv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(
                                R.drawable.icon_price_up), null);
            } else {
                mPriceTv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(
                                R.drawable.icon_price_down), null);
            }
        } else {
            // Moving away from the price tab resets the toggle and shows the unselected price
            // icon, so the price order always starts at "price:0" again.
            priceTabFlag = true;
            mPriceTv.setTextColor(getResources().getColor(
                    R.color.black_777777));
            mPriceTv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(
                            R.drawable.icon_price_un_selcet), null);
        }
        //默认区
        if (flag4) {
            mMoreTv.setTextColor(getResources().getColor(
                    R.color.green_006838));
        } else {
            mMoreTv.setTextColor(getResources().getColor(
                    R.color.black_777777));
        }
    }

    /**
     * 显示popupwindow
     */
    private void showPopupWindow(View view) {
        // The adapters receive the category lists only while the popup is being built. Later calls
        // skip this block and just show the same window.
        if (mPopupWindow == null) {
            View contentView = View.inflate(mSearchResultActivity,
                    R.layout.popupwindow_for_categorylist, null);
            //父类别
            ListView parentListView = (ListView) contentView.findViewById(R.id.ListView_for_parent);
//            实例化父类别适配器
            mParentCategoryListAdapter = new ParentCategoryListAdapter(mSearchResultActivity);
            //给适配器设置数据
            mParentCategoryListAdapter.setList(mCategoryInfoLists);
            parentListView.setAdapter(mParentCategoryListAdapter);
            //子类别
            ListView childListView = (ListView) contentView.findViewById(R.id.ListView_for_child);
//            实例化子类别适配器
            mChildCategoryListAdapter = new ChildCategoryListAdapter(mSearchResultActivity);
            mChildCategoryListAdapter.setList(mCategoryInfos);
            childListView.setAdapter(mChildCategoryListAdapter);
            mPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A focusable window with a background drawable lets outside touches and the back key
            // dismiss it. PopupWindow needs the background for this on older platform versions.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Once a category has been applied, the label stays green after the window
                    // closes. Before that, it goes back to gray. The arrow turns down in both
                    // cases.
                    if (!firstTabFlag) {
                        mAllTv.setTextColor(getResources().getColor(
                                R.color.black_777777));
                    }
                    mAllTv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(
                                    R.drawable.icon_select_down), null);
                }
            });
            //点击父类侧出现子类
            parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks only the tapped parent as selected and swaps in its children. indexOf
                    // gives each element's row position. Tapping a parent that is already selected
                    // sets no flag, so nothing refreshes and no filter is applied. For example,
                    // tapping row 2 while row 1 is selected selects row 2, clears row 1 and shows
                    // row 2's children.
                    List<CategoryInfoList> categoryInfoLists= mParentCategoryListAdapter.getList();
                    if (categoryInfoLists!=null) {
                        boolean refreshFlag=false;
                        for (CategoryInfoList categoryInfoList : categoryInfoLists) {
                            if (null!=categoryInfoList) {
                                if (position==categoryInfoLists.indexOf(categoryInfoList)) {
                                    //被选中
                                    if (!categoryInfoList.isSeleted()) {
                                        categoryInfoList.setSeleted(true);
                                        mChildCategoryListAdapter.setList(categoryInfoList.getLast_category_list());
                                        refreshFlag=true;
                                    }
                                }else {
                                    // Every other row is cleared, so at most one parent stays
                                    // selected.
                                    categoryInfoList.setSeleted(false);
                                }
                            }
                        }
                        if (refreshFlag) {
                            mParentCategoryListAdapter.notifyDataSetChanged();
                            mChildCategoryListAdapter.notifyDataSetChanged();
                            CategoryInfoList categoryInfoList= (CategoryInfoList) mParentCategoryListAdapter.getItem(position);
                            if (null!=categoryInfoList) {
                                String bu_category_id=categoryInfoList.getBu_category_id();
                                //判断是不是"全部"类别
                                if ("0".equals(bu_category_id)) {
                                    hidePopupWindow();
                                    mAllTv.setText(categoryInfoList.getCategory_name());
                                    mCategoryCode = "";
                                    mIsParentCategory = "";
                                    mBrandName = "";
                                    mMenuFragment.mBrandName = "";

                                    //刷新选项卡文字颜色
                                    refreshTabsTextview(true, false, false, false);

                                    // 取消筛选背景和颜色
                                    mFiltButton.setCompoundDrawablesWithIntrinsicBounds(
                                            null, null, null, null);
                                    mMenuFragment.mBrandTextView
                                            .setText(mMenuFragment.mBrandName);
                                    reLoad();

                                    //重新选中列表中索引为1的类别
                                    List<CategoryInfoList> categoryInfoLists1= mParentCategoryListAdapter.getList();
                                    if (null!=categoryInfoLists1) {
                                        for (CategoryInfoList categoryInfoList1 : categoryInfoLists1) {
                                            if (null!=categoryInfoList1&&categoryInfoLists1.indexOf(categoryInfoList1)==1) {
                                                categoryInfoList1.setSeleted(true);
                                                mChildCategoryListAdapter.setList(categoryInfoList1.getLast_category_list());
                                            }else {
                                                categoryInfoList1.setSeleted(false);
                                            }
                                        }
                                        mParentCategoryListAdapter.notifyDataSetChanged();
                                        mChildCategoryListAdapter.notifyDataSetChanged();
                                    }
                                }else {
                                    // A parent with no children applies itself as the filter right
                                    // away and closes the popup. A parent with children only shows
                                    // them and waits for a child tap. The count comes from the
                                    // child list set just above.
                                    if (mChildCategoryListAdapter.getCount()==0) {
                                        hidePopupWindow();
                                        refreshTabsTextview(true, false, false, false);
                                        mAllTv.setText(categoryInfoList.getCategory_name());
                                        mCategoryCode = categoryInfoList.getCategory_code();
                                        mIsParentCategory = "1";
                                        mBrandName = "";
                                        mFiltButton
                                                .setCompoundDrawablesWithIntrinsicBounds(
                                                        null, null, null,
                                                        null);
                                        mMenuFragment.mBrandName = "";
                                        mMenuFragment.mBrandTextView
                                                .setText(mMenuFragment.mBrandName);
                                        reLoad();
                                    }
                                }
                            }
                        }
                    }
                }
            });
            //点击子类别,按所选类别重新搜索
            childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Applying a child closes the popup and marks the category tab, whichever
                    // branch is taken below.
                    CategoryInfo categoryInfo = (CategoryInfo) mChildCategoryListAdapter.getItem(position);
                    if (null != categoryInfo) {
                        hidePopupWindow();
                        String bu_category_id=categoryInfo.getBu_category_id();
                        refreshTabsTextview(true, false, false, false);
                        // A child row with id "0" stands for the whole selected parent, so the
                        // parent's code is used with mIsParentCategory "1". Any other child
                        // applies its own code with "0".
                        if ("0".equals(bu_category_id)) {
                            CategoryInfoList categoryInfoList=(CategoryInfoList)mParentCategoryListAdapter.getSelectItem();
                            //类别
                            if (categoryInfoList != null) {
                                mCategoryCode = categoryInfoList.getCategory_code();
                                mIsParentCategory = "1";
                            }
                            mAllTv.setText(categoryInfoList.getCategory_name());

                        }else {
                            mCategoryCode = categoryInfo.getCategory_code();
                            mIsParentCategory = "0";
                            mAllTv.setText(categoryInfo.getCategory_name());

                        }
                        //品牌名称
                        mBrandName = "";
                        mFiltButton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null, null, null,
                                        null);
                        mMenuFragment.mBrandName = "";
                        mMenuFragment.mBrandTextView
                                .setText(mMenuFragment.mBrandName);
                        reLoad();
                    }
                }
            });
        }
        mPopupWindow.showAsDropDown(view);
    }

    /**
     * 显示popupwindow 默认排序
     */
    private void showPopupWindow1(View view) {
        if (mPopupWindow1 == null) {
            View contentView = View.inflate(mSearchResultActivity,
                    R.layout.popupwindow_for_sequencelist, null);
            // The root of the sort layout is the ListView itself, so the inflated view is cast
            // directly.
            ListView lv = (ListView) contentView;
            mSequenceListAdapter = new SequenceListAdapter(mSearchResultActivity);
            // 显示的是默认排序
            mSequenceListAdapter.setList(getSequenceList());
            lv.setAdapter(mSequenceListAdapter);

            mPopupWindow1 = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow1.setFocusable(true);
            mPopupWindow1.setOutsideTouchable(true);
            mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mMoreTv.setTextColor(getResources().getColor(
                            R.color.black_777777));
                    mMoreTv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(
                                    R.drawable.icon_select_down), null);
                }
            });
            //默认排序
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selects the tapped row and clears the others, sets mOrder to that row's
                    // order string, closes the popup, highlights the sort tab (the category tab
                    // keeps its color) and puts the row's short label on the tab. The list is
                    // reloaded once when a row matched. Because the price flag is passed as false,
                    // this also resets the price toggle.
                    if (mSequenceListAdapter != null) {
                        List<Sequence> sequenceList = mSequenceListAdapter.getList();
                        if (sequenceList != null) {
                            boolean refreshFlag = false;
                            for (Sequence sequence : sequenceList) {
                                if (sequence != null) {
                                    if (position == sequenceList.indexOf(sequence)) {
                                        //被选中
                                        sequence.selected = true;
                                        mOrder = sequence.order;
                                        hidePopupWindow1();
                                        refreshTabsTextview(firstTabFlag, false, false, true);
                                        mMoreTv.setText(sequence.display);
                                        refreshFlag = true;
                                    } else {
                                        sequence.selected = false;
                                    }
                                }
                            }
                            mSequenceListAdapter.notifyDataSetChanged();
                            if (refreshFlag) {
                                reLoad();
                            }
                        }
                    }

                }
            });
        }
        mPopupWindow1.showAsDropDown(view);
    }

    /**
     * Builds the four fixed sort choices. name is the long text and display is the tab label.
     * order is sent as the order parameter, and only the first entry starts out selected.
     */
    private List<Sequence> getSequenceList() {
        List<Sequence> list = new ArrayList<Sequence>();
        Sequence sequence = new Sequence();
        sequence.name = "默认排序";
        sequence.display = "默认排序";
        sequence.order = "default";
        sequence.selected = true;
        list.add(sequence);
        Sequence sequence5 = new Sequence();
        sequence5.name = "折扣从高到低";
        sequence5.display = "折扣降序";
        sequence5.order = "discount:1";
        list.add(sequence5);
        Sequence sequence7 = new Sequence();
        sequence7.name = "最新上架的商品";
        sequence7.display = "最新上架";
        sequence7.order = "onsell_time";
        list.add(sequence7);
        Sequence sequence8 = new Sequence();
        sequence8.name = "商品名称排序";
        sequence8.display = "品名排序";
        sequence8.order = "name";
        list.add(sequence8);
        return list;
    }

    /**
     * Dismisses only a window that exists and is showing, so calling it at any time has no effect
     * otherwise.
     */
    private void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void hidePopupWindow1() {
        if (mPopupWindow1 != null && mPopupWindow1.isShowing()) {
            mPopupWindow1.dismiss();
        }
    }
    /**
     * 重新加载
     */
    public void reLoad() {
        // Empties the shared list and notifies the adapter at once, so old results disappear
        // before the response comes. mPage goes back to 0, so requestData asks for page 1.
        // onSuccess then sees mPage 1 and clears the list again before adding the new items.
        mList.clear();
        mGoodsListAdapter3.notifyDataSetChanged();
        mPage = 0;
        requestData();
    }

    @Override
    public void onSuccess(TaskMethod taskMethod, Object object) {
        // The refresh spinner stops on every successful response, including category and cart
        // responses.
        refreshLayout.setRefreshing(false);
        switch (taskMethod) {
            //搜索内容
            case API_NO_V2_SEARCH_GOODS_LIST:
                ListModel<GoodsList> model = (ListModel<GoodsList>) object;
                if (model != null) {
                    //商品总数
                    mTotal = model.getTotal();
                    // A missing list is replaced by an empty one, so the null test just below
                    // always passes.
                    List<GoodsList> list = model.getList() != null ? model.getList() : new ArrayList<GoodsList>();
                    if (list != null && list.size() > 0) {
                        mLoadAll = false;
                    } else {
                        mLoadAll = true;
                    }
                    // Page 1 replaces the list and later pages are added to the end.
                    // Pull-to-refresh sets mPage to 1 before its request, so its response also
                    // replaces the list. For example, with mPage 3, the page is added after the
                    // items already shown.
                    if (mPage == 1) {
                        mList.clear();//先清理list
                    }
                    mList.addAll(list);//填充结果列表
                    //刷新适配器
                    mGoodsListAdapter3.notifyDataSetChanged();
                    //结果布局尚未显示
                    if (mLinearLayout.getVisibility() == View.GONE) {
                        Log.i("tag", "mGoodsListAdapter3.getCount()" + mGoodsListAdapter3.getCount());
                        if (list.size()==0||mGoodsListAdapter3.getCount()==0) {
                            //取消"筛选"按钮
                            mFiltButton.setClickable(false);
                            mFiltButton.setTextColor(getResources().getColor(R.color.gray));
                            mSearchResultActivity.getSlidingMenu().setTouchModeAbove(
                                    2);//关闭滑动屏幕事件
                            mEmptyLinearLayout.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyLinearLayout.setVisibility(View.GONE);
                            mCartRelativeLayout.setVisibility(View.VISIBLE);
                            mLinearLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (list.size()==0||mGoodsListAdapter3.getCount()==0) {
                            //取消"筛选"按钮
                            mFiltButton.setClickable(false);
                            mFiltButton.setTextColor(getResources().getColor(R.color.gray));
                            mSearchResultActivity.getSlidingMenu().setTouchModeAbove(
                                    2);//关闭滑动屏幕事件
                            if (mGoodsListAdapter3.getCount()==0) {
                                mEmptyLinearLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mEmptyLinearLayout.setVisibility(View.GONE);
                            mCartRelativeLayout.setVisibility(View.VISIBLE);
                            mLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            //搜索类别
            case API_NO_V2_SEARCH_CATEGORY_LIST:
                // The category at index 1 starts out selected, and its children become the initial
                // child list, so the popup first opens on the second row. The whole list is stored
                // even if it is null.
                ListModel<CategoryInfoList> listModel = (ListModel<CategoryInfoList>) object;
                if (listModel!=null) {
                    List<CategoryInfoList> categoryInfoLists= listModel.getList();
                    if (categoryInfoLists!=null) {
                        for (CategoryInfoList categoryInfoList : categoryInfoLists) {
                            if (null!=categoryInfoList&&categoryInfoLists.indexOf(categoryInfoList)==1) {
                                categoryInfoList.setSeleted(true);
                                this.mCategoryInfos = categoryInfoList.getLast_category_list();
                            }
                        }
                    }
                    mCategoryInfoLists=categoryInfoLists;
                }
                break;
            case CART_TOTAL:
                // Each non-null entry's total is parsed as an int. A count above zero shows the
                // badge with that number, and zero hides it. When several entries arrive, the last
                // one decides.
                ListModel<ShoppingCartCount> listmodel = (ListModel<ShoppingCartCount>) object;
                if (listmodel != null) {
                    List<ShoppingCartCount> list1 = listmodel.getList();
                    if (null != list1) {
                        for (ShoppingCartCount shoppingCountModel : list1) {
                            if (null != shoppingCountModel) {
                                int count = Integer.parseInt(shoppingCountModel.getTotal());
                                if (count > 0) {
                                    mCartNumberTextView.setText(count + "");
                                    mCartNumberTextView.setVisibility(View.VISIBLE);
                                } else if (count==0) {
                                    mCartNumberTextView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                break;
            case CART_ADD:
                // The response object is the server's message, and it is shown as a toast. The
                // badge is then refetched so it includes the new item.
                Methods.trackCustomKVEvent("add_cart1", "add", "cart1",getActivity());
                Methods.showToast(mSearchResultActivity, (String) object);
                Map<String, String> param = new HashMap<String, String>();
                TaskMethod.CART_TOTAL.newRequest(param, mSearchResultActivity,
                        this).start();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onError(TaskMethod taskMethod, int errorcoode, String errorMessage) {
        refreshLayout.setRefreshing(false);
        switch (taskMethod) {
            case API_NO_V2_SEARCH_GOODS_LIST:
                mPage--;
                break;
            case API_NO_V2_SEARCH_CATEGORY_LIST:
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the cart result and the goods-detail result lead to a new CART_TOTAL request, so
        // the badge follows changes made on those screens.
        switch (requestCode) {
            case Constants.REQUEST_CODE_FOR_SHOPPING_CART:
                // The cart screen's count is refetched only on RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    Map<String, String> param = new HashMap<String, String>();
                    TaskMethod.CART_TOTAL.newRequest(param,
                            mSearchResultActivity, this).start();
                }
                break;
            case Constants.REQUEST_CODE_FOR_GOODS_INFO:
                // A RESULT_CODE_FOR_GOODS_INFO result from the goods details refreshes the cart
                // badge.
                if (resultCode == Constants.RESULT_CODE_FOR_GOODS_INFO) {
                    Map<String, String> param = new HashMap<String, String>();
                    TaskMethod.CART_TOTAL.newRequest(param,
                            mSearchResultActivity, this).start();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list's own adapter, so the clicked row's position is used as
        // the adapter gives it.
        GoodsList goods = (GoodsList) parent.getAdapter().getItem(position);
        Log.i("tag", "点击");
        if (goods!=null) {
            String bu_goodsid= goods.getBu_goods_id();
            // The stored region_id is sent with the goods id when the detail page opens.
            String region_id=Methods.getValue("region_id",mSearchResultActivity);
            // The detail page opens with REQUEST_CODE_FOR_GOODS_INFO, which onActivityResult
            // handles.
            Methods.startGoodsDetailWebActivity(getActivity(), Constants.REQUEST_CODE_FOR_GOODS_INFO, region_id, bu_goodsid);
        }
    }

    @Override
    public void onAddCart(GoodsList goodsList) {
        // Adds one piece of the tapped goods. mLogined is the value from onCreateView or onResume,
        // so a login made elsewhere counts only after this screen resumes.
        if (mLogined) {
            if (goodsList != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("goods_id", goodsList.getBu_goods_id());
                params.put("total", "1");
                TaskMethod.CART_ADD.newRequest(params, mSearchResultActivity,
                        this).start();
            }
        } else {
            startActivity(new Intent(mSearchResultActivity, LoginActivity.class));
        }
    }

    /**
     * Paging runs only when scrolling stops with the last row visible and mTotal above zero. The
     * page count is mTotal divided by LIMIT_VALUE, rounded up. For example, mTotal 25 gives 25/10
     * = 2 with a remainder of 5, so 3 pages. At mPage 2, page 3 is requested; at mPage 3, the
     * toast is shown instead.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 当总数量和目前所停留在手机上的item位置相等时
                int totalItemCount = view.getCount();
                if (view.getLastVisiblePosition() == totalItemCount - 1
                        && mTotal > 0) {
                    int totalpage = 0;// 总的页数
                    if (mTotal % LIMIT_VALUE == 0) {
                        totalpage = mTotal / LIMIT_VALUE;
                    } else {
                        totalpage = mTotal / LIMIT_VALUE + 1;
                    }
                    if (mPage < totalpage) {// 如果小于有数据的页数就加载新的数据列表
                        requestData();
                    } else if (mPage == totalpage && (mPage > 1|| view.getLastVisiblePosition() == view.getAdapter().getCount() - 1)) {

                        Methods.showToast(getActivity(),"亲，更多商品上架在即哟~");
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Left empty. Paging is handled only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Asks for the page after mPage without the total-page check that the scroll handler makes.
     */
    public void loadMoreData() {
        requestData();
    }
}
