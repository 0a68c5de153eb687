/*
 * Runs the screen for requesting a return on an order. It fills in the order details from an
 * ApplyList extra, chooses which refund-account inputs to show from the order's payment method
 * code, and asks the server for the list of return reasons. The reasons response builds mDialog1.
 * For code "400", mDialog2 lets the user pick a refund channel. onClick opens these dialogs and,
 * on submit, checks the visible fields before sending RETURN_ORDER_SUBMIT. The dialog listeners
 * write mReasonCode, mReasonName and mPayMethodId, and submit reads them; a successful submit
 * shows the server message, sets RESULT_OK and finishes.
 */
package cn.com.qualerix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.ApplyList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.ReturnsReason;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请退货
 *
 */
public class ApplyReturnActivity extends BaseActivity implements IRequestCallback {
    /**
     * mReturnMethodtextView is shown only for payment code "400" and opens mDialog2 when tapped.
     */
    private TextView mReasonTextView, mReturnMethodtextView;
    /**
     * The three account inputs are read at submit only while visible, so their visibility decides
     * both what is checked and which params are sent.
     */
    private EditText mEditText1, mEditText2, mEditText3, mReasonEditText;
    private Dialog mDialog1, mDialog2;
    /**
     * Starts as "" so the submit params still hold a non-null order_list_id when no ApplyList
     * extra was passed.
     */
    private String mOrderListId = "";
    /**
     * Set only by the mDialog1 listener, so it stays "" until a reason is picked.
     */
    private String mReasonCode = "";
    /**
     * Null until a reason is picked; at submit it is replaced by the typed text when the free-text
     * reason box is visible.
     */
    private String mReasonName;
    /**
     * Payment method code of the order; for "400" the mDialog2 choice overwrites it with "200" or
     * "100".
     */
    private String mPayMethodId;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // All screen setup happens in init.
        init();
    }

    private void init() {
        setLeft();
        setTitle("申请退货");
        setContentView(R.layout.activity_for_apply_return);
        mReturnMethodtextView = (TextView) findViewById(R.id.tv_return_method);
        mEditText1 = (EditText) findViewById(R.id.et_1);
        mEditText2 = (EditText) findViewById(R.id.et_2);
        mEditText3 = (EditText) findViewById(R.id.et_3);
        // If the extra is missing, the order views, payout layout and mDialog2 are never set up,
        // and mOrderListId stays "".
        ApplyList applyList = (ApplyList) getIntent().getSerializableExtra("key_for_ApplyReturnActivity");
        if (applyList != null) {
            TextView tv = (TextView) findViewById(R.id.textview_for_order_type);
            String deliveryId = applyList.getDelivery_id();
            // Only delivery id "1" shows the "提" tag; any other id leaves the tag as the layout
            // sets it.
            if ("1".equals(deliveryId)) {
                tv.setText("提");
                tv.setVisibility(View.VISIBLE);
            }
            ((TextView) findViewById(R.id.textview_for_order_number)).setText("订单编号：" + applyList.getOrder_list_no());
            ((TextView) findViewById(R.id.textview_for_order_amount)).setText("订单金额：" + "￥" + applyList.getTotal_amount());
            ((TextView) findViewById(R.id.textview_for_order_time)).setText("下单时间：" + applyList.getCreate_date());
            ((TextView) findViewById(R.id.textview_for_order_status)).setText(applyList.getTotal_state_name());

            TextView divider = (TextView) findViewById(R.id.tv_divider);

            mPayMethodId = applyList.getPay_method();
            // "100" and "300" only show the account text and a prompt, so no account fields are
            // sent; "200" asks for name and account; "400" shows the channel picker; any other
            // code shows none of these.
            if ("100".equals(mPayMethodId)) {
                ((TextView) findViewById(R.id.tv_return_account_info)).setText(applyList.getPay_method_str());
                findViewById(R.id.tv_apply_prompt).setVisibility(View.VISIBLE);
            } else if ("200".equals(mPayMethodId)) {
                ((TextView) findViewById(R.id.tv_return_account_info)).setText(applyList.getPay_method_str());
                mEditText1.setHint("姓名");
                mEditText1.setVisibility(View.VISIBLE);
                mEditText2.setHint("帐号");
                mEditText2.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else if ("300".equals(mPayMethodId)) {
                ((TextView) findViewById(R.id.tv_return_account_info)).setText(applyList.getPay_method_str());
                findViewById(R.id.tv_apply_prompt).setVisibility(View.VISIBLE);
            } else if ("400".equals(mPayMethodId)) {
                mReturnMethodtextView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

            // Item 0 (支付宝) sets code "200" with name and account and hides the third box; item 1
            // (银联) sets "100" with holder, bank and account number, so picking 银联 makes submit
            // require all three.
            mDialog2 = new AlertDialog.Builder(this).setItems(new String[]{"支付宝", "银联"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case 0:
                            mReturnMethodtextView.setText("支付宝");
                            mPayMethodId = "200";
                            mEditText1.setHint("姓名");
                            mEditText1.setVisibility(View.VISIBLE);
                            mEditText2.setHint("帐号");
                            mEditText2.setVisibility(View.VISIBLE);
                            mEditText3.setVisibility(View.GONE);
                            break;
                        case 1:
                            mReturnMethodtextView.setText("银联");
                            mPayMethodId = "100";
                            mEditText1.setHint("开户人");
                            mEditText1.setVisibility(View.VISIBLE);
                            mEditText2.setHint("开户行");
                            mEditText2.setVisibility(View.VISIBLE);
                            mEditText3.setHint("开户帐号");
                            mEditText3.setVisibility(View.VISIBLE);
                            break;
                        default:
                            // Reached only if which is outside 0..1.
                            mReturnMethodtextView.setText("请选择退款方式");
                            break;
                    }
                }
            }).create();
            // Taken from the order so submit can name it; left as "" when there is no extra.
            mOrderListId = applyList.getOrder_list_id();
        }

        mReasonTextView = (TextView) findViewById(R.id.textview_for_reason);
        mReasonEditText = (EditText) findViewById(R.id.edittext_for_reason);

        // The reasons are loaded asynchronously with type "1"; the reply arrives in onSuccess, and
        // mDialog1 does not exist until then.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        TaskMethod.RETURN_ORDER_RETURNS_REASON.newRequest(params, this, this).start();

    }

    @Override
    public void onSuccess(TaskMethod method, Object result) {
        switch (method) {
            case RETURN_ORDER_RETURNS_REASON:
                // The cast assumes the reasons task returns a ListModel of ReturnsReason.
                ListModel<ReturnsReason> listModel = (ListModel<ReturnsReason>) result;
                if (listModel != null) {
                    final List<ReturnsReason> list = listModel.getList();
                    if (list != null && list.size() > 0) {
                        String[] names = new String[list.size()];
                        for (ReturnsReason returnsReason : list) {
                            if (returnsReason != null) {
                                // Each name is stored at its own position in the list, so the
                                // dialog index which maps back to list.get(which); a null entry
                                // leaves an empty slot.
                                names[list.indexOf(returnsReason)] = returnsReason.getReason_name();
                            }
                        }
                        mDialog1 = new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Bounds check before list.get, so an index outside the list is
                                // ignored.
                                if (which < list.size()) {
                                    ReturnsReason returnsReason = list.get(which);
                                    if (returnsReason != null) {
                                        mReasonTextView.setText(returnsReason.getReason_name());
                                        // Reason code "8" opens the free-text box; at submit its
                                        // trimmed text is sent as reason_name in place of the
                                        // picked name.
                                        if ("8".equals(returnsReason.getReason_code())) {
                                            mReasonEditText.setVisibility(View.VISIBLE);
                                        } else {
                                            mReasonEditText.setVisibility(View.GONE);
                                        }
                                        mReasonCode = returnsReason.getReason_code();
                                        mReasonName = returnsReason.getReason_name();
                                    }
                                }
                            }
                        }).create();
                    }
                }
                break;
            case RETURN_ORDER_SUBMIT:
                // The submit result is shown as a string message before the screen closes with
                // RESULT_OK.
                Methods.showToast(this, (String) result);
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
        // There is no handling for any method here; it returns false in every case.
        return false;
    }

    /**
     * Works by the id of the tapped view: the two dialog openers and the submit button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_for_reason:
                // Still null if the reasons reply has not arrived or came back empty, so a tap
                // does nothing.
                if (mDialog1 != null) {
                    mDialog1.show();
                }
                break;
            case R.id.tv_return_method:
                // Null when no ApplyList extra was passed.
                if (mDialog2 != null) {
                    mDialog2.show();
                }
                break;
            case R.id.button_for_submit_apply:
                // The checks run in a fixed order: reason, then boxes 1, 2 and 3, then the
                // channel. The first failing check shows a toast and returns without sending
                // anything.
                Map<String, String> params = new HashMap<String, String>();
                params.put("order_list_id", mOrderListId);
                params.put("reason_code", mReasonCode);
                if (mReasonEditText.getVisibility() == View.VISIBLE) {
                    mReasonName = mReasonEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(mReasonName)) {
                        Methods.showToast(this, "请输入退货原因");
                        return;
                    }
                } else {
                    // Without the free-text box, a reason must have been picked from mDialog1,
                    // since mReasonName is null until then.
                    if (TextUtils.isEmpty(mReasonName)) {
                        Methods.showToast(this, "请选择退货原因");
                        return;
                    }
                }
                params.put("reason_name", mReasonName);

                if (mEditText1.getVisibility() == View.VISIBLE) {
                    String returns_name = mEditText1.getText().toString().trim();
                    if (TextUtils.isEmpty(returns_name)) {
                        // Only "100" and "200" have a toast; mEditText1 becomes visible only with
                        // those codes, either directly or through mDialog2.
                        if ("100".equals(mPayMethodId)) {
                            Methods.showToast(this, "请输入开户人");
                        } else if ("200".equals(mPayMethodId)) {
                            Methods.showToast(this, "请输入姓名");
                        }
                        return;
                    }
                    params.put("returns_name", returns_name);
                }
                if (mEditText2.getVisibility() == View.VISIBLE) {
                    String returns_account = mEditText2.getText().toString().trim();
                    if (TextUtils.isEmpty(returns_account)) {
                        if ("100".equals(mPayMethodId)) {
                            Methods.showToast(this, "请输入开户行");
                        } else if ("200".equals(mPayMethodId)) {
                            Methods.showToast(this, "请输入帐号");
                        }
                        return;
                    }
                    params.put("returns_account", returns_account);
                }
                if (mEditText3.getVisibility() == View.VISIBLE) {
                    String returns_card_num = mEditText3.getText().toString().trim();
                    if (TextUtils.isEmpty(returns_card_num)) {
                        // Visible only after choosing 银联 in mDialog2.
                        Methods.showToast(this, "请输入银行卡号");
                        return;
                    }
                    params.put("returns_card_num", returns_card_num);
                }
                // pay_method is sent only for code "400", where the refund channel picked in
                // mDialog2 has replaced it with "200" (支付宝) or "100" (银联).
                if (mReturnMethodtextView.getVisibility() == View.VISIBLE) {
                    // If the code is still "400", no channel was picked in mDialog2, so submit
                    // stops and asks for one.
                    if ("400".equals(mPayMethodId)) {
                        Methods.showToast(this, "请选择退款方式");
                        return;
                    }
                    params.put("pay_method", mPayMethodId);
                }

                // The reply goes to onSuccess under RETURN_ORDER_SUBMIT.
                TaskMethod.RETURN_ORDER_SUBMIT.newRequest(params, this, this).start();
                break;
            default:
                break;
        }
    }
}
