/*
 * Shows the shopping cart and keeps it in step with the server. Each time the fragment resumes it
 * requests the cart list, then renders the goods, the prompt, the select-all state and the total,
 * or an empty-cart panel instead. Row actions from CartListAdapter1 and the bottom-bar buttons
 * each send a request whose result comes back to onSuccess or onError here. Any success other than
 * the list fetch or order confirmation reloads the list and asks MainActivity to refresh its cart,
 * so changes appear only through the next list response. The mEdit flag swaps the bottom button
 * between checkout and delete-all and hides the prompt while editing.
 */
package cn.com.qualerix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.activity.ConfirmOrderActivity;
import cn.com.qualerix.activity.MainActivity;
import cn.com.qualerix.adapter.CartListAdapter1;
import cn.com.qualerix.data.CartList;
import cn.com.qualerix.data.ConfirmInfo;
import cn.com.qualerix.data.Goods1;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.CartDeleteDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 购物车
 */
public class CartFragment extends BaseFragment implements IRequestCallback,
        CartListAdapter1.Listener, OnClickListener {

    /**
     * Parameter keys shared by the cart update and delete requests.
     */
    private final static String PAY_TYPE = "pay_type";
    private final static String NUM = "num";
    private final static String CART_ID = "cart_id";
    /**
     * Values of the list's check_all_type: "0" marks every item checked. ALL_DELETE is both the
     * delete-all type and, in onSuccess, the marker for nothing checked.
     */
    private final static String ALL_CHECK = "0";
    private final static String NONE_CHECK = "1";
    private final static String ALL_DELETE = "1";

    /**
     * Views are built once here; data is loaded in onResume, not at creation.
     */
    protected void localOnCreate(Bundle savedInstanceState) {
        init();
    }

    /**
     * Set in onAttach and used after cart-changing requests succeed to refresh the host's cart.
     */
    private MainActivity mMainActivity;

    private LinearLayout mCartLinearLayout;
    private LinearLayout mEmptyLinearLayout;

    // 提示语的TextView
    private TextView mPromptTextView;

    // 是否为编辑
    private boolean mEdit;

    // 所有商品是否已被同时勾选
    private boolean mAllCheck;

    /**
     * Holds the rendered goods list; checkout reads the current selection back from it.
     */
    private CartListAdapter1 mCartListAdapter1;

    // 去结算、删除全部
    private Button mButton;

    /**
     * The cast means this fragment must be hosted by MainActivity; any other host throws
     * ClassCastException.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainActivity = (MainActivity) activity;
    }

    private void init() {
        setTitle("购物车");
        setContentView(R.layout.fragment_cart);

        mCartLinearLayout = (LinearLayout) findViewById(R.id.ll_cart);
        mPromptTextView = (TextView) findViewById(R.id.tv_prompt);

        ListView cartListView = (ListView) findViewById(R.id.lv_cart);
        mCartListAdapter1 = new CartListAdapter1(getActivity(), this);
        cartListView.setAdapter(mCartListAdapter1);

        findViewById(R.id.iv_all_check).setOnClickListener(this);
        mButton = (Button) findViewById(R.id.btn);
        mButton.setOnClickListener(this);

        mEmptyLinearLayout = (LinearLayout) findViewById(R.id.ll_empty);
        findViewById(R.id.tv_shopping).setOnClickListener(this);
    }

    /**
     * Reloads on every resume, so changes made on other screens, such as after confirming an
     * order, show when the user returns.
     */
    public void onResume() {
        super.onResume();
        getCartList();
    }

    /**
     * Routes each finished request by its TaskMethod; cart-changing requests fall to the default
     * branch.
     */
    public void onSuccess(TaskMethod taskMethod, Object object) {
        switch (taskMethod) {
            case CART_LIST_1:
                // 购物车列表
                CartList cartList = (CartList) object;
                // A null response leaves the whole screen as it was.
                if (cartList != null) {
                    List<Goods1> list = cartList.getGoods();
                    // 有商品时才刷新界面，不然底部是什么也没有的
                    if (list != null && list.size() > 0) {
                        // The right button is re-shown with the label of the current mode because
                        // an earlier empty response may have hidden it.
                        if (mEdit) {
                            setRight("完成");
                        } else {
                            setRight("编辑");
                        }

                        String title = cartList.getTitle();
                        // Setting the empty text before hiding matters: onRightClick re-shows the
                        // prompt only when its text is non-empty, so a stale prompt would
                        // otherwise reappear.
                        if (TextUtils.isEmpty(title)) {
                            // 没有提示语时隐藏整个提示区域
                            mPromptTextView.setText(title);
                            mPromptTextView.setVisibility(View.GONE);
                        } else {
                            mPromptTextView.setText(title);
                            // The prompt is shown only outside edit mode. An empty title hides
                            // it in both modes.
                            if (!mEdit) {
                                mPromptTextView.setVisibility(View.VISIBLE);
                            } else {
                                mPromptTextView.setVisibility(View.GONE);
                            }
                        }

                        // The adapter takes the server's list as is; quantities and checks shown
                        // always come from this response.
                        mCartListAdapter1.setList(list);
                        mCartListAdapter1.notifyDataSetChanged();

                        // 全选购状态
                        String checkAllType = cartList.getCheck_all_type();
                        // A value other than "0" or "1" leaves both the icon and mAllCheck as they
                        // were.
                        if (ALL_CHECK.equals(checkAllType)) {// 全选
                            ((ImageView) findViewById(R.id.iv_all_check))
                                    .setImageResource(R.drawable.cart_checked);
                            mAllCheck = true;
                        } else if (ALL_DELETE.equals(checkAllType)) {// 全不选
                            ((ImageView) findViewById(R.id.iv_all_check))
                                    .setImageResource(R.drawable.cart_unchecked);
                            mAllCheck = false;
                        }

                        ((TextView) findViewById(R.id.tv_amount)).setText("￥"
                                + cartList.getTotal_amount());

                        // The cart panel and the empty panel are toggled together so only one is
                        // ever visible.
                        mCartLinearLayout.setVisibility(View.VISIBLE);
                        mEmptyLinearLayout.setVisibility(View.GONE);
                    } else {
                        // 隐藏编辑按钮
                        hideRight();

                        // An empty or missing goods list shows the empty panel; the adapter keeps
                        // its old list, which checkout can still read.
                        mCartLinearLayout.setVisibility(View.GONE);
                        mEmptyLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case ORDER_CONFIRM:
                // 购物车订单确认
                ListModel<ConfirmInfo> listModel1 = (ListModel<ConfirmInfo>) object;
                if (listModel1 != null) {
                    List<ConfirmInfo> list = listModel1.getList();
                    if (list == null || list.isEmpty()) {
                        Methods.showToast(getActivity(), "订单确认失败");
                        // This break leaves the switch, so no confirmation screen is opened.
                        break;
                    }
                    Intent intent = new Intent(getActivity(),
                            ConfirmOrderActivity.class);
                    Methods.addOrdersConfirmInfo(intent, list.get(0));
                    startActivity(intent);
                }
                break;
            // Covers the check, quantity, adjust and delete requests: the list is fetched again to
            // show the server's new totals and check states.
            default:
                getCartList();
                mMainActivity.refreshCart();
                break;
        }
    }

    /**
     * A failed confirmation reloads the cart so its contents match the server; false is returned
     * in every case.
     */
    public boolean onError(TaskMethod method, int errorcode, String errorMessage) {
        switch (method) {
            case ORDER_CONFIRM:// 订单确认
                getCartList();
                return false;
        }
        return false;
    }

    /**
     * The list request takes no parameters.
     */
    private void getCartList() {
        Map<String, String> map = new HashMap<String, String>();
        TaskMethod.CART_LIST_1.newRequest(map, getActivity(), this).start();
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // Edit mode is purely local; no request is sent when toggling it.
        mEdit = !mEdit;

        if (mEdit) {
            setRight("完成");
            mPromptTextView.setVisibility(View.GONE);
        } else {
            setRight("编辑");
            // Depends on onSuccess having cleared the text when the server gave no prompt.
            if (!TextUtils.isEmpty(mPromptTextView.getText())) {
                mPromptTextView.setVisibility(View.VISIBLE);
            }
        }

        mCartListAdapter1.setEdit(mEdit);
        mCartListAdapter1.notifyDataSetChanged();
        // INVISIBLE rather than GONE keeps the space of the select-all and amount areas in the
        // layout.
        if (mEdit) {
            findViewById(R.id.ll_all_check).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_amout).setVisibility(View.INVISIBLE);
            mButton.setText("删除全部");
            mButton.setBackgroundResource(R.drawable.shape_cart_delete_all);
            mButton.setTextColor(getActivity().getResources().getColor(
                    R.color.red_ff6766));
        } else {
            findViewById(R.id.ll_all_check).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_amout).setVisibility(View.VISIBLE);
            mButton.setText("去结算");
            mButton.setBackgroundResource(R.drawable.shape_cart_submit);
            mButton.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onCheck(String cart_id, String pay_type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(CART_ID, cart_id);
        map.put(PAY_TYPE, pay_type);
        TaskMethod.CART_UPDATE_PAY.newRequest(map, getActivity(), this).start();
    }

    @Override
    public void onJump(String bu_goods_id) {
        Methods.startGoodsDetailWebActivity(getActivity(), 0,
                Methods.getValue("region_id", getActivity()), bu_goods_id);
    }

    @Override
    public void onAdjust(String cart_id, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(CART_ID, cart_id);
        map.put("type", type);
        TaskMethod.CART_UPDATE_NUM_ADJUST.newRequest(map, getActivity(), this)
                .start();
    }

    @Override
    public void onEdit(String cart_id, String num) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(CART_ID, cart_id);
        map.put(NUM, num);
        TaskMethod.CART_UPDATE_NUM.newRequest(map, getActivity(), this).start();
    }

    @Override
    public void onDelete(String cart_id, String type) {
        CartDeleteDialog deleteOneDialog = new CartDeleteDialog(getActivity(),
                R.style.custom_dialog_1);
        View deleteOneView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_cart_delete, null);
        ((TextView) deleteOneView.findViewById(R.id.tv_title))
                .setText("确定要删除该商品吗？");
        deleteOneView.findViewById(R.id.tv_cancel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOneDialog.dismiss();
                    }
                });
        // Copies of the parameters captured by the OK listener.
        final String temCartId = cart_id;
        final String temType = type;
        deleteOneView.findViewById(R.id.tv_ok).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOneDialog.dismiss();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(CART_ID, temCartId);
                        map.put("type", temType);
                        TaskMethod.CART_DEL.newRequest(map, getActivity(),
                                CartFragment.this).start();
                    }
                });
        deleteOneDialog.setView(deleteOneView);
        deleteOneDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends no cart_id, so it applies to the whole cart: when mAllCheck is true it sends
            // pay_type "1" to clear all checks, otherwise "0" to check all. For example, with two
            // of three items checked mAllCheck is false, so "0" checks every item.
            case R.id.iv_all_check:// 全选
                Map<String, String> map = new HashMap<String, String>();
                if (mAllCheck) {
                    map.put(PAY_TYPE, "1");
                } else {
                    map.put(PAY_TYPE, "0");
                }
                TaskMethod.CART_UPDATE_PAY.newRequest(map, getActivity(), this)
                        .start();
                break;
            case R.id.tv_shopping:
                // 逛一逛
                ((MainActivity) getActivity()).setCurrentTab(0);
                break;
            case R.id.btn:
                // In edit mode the button deletes everything after confirmation instead of
                // checking out.
                if (mEdit) {// 编辑状态下点击“删除全部”
                    final CartDeleteDialog deleteAllDialog = new CartDeleteDialog(
                            getActivity(), R.style.custom_dialog_1);
                    View deleteAllView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.dialog_cart_delete, null);
                    ((TextView) deleteAllView.findViewById(R.id.tv_title))
                            .setText("确定要删除全部商品吗？");
                    deleteAllView.findViewById(R.id.tv_cancel)
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteAllDialog.dismiss();
                                }
                            });
                    deleteAllView.findViewById(R.id.tv_ok).setOnClickListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteAllDialog.dismiss();
                                    Map<String, String> map = new HashMap<String, String>();
                                    // No cart_id is sent; type "1" asks for all items to be
                                    // removed.
                                    map.put("type", ALL_DELETE);
                                    TaskMethod.CART_DEL.newRequest(map,
                                            getActivity(), CartFragment.this)
                                            .start();
                                }
                            });
                    deleteAllDialog.setView(deleteAllView);
                    deleteAllDialog.show();
                } else {
                    // Checks locally for at least one item with pay_type "0". For example, items
                    // with pay types "1", "0", "1" stop the loop at the second, so none_check
                    // becomes false and the order is confirmed.
                    List<Goods1> list = mCartListAdapter1.getList();
                    boolean none_check = true;
                    if (list != null && list.size() > 0) {
                        for (Goods1 temGoods1 : list) {
                            // 商品被勾选
                            if (temGoods1 != null
                                    && "0".equals(temGoods1.getPay_type())) {
                                none_check = false;
                                break;
                            }
                        }
                    }

                    // An empty list or one where no item is checked only shows a toast and sends
                    // no request.
                    if (none_check) {
                        Methods.showToast(getActivity(), "请选择商品");
                    } else {
                        // 去结算
                        TaskMethod.ORDER_CONFIRM.newRequest(
                                new HashMap<String, String>(), getActivity(),
                                this).start();
                    }
                }
                break;
            default:
                break;
        }
    }
}
