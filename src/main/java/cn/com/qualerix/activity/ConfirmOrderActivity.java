/*
 * Runs an order-confirmation screen: it shows amounts from the launching intent, loads delivery
 * modes, pick-up slots, a pick-up store, coupons and the default address, and finally submits the
 * order. Each server reply arrives in onSuccess or onError, which switch on the TaskMethod and
 * fill fields and views. Choices made in child screens come back through onActivityResult and
 * often start an ORDER_CONFIRM or coupon re-quote, whose reply rewrites the amounts. Delivery id
 * "1" uses the store and take-time rows, and "2" uses the express, address and receipt rows.
 * initTakeTime builds day cells with 30-minute slots, and the popup methods keep the selection,
 * the take-time text and mTakeTime in step.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.TimeGridViewAdapter;
import cn.com.qualerix.data.AddressList;
import cn.com.qualerix.data.BuList;
import cn.com.qualerix.data.ConfirmInfo;
import cn.com.qualerix.data.CouponInfo;
import cn.com.qualerix.data.DeliveryMode;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.OrderLogisticsModel;
import cn.com.qualerix.data.OrderSubmitInfo;
import cn.com.qualerix.data.OrderTime;
import cn.com.qualerix.data.OrdersPayMethod;
import cn.com.qualerix.data.PickUpTimeInfo;
import cn.com.qualerix.data.Time;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.RippleTextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity implements IRequestCallback, TimeGridViewAdapter.Listener {
    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them, so each
     * value must stay distinct.
     */
    private static final int REQUEST_CODE_SELECT_EXPRESS = 20;
    private static final int REQUEST_CODE_SELECT_ADRESS  = 30;
    private static final int REQUEST_CODE_SELECT_PAY_METHOD  = 40;
    private static final int REQUEST_CODE_SELECT_COUPON  = 50;
    private static final int REQUEST_CODE_ADD_ADRESS  = 60;
    private LinearLayout mDeliveryLinearLayout;
    private LinearLayout mStoreLinearLayout;
    private TextView mStoreTextView;
    private TextView mAddressTextView;
    private LinearLayout mTakeTimeLinearLayout;
    private TextView mTakeTimeTextView;
    /**
     * Express row. initDelivery shows it only when delivery id "2" is chosen and hides it for "1".
     */
    private LinearLayout mDiapatchLinearLayout;
    private TextView mExpressNameTextView;
    private LinearLayout mAddressLinearLayout;
    private TextView mAddressPromptTextView;
    private LinearLayout mAddressDetailLinearLayout;
    private TextView mReceiverNameTextView;
    private TextView mReceiverPhoneTextView;
    private TextView mReceiverAddressTextView;
    private TextView mPayMethodTextView;
    private LinearLayout mSelectCouponLinearLayout;
    private TextView mCouponInfoTextView;
    private LinearLayout mReceiptLinearLayout;
    private ToggleButton mBillToggle;
    private LinearLayout mReceiptInfoLinearLayout;
    private TextView mReceiptTypeTextView;
    private EditText mReceiptContentEditText;
    private EditText mRemarkEditText;
    private TextView mGoodAmountTextView;
    private TextView mLogisticsAmountTextView;
    private TextView mTotalAmountTextView;
    /**
     * Index of the delivery-mode child drawn as selected. A tap on the child at this index is
     * ignored, so the same mode is never re-quoted twice in a row.
     */
    private int mSelectedIndex;
    /**
     * Delivery id of the selected mode. "1" drives the store and take-time path, and "2" drives
     * the express, address and receipt path. For any other value, submit adds no mode-specific
     * parameters. The field stays null when the delivery reply has no modes.
     */
    private String mDeliveryId;
    /**
     * Chosen logistics id. It stays empty until an express is confirmed. While it is empty, submit
     * for mode "2" stops and asks for an express, and switching delivery mode starts no re-quote.
     */
    private String mLmId = "";
    /**
     * Pay method id, sent as pay_method. Submit refuses an empty value. It is compared with
     * mCouponType whenever a different pay method comes back.
     */
    private String mPayMethodId;
    private String mPayMethodName;
    /**
     * True once an address is known, either from the default address or from a non-empty shopping
     * list. It decides whether the address row opens the picker or the add-address screen, and
     * which prompt submit shows.
     */
    private boolean mHaveAddress;
    private String mReceiptType = "0"; // 0：不开发票  1：个人  2：公司
    private String mOrderAddressId;//地址id
    /**
     * Logistics options last accepted. They are handed to the express screen so it can show the
     * current choice.
     */
    private List<OrderLogisticsModel> mOrderLogisticsModelList;
    /**
     * Result intent from the express screen, held while an ORDER_CONFIRM for a new logistics id is
     * in flight. The ORDER_CONFIRM success handler reads the choice from it and then clears it.
     */
    private Intent mIntent;
    private TextView mDiscountAmountTextView;
    private String mStoreName;
    private String mStoreAddress;
    private ImageView mJumpTagImageView;
    /**
     * Position of the coupon the coupon screen returned, or -1 when it returned none. onError uses
     * it to undo that coupon's selected flag if the coupon re-quote fails.
     */
    private int mCouponPosition;
    /**
     * Coupons from the server. The list the coupon screen returns replaces it, carrying that
     * screen's selected flags.
     */
    private List<CouponInfo> mCouponList;
    /**
     * Store id sent as bu_id. It is taken from the first non-null store in the pick-up store
     * reply.
     */
    private String mBuId;
    /**
     * Chosen pick-up time as returned by Methods.formatTakeTime1. Zero means no time was chosen,
     * and submit for mode "1" stops on zero.
     */
    private long mTakeTime;
    /**
     * Selected coupon id, or empty when no coupon applies. It is also sent with ORDER_CONFIRM
     * re-quotes so the quote keeps the coupon.
     */
    private String mCouponId = "";
    /**
     * Type of the selected coupon. "0" fits any pay method, and any other value must equal the pay
     * method id, or the coupon is dropped when the pay method changes.
     */
    private String mCouponType = "";
    private TextView mTimeTextView;
    private LinearLayout mWeekLinearLayout;
    private LinearLayout mDateLinearLayout;
    private GridView mGridView;
    /**
     * Day cells for the time popup. They are filler days before and after, plus mSupportDays
     * selectable days, giving seven cells when mSupportDays is 1 to 7.
     */
    private List<OrderTime> mList;
    private TimeGridViewAdapter mTimeGridViewAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Server time parsed from the pick-up reply.
     */
    private Date date;
    /**
     * Minutes after server time before the first slot may be chosen.
     */
    private int fastestPickUpTime;
    private Date startTimeDate;
    /**
     * Number of selectable days, read from the pick-up reply.
     */
    private int mSupportDays;
    /**
     * Set to true once initTakeTime finds a selectable slot, and only ever set to true. While it
     * is false, the pick-up reply shows that no time is available and the popup is not built.
     */
    private boolean mDefault;
    private Date endTimeDate;
    /**
     * Invoice-type dropdown. It is created on first use, with the width of the type label.
     */
    private PopupWindow mReceiptTypePopupWindow;
    private RippleTextView mOrderPriceTextView;
    /**
     * Address list returned by the address picker and handed back to it on the next visit. It is
     * null until the picker first returns.
     */
    private List<AddressList> mAddressLists;
    private String mGoodsId;
    /**
     * The latest quote's weight and logistics amount. They are forwarded to the goods list screen.
     */
    private String mGoodsWeight;
    private String mLogisticsAmount;
    /**
     * Total extra from the launching intent. It is forwarded with quotes and the order when it is
     * non-empty.
     */
    private String mTotal;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        init();
    }

    /**
     * Sets the title and binds views, then shows the quote passed in the intent. It then starts
     * the four lookups and the default-address request. Each reply case in onSuccess fills only
     * its own fields.
     */
    private void init() {
        setLeft();
        setTitle(getResources().getString(R.string.confirm_order));
        setContentView(R.layout.activity_confirm_order);

        mDeliveryLinearLayout= ((LinearLayout) findViewById(R.id.linear_layout_for_delivery_mode));
        mStoreLinearLayout = ((LinearLayout) findViewById(R.id.ll_store));
        mStoreTextView = (TextView) findViewById(R.id.tv_store);
        mAddressTextView = (TextView) findViewById(R.id.tv_address);
        mTakeTimeLinearLayout = ((LinearLayout) findViewById(R.id.ll_take_time));
        mTakeTimeTextView = (TextView) findViewById(R.id.tv_take_time);
        mDiapatchLinearLayout = ((LinearLayout) findViewById(R.id.linear_layout_for_send_info));
        mExpressNameTextView = (TextView) findViewById(R.id.text_view_for_express_name);
        mAddressLinearLayout = ((LinearLayout) findViewById(R.id.linear_layout_for_address));
        mAddressPromptTextView = (TextView) findViewById(R.id.text_view_for_address_prompt);
        mAddressDetailLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_for_address_detail);
        mReceiverNameTextView = (TextView) findViewById(R.id.text_view_for_receiver_name);
        mReceiverPhoneTextView = (TextView) findViewById(R.id.text_view_for_receiver_phone);
        mReceiverAddressTextView = (TextView) findViewById(R.id.text_view_for_receiver_address);
        mPayMethodTextView = (TextView) findViewById(R.id.text_view_for_pay_method);
        mSelectCouponLinearLayout = ((LinearLayout) findViewById(R.id.linear_layout_for_select_coupon));
        mCouponInfoTextView = (TextView) findViewById(R.id.text_view_for_coupon_info);
        mJumpTagImageView = (ImageView) findViewById(R.id.image_view_for_jump_tag);
        mReceiptLinearLayout = ((LinearLayout) findViewById(R.id.linear_layout_for_receipt));
        mBillToggle = ((ToggleButton) findViewById(R.id.toggle_bill));
        mReceiptInfoLinearLayout = ((LinearLayout) findViewById(R.id.linear_layout_for_receipt_info));
        mReceiptTypeTextView = ((TextView) findViewById(R.id.text_view_for_receipt_type));
        mReceiptContentEditText = (EditText) findViewById(R.id.edit_text_for_receipt_content);
        mRemarkEditText = (EditText) findViewById(R.id.edit_text_for_remark);
        mGoodAmountTextView = (TextView) findViewById(R.id.text_view_for_goods_amount);
        mLogisticsAmountTextView = (TextView) findViewById(R.id.text_view_for_logistics_amount);
        mDiscountAmountTextView = (TextView) findViewById(R.id.tv_discount_amount);
        mTotalAmountTextView = (TextView) findViewById(R.id.text_view_for_total_amount);
        mOrderPriceTextView = (RippleTextView) findViewById(R.id.order_price);

        // The initial amounts come from the launching intent, and later ORDER_CONFIRM and coupon
        // replies overwrite the same views. This display shows the discount without a minus sign,
        // while those replies prefix it with -￥.
        ConfirmInfo confirmInfo = Methods.getOrdersConfirmInfo(getIntent());
        mGoodsId = getIntent().getStringExtra("goods_id");
        mTotal = getIntent().getStringExtra("total");
        if(confirmInfo!=null) {
            ((TextView) findViewById(R.id.text_view_for_goods_num)).setText("共" + confirmInfo.getGoods_num() + "个商品");
            mGoodAmountTextView.setText("￥" + confirmInfo.getGoods_amount());
            mDiscountAmountTextView.setText("￥"+ confirmInfo.getDiscount_amount());
            mLogisticsAmountTextView.setText("+￥" + confirmInfo.getLogistics_amount());
            mTotalAmountTextView.setText("￥"+ confirmInfo.getTotal_amount());
            mOrderPriceTextView.setText("合计:￥" + confirmInfo.getTotal_amount());

            // Kept for the goods list screen, and replaced by every ORDER_CONFIRM reply.
            mGoodsWeight = confirmInfo.getGoods_weight();
            mLogisticsAmount = confirmInfo.getLogistics_amount();
        }

        // Starts the delivery-mode, pick-up time, pick-up store and coupon lookups with empty
        // parameters. onSuccess dispatches their replies by TaskMethod.
        TaskMethod.ORDER_DELIVERY.newRequest(new HashMap<String, String>(), this, this)
                .start();
        TaskMethod.ORDER_PICK_UP_TIME.newRequest(new HashMap<String, String>(), this, this)
                .start();
        TaskMethod.ORDER_PICK_UP_STORE.newRequest(new HashMap<String, String>(), this, this)
                .start();
        TaskMethod.API_NO_V1_ORDERS_USER_COUPON.newRequest(new HashMap<String, String>(), this, this)
                .start();

        // Turning the invoice toggle on infers the type from the content field. INVISIBLE means
        // personal "1", and VISIBLE means company "2". If the field is GONE, the type keeps its
        // previous value. Turning the toggle off resets the type to "0", so submit sends
        // receipt_type 0 and no title.
        mBillToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mReceiptInfoLinearLayout.setVisibility(View.VISIBLE);
                    if(mReceiptContentEditText.getVisibility() ==View.INVISIBLE){
                        mReceiptType = "1";
                    } else if(mReceiptContentEditText.getVisibility() ==View.VISIBLE){
                        mReceiptType = "2";
                    }
                } else {
                    mReceiptInfoLinearLayout.setVisibility(View.GONE);
                    mReceiptType = "0";
                }

            }
        });

        // Loads the default address. If that request fails, onError falls back to the address
        // shopping list.
        getDefaultAddress();
    }

    /**
     * Requests the default address with no parameters. Success refreshes the address rows through
     * refreshAddressUI, and failure starts ADDRESS_SHOPPING_LIST.
     */
    private void getDefaultAddress() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        TaskMethod.ADDRESS_DEFAULT.newRequest(paramsMap, this, this)
        .start();
    }

    @Override
    public void onSuccess(TaskMethod taskMethod, Object object) {
        // Casts each reply object to the model its TaskMethod returns. Most cases leave the screen
        // unchanged when that object is null.
        switch (taskMethod) {
            case ORDER_SUBMIT:
                // After a successful submit, the screen saves the recent address and the pay
                // method and clears the saved address id. It then finishes, whether or not a
                // submit info came back.
                Methods.trackCustomKVEvent("submit_order", "submit", "order", this);
                Methods.showToast(this, "订单提交成功");
                Methods.saveRecentAddressId(this, mOrderAddressId);
                OrderSubmitInfo orderSubmitInfo = (OrderSubmitInfo)object;
                // Only a non-null submit info opens the success screen, passing the order list id
                // and a from_confirm_order flag.
                if(orderSubmitInfo!=null)
                {
                    Intent intent = new Intent(this, OrderSubmitSuccessActivity.class);
                    intent.putExtra("order_list_id", orderSubmitInfo.getOrder_list_id());
                    intent.putExtra("from_confirm_order", true);
                    startActivity(intent);
                }
                //订单提交成功后，保存支付方式，下次默认使用该方式
                Methods.savePayMethod(this, mPayMethodId);
                Methods.savePayMethodName(this, mPayMethodName);
                Methods.saveAddressId(this, "");
                finish();
                break;
            // Only the first non-null store is used. The loop breaks after filling the store name
            // and address rows.
            case ORDER_PICK_UP_STORE:
                ListModel<BuList> model1 = (ListModel<BuList>) object;
                if (model1 != null) {
                    List<BuList> buList = model1.getList();
                    if (buList != null && buList.size() > 0) {
                        for (BuList buList2 : buList) {
                            if (buList2 != null) {
                                mBuId = buList2.getBu_id();
                                mStoreName = buList2.getBu_name();
                                mStoreAddress = buList2.getAddress();
                                mStoreTextView.setText(mStoreName);
                                mAddressTextView.setText(getResources().getString(R.string.take_address) + mStoreAddress);
                                break;
                            }
                        }
                    }
                }
                break;
            // initTakeTime rebuilds mList for every entry, so with several entries the popup ends
            // up built from the last one. Because mDefault is only ever set to true, once one
            // entry has a selectable slot, every later entry also goes to initPopupWindow.
            case ORDER_PICK_UP_TIME:
                ListModel<PickUpTimeInfo> model2 = (ListModel<PickUpTimeInfo>) object;
                if (model2 != null) {
                    List<PickUpTimeInfo> list = model2.getList();
                    if (list != null && list.size() > 0) {
                        for (PickUpTimeInfo pickUpTimeInfo : list) {
                            initTakeTime(pickUpTimeInfo);
                            if(mDefault) {
                                initPopupWindow();
                            } else {
                                mTakeTimeTextView.setText("暂无可选时间");
                            }
                        }
                    } else {
                        // An empty list leaves mPopupWindow as it was. If it is still null,
                        // tapping the take-time row shows the same message as a toast.
                        mTakeTimeTextView.setText("暂无可选时间");
                    }
                }
                break;
            // Delivery modes build the tappable mode row. A null list adds nothing, and an empty
            // list adds no children, so mDeliveryId stays null.
            case ORDER_DELIVERY:
                ListModel<DeliveryMode> model3 = (ListModel<DeliveryMode>) object;
                if (model3 != null) {
                    List<DeliveryMode> deliveryModes = model3.getList();
                    if (deliveryModes != null) {
                        initDelivery(mDeliveryLinearLayout, deliveryModes);
                    }
                }
                break;
            // Reply to a logistics re-quote. When it follows an express choice, the held intent
            // supplies the new logistics list and the selected express. This means mLmId changes
            // only after the server has answered. The amounts are then rewritten from each
            // non-null quote in turn, so the last one wins.
            case ORDER_CONFIRM:
                if (mIntent != null) {
                    mOrderLogisticsModelList = (List<OrderLogisticsModel>) mIntent
                    .getSerializableExtra("lm_info_list");
                    if (mOrderLogisticsModelList != null && mOrderLogisticsModelList.size() > 0) {
                        for (OrderLogisticsModel orderLogisticsModel : mOrderLogisticsModelList) {
                            if (orderLogisticsModel != null) {
                                if (orderLogisticsModel.isSelected()) {
                                    mExpressNameTextView.setText(orderLogisticsModel.getLm_name());
                                    mLmId = orderLogisticsModel.getLm_id();
                                    mIntent = null;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Rewrites the amount views, and also keeps the weight and logistics amount for
                // the goods list.
                ListModel<ConfirmInfo> model4 = (ListModel<ConfirmInfo>) object;
                if(model4!=null)
                {
                    List<ConfirmInfo> list2 = model4.getList();
                    if (list2 != null) {
                        for (ConfirmInfo confirmInfo : list2) {
                            if (confirmInfo != null) {
                                mGoodAmountTextView.setText("￥" + confirmInfo.getGoods_amount());
                                mDiscountAmountTextView.setText("-￥" + confirmInfo.getDiscount_amount());
                                mLogisticsAmountTextView.setText("+￥" + confirmInfo.getLogistics_amount());
                                mTotalAmountTextView.setText("￥" + confirmInfo.getTotal_amount());
                                mOrderPriceTextView.setText("合计:￥" + confirmInfo.getTotal_amount());

                                mGoodsWeight = confirmInfo.getGoods_weight();
                                mLogisticsAmount = confirmInfo.getLogistics_amount();
                            }
                        }
                    }
                }
                break;
            // Coupon re-quote reply. It writes the same amount views as ORDER_CONFIRM but leaves
            // the weight and logistics amount unchanged.
            case API_NO_V1_ORDERS_CONFIRM_FOR_SELECT_COUPON:
                ListModel<ConfirmInfo> model5 = (ListModel<ConfirmInfo>) object;
                if(model5!=null){
                    List<ConfirmInfo> list2 = model5.getList();
                    if (list2 != null) {
                        for (ConfirmInfo confirmInfo : list2) {
                            if (confirmInfo != null) {
                                mGoodAmountTextView.setText("￥" + confirmInfo.getGoods_amount());
                                mDiscountAmountTextView.setText("-￥" + confirmInfo.getDiscount_amount());
                                mLogisticsAmountTextView.setText("+￥" + confirmInfo.getLogistics_amount());
                                mTotalAmountTextView.setText("￥" + confirmInfo.getTotal_amount());
                                mOrderPriceTextView.setText("合计:￥" + confirmInfo.getTotal_amount());
                            }
                        }
                    }
                }
                break;
            // Coupon list reply. With no coupon chosen, the row shows the count and is clickable
            // only when at least one coupon exists. With a coupon already chosen, the coupon with
            // the matching id is flagged, so the coupon screen opens with it marked.
            case API_NO_V1_ORDERS_USER_COUPON:
                ListModel<CouponInfo> model6 = (ListModel<CouponInfo>) object;
                if(model6!=null){
                    mCouponList = model6.getList();
                    if(mCouponList!=null){
                        if (TextUtils.isEmpty(mCouponId)) { // 默认情况下，之前无选中优惠券情况下展示该处界面状态
                            int size = mCouponList.size();
                            if (size == 0) { // 没有可用的优惠券
                                mCouponInfoTextView.setText("暂无优惠券");
                                mJumpTagImageView.setVisibility(View.GONE);
                                mSelectCouponLinearLayout.setClickable(false);
                            } else if (size > 0) {
                                mCouponInfoTextView.setText("有"
                                        + size + "张优惠券可用");
                                mJumpTagImageView.setVisibility(View.VISIBLE);
                                mSelectCouponLinearLayout.setClickable(true);
                            }
                        } else { // 之前有选中优惠券时的界面状态
                            // Matching is by id equality. Flags are only set here, never cleared.
                            for (CouponInfo couponInfo : mCouponList) {
                                if (couponInfo != null
                                        && mCouponId.equals(couponInfo.getId())) {
                                    couponInfo.setSelected(true);
                                }
                            }
                        }
                    }
                }
                break;
            // Fallback reply after the default address failed. It only sets the prompt and
            // mHaveAddress. No address is chosen, so mOrderAddressId stays unset and submit for
            // mode "2" asks the user to pick or create one.
            case ADDRESS_SHOPPING_LIST:
                ListModel<AddressList> model7 = (ListModel<AddressList>) object;
                if (model7 != null) {
                    List<AddressList> list = model7.getList();
                    if (list != null && list.size() > 0) {
                        mHaveAddress = true;
                        mAddressPromptTextView.setText("请选择收货地址");
                    } else {
                        mHaveAddress = false;
                        mAddressPromptTextView.setText("请新建收货地址");
                    }
                }
                break;
            // Default address reply. It fills the address rows, then falls into default, which
            // only breaks.
            case ADDRESS_DEFAULT:
                AddressList addressList = (AddressList) object;
                refreshAddressUI(addressList);
            default:
                break;
        }
    }

    @Override
    public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
        boolean isHandled = false;
        switch (method) {
            // A failed coupon re-quote clears the selected flag on the coupon at mCouponPosition,
            // guarded against -1 and against positions past the end. mCouponId, mCouponType and
            // the coupon label keep their values.
            case API_NO_V1_ORDERS_CONFIRM_FOR_SELECT_COUPON:
                if(mCouponList!=null
                        &&mCouponPosition<mCouponList.size()
                        &&mCouponPosition!=-1){
                            CouponInfo couponInfo = mCouponList.get(mCouponPosition);
                            if(couponInfo!=null){
                                couponInfo.setSelected(false);
                            }
                        }
                break;
            case ADDRESS_DEFAULT:
                isHandled = true;
                Map<String, String> paramsMap = new HashMap<String, String>();
                TaskMethod.ADDRESS_SHOPPING_LIST.newRequest(paramsMap, this, this)
                .start();
                break;
            default:
                break;
        }
        return isHandled;
    }

    /**
     * 刷新地址相关界面
     * 
     * @param addressList
     */
    private void refreshAddressUI(AddressList addressList) {
        // A null address changes nothing. A name longer than four characters keeps its first four
        // characters plus an ellipsis, so a six-character name shows four. The same shortened name
        // goes to both the prompt and the receiver view.
        if (addressList != null) {
            String true_name = addressList.getTrue_name();
            if (!TextUtils.isEmpty(true_name) && true_name.length() > 4) {
                true_name = true_name.substring(0, 4) + "···";
            }
            mAddressPromptTextView.setText(true_name);
            mReceiverNameTextView.setText(true_name);
            mReceiverPhoneTextView.setText(addressList.getMobile());
            mReceiverAddressTextView.setText(addressList.getLogistics_area_name()
                    + addressList.getLogistics_address());
            mAddressDetailLinearLayout.setVisibility(View.VISIBLE);
            mHaveAddress = true;
            // Submit sends this id as order_address_id, and the address picker receives it to mark
            // the current address.
            mOrderAddressId = addressList.getOrder_address_id();
        }
    }

    /**
     * Adds one TextView per non-null mode to the row and treats the mode at list index 0 as
     * selected, restoring the cached pay method for it. It then gives every child a click listener
     * that switches modes.
     */
    private void initDelivery(LinearLayout linearLayout, final List<DeliveryMode> list) {
        if (list != null && list.size() > 0) {
            for (DeliveryMode deliveryMode : list) {
                if (deliveryMode != null) {
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, Methods.dp2px(this,5), 0);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setLayoutParams(layoutParams);
                    textView.setText(deliveryMode.getName());
                    textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    textView.setPadding(0, 0, Methods.dp2px(this, 6), 0);

                    // indexOf returns the first element that equals this mode, so the position
                    // comes from DeliveryMode equality, not from a loop counter.
                    int index = list.indexOf(deliveryMode);
                    if (index == 0) {
                        mSelectedIndex = index;
                        mDeliveryId = deliveryMode.getDelivery_id();
                        // When pick-up is the first mode, the saved pay method is restored
                        // whatever its value.
                        if("1".equals(mDeliveryId)) {
                            textView.setBackgroundResource(R.drawable.selected_for_take);
                            mStoreLinearLayout.setVisibility(View.VISIBLE);
                            mTakeTimeLinearLayout.setVisibility(View.VISIBLE);
                            //如果有缓存的支付方式，则默认使用该方式
                            mPayMethodId = Methods.getPayMethod(this);
                            mPayMethodName = Methods.getPayMethodName(this);
                            mPayMethodTextView.setText(mPayMethodName);
                        } else if("2".equals(mDeliveryId)) {
                            textView.setBackgroundResource(R.drawable.selected_for_send);
                            mDiapatchLinearLayout.setVisibility(View.VISIBLE);
                            mAddressLinearLayout.setVisibility(View.VISIBLE);
                            mReceiptLinearLayout.setVisibility(View.VISIBLE);
                            
                            //如果有缓存的支付方式，且不为"400"，则默认使用该方式
                            if(!"400".equals(Methods.getPayMethod(this))){
                                mPayMethodId = Methods.getPayMethod(this);
                                mPayMethodName = Methods.getPayMethodName(this);
                                mPayMethodTextView.setText(mPayMethodName);
                            }
                        }
                    } else {
                        String deliveryId = deliveryMode.getDelivery_id();
                        if("1".equals(deliveryId)) {
                            textView.setBackgroundResource(R.drawable.unselected_for_take);
                        } else if("2".equals(deliveryId)) {
                            textView.setBackgroundResource(R.drawable.unselected_for_send);
                        }
                    }
                    linearLayout.addView(textView);
                }
            }

            // The child count is captured once. The listener reads list.get(i) for child i, so
            // children and list entries are paired by position.
            final int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                linearLayout.getChildAt(i).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int clickedIndex = linearLayout.indexOfChild(v);
                        // Tapping the mode already selected does nothing. Otherwise every child's
                        // background is redrawn as selected or unselected according to its
                        // delivery id, and the new index is stored. The rows for the new mode are
                        // then shown and those of the other mode hidden.
                        if (clickedIndex != mSelectedIndex) {
                            for (int i = 0; i < childCount; i++) {
                                TextView textView = (TextView) linearLayout.getChildAt(i);
                                DeliveryMode deliveryMode = list.get(i);
                                if(deliveryMode!=null){
                                    String deliveryId = deliveryMode.getDelivery_id();
                                    if (i == clickedIndex) {
                                        if("1".equals(deliveryId)) {
                                            textView.setBackgroundResource(R.drawable.selected_for_take);
                                        } else if("2".equals(deliveryId)) {
                                            textView.setBackgroundResource(R.drawable.selected_for_send);
                                        }
                                    } else {
                                        if("1".equals(deliveryId)) {
                                            textView.setBackgroundResource(R.drawable.unselected_for_take);
                                        } else if("2".equals(deliveryId)) {
                                            textView.setBackgroundResource(R.drawable.unselected_for_send);
                                        }
                                    }
                                }
                            }
                            mSelectedIndex = clickedIndex;
                            DeliveryMode deliveryMode = list.get(clickedIndex);
                            if(deliveryMode!=null)
                            {
                                mDeliveryId = deliveryMode.getDelivery_id();
                                if("1".equals(mDeliveryId)) {
                                    mDiapatchLinearLayout.setVisibility(View.GONE);
                                    mReceiptLinearLayout.setVisibility(View.GONE);
                                    mAddressLinearLayout.setVisibility(View.GONE);
                                    mStoreLinearLayout.setVisibility(View.VISIBLE);
                                    mTakeTimeLinearLayout.setVisibility(View.VISIBLE);

                                    // A re-quote runs only once a logistics id exists. Pick-up
                                    // sends lm_id as empty but keeps mLmId, so switching back to
                                    // delivery can re-quote with it.
                                    if(!TextUtils.isEmpty(mLmId)) {
                                        Map<String,String> paramsMap = new HashMap<String,String>();
                                        paramsMap.put("coupon_id", mCouponId);
                                        paramsMap.put("lm_id", "");
                                        if (!TextUtils.isEmpty(mGoodsId)) {
                                            paramsMap.put("goods_id", mGoodsId);
                                        }
                                        if (!TextUtils.isEmpty(mTotal)) {
                                            paramsMap.put("total", mTotal);
                                        }
                                        TaskMethod.ORDER_CONFIRM
                                        .newRequest(paramsMap, ConfirmOrderActivity.this,
                                                ConfirmOrderActivity.this).start();
                                    }
                                } else if("2".equals(mDeliveryId)) {
                                    mStoreLinearLayout.setVisibility(View.GONE);
                                    mTakeTimeLinearLayout.setVisibility(View.GONE);
                                    mDiapatchLinearLayout.setVisibility(View.VISIBLE);
                                    mAddressLinearLayout.setVisibility(View.VISIBLE);
                                    mReceiptLinearLayout.setVisibility(View.VISIBLE);

                                    //支付方式为"400"时，切换为送货后支付方式置空
                                    if("400".equals(mPayMethodId)){
                                        mPayMethodTextView.setText("请选择支付方式");
                                        mPayMethodId = "";
                                    }

                                    // Switching back to delivery re-quotes with the kept mLmId and
                                    // the current coupon.
                                    if(!TextUtils.isEmpty(mLmId)) {
                                        Map<String,String> paramsMap = new HashMap<String,String>();
                                        paramsMap.put("coupon_id", mCouponId);
                                        paramsMap.put("lm_id", mLmId);
                                        if (!TextUtils.isEmpty(mGoodsId)) {
                                            paramsMap.put("goods_id", mGoodsId);
                                        }
                                        if (!TextUtils.isEmpty(mTotal)) {
                                            paramsMap.put("total", mTotal);
                                        }
                                        TaskMethod.ORDER_CONFIRM
                                        .newRequest(paramsMap, ConfirmOrderActivity.this,
                                                ConfirmOrderActivity.this).start();
                                    }
                                }
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Dispatches taps by view id. It covers the express, address, pay method, coupon and take-time
     * rows, the invoice choices, submit and the goods list.
     */
    public void onClick(View v) {
        //先清除备注输入框的焦点
        mRemarkEditText.clearFocus();
        switch (v.getId()) {
            //配送信息-选择送货方式
            case R.id.linear_layout_for_select_express:
                // The current logistics list, which may be null, goes to the express screen. Its
                // result returns under REQUEST_CODE_SELECT_EXPRESS.
                Bundle bundle = new Bundle();
                bundle.putSerializable("lm_info_list", (Serializable) mOrderLogisticsModelList);
                Intent intent = new Intent(this, ExpressListActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_SELECT_EXPRESS);
                break;

            //配送信息-收货地址
            case R.id.ll_for_address:
                // With a known address, the picker gets the list it last returned and the current
                // address id. Otherwise the add-address screen opens, and on RESULT_OK the default
                // address is reloaded.
                if(mHaveAddress) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("address_list", (Serializable)mAddressLists);
                    Intent intent2 = new Intent(this, SelectAddressActivity.class);
                    intent2.putExtra("entrance", ConfirmOrderActivity.class.getSimpleName());
                    intent2.putExtra("order_address_id", mOrderAddressId);
                    intent2.putExtras(bundle1);
                    startActivityForResult(intent2, REQUEST_CODE_SELECT_ADRESS);
                } else {
                    Intent intent2 = new Intent(this, AddAddressActivity1.class);
                    intent2.putExtra("entrance", ConfirmOrderActivity.class.getSimpleName());
                    startActivityForResult(intent2, REQUEST_CODE_ADD_ADRESS);
                }
                break;

            //配送信息-支付方式
            case R.id.linear_layout_for_select_pay_method:
                // Passes the current pay method and delivery id. The chosen method returns under
                // REQUEST_CODE_SELECT_PAY_METHOD.
                Intent intent3 = new Intent(this, PayMethodListActivity.class);
                intent3.putExtra("pay_method_id", mPayMethodId);
                intent3.putExtra("delivery_id", mDeliveryId);
                startActivityForResult(intent3, REQUEST_CODE_SELECT_PAY_METHOD);
                break;

            //优惠信息-选择优惠券
            case R.id.linear_layout_for_select_coupon:
                // The coupon screen gets the list with its selected flags and the current coupon
                // id.
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("coupon_list", (Serializable)mCouponList);
                Intent intent1 = new Intent(this, CouponListActivity.class);
                intent1.putExtras(bundle4);
                intent1.putExtra("coupon_id", mCouponId);
                startActivityForResult(intent1, REQUEST_CODE_SELECT_COUPON);
                break;

            case R.id.ll_take_time:
                // The time popup exists only after a pick-up reply produced a selectable slot.
                if(mPopupWindow != null) {
                    mPopupWindow.showAsDropDown(findViewById(R.id.common_titlebar));
                } else {
                    Methods.showToast(this, "暂无可选时间");
                }
                break;

            //开具发票类型选择
            case R.id.text_view_for_receipt_type:
                // The dropdown is built on first tap so its width matches the measured label. It
                // is focusable, touchable outside and given a BitmapDrawable background so taps
                // outside it dismiss it.
                if (mReceiptTypePopupWindow == null) {
                    int width = mReceiptTypeTextView.getWidth();
                    View contentView = View.inflate(this,
                            R.layout.popup_window_invoice_type, null);
                    mReceiptTypePopupWindow = new PopupWindow(contentView, width,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mReceiptTypePopupWindow.setFocusable(true);
                    mReceiptTypePopupWindow.setOutsideTouchable(true);
                    mReceiptTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
                }
                mReceiptTypePopupWindow.showAsDropDown(mReceiptTypeTextView);
                break;
            // Personal invoice. It hides the content field with INVISIBLE, which the toggle
            // listener also reads as type "1".
            case R.id.person_textview:
                if (mReceiptTypePopupWindow != null) {
                    mReceiptTypePopupWindow.dismiss();
                }
                mReceiptTypeTextView.setText("个人");
                mReceiptContentEditText.setVisibility(View.INVISIBLE);
                mReceiptType = "1";
                break;
            // Company invoice. It shows the content field, read as type "2", and submit then
            // requires non-empty content.
            case R.id.company_textview:
                if (mReceiptTypePopupWindow != null) {
                    mReceiptTypePopupWindow.dismiss();
                }
                mReceiptTypeTextView.setText("公司");
                mReceiptContentEditText.setVisibility(View.VISIBLE);
                mReceiptType = "2";
                break;

            //点击提交订单
            case R.id.order_submit:
                // Builds the order parameters. Mode-specific checks run first, then the pay method
                // check. Each failed check shows a toast and returns before any request is sent.
                Map<String, String> paramsMap = new HashMap<String, String>();
                // String concatenation sends a null mode id as the four-letter text null.
                paramsMap.put("delivery_id", mDeliveryId+"");
                // Pick-up requires a store first, then a non-zero take time.
                if("1".equals(mDeliveryId)) {
                    if(!TextUtils.isEmpty(mBuId)) {
                        paramsMap.put("bu_id", mBuId);
                        if(0!=mTakeTime) {
                            paramsMap.put("time", ""+mTakeTime);
                        } else {
                            Methods.showToast(this, "暂无可选时间");
                            return;
                        }
                    } else {
                        Methods.showToast(this, "请选择自提门店");
                        return;
                    }
                } else if("2".equals(mDeliveryId)) {
                    if(!TextUtils.isEmpty(mLmId)) {
                        if(!TextUtils.isEmpty(mOrderAddressId)) {
                            paramsMap.put("lm_id", mLmId);
                            paramsMap.put("receipt_type", mReceiptType); 
                            String receiptTitle = mReceiptContentEditText.getText().toString().trim();
                            if ("1".equals(mReceiptType)) {
                                paramsMap.put("receipt_title", "");
                            } else if ("2".equals(mReceiptType)) {
                                if (!TextUtils.isEmpty(receiptTitle)) {
                                    paramsMap.put("receipt_title", receiptTitle);
                                } else {
                                    Methods.showToast(this, "请输入发票内容");
                                    return;
                                }
                            }
                            paramsMap.put("order_address_id", mOrderAddressId);
                        } else {
                            // The prompt follows mHaveAddress: pick an address if any exist,
                            // otherwise create one.
                            if(mHaveAddress) {
                                Methods.showToast(this, "请选择收货地址");
                            } else {
                                Methods.showToast(this, "请新建收货地址");
                            }
                            return;
                        }
                    } else {
                        Methods.showToast(this, "请选择送货方式");
                        return;
                    }

                }
                // Optional fields are added only when non-empty: coupon, remark, goods id and
                // total.
                if(!TextUtils.isEmpty(mCouponId)) {
                    paramsMap.put("coupon_id", mCouponId);
                }
                
                String remark = mRemarkEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(remark)) {
                    paramsMap.put("remark", remark);
                }
                
                // The pay method is checked after the mode fields, so a missing store, time,
                // express or address is reported first.
                if(!TextUtils.isEmpty(mPayMethodId)) {
                    paramsMap.put("pay_method", mPayMethodId);
                } else {
                    Methods.showToast(this, "请选择支付方式");
                    return;
                }
                if (!TextUtils.isEmpty(mGoodsId)) {
                    paramsMap.put("goods_id", mGoodsId);
                }
                if (!TextUtils.isEmpty(mTotal)) {
                    paramsMap.put("total", mTotal);
                }
                // On success, onSuccess saves the pay method and address and finishes this screen.
                TaskMethod.ORDER_SUBMIT.newRequest(paramsMap, this, this)
                .start();
                break;

            // Opens the goods list with the goods-count label text and the latest weight,
            // logistics amount, goods id and total.
            case R.id.linear_layout_for_check_goods:
                Intent intent2 = new Intent(this, GoodsListActivity.class);
                intent2.putExtra("goods_num", ((TextView) findViewById(R.id.text_view_for_goods_num)).getText().toString().trim());
                intent2.putExtra("goods_weight", mGoodsWeight);
                intent2.putExtra("logistics_amount", mLogisticsAmount);
                intent2.putExtra("goods_id", mGoodsId);
                intent2.putExtra("total", mTotal);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies results from the five child screens by request code. Every branch ignores any
        // result other than RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_ADRESS:
                if(resultCode==RESULT_OK) {
                    getDefaultAddress();
                }
                break;
            // Coupon result. The returned list replaces mCouponList, and the coupon at the
            // returned position decides the label. If that coupon is flagged it becomes the chosen
            // coupon, otherwise the choice is cleared. Either way a coupon re-quote follows, with
            // coupon_id only when selected and an empty lm_id for pick-up. A position of -1 or one
            // past the end still replaces the list but starts no re-quote.
            case REQUEST_CODE_SELECT_COUPON:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // -1 when the result carries no position.
                        mCouponPosition = data.getIntExtra("position", -1);
                        mCouponList = (List<CouponInfo>)data
                        .getSerializableExtra("coupon_list");
                        if (mCouponList != null && (mCouponPosition >= 0)
                                && (mCouponPosition < mCouponList.size())) {
                            CouponInfo couponInfo = mCouponList.get(mCouponPosition);
                            if (couponInfo != null) {
                                if (couponInfo.isSelected()) {
                                    mCouponInfoTextView.setText(couponInfo.getTitle());
                                    mCouponId = couponInfo.getId();
                                    mCouponType = couponInfo.getCoupon_type();
                                } else {
                                    mCouponInfoTextView.setText("有" + mCouponList.size()
                                            + "张优惠券可用");
                                    mCouponId = "";
                                    mCouponType = "";
                                }

                                Map<String, String> paramsMap = new HashMap<String, String>();
                                if (couponInfo.isSelected()) {
                                    paramsMap.put("coupon_id", couponInfo.getId());
                                }
                                paramsMap.put("lm_id", "1".equals(mDeliveryId) ? "" : mLmId);
                                TaskMethod.API_NO_V1_ORDERS_CONFIRM_FOR_SELECT_COUPON
                                .newRequest(paramsMap, ConfirmOrderActivity.this,
                                        ConfirmOrderActivity.this).start();
                            }
                        }

                    }
                }
                break;
            // Pay method result. Returning the same id changes nothing, so no coupon check or
            // re-quote runs.
            case REQUEST_CODE_SELECT_PAY_METHOD:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        OrdersPayMethod payMethod = (OrdersPayMethod) data
                            .getSerializableExtra("pay_method");
                        if(payMethod!=null) {
                            String id = payMethod.getPay_method_id();
                            if(!TextUtils.isEmpty(id)) {
                                if(!id.equals(mPayMethodId)) {
                                    mPayMethodId = id;

                                    mPayMethodName = payMethod.getName();
                                    mPayMethodTextView.setText(mPayMethodName);

                                    //当切换支付方式后需要判断当前的优惠券类型和支付方式是否匹配
                                    if (!TextUtils.isEmpty(mCouponId)
                                            && !TextUtils.isEmpty(mCouponType)) {
                                        if (!mCouponType.equals("0")
                                                && !mCouponType.equals(mPayMethodId)) {
                                            Methods.showToast(this, "优惠券不可用，请重新选择");
                                            // 如果优惠券类型无法匹配，则清空优惠券信息
                                            mCouponId = "";
                                            mCouponType = "";
                                            // mCouponList is non-null here, because mCouponId is
                                            // only ever set from an entry of it in the coupon
                                            // branch.
                                            mCouponInfoTextView.setText("有" + mCouponList.size()
                                                    + "张优惠券可用");
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("lm_id", "1".equals(mDeliveryId) ? "" : mLmId);
                                            TaskMethod.API_NO_V1_ORDERS_CONFIRM_FOR_SELECT_COUPON
                                                    .newRequest(map, this, this).start();
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                break;
            // Address result. The returned list is kept for the next picker visit, and the first
            // flagged entry is shown.
            case REQUEST_CODE_SELECT_ADRESS:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        mAddressLists = (List<AddressList>) data
                        .getSerializableExtra("address_list");
                        if(mAddressLists!=null&&mAddressLists.size()>0) {
                            boolean isSelected = false;
                            for(AddressList list: mAddressLists) {
                                if(list!=null){
                                    if(list.isSelected()) {
                                        isSelected = true;
                                        refreshAddressUI(list);
                                        break;
                                    }
                                }
                            }
                            // If nothing is flagged while an address was in use, the address is
                            // cleared and the default is reloaded. A new default reply refills the
                            // rows.
                            if(!isSelected&&!TextUtils.isEmpty(mOrderAddressId)) {
                                mOrderAddressId = "";
                                mAddressPromptTextView.setText("");
                                mAddressDetailLinearLayout.setVisibility(View.GONE);
                                getDefaultAddress();
                            }
                        }
                    }
                }
                break;

            // Express result. The first flagged express whose id is non-empty and differs from
            // mLmId starts ORDER_CONFIRM, and the new id and list take effect in its success
            // handler.
            case REQUEST_CODE_SELECT_EXPRESS:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        mIntent = data;
                        List<OrderLogisticsModel> lmInfoList = (List<OrderLogisticsModel>) data
                        .getSerializableExtra("lm_info_list");
                        if (lmInfoList != null && lmInfoList.size() > 0) {
                            for (OrderLogisticsModel orderLogisticsModel : lmInfoList) {
                                if (orderLogisticsModel != null) {
                                    if (orderLogisticsModel.isSelected()) {
                                        String lmId = orderLogisticsModel.getLm_id();
                                        // An empty id or the current id is skipped, and the loop
                                        // goes on to later entries.
                                        if (!TextUtils.isEmpty(lmId) && !lmId.equals(mLmId)) {
                                            Map<String,String> paramsMap = new HashMap<String,String>();
                                            paramsMap.put("lm_id", lmId);
                                            paramsMap.put("coupon_id", mCouponId);
                                            if (!TextUtils.isEmpty(mGoodsId)) {
                                                paramsMap.put("goods_id", mGoodsId);
                                            }
                                            if (!TextUtils.isEmpty(mTotal)) {
                                                paramsMap.put("total", mTotal);
                                            }
                                            // mIntent is kept and read when ORDER_CONFIRM succeeds
                                            TaskMethod.ORDER_CONFIRM
                                            .newRequest(paramsMap, ConfirmOrderActivity.this,
                                                    ConfirmOrderActivity.this).start();
                                            return;
                                        }
                                    }
                                }
                            }
                            // Reached when no flagged express has a new id. The list is taken as
                            // is, and the held intent is dropped.
                            mOrderLogisticsModelList = lmInfoList;
                            mIntent = null;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns one pick-up reply into mList. The list holds leading filler days, then mSupportDays
     * selectable days with 30-minute slots from the start time to the end time, then trailing
     * filler. Filler cells stay unavailable and have no slots. The first slot at or after server
     * time plus the fastest minutes, across all days, is pre-selected together with its day, and
     * this sets mDefault.
     */
    private void initTakeTime(PickUpTimeInfo model) {
        try {
            // A null model leaves mList and the other fields as they were.
            if(model!=null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",Locale.CHINA);
                // All three parses happen before mList is replaced, so a ParseException, swallowed
                // by the empty catch, leaves the previous mList unchanged. The fields assigned
                // before the failure keep their new values.
                date = simpleDateFormat.parse(model.getDate());
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(date);
                // Server time with seconds zeroed anchors today's slots and the filler dates.
                cal.set(Calendar.SECOND, 0);
                // fastestTimeCal is the earliest allowed slot. For example, server time 10:05 with
                // 30 minutes gives 10:35.
                fastestPickUpTime = Integer.parseInt(model.getFastest_pick_up_time_min());
                GregorianCalendar fastestTimeCal = new GregorianCalendar();
                fastestTimeCal.setTimeInMillis(cal.getTimeInMillis());
                fastestTimeCal.add(Calendar.MINUTE, fastestPickUpTime);
                SimpleDateFormat simpleDateFormat_time = new SimpleDateFormat("HH:mm:ss",Locale.CHINA);
                // Only the hour and minute of the start and end times are kept, copied onto the
                // server's day. This makes the date part of those parsed values irrelevant.
                GregorianCalendar startTimecal = new GregorianCalendar();
                startTimeDate = simpleDateFormat_time.parse(model.getStart_time());
                startTimecal.setTime(startTimeDate);
                int hour = startTimecal.get(Calendar.HOUR_OF_DAY);
                int minute = startTimecal.get(Calendar.MINUTE);
                startTimecal.setTimeInMillis(cal.getTimeInMillis());
                startTimecal.set(Calendar.HOUR_OF_DAY,hour);
                startTimecal.set(Calendar.MINUTE,minute);
                endTimeDate = simpleDateFormat_time.parse(model.getEnd_time());
                GregorianCalendar endTimecal = new GregorianCalendar();
                endTimecal.setTime(endTimeDate);
                int endHour = endTimecal.get(Calendar.HOUR_OF_DAY);
                int endMinute = endTimecal.get(Calendar.MINUTE);
                endTimecal.setTimeInMillis(cal.getTimeInMillis());
                endTimecal.set(Calendar.HOUR_OF_DAY,endHour);
                endTimecal.set(Calendar.MINUTE,endMinute);

                // A fresh list replaces any earlier days.
                mList = new ArrayList<OrderTime>();
                // Integer.parseInt throws NumberFormatException on non-numeric text. That
                // exception is not a ParseException, so the catch below does not stop it.
                mSupportDays = Integer.parseInt(model.getSupport_days());

                // Leading filler before today is 3 cells for 1–2 selectable days, 2 for 3–4, 1 for
                // 5–6, and none otherwise. cal1 starts that many days back and moves forward one
                // day per cell.
                GregorianCalendar cal1 = new GregorianCalendar();
                cal1.setTimeInMillis(cal.getTimeInMillis());

                // 前面不可选的天数
                switch (mSupportDays) {
                    case 1:
                    case 2:
                        cal1.add(Calendar.DATE, -3);
                        for (int i = 0; i < 3; i++) {
                            OrderTime orderTime = new OrderTime();
                            mList.add(orderTime);
                            orderTime.weekday = cal1.get(Calendar.DAY_OF_WEEK);
                            orderTime.monthday = cal1.get(Calendar.DAY_OF_MONTH);
                            cal1.add(Calendar.DATE, 1);
                        }
                        break;
                    case 3:
                    case 4:
                        cal1.add(Calendar.DATE, -2);
                        for (int i = 0; i < 2; i++) {
                            OrderTime orderTime = new OrderTime();
                            mList.add(orderTime);
                            orderTime.weekday = cal1.get(Calendar.DAY_OF_WEEK);
                            orderTime.monthday = cal1.get(Calendar.DAY_OF_MONTH);
                            cal1.add(Calendar.DATE, 1);
                        }
                        break;
                    case 5:
                    case 6:
                        cal1.add(Calendar.DATE, -1);
                        for (int i = 0; i < 1; i++) {
                            OrderTime orderTime = new OrderTime();
                            mList.add(orderTime);
                            orderTime.weekday = cal1.get(Calendar.DAY_OF_WEEK);
                            orderTime.monthday = cal1.get(Calendar.DAY_OF_MONTH);
                            cal1.add(Calendar.DATE, 1);
                        }
                        break;
                }

                // Slot labels use hours and minutes. The full date feeds orderTime.date and the
                // popup header, and the month-day form feeds the take-time row.
                SimpleDateFormat simpleDateFormat_display = new SimpleDateFormat("HH:mm",Locale.CHINA);
                SimpleDateFormat simpleDateFormat_date = new SimpleDateFormat("yyyy年M月d日",Locale.CHINA);
                SimpleDateFormat simpleDateFormat_day = new SimpleDateFormat("M月d日",Locale.CHINA);
                // Set on the first selectable slot, so only one slot across all days is
                // pre-selected.
                boolean firstAvailableDay = false;
                // 可选x天
                for (int i = 0; i < mSupportDays; i++) {
                    // Each selectable day takes its date from endTimecal, which starts on the
                    // server day and moves forward one day per pass.
                    OrderTime orderTime = new OrderTime();
                    mList.add(orderTime);
                    orderTime.available = true;
                    orderTime.weekday = endTimecal.get(Calendar.DAY_OF_WEEK);
                    orderTime.monthday = endTimecal.get(Calendar.DAY_OF_MONTH);
                    String dateDisplay = simpleDateFormat_date.format(endTimecal.getTime());
                    orderTime.date = dateDisplay;
                    String dateDisplay1 = simpleDateFormat_day.format(endTimecal.getTime());
                    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each
                    // value gets its weekday name.
                    switch (orderTime.weekday) {
                        case 1:
                            dateDisplay += " 星期日";
                            break;
                        case 2:
                            dateDisplay += " 星期一";
                            break;
                        case 3:
                            dateDisplay += " 星期二";
                            break;
                        case 4:
                            dateDisplay += " 星期三";
                            break;
                        case 5:
                            dateDisplay += " 星期四";
                            break;
                        case 6:
                            dateDisplay += " 星期五";
                            break;
                        case 7:
                            dateDisplay += " 星期六";
                            break;
                    }
                    // The first day is labelled as today and the second as tomorrow, in both
                    // forms. Later days keep only the date.
                    switch(i) {
                        case 0:
                            dateDisplay+=" 今天";
                            dateDisplay1 = "今天(" + dateDisplay1 + ")";
                            break;
                        case 1:
                            dateDisplay+=" 明天";
                            dateDisplay1 = "明天(" + dateDisplay1 + ")";
                            break;
                    }
                    orderTime.display = dateDisplay;
                    orderTime.display1 = dateDisplay1;
                    List<Time> list = new ArrayList<Time>();
                    orderTime.list = list;
                    // Slots run every 30 minutes from the start up to and including the end, so
                    // 09:00 to 18:00 gives 19 slots. A start later than the end gives the day no
                    // slots. A slot is available from fastestTimeCal on: with server time 10:05
                    // and 30 minutes, 10:30 is not available, but 11:00 is and becomes the
                    // default. On later days every slot passes unless the fastest time reaches
                    // past that day's start.
                    while ((startTimecal.getTimeInMillis() <= endTimecal.getTimeInMillis())) {
                        Time time = new Time();
                        time.time = simpleDateFormat_display.format(startTimecal.getTime());
                        list.add(time);
                        if (startTimecal.getTimeInMillis() >= fastestTimeCal.getTimeInMillis()) {
                            time.available = true;
                            if(!firstAvailableDay) {
                                time.selected = true;
                                orderTime.selected = true;
                                mDefault = true;
                                firstAvailableDay = true;
                            }
                        }
                        startTimecal.add(Calendar.MINUTE, 30);
                    }
                    // 结束时间+1天
                    endTimecal.add(Calendar.DAY_OF_WEEK, 1);
                    // 开始时间移到加完1天后的结束时间所在日期的开始时刻
                    startTimecal.setTimeInMillis(endTimecal.getTimeInMillis());
                    // endTimecal was advanced first, so the start moves to the same next day with
                    // the original hour and minute.
                    startTimecal.set(Calendar.HOUR_OF_DAY,hour);
                    startTimecal.set(Calendar.MINUTE,minute);
                }

                // cal2 lands on the day after the last selectable day. Trailing filler follows: 3
                // cells for 1 day, 2 for 2–3, 1 for 4–5, and none for 6 or more. For example, 2
                // days gives 3+2+2 = 7 cells.
                GregorianCalendar cal2 = new GregorianCalendar();
                cal2.setTimeInMillis(cal.getTimeInMillis());
                cal2.add(Calendar.DATE, (mSupportDays - 1));
                // 后面补足不可选的天数，合计共7天
                switch (mSupportDays) {
                    case 1:
                        cal2.add(Calendar.DATE, 1);
                        for (int i = 0; i < 3; i++) {
                            OrderTime orderTime = new OrderTime();
                            mList.add(orderTime);
                            orderTime.weekday = cal2.get(Calendar.DAY_OF_WEEK);
                            orderTime.monthday = cal2.get(Calendar.DAY_OF_MONTH);
                            cal2.add(Calendar.DATE, 1);
                        }
                        break;
                    case 2:
                    case 3:
                        cal2.add(Calendar.DATE, 1);
                        for (int i = 0; i < 2; i++) {
                            OrderTime orderTime = new OrderTime();
                            mList.add(orderTime);
                            orderTime.weekday = cal2.get(Calendar.DAY_OF_WEEK);
                            orderTime.monthday = cal2.get(Calendar.DAY_OF_MONTH);
                            cal2.add(Calendar.DATE, 1);
                        }
                        break;
                    case 4:
                    case 5:
                        cal2.add(Calendar.DATE, 1);
                        for (int i = 0; i < 1; i++) {
                            OrderTime orderTime = new OrderTime();
                            mList.add(orderTime);
                            orderTime.weekday = cal2.get(Calendar.DAY_OF_WEEK);
                            orderTime.monthday = cal2.get(Calendar.DAY_OF_MONTH);
                            cal2.add(Calendar.DATE, 1);
                        }
                        break;
                    case 6:
                        break;
                }

            }
        } catch (ParseException e) {
        }

    }

    /**
     * Creates the popup view once. Each call clears the week and date rows and adds one cell per
     * mList entry to them.
     */
    private void initPopupWindow() {
        // Nothing is built for a null or empty list. In that case mPopupWindow can stay null, and
        // the take-time row then shows a toast.
        if(mList!=null&&mList.size()>0) {
            if(mPopupWindow==null) {
                final View view = View.inflate(this, R.layout.popupwindow_confirm_order, null);
                mWeekLinearLayout = ((LinearLayout) view.findViewById(R.id.ll_week));
                mDateLinearLayout = ((LinearLayout) view.findViewById(R.id.ll_date));
                mTimeTextView = (TextView) view.findViewById(R.id.tv_time);
                mGridView = (GridView) view.findViewById(R.id.gv);
                // Five slot columns. The adapter gets this activity, which implements the
                // adapter's Listener and so receives onTimeSelected.
                mGridView.setNumColumns(5);
                mTimeGridViewAdapter = new TimeGridViewAdapter(this);
                mGridView.setAdapter(mTimeGridViewAdapter);
                mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Focusable with a BitmapDrawable background so outside taps dismiss it. Taps on
                // the shadow area dismiss it too.
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                view.findViewById(R.id.ll_shadow).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }
                });
            }

            // One shared weight-1 params object gives every week and date cell an equal share of
            // the row width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 1);
            mWeekLinearLayout.removeAllViews();
            mDateLinearLayout.removeAllViews();
            // Child i of both rows belongs to mList entry i. refreshPopupWindow relies on this to
            // find a day's cell by its list index.
            for (int i=0; i<mList.size(); i++) {
            	OrderTime orderTime = mList.get(i);
                // 设置星期
                TextView textView = new TextView(this);
                switch (orderTime.weekday) {
                    case 1:
                        textView.setText("日");
                        textView.setTextColor(getResources().getColor(R.color.weekend));
                        break;
                    case 2:
                        textView.setText("一");
                        textView.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 3:
                        textView.setText("二");
                        textView.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 4:
                        textView.setText("三");
                        textView.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 5:
                        textView.setText("四");
                        textView.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 6:
                        textView.setText("五");
                        textView.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 7:
                        textView.setText("六");
                        textView.setTextColor(getResources().getColor(R.color.weekend));
                        break;
                }
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                mWeekLinearLayout.addView(textView);

                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setLayoutParams(layoutParams);

                // 设置日期
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(layoutParams2);
                tv.setText(orderTime.monthday + "");
                // Only available days get a green point when selected and a click listener. Filler
                // days use the unavailable color and ignore taps.
                if (orderTime.available) {
                    if(orderTime.selected) {
                        tv.setTextColor(getResources().getColor(R.color.white));
                        tv.setBackgroundResource(R.drawable.point_green_);
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.black));
                    }
                    // Copied to a final local so each listener keeps its own day index.
                    final int index = i;
                    linearLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            refreshPopupWindow(index);
                        }
                    });
                } else {
                    tv.setTextColor(getResources().getColor(R.color.unavailable_date));
                }
                tv.setGravity(Gravity.CENTER);
                linearLayout.addView(tv);
                mDateLinearLayout.addView(linearLayout);

            }

            // The first available selected day supplies the header and the grid, and its selected
            // slot sets the take-time row and mTakeTime. With no such day, both keep their
            // previous values.
            for (OrderTime orderTime : mList) {
                if (orderTime != null) {
                    if(orderTime.available&& orderTime.selected) {
                        String date = orderTime.date;
                        List<Time> list = orderTime.list;
                        if(list!=null) {
                            for (Time time:list) {
                                if(time!=null) {
                                    if(time.available&&time.selected) {
                                        mTakeTimeTextView.setText(orderTime.display1 + " " + time.time);
                                        String time2 = time.time;
                                        mTakeTime = Methods.formatTakeTime1(date, time2);
                                    }
                                }
                            }
                        }
                        // 时间段
                        mTimeTextView.setText(orderTime.display);
                        mTimeGridViewAdapter.setData(orderTime.list);
                        mTimeGridViewAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks the available day at index as selected and every other available day as unselected,
     * then redraws each available day's date cell. For the selected day, it also shows its slots
     * and copies its selected slot, if any, into the take-time row and mTakeTime.
     */
    private void refreshPopupWindow(int index) {
        if(mList!=null ) {
            for (OrderTime orderTime : mList) {
                if (orderTime != null) {
                    if (orderTime.available) {
                        int dropDateIndex= mList.indexOf(orderTime);
                        if (index == dropDateIndex) {
                            orderTime.selected = true;
                        } else {
                            orderTime.selected = false;
                        }
                    }
                }
            }
        }
        
        
        if(mList!=null ) {
            for (OrderTime orderTime : mList) {
                if (orderTime != null) {
                    if (orderTime.available) {
                        int dropDateIndex= mList.indexOf(orderTime);
                        // The same index works on the date row because initPopupWindow adds one
                        // date cell per mList entry, in order.
                        LinearLayout ll = (LinearLayout) mDateLinearLayout
                        .getChildAt(dropDateIndex);
                        TextView tv = (TextView) ll.getChildAt(0);

                        if (orderTime.selected) {
                            tv.setTextColor(getResources().getColor(R.color.white));
                            tv.setBackgroundResource(R.drawable.point_green_);
                            //显示选中日期的时间段
                            mTimeTextView.setText(orderTime.display);
                            mTimeGridViewAdapter.setData(orderTime.list);
                            mTimeGridViewAdapter.notifyDataSetChanged();
                            List<Time> list = orderTime.list;
                            if (list!=null) {
                                for (Time time:list) {
                                    if (time!=null) {
                                        if (time.available&&time.selected) {
                                            mTakeTimeTextView.setText(orderTime.display1 + " " + time.time);
                                            String time2 = time.time;
                                            mTakeTime = Methods.formatTakeTime1(orderTime.date, time2);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Unselected available days lose the green point and go back to black
                            // text.
                            tv.setTextColor(getResources().getColor(R.color.black));
                            tv.setBackgroundDrawable(null);
                        }
                    }
                }
            }
            
            

        }

    }

    @Override
    public void onTimeSelected(int position) {
        //将选中的时间显示在takeTimeTextView上，然后dismiss掉popwindow
        int index = -1;
        if(mList!=null ) {
            for (OrderTime orderTime : mList) {
                if (orderTime != null) {
                    if (orderTime.available) {
                        List<Time> list2 = orderTime.list;
                        if(orderTime.selected){
                            index = mList.indexOf(orderTime);
                            if(list2!=null) {
                                for (Time time2 : list2) {
                                    if (time2 != null) {
                                        if(position == list2.indexOf(time2)) {
                                            time2.selected = true;
                                        } else{
                                            time2.selected = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            if(list2!=null) {
                                for (Time time2 : list2) {
                                    if (time2 != null) {
                                        time2.selected = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Calling refreshPopupWindow with the same day copies the new slot into the take-time row
        // and mTakeTime before the popup closes.
        if(index != -1) {
            refreshPopupWindow(index);
        }
        if(mPopupWindow!=null&&mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
