/*
 * Shows the user's orders in a paged list filtered by a radio-group tab. Pages come from
 * TaskMethod.ORDER_LIST and are appended to one accumulated list that is handed to
 * OrderListAdapter. A tab change, a cancelled order, a donation status answer, or an OK return
 * from the delivery detail or PDA pay screen resets the list to page 1 and fetches again. Stopping
 * the scroll on the last row asks for the next page while fewer rows than mTotal are shown. Pay,
 * cancel and donate requests start from adapter callbacks, and their answers come back through
 * onSuccess and onError, switched on the TaskMethod.
 */
package cn.com.qualerix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.OrderListAdapter;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.OrderDonation;
import cn.com.qualerix.data.OrderList;
import cn.com.qualerix.data.OrderListInfo;
import cn.com.qualerix.data.PdaInfo;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 我的订单
public class MyOrderActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener,
        IRequestCallback,
        OrderListAdapter.OnCancelListener,
        OrderListAdapter.OnPayListener,
        OrderListAdapter.OnDonateListener,
        AbsListView.OnScrollListener {

    /**
     * Request code for PDAPayActivity; a RESULT_OK return restarts the list at page 1.
     */
    private static final int REQUEST_CODE_ORDER_PAY = 20;
    /**
     * Request code whose RESULT_OK return posts the donation status for mDonateOrderListId.
     */
    private static final int REQUEST_CODE_FOR_DONATE = 40;

    /**
     * Rows gathered across every page of the current tab. The same list instance is passed to the
     * adapter each time, and it is cleared on every reset to page 1.
     */
    private List<OrderListInfo> mOrderListInfoList;
    private OrderListAdapter mOrderListAdapter;
    /**
     * One-based number of the page last asked for. A scroll raises it before the request, and a
     * failed list request lowers it again.
     */
    private int mPage;
    /**
     * Total order count from the last ORDER_LIST answer; the scroll check stops paging once the
     * adapter holds this many rows.
     */
    private int mTotal;
    /**
     * Id of the checked radio button, which requestData maps to the "type" parameter.
     */
    private int mCheckedId;
    /**
     * True while an ORDER_LIST request is outstanding; scrolling asks for no page meanwhile.
     */
    private boolean mLoading;
    /**
     * Counts ORDER_LIST requests; only the answer to the latest one is used.
     */
    private int mListSerial;
    /**
     * Sent as order_list_id with the donation status request when the REQUEST_CODE_FOR_DONATE
     * result is OK.
     */
    private String mDonateOrderListId;
    /**
     * Optional "entrance" extra; when it is non-empty, back navigates to MainActivity instead of
     * finishing normally.
     */
    private String mEntrance;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        initPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The begin call here and the end call in onPause use the same page name, so the two pair
        // up.
        StatService.trackBeginPage(this, "我的订单页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "我的订单页面");
    }

    private void initPage() {
        setLeft();
        setTitle("我的订单");
        setContentView(R.layout.activity_order_list);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);

        mOrderListInfoList = new ArrayList<>();

        ListView listView = (ListView) findViewById(R.id.order_list_view);
        // The empty view shows whenever the adapter has no rows, including while the first page is
        // still loading.
        listView.setEmptyView(findViewById(R.id.linear_layout_for_empty));
        mOrderListAdapter = new OrderListAdapter(this);
        listView.setAdapter(mOrderListAdapter);
        listView.setOnScrollListener(this);

        mPage = 1;
        mCheckedId = R.id.radio_button_for_all_order;
        requestData(mCheckedId, mPage);

        Intent intent = getIntent();
        mEntrance = intent.getStringExtra("entrance");
    }

    private void requestData (int checkedButtonId, int page) {
        // The serial is captured per request. For example, if page 2 of "all" is in flight as
        // serial 2 and the user switches tabs, the new request becomes serial 3. The late answer
        // to serial 2 is then dropped instead of being appended to the new tab's rows.
        mLoading = true;
        final int serial = ++mListSerial;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", page + "");
        // An unrecognised button id sends only the page number, with no "type" parameter.
        switch (checkedButtonId) {
            case R.id.radio_button_for_all_order:
                paramsMap.put("type", "0");
                break;
            case R.id.radio_button_for_to_pay_order:
                paramsMap.put("type", "25");
                break;
            case R.id.radio_button_for_to_receive_order:
                paramsMap.put("type", "50");
                break;
            case R.id.radio_button_for_received_order:
                paramsMap.put("type", "100");
                break;
            default:
                break;
        }
        TaskMethod method = TaskMethod.ORDER_LIST;
        method.newRequest(paramsMap, this, new IRequestCallback() {
            @Override
            public void onSuccess(TaskMethod postMethod, Object model) {
                if (serial == mListSerial) {
                    MyOrderActivity.this.onSuccess(postMethod, model);
                }
            }

            @Override
            public boolean onError(TaskMethod postMethod, int code, String message) {
                // A stale error returns false without resetting mLoading or mPage, because the
                // newer request still owns them.
                return serial == mListSerial && MyOrderActivity.this.onError(postMethod, code, message);
            }
        }).start();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedButtonId) {

        refreshRadioGroup(radioGroup, checkedButtonId);

        mCheckedId = checkedButtonId;
        // The rows are cleared and handed to the adapter before the request, so the old tab's
        // orders disappear at once instead of lingering until the new page arrives.
        mPage = 1;
        mOrderListInfoList.clear();
        mOrderListAdapter.setData(mOrderListInfoList);

        requestData(checkedButtonId, mPage);
    }

    private void refreshRadioGroup(RadioGroup radioGroup, int checkedButtonId) {

        int size = radioGroup.getChildCount();
        // Every child of the group must be a RadioButton, or the cast throws.
        for (int i = 0; i < size; i++) {

            RadioButton radioButton = (RadioButton)radioGroup.getChildAt(i);

            if (checkedButtonId == radioButton.getId()) {
                radioButton.setTextColor(getResources().getColor(R.color.green_006838));
            } else {
                radioButton.setTextColor(getResources().getColor(R.color.black_777777));
            }
        }

    }

    @Override
    public void onSuccess(TaskMethod method, Object result) {

        switch (method) {
            case ORDER_LIST:
                // mLoading is cleared even when the result is null, so later scrolls can ask for
                // pages again.
                mLoading = false;

                OrderList orderList = (OrderList)result;

                if (orderList != null) {
                    mTotal = orderList.getTotal();
                    String activeInfo = orderList.getActive_info();

                    // Pages are appended in the order their answers arrive; mListSerial is what
                    // keeps answers from superseded requests out.
                    mOrderListInfoList.addAll(orderList.getOrder());
                    mOrderListAdapter.setData(mOrderListInfoList);

                    // Any page carrying active_info shows it in a dialog whose only button just
                    // dismisses it.
                    if (!TextUtils.isEmpty(activeInfo)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(activeInfo).setNeutralButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }

                break;
            case ORDER_CANCEL:

                String message = (String) result;
                Methods.showToast(this, message);

                // After a successful cancel, the server's message is toasted and the current tab
                // reloads from page 1, so the cancelled order's new state is shown.
                mPage = 1;
                mOrderListInfoList.clear();
                requestData(mCheckedId, mPage);

                break;
            case API_NO_V2_ORDERS_PDA_INFO:

                PdaInfo pdaInfo = (PdaInfo) result;
                if (pdaInfo != null) {
                    // The PDA info travels as the serializable "pda_info" extra, and the pay
                    // screen reports back under REQUEST_CODE_ORDER_PAY.
                    Intent intent = new Intent(MyOrderActivity.this, PDAPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pda_info", pdaInfo);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_ORDER_PAY);
                }

                break;
            case API_NO_V2_ORDER_DONATION_STATUS:

                // A successful donation status update reloads the current tab from page 1.
                mPage = 1;
                mOrderListInfoList.clear();
                requestData(mCheckedId, mPage);
                break;
            case API_NO_V2_ORDER_DONATION:

                ListModel<OrderDonation> listModel = (ListModel<OrderDonation>) result;

                if (listModel != null) {
                    List<OrderDonation> list = listModel.getList();
                    if (list != null) {
                        // stops at the first non-null entry, nothing else is done with it
                        for (OrderDonation orderDonation : list) {
                            if (orderDonation != null) {
                                break;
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
    public boolean onError(TaskMethod method, int code, String message) {

        switch (method) {
            case ORDER_LIST:
                mLoading = false;
                // On failure the accumulated rows stay and the failed page is asked for again.
                mOrderListAdapter.setData(mOrderListInfoList);
                // For example, if the request for page 3 fails, mPage goes back from 3 to 2, so
                // the next idle scroll at the bottom asks for page 3 again. Page 1 is never
                // lowered below 1.
                if (mPage > 1) {
                    mPage--;
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onPay(OrderListInfo orderListInfo) {

        // Order type "1" opens OrderSubmitSuccessActivity with the order id, and "2" first fetches
        // PDA info by order number. Any other type, or a missing type, does nothing.
        if (orderListInfo == null || TextUtils.isEmpty(orderListInfo.getOrder_type())) {
            return;
        }

        if ("1".equals(orderListInfo.getOrder_type())) {
            Intent intent = new Intent(this, OrderSubmitSuccessActivity.class);
            intent.putExtra("order_list_id", orderListInfo.getOrder_list_id());

            startActivity(intent);
        } else if ("2".equals(orderListInfo.getOrder_type())) { // pda订单

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("order_list_no", orderListInfo.getOrder_list_no());
            TaskMethod method = TaskMethod.API_NO_V2_ORDERS_PDA_INFO;
            method.newRequest(paramsMap, this, this).start();
        }
    }

    @Override
    public void onCancel(final String order_list_id) {

        // The dialog cannot be dismissed by back or an outside touch; only "是" sends ORDER_CANCEL,
        // whose answer is handled in onSuccess.
        new AlertDialog.Builder(this).setMessage("确定要取消该订单吗?").setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("order_list_id", order_list_id);
                        TaskMethod method = TaskMethod.ORDER_CANCEL;
                        method.newRequest(paramsMap, MyOrderActivity.this, MyOrderActivity.this).start();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The order detail and the pay result both restart the list at page 1 on RESULT_OK; any
        // other result leaves it as it is.
        switch (requestCode) {
            case OrderListAdapter.REQUEST_CODE_FOR_ORDER_DELIVERY_DETAIL:
                if (resultCode == RESULT_OK) {
                    mPage = 1;
                    mOrderListInfoList.clear();
                    requestData(mCheckedId, mPage);
                }
                break;
            case REQUEST_CODE_ORDER_PAY:
                if (resultCode == RESULT_OK) {
                    mPage = 1;
                    mOrderListInfoList.clear();
                    requestData(mCheckedId, mPage);
                }
                break;
            case REQUEST_CODE_FOR_DONATE:

                if (resultCode == RESULT_OK) {
                    // The custom analytics event is recorded before the status request is sent.
                    Methods.trackCustomKVEvent("present_donate", "present", "donate", this);
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("order_list_id", mDonateOrderListId);
                    TaskMethod method = TaskMethod.API_NO_V2_ORDER_DONATION_STATUS;
                    method.newRequest(paramsMap, this, this).start();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Without an entrance extra, back behaves normally. Otherwise MainActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP, which, if MainActivity is already in the task, removes the
        // activities above it, this one included.
        if (TextUtils.isEmpty(mEntrance)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onDonate(String order_list_no) {
        // The answer is handled by the API_NO_V2_ORDER_DONATION branch of onSuccess.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("order_list_no", order_list_no);
        TaskMethod method = TaskMethod.API_NO_V2_ORDER_DONATION;
        method.newRequest(paramsMap, this, this).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Paging happens only when scrolling stops. For example, with mTotal 25 and 10
                // rows shown, a last visible position of 9 (10 - 1) while nothing is loading
                // requests page 2. Once the count reaches 25, no further page is asked for, and
                // mLoading blocks a second request while one is still in flight.
                if (!mLoading && view.getLastVisiblePosition() == view.getAdapter().getCount() - 1
                        && view.getAdapter().getCount() < mTotal) {
                    requestData(mCheckedId, ++mPage);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
