/*
 * Shows a confirmation screen after an order is paid. On creation it sets the layout, reads an
 * order id from the launching intent and asks `TaskMethod.ORDER_INFO` for that order's details,
 * passing itself as the callback. `onSuccess` then fills the labels, choosing the delivery rows by
 * the order's delivery id. The screen is left either through the order-list button or the title
 * bar's left button, while the system back key does nothing.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.OrderInfo;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPaySuccessActivity extends BaseActivity implements IRequestCallback {

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        setTitle("订单支付成功");
        setContentView(R.layout.activity_order_pay_success);

        Map<String, String> paramsMap = new HashMap<>();
        // The id comes from the string extra "order_list_id" on the intent that started this
        // activity.
        paramsMap.put("order_list_id", getIntent().getStringExtra("order_list_id"));
        // This activity is passed twice, as the second and third arguments, and the same object
        // receives the result in `onSuccess` or `onError`.
        TaskMethod.ORDER_INFO.newRequest(paramsMap, this, this).start();
    }

    @Override
    public void onSuccess(TaskMethod taskMethod, Object object) {
        ListModel<OrderInfo> listModel;
        switch (taskMethod) {
            case ORDER_INFO:
                // The cast assumes an `ORDER_INFO` result always arrives as a `ListModel` of
                // `OrderInfo`.
                listModel = (ListModel<OrderInfo>) object;
                if (null != listModel) {
                    List<OrderInfo> list = listModel.getList();
                    if (null != list) {
                        // Each non-null entry writes into the same views, so with several orders
                        // the last non-null one is what stays on screen.
                        for (OrderInfo orderInfo : list) {
                            if (null != orderInfo) {
                                ((TextView) findViewById(R.id.text_view_for_order_number)).setText("订单编号：" + orderInfo.getOrder_list_no());
                                ((TextView) findViewById(R.id.text_view_for_goods_number)).setText("商品数量：" + orderInfo.getGoods_num() + "件");
                                ((TextView) findViewById(R.id.text_view_for_pay_money)).setText("￥" + orderInfo.getTotal_amount());
                                ((TextView) findViewById(R.id.text_view_for_delivery_way)).setText("配送方式：" + orderInfo.getDelivery_name());
                                String deliveryId = orderInfo.getDelivery_id();
                                // If the delivery id is empty, the title, time and address rows
                                // keep their layout defaults. The same happens for any id other
                                // than "1" or "2".
                                if (!TextUtils.isEmpty(deliveryId)) {
                                    // "1" is store pickup, "2" is home delivery
                                    if ("1".equals(deliveryId)) {
                                        ((TextView) findViewById(R.id.text_view_for_lm_title)).setText("自提门店：" + orderInfo.getBu_name());
                                        ((TextView) findViewById(R.id.text_view_for_lm_time_title)).setText("自提时间：" + orderInfo.getPick_up_time());
                                        TextView address = (TextView) findViewById(R.id.text_view_for_address);
                                        address.setText("自提地址：" + orderInfo.getAddress());
                                        // Only the pickup branch shows the address row. With
                                        // delivery id "2" it keeps its layout visibility, and the
                                        // shipping address goes into the time row instead.
                                        address.setVisibility(View.VISIBLE);
                                    } else if ("2".equals(deliveryId)) {
                                        ((TextView) findViewById(R.id.text_view_for_lm_title)).setText("送货方式：" + orderInfo.getLm_title());
                                        ((TextView) findViewById(R.id.text_view_for_lm_time_title)).setText("收货地址：" + orderInfo.getOrder_address_info());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onError(TaskMethod taskMethod, int errorCode, String errorMessage) {
        return false;
    }

    /**
     * Only `button_for_order_list` has an action; clicks on any other view id are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_for_order_list:
                Intent intent = new Intent(this, MyOrderActivity.class);
                // The "entrance" extra carries the simple class name "MyOrderActivity".
                intent.putExtra("entrance", MyOrderActivity.class.getSimpleName());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onLeftClick(View view) {
        return true;
    }

    /**
     * With an empty body and no call to super, the system back key leaves this screen open.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onLeftButtonClick(View view) {
        super.onLeftButtonClick(view);
        Intent intent = new Intent(this, MainActivity.class);
        // If `MainActivity` is already in the task, `CLEAR_TOP` removes the activities above it
        // instead of stacking a new copy. `finish()` then also closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
