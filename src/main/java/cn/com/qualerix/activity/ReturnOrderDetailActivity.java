/*
 * Shows the details of one return request that the launching screen passes in as a serializable
 * extra, and lets the user withdraw it while it is still in state "0". init builds a list header
 * from the request's fields, showing or hiding optional rows by state, reason and payment codes,
 * then puts the returned goods in a ListView below it. The header view is kept in a field so that
 * the network callback can hide the cancel button once the server confirms. A confirmed cancel
 * sets RESULT_OK and closes the screen.
 */
package cn.com.qualerix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.GoodsListAdapter1;
import cn.com.qualerix.data.ApplyList;
import cn.com.qualerix.data.Goods;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：退货单详情
 */

public class ReturnOrderDetailActivity extends BaseActivity implements IRequestCallback {

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        init();
    }


    /**
     * Set only when an ApplyList extra was present. onSuccess reads it, which is reachable only
     * through the cancel button inside this header, so the field is non-null there.
     */
    private View mHeaderView;

    private void init() {
        setLeft();
        setTitle("退货单详情");
        setContentView(R.layout.activity_for_return_order_detail);
        // If the "apply_list" extra is absent or null, the method stops after the title and layout
        // are set, and the screen stays empty.
        final ApplyList applyList = (ApplyList) getIntent().getSerializableExtra("apply_list");
        if (applyList != null) {
            View headerView = View.inflate(this, R.layout.header_for_goods_list, null);
            mHeaderView = headerView;

            ((TextView) headerView.findViewById(R.id.TextView_for_number)).setText
                    ("退款单号：" + applyList.getSales_return_no());
            ((TextView) headerView.findViewById(R.id.TextView_for_time)).setText
                    ("申请时间：" + applyList.getSdate());

            // The applied amount row is hidden by default and appears only when the amount string
            // is non-empty.
            if (!TextUtils.isEmpty(applyList.getApply_retamt())) {
                ((TextView) headerView.findViewById(R.id.TextView_for_apply_amount)).setVisibility(View
                        .VISIBLE);
                ((TextView) headerView.findViewById(R.id.TextView_for_apply_amount)).setText
                        ("申请金额：￥" + applyList.getApply_retamt());
            }

            // The actual refund amount is shown only for state codes "60" and "100". Code "100"
            // also reveals the prompt row below.
            if ("60".equals(applyList.getTotal_state()) || "100".equals(applyList.getTotal_state())) {
                headerView.findViewById(R.id.TextView_for_amount).setVisibility(View.VISIBLE);
                ((TextView) headerView.findViewById(R.id.TextView_for_amount)).setText
                        ("实退金额：￥" + applyList.getRetamt());
            }

            ((TextView) headerView.findViewById(R.id.TextView_for_method)).setText
                    ("申请方式：" + applyList.getHow_to_apply_str());
            ((TextView) headerView.findViewById(R.id.TextView_for_status)).setText
                    (applyList.getTotal_state_str());

            if ("100".equals(applyList.getTotal_state())) {
                ((TextView) headerView.findViewById(R.id.TextView_for_prompt)).setVisibility(View.VISIBLE);
            }

            // Only state "0" gets a cancel button. In every other state the button keeps the
            // layout's default visibility and has no listener.
            if ("0".equals(applyList.getTotal_state())) {
                headerView.findViewById(R.id.Button_for_cancel_return).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.Button_for_cancel_return).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first. The negative button's listener is empty, so
                        // choosing it just closes the dialog and sends nothing.
                        new AlertDialog.Builder(ReturnOrderDetailActivity.this).setTitle("提示").setMessage
                                ("确定要取消退货吗?").setPositiveButton("是", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> map = new HashMap<>();
                                // applyList is final so this nested listener can capture it; the
                                // server identifies the return by its sales_return_id.
                                map.put("sales_return_id", applyList.getSales_return_id());
                                // The activity implements IRequestCallback, and its onSuccess
                                // handles RETURN_ORDER_CANCEL when the request completes.
                                TaskMethod.RETURN_ORDER_CANCEL.newRequest(map,
                                        ReturnOrderDetailActivity.this, ReturnOrderDetailActivity.this).start();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();

                    }
                });

            }

            String returns_reject_info = applyList.getReturns_reject_info();
            // The rejection text appears only when both conditions hold: state "10" and a
            // non-empty reject message. Otherwise the cancel-reason block stays hidden.
            if ("10".equals(applyList.getTotal_state()) && !TextUtils.isEmpty
                    (returns_reject_info)) {
                ((TextView) headerView.findViewById(R.id.TextView_for_cancel_reason)).setText
                        (returns_reject_info);
                headerView.findViewById(R.id.LinearLayout_for_cancel_reason).setVisibility(View.VISIBLE);
            }

            String reason_id = applyList.getReturns_reason_id();
            if (!TextUtils.isEmpty(reason_id)) {
                // Reason id "8" shows the fixed label "其它" and always reveals the detail row. If
                // reason info is empty, that row keeps the layout's default text. For any other
                // id, the reason label is replaced by the info text only when it is non-empty.
                if ("8".equals(reason_id)) {
                    ((TextView) headerView.findViewById(R.id.TextView_for_reason)).setText
                            ("其它");
                    TextView reasonDetailTextView =
                            (TextView) headerView.findViewById(R.id.TextView_for_reason_detail);
                    if (!TextUtils.isEmpty(applyList.getReturns_reason_info())) {
                        reasonDetailTextView.setText(applyList.getReturns_reason_info());
                    }
                    reasonDetailTextView.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(applyList.getReturns_reason_info())) {
                        ((TextView) headerView.findViewById(R.id.TextView_for_reason)).setText
                                (applyList.getReturns_reason_info());
                    }
                }
            }

            String order_pay_method = applyList.getOrder_pay_method();
            String pay_method = applyList.getPay_method();
            // Order pay method "200" always fills and shows the account block. For "400" the block
            // depends on pay_method: "200" fills it the same way, and "100" also shows the bank
            // row and the card number. Any other combination leaves the block hidden.
            if ("200".equals(order_pay_method)) {
                ((TextView) headerView.findViewById(R.id.TextView_for_pay_method)).setText
                        (applyList.getPay_method_str());
                ((TextView) headerView.findViewById(R.id.TextView_for_name)).setText
                        ("姓名：" + applyList.getReturns_name());
                ((TextView) headerView.findViewById(R.id.TextView_for_number_2)).setText
                        ("账号：" + applyList.getReturns_account());
                headerView.findViewById(R.id.LinearLayout_for_alipay).setVisibility(View
                        .VISIBLE);
            } else if ("400".equals(order_pay_method)) {
                if ("200".equals(pay_method)) {
                    ((TextView) headerView.findViewById(R.id.TextView_for_pay_method)).setText
                            (applyList.getPay_method_str());
                    ((TextView) headerView.findViewById(R.id.TextView_for_name)).setText
                            ("姓名：" + applyList.getReturns_name());
                    ((TextView) headerView.findViewById(R.id.TextView_for_number_2)).setText
                            ("账号：" + applyList.getReturns_account());
                    headerView.findViewById(R.id.LinearLayout_for_alipay).setVisibility(View
                            .VISIBLE);
                } else if ("100".equals(pay_method)) {
                    ((TextView) headerView.findViewById(R.id.TextView_for_pay_method)).setText
                            (applyList.getPay_method_str());
                    ((TextView) headerView.findViewById(R.id.TextView_for_name)).setText
                            ("姓名：" + applyList.getReturns_name());
                    ((TextView) headerView.findViewById(R.id.TextView_for_bank)).setText
                            ("开户银行：" + applyList.getReturns_account());
                    ((TextView) headerView.findViewById(R.id.TextView_for_bank)).setVisibility
                            (View.VISIBLE);
                    ((TextView) headerView.findViewById(R.id.TextView_for_number_2)).setText
                            ("银行卡号：" + applyList.getReturns_card_num());
                    headerView.findViewById(R.id.LinearLayout_for_alipay).setVisibility(View
                            .VISIBLE);
                }
            }

            List<Goods> goodsList = applyList.getReturn_goods();
            if (goodsList != null) {
                // Null entries are skipped.
                int total = 0;
                // Each goods_num must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException otherwise and init stops there. For example, counts "2"
                // and "3" give the label "共5个商品". A null list leaves the count label unchanged.
                for (final Goods goods : goodsList) {
                    if (goods != null) {
                        total += Integer.parseInt(goods.getGoods_num());
                    }
                }
                ((TextView) headerView.findViewById(R.id.TextView_for_goods_number)).setText("共" +
                        total + "个商品");
            }


            ListView listView = (ListView) findViewById(R.id.ListView_for_goods);
            // The header is added before setAdapter because older Android versions only accept
            // header views added before an adapter is attached.
            listView.addHeaderView(headerView);
            GoodsListAdapter1 goodsListAdapter1 = new GoodsListAdapter1(this);
            listView.setAdapter(goodsListAdapter1);
            // The data is handed over after the adapter is attached, and notifyDataSetChanged
            // makes the list redraw with the goods rows.
            goodsListAdapter1.set(goodsList);
            goodsListAdapter1.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(TaskMethod taskMethod, Object object) {
        switch (taskMethod) {
            case RETURN_ORDER_CANCEL:
                // For this request the result object is expected to be a String message, and the
                // cast fails on any other type.
                Methods.showToast(this, (String) object);
                // Hides the button right away so it cannot be pressed again before finish takes
                // effect.
                mHeaderView.findViewById(R.id.Button_for_cancel_return).setVisibility(View.GONE);
                // RESULT_OK lets the launching activity know a return was cancelled so it can
                // refresh its data.
                setResult(RESULT_OK);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
        // Every error returns false and changes nothing on screen. The cancel button stays
        // visible, so the user can try again.
        return false;
    }
}
