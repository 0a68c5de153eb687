/*
 * Collects a return request for one order and submits it. Paging data from the incoming intent
 * fills the order summary and the refund-account inputs. init then starts three requests: the
 * order's goods, the return reasons and the handling store. onSuccess turns each reply into views,
 * dialogs or fields. The user's choices arrive through onClick and onActivityResult, which update
 * shared fields such as mGoodsInfo, mReasonCode and mStringBuffer. The submit button then checks
 * only the inputs that are currently visible and sends the RETURN_ORDER_SUBMIT request, so the
 * visibility set earlier decides which fields are required.
 */
package cn.com.qualerix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualerix.CropImageHelper;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.ApplyList;
import cn.com.qualerix.data.Goods;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.ReturnsReason;
import cn.com.qualerix.data.ReturnsStore;
import cn.com.qualerix.data.UserImage;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请退货第一步页面
 * 
 */

public class ApplyReturnActivity1 extends BaseActivity implements
        IRequestCallback {
    /**
     * Request code for SelectGoodsActivity; its result is handled in onActivityResult, which
     * rebuilds mGoodsInfo and the goods thumbnails.
     */
    private static final int REQUESTCODE_FOR_SELECTGOODSACTIVITY = 100;
    /**
     * Request code for PictureActivity; a RESULT_OK reply removes the image stored in
     * mCurrentImageView and mCurrentImageId.
     */
    private static final int REQUESTCODE_FOR_PICTUREACTIVITY = 400;

    /**
     * Goods of the order, first set from the RETURN_ORDER_GOODS reply and then replaced by the
     * list returned from SelectGoodsActivity; it is passed back to that activity on each visit.
     */
    private List<Goods> mGoodsList;

    /**
     * Reason picker, built only when the reasons reply has a non-empty list, so onClick
     * null-checks it before showing it.
     */
    private Dialog mDialog1;
    /**
     * Camera or album chooser, created lazily on the first tap of the upload image and reused
     * afterwards.
     */
    private Dialog mDialog2;
    /**
     * Refund-method picker, built in init only when the intent carried order data.
     */
    private Dialog mDialog3;

    private LinearLayout mUploadedGoodsLinearLayout;

    private HorizontalScrollView mHorizontalScrollView;

    private TextView mReasonTextView;
    private EditText mReasonEditText;
    private EditText mExplainEditText;
    private LinearLayout mUploadLinearLayout;

    private LinearLayout mStoreInfoLinearLayout;

    private TextView mReturnMethodtextView;
    private EditText mEditText1;
    private EditText mEditText2;
    private EditText mEditText3;

    private String mOrderListId = ""; // 订单id
    private String mReasonCode = ""; // 申请原因code
    private String mReasonName = ""; // 申请原因名称
    private String mReasonInfo = ""; // 申请原因说明
    private String mPayMethodId; // 退款账号类型id
    private String mGoodsInfo = ""; // 退货商品信息
    private String mReturnsGoodsImages = ""; // 商品照片
    private String mStoreName = "";
    private String mStoreAddress = "";
    private Bitmap mTemBitmap;

    private ImageView mCurrentImageView;
    private String mCurrentImageId;

    /**
     * Comma-separated URLs of the uploaded photos, e.g. "u1,u2". It is appended on each upload,
     * filtered on removal, and sent as returns_goods_images.
     */
    private StringBuffer mStringBuffer = new StringBuffer();

    /**
     * Drives the camera, album and crop steps whose results return through onActivityResult.
     */
    private CropImageHelper mCropImageHelper = new CropImageHelper(this);

    /**
     * Entry point called by BaseActivity during creation; all setup is delegated to init.
     */
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        init();
    }

    /**
     * Sets the layout, fills the order header and refund-account inputs from the intent, then
     * starts the three data requests. mOrderListId must be assigned before the requests are built.
     * Without the intent extra, it stays "" and the requests go out with an empty order id.
     */
    private void init() {
        setLeft();
        setTitle("申请退货");
        setContentView(R.layout.activity_for_apply_return_1);

        mReturnMethodtextView = (TextView) findViewById(R.id.tv_return_method);
        mEditText1 = (EditText) findViewById(R.id.et_1);
        mEditText2 = (EditText) findViewById(R.id.et_2);
        mEditText3 = (EditText) findViewById(R.id.et_3);
        // The order arrives as a Serializable ApplyList under this key; without it the header, the
        // refund inputs and mDialog3 are left untouched.
        Serializable serializableExtra = getIntent().getSerializableExtra(
                "key_for_ApplyReturnActivity1");
        if (null != serializableExtra) {
            ApplyList applyList = (ApplyList) serializableExtra;
            TextView textView = (TextView) findViewById(R.id.textview_for_order_type);
            String delivery_id = applyList.getDelivery_id();
            // Only delivery_id "1" shows the "提" badge; for any other value the badge keeps its
            // layout visibility.
            if ("1".equals(delivery_id)) {
                textView.setText("提");
                textView.setVisibility(View.VISIBLE);
            }

            textView = (TextView) findViewById(R.id.textview_for_order_number);
            textView.setText("订单编号：" + applyList.getOrder_list_no());
            textView = (TextView) findViewById(R.id.textview_for_order_amount);
            textView.setText("订单金额：￥" + applyList.getTotal_amount());
            textView = (TextView) findViewById(R.id.textview_for_order_time);
            textView.setText("下单时间：" + applyList.getCreate_date());
            textView = (TextView) findViewById(R.id.textview_for_order_status);
            textView.setText(applyList.getTotal_state_name());

            TextView tvDivider = (TextView) findViewById(R.id.tv_divider);

            // The pay method decides which refund inputs appear, and submit later validates
            // exactly the visible ones. "100" and "300" only show the account text and a prompt.
            // "200" shows the name and account fields. "400" shows the method picker, and the user
            // must choose there before submitting.
            mPayMethodId = applyList.getPay_method();
            if ("100".equals(mPayMethodId)) {
                textView = (TextView) findViewById(R.id.tv_return_account_info);
                textView.setText(applyList.getPay_method_str());
                findViewById(R.id.tv_apply_prompt).setVisibility(View.VISIBLE);
            } else if ("200".equals(mPayMethodId)) {
                textView = (TextView) findViewById(R.id.tv_return_account_info);
                textView.setText(applyList.getPay_method_str());
                mEditText1.setHint("姓名");
                mEditText1.setVisibility(View.VISIBLE);
                mEditText2.setHint("帐号");
                mEditText2.setVisibility(View.VISIBLE);
                tvDivider.setVisibility(View.VISIBLE);
            } else if ("300".equals(mPayMethodId)) {
                textView = (TextView) findViewById(R.id.tv_return_account_info);
                textView.setText(applyList.getPay_method_str());
                findViewById(R.id.tv_apply_prompt).setVisibility(View.VISIBLE);
            } else if ("400".equals(mPayMethodId)) {
                mReturnMethodtextView.setVisibility(View.VISIBLE);
                tvDivider.setVisibility(View.VISIBLE);
            }

            // Item 0 becomes "200" with name and account fields. Item 1 becomes "100" with three
            // bank fields. Overwriting mPayMethodId here is what lets submit tell whether a choice
            // was made, since "400" is rejected.
            mDialog3 = new AlertDialog.Builder(this).setItems(new String[] { "支付宝", "银联" },
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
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

                            case 0:
                                mReturnMethodtextView.setText("支付宝");
                                mPayMethodId = "200";
                                mEditText1.setHint("姓名");
                                mEditText1.setVisibility(View.VISIBLE);
                                mEditText2.setHint("帐号");
                                mEditText2.setVisibility(View.VISIBLE);
                                mEditText3.setVisibility(View.GONE);
                                break;

                            default:
                                mReturnMethodtextView.setText("请选择退款方式");
                                break;
                            }
                        }
                    }).create();

            // Saved for the three requests below, for SelectGoodsActivity, and for the submit
            // parameters.
            mOrderListId = applyList.getOrder_list_id();
        }

        mReasonTextView = (TextView) findViewById(R.id.textview_for_reason);
        mReasonEditText = (EditText) findViewById(R.id.edittext_for_reason);
        mExplainEditText = (EditText) findViewById(R.id.edittext_for_explain);
        mUploadLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_for_upload);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView);
        mUploadedGoodsLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_for_uploaded_goods);

        mStoreInfoLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_for_store_info);

        // The three requests run independently and their replies can arrive in any order; each is
        // routed by method in onSuccess.
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("order_list_id", mOrderListId);
        TaskMethod.RETURN_ORDER_GOODS.newRequest(params1, this, this).start();

        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("type", "2");
        TaskMethod.RETURN_ORDER_RETURNS_REASON.newRequest(params2, this, this)
                .start();

        Map<String, String> params3 = new HashMap<String, String>();
        params3.put("order_list_id", mOrderListId);
        TaskMethod.RETURN_ORDER_RETURNS_STORE.newRequest(params3, this, this)
                .start();
    }

    /**
     * Dispatches every successful reply by TaskMethod. The three data replies build the goods
     * preview, the reason dialog and the store text. The submit reply closes the page. The upload
     * reply adds a thumbnail and records its URL.
     */
    @Override
    public void onSuccess(TaskMethod method, Object message) {
        switch (method) {
        case RETURN_ORDER_GOODS:
            // Each reply object is cast to the type that request returns; the casts are unchecked.
            ListModel<Goods> listModel1 = (ListModel<Goods>) message;
            if (null != listModel1) {
                mGoodsList = listModel1.getList();
                List<Goods> list = listModel1.getList();
                if (null != list && list.size() > 0) {
                    findViewById(R.id.ll_select_goods).setVisibility(
                            View.VISIBLE);
                    // Sums goods_num over all goods and presets each selected_number to the full
                    // quantity. Integer.parseInt throws on a non-numeric goods_num.
                    int number = 0;
                    for (Goods goods : list) {
                        if (null != goods) {
                            goods.setSelected_number(Integer.parseInt(goods
                                    .getGoods_num()));
                            number = number
                                    + Integer.parseInt(goods.getGoods_num());
                        }
                    }
                    // With exactly one item in total, it is preselected. Its code goes into
                    // mGoodsInfo as "code:1", its thumbnail and name are shown, and the goods row
                    // stops being clickable. With more than one, only the select-goods prompt is
                    // shown. A total of 0 shows neither.
                    if (1 == number) {
                        TextView textView = (TextView) findViewById(R.id.textview_for_number);
                        textView.setText("共" + number + "个商品");
                        int size = list.size();
                        String name = "";
                        for (Goods goods : list) {
                            String photo = "";
                            if (null != goods) {
                                photo = goods.getPhoto();
                                if (1 == size) {
                                    name = goods.getGoods_name();
                                    // mGoodsInfo is only set here when the list holds one entry,
                                    // which matches the single-item case above.
                                    mGoodsInfo = goods.getBu_goods_code() + ":"
                                            + goods.getSelected_number();
                                }
                            }
                            // The position decides the thumbnail slot: 0, 1 and 2 fill imageview1
                            // to imageview3, and later goods get no image. indexOf returns the
                            // first equal element, so equal entries share a slot.
                            int index = list.indexOf(goods);
                            switch (index) {
                            case 0:
                                loadImageByUIL(photo,
                                        (ImageView) findViewById(R.id.imageview1),
                                        R.drawable.bgnone);
                                break;

                            case 1:
                                loadImageByUIL(photo,
                                        (ImageView) findViewById(R.id.imageview2),
                                        R.drawable.bgnone);
                                findViewById(R.id.imageview2).setVisibility(
                                        View.VISIBLE);
                                break;

                            case 2:
                                loadImageByUIL(photo,
                                        (ImageView) findViewById(R.id.imageview3),
                                        R.drawable.bgnone);
                                findViewById(R.id.imageview3).setVisibility(
                                        View.VISIBLE);
                                break;

                            default:
                                break;
                            }
                        }
                        textView = (TextView) findViewById(R.id.textview_for_name);
                        textView.setText(name);
                        // An ellipsis marks lists with more than three goods, since only three
                        // slots exist.
                        if (size > 3) {
                            textView = (TextView) findViewById(R.id.textview_for_ellipsis);
                            textView.setText("···");
                            textView.setVisibility(View.VISIBLE);
                        }

                        findViewById(R.id.linearlayout_for_selected_goods)
                                .setVisibility(View.VISIBLE);
                        // Turning off clicks keeps the single preselected item from being reopened
                        // in SelectGoodsActivity.
                        findViewById(R.id.linearlayout_for_goods)
                                .setClickable(false);
                    } else if (number > 1) {
                        findViewById(R.id.textview_for_select_goods)
                                .setVisibility(View.VISIBLE);
                    }
                }
            }
            break;

        case RETURN_ORDER_RETURNS_REASON:
            ListModel<ReturnsReason> listModel2 = (ListModel<ReturnsReason>) message;
            if (null != listModel2) {
                final List<ReturnsReason> list = listModel2.getList();
                if (null != list && list.size() > 0) {
                    // Names are placed by indexOf so that dialog row N matches list.get(N) in the
                    // listener; a null item leaves a null entry in its row.
                    String strings[] = new String[list.size()];
                    for (ReturnsReason listItem : list) {
                        if (null != listItem) {
                            strings[list.indexOf(listItem)] = listItem
                                    .getReason_name();
                        }
                    }
                    // The listener captures the final list so that a tapped row index maps back to
                    // its ReturnsReason.
                    mDialog1 = new AlertDialog.Builder(this).setItems(strings,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    // Guards against a row index beyond the list before calling
                                    // get.
                                    if (which < list.size()) {
                                        ReturnsReason reason = list.get(which);
                                        if (null != reason) {
                                            mReasonTextView.setText(reason
                                                    .getReason_name());
                                            // The reason code sets visibility, and submit turns
                                            // visibility into requirements. Code "3" needs no
                                            // text, explanation or photos. Code "8" requires a
                                            // typed reason, an explanation and photos. Any other
                                            // code requires an explanation and photos only.
                                            if ("3".equals(reason
                                                    .getReason_code())) {
                                                mReasonEditText
                                                        .setVisibility(View.GONE);
                                                mExplainEditText
                                                        .setVisibility(View.GONE);
                                                mUploadLinearLayout
                                                        .setVisibility(View.GONE);
                                            } else if ("8".equals(reason
                                                    .getReason_code())) {
                                                mReasonEditText
                                                        .setVisibility(View.VISIBLE);
                                                mExplainEditText
                                                        .setVisibility(View.VISIBLE);
                                                mUploadLinearLayout
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                mReasonEditText
                                                        .setVisibility(View.GONE);
                                                mExplainEditText
                                                        .setVisibility(View.VISIBLE);
                                                mUploadLinearLayout
                                                        .setVisibility(View.VISIBLE);
                                            }

                                            // Saved for submit; for code "8", mReasonName is
                                            // replaced there by the typed text.
                                            mReasonCode = reason
                                                    .getReason_code();
                                            mReasonName = reason
                                                    .getReason_name();
                                        }
                                    }
                                }
                            }).create();
                }
            }
            break;

        case RETURN_ORDER_RETURNS_STORE:
            // The store name and address are shown and also kept for submit, which sends them only
            // while the store block is visible.
            ReturnsStore returnsStore = (ReturnsStore) message;
            if (null != returnsStore) {
                TextView textView = (TextView) findViewById(R.id.TextView_for_store_name);
                textView.setText("办理门店：" + returnsStore.getStore_name());
                textView = (TextView) findViewById(R.id.TextView_for_store_address);
                textView.setText("门店地址：" + returnsStore.getStore_address());

                mStoreName = returnsStore.getStore_name();
                mStoreAddress = returnsStore.getStore_address();
            }
            break;

        case RETURN_ORDER_SUBMIT:
            // A successful submit returns a String message, which is shown as a toast.
            message = (String) message;
            Methods.showToast(this, (String) message);

            // RESULT_OK lets the caller know the return was filed before this page finishes.
            setResult(RESULT_OK); // 告诉Activity状态改变了

            // Clears the stored address id through Methods.saveAddressId before leaving.
            Methods.saveAddressId(this, "");
            finish();
            break;

        case FILE_UPLOAD_IMAGE:
            // Builds a 60dp square thumbnail with a 5dp right margin and 1dp padding for the
            // uploaded image. It inserts the thumbnail, makes it open PictureActivity, and appends
            // its URL to mStringBuffer.
            final UserImage userImage = (UserImage) message;
            if (null != userImage) {
                final ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Methods.dp2px(
                        this, 60), Methods.dp2px(this, 60));
                layoutParams.setMargins(0, 0, Methods.dp2px(this, 5), 0);
                imageView.setPadding(Methods.dp2px(this, 1),
                        Methods.dp2px(this, 1), Methods.dp2px(this, 1),
                        Methods.dp2px(this, 1));
                imageView.setLayoutParams(layoutParams);

                loadImageByUIL(userImage.getImage_url(), imageView,
                        R.drawable.bgnone);

                // Inserting at childCount - 1 places the new image before the last existing child,
                // so that child stays at the end; with 3 children it lands at index 2.
                int childCount = mUploadedGoodsLinearLayout.getChildCount();
                mUploadedGoodsLinearLayout.addView(imageView, childCount - 1);

                // Posted so the scroll runs after the new child is laid out. Scrolling by the
                // screen width is clamped to the content, which moves the strip to its right end.
                mHorizontalScrollView.post(new Runnable() {
                    public void run() {
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        mHorizontalScrollView.scrollTo(dm.widthPixels, 0);
                    }
                });

                // Remembers which view and URL were opened, so a RESULT_OK from PictureActivity
                // knows what to remove.
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ApplyReturnActivity1.this,
                                PictureActivity.class);
                        intent.putExtra("image_url", userImage.getImage_url());
                        startActivityForResult(intent,
                                REQUESTCODE_FOR_PICTUREACTIVITY);

                        mCurrentImageView = imageView;
                        mCurrentImageId = userImage.getImage_url();
                    }
                });

                // The comma is only added between entries, e.g. "" then "u1" then "u1,u2".
                if (mStringBuffer.length() != 0) {
                    mStringBuffer.append(",");
                }
                mStringBuffer.append(userImage.getImage_url());
                // The count shown is the number of comma-separated entries; for "u1,u2" the text
                // reads "已上传2张".
                String trim = mStringBuffer.toString();
                if (!TextUtils.isEmpty(trim)) {
                    String split2[] = trim.split(",");
                    if (null != split2) {
                        TextView textView = (TextView) findViewById(R.id.TextView_for_uploaded_number);
                        textView.setText("已上传" + split2.length + "张");
                    }
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * Returns false for every method and error, and shows nothing here.
     */
    @Override
    public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
        return false;
    }

    /**
     * Handles taps on the reason, refund-method, goods, upload and submit views. The submit case
     * checks only the visible inputs, in screen order, and stops at the first empty one with a
     * toast.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.textview_for_reason:
            if (null != mDialog1) {
                mDialog1.show();
            }
            break;

        case R.id.tv_return_method:
            if (null != mDialog3) {
                mDialog3.show();
            }
            break;

        // The prompt and the goods row both open SelectGoodsActivity with the order id and the
        // current mGoodsList.
        case R.id.textview_for_select_goods:
            Intent intent1 = new Intent(this, SelectGoodsActivity.class);
            intent1.putExtra("order_list_id", mOrderListId);

            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("goods_list", (Serializable) mGoodsList);
            intent1.putExtras(bundle1);
            startActivityForResult(intent1,
                    REQUESTCODE_FOR_SELECTGOODSACTIVITY);

            break;

        case R.id.linearlayout_for_goods:
            Intent intent2 = new Intent(this, SelectGoodsActivity.class);
            intent2.putExtra("order_list_id", mOrderListId);

            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("goods_list", (Serializable) mGoodsList);
            intent2.putExtras(bundle2);
            startActivityForResult(intent2,
                    REQUESTCODE_FOR_SELECTGOODSACTIVITY);

            break;

        case R.id.imageview_for_upload:
            // The chooser starts the camera (item 0) or the album (item 1) through
            // mCropImageHelper; the image comes back through onActivityResult.
            if (null == mDialog2) {
                mDialog2 = new AlertDialog.Builder(ApplyReturnActivity1.this)
                        .setItems(new String[] { "拍照", "从手机相册选择" },
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        switch (which) {
                                        case 0:
                                            mCropImageHelper.goCamera();
                                            break;

                                        case 1:
                                            mCropImageHelper.goImageChoice();
                                            break;

                                        default:
                                            break;
                                        }
                                    }
                                }).create();
            }
            mDialog2.show();
            break;

        // Required fields follow visibility. A hidden reason field means the dialog's reason name
        // is used. A hidden explanation or upload block sends an empty string instead of being
        // checked.
        case R.id.Button_for_submit:
            Map<String, String> params = new HashMap<String, String>();
            params.put("order_list_id", mOrderListId);
            params.put("reason_code", mReasonCode);

            // The typed reason is visible only for reason code "8", and it then replaces the
            // dialog name as reason_name.
            if (mReasonEditText.getVisibility() == View.VISIBLE) {
                mReasonName = mReasonEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mReasonName)) {
                    Methods.showToast(this, "请输入退货原因");
                    return;
                }
            } else {
                // An empty mReasonName here means no reason has been picked from mDialog1 yet.
                if (TextUtils.isEmpty(mReasonName)) {
                    Methods.showToast(this, "请选择退货原因");
                    return;
                }
            }
            params.put("reason_name", mReasonName);

            if (mExplainEditText.getVisibility() == View.VISIBLE) {
                mReasonInfo = mExplainEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mReasonInfo)) {
                    Methods.showToast(this, "请输入退货说明");
                    return;
                }
                params.put("reason_info", mReasonInfo);
            } else {
                params.put("reason_info", "");
            }

            // goods_info is only sent while the select-goods block is visible, i.e. the order had
            // goods. mGoodsInfo is empty when nothing is selected, e.g. after deselecting all in
            // SelectGoodsActivity.
            if (findViewById(R.id.ll_select_goods).getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(mGoodsInfo)) {
                    Methods.showToast(this, "请选择退货商品");
                    return;
                }
                params.put("goods_info", mGoodsInfo);
            }

            // Trimmed photo URLs go out as one comma-separated string, e.g. "u1,u2".
            if (mUploadLinearLayout.getVisibility() == View.VISIBLE) {
                mReturnsGoodsImages = mStringBuffer.toString().trim();
                if (TextUtils.isEmpty(mReturnsGoodsImages)) {
                    Methods.showToast(this, "请上传商品照片");
                    return;
                }
                params.put("returns_goods_images", mReturnsGoodsImages);
            } else {
                params.put("returns_goods_images", "");
            }

            // The three refund inputs map to returns_name, returns_account and returns_card_num.
            // Their toasts depend on mPayMethodId: "100" gets the bank wording and "200" the name
            // and account wording. For other ids an empty field stops submit without a toast.
            if (mEditText1.getVisibility() == View.VISIBLE) {
                String trim = mEditText1.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    if ("100".equals(mPayMethodId)) {
                        Methods.showToast(this, "请输入开户人");
                    } else if ("200".equals(mPayMethodId)) {
                        Methods.showToast(this, "请输入姓名");
                    }
                    return;
                }
                params.put("returns_name", trim);
            }

            if (mEditText2.getVisibility() == View.VISIBLE) {
                String trim = mEditText2.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    if ("100".equals(mPayMethodId)) {
                        Methods.showToast(this, "请输入开户行");
                    } else if ("200".equals(mPayMethodId)) {
                        Methods.showToast(this, "请输入帐号");
                    }
                    return;
                }
                params.put("returns_account", trim);
            }

            if (mEditText3.getVisibility() == View.VISIBLE) {
                String trim = mEditText3.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    Methods.showToast(this, "请输入银行卡号");
                    return;
                }
                params.put("returns_card_num", trim);
            }

            // pay_method is sent only for id "400", where the choice in mDialog3 has replaced it
            // with "200" (Alipay) or "100" (UnionPay).
            if (mReturnMethodtextView.getVisibility() == View.VISIBLE) {
                if ("400".equals(mPayMethodId)) {
                    Methods.showToast(this, "请选择退款方式");
                    return;
                }
                params.put("pay_method", mPayMethodId);
            }

            // returns_method is sent as "1" on every submit.
            params.put("returns_method", "1");

            // Store fields are sent empty while the store block is hidden, even if the store reply
            // arrived.
            if (mStoreInfoLinearLayout.getVisibility() == View.VISIBLE) {
                params.put("store_name", mStoreName);
                params.put("store_address", mStoreAddress);
            } else {
                params.put("store_name", "");
                params.put("store_address", "");
            }
            // The reply is handled under RETURN_ORDER_SUBMIT in onSuccess, which closes the page.
            TaskMethod.RETURN_ORDER_SUBMIT.newRequest(params, this, this)
                    .start();
            break;

        default:
            break;
        }
    }

    /**
     * Routes results from goods selection, the image steps and the picture viewer. It rebuilds the
     * goods preview, sends a cropped bitmap to upload, or removes a deleted photo.
     */
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
        case REQUESTCODE_FOR_SELECTGOODSACTIVITY:
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    findViewById(R.id.textview_for_select_goods).setVisibility(
                            View.GONE);

                    // The selected list comes back under the same key this page is started with,
                    // and it replaces mGoodsList for the next visit.
                    mGoodsList = (List<Goods>) intent
                            .getSerializableExtra("key_for_ApplyReturnActivity1");
                    if (null != mGoodsList) {
                        int number = 0;
                        // Only goods marked selected count. mGoodsInfo becomes entries like
                        // "A:2,B:1" and the total becomes 3.
                        StringBuffer stringBuffer = new StringBuffer();
                        List<Goods> list2 = new ArrayList<Goods>();
                        for (Goods goods : mGoodsList) {
                            if (null != goods && goods.isSelected()) {
                                number += goods.getSelected_number();
                                list2.add(goods);

                                if (stringBuffer.length() > 0) {
                                    stringBuffer.append(",");
                                }
                                stringBuffer.append(goods.getBu_goods_code()
                                        + ":" + goods.getSelected_number());
                            }
                        }
                        mGoodsInfo = stringBuffer.toString().trim();

                        TextView textView = (TextView) findViewById(R.id.textview_for_number);
                        textView.setText("共" + number + "个商品");
                        // The second and third slots and the ellipsis are reset first, so a
                        // shorter selection does not keep images from an earlier one.
                        findViewById(R.id.imageview2).setVisibility(View.GONE);
                        findViewById(R.id.imageview3).setVisibility(View.GONE);
                        textView = (TextView) findViewById(R.id.textview_for_ellipsis);
                        textView.setVisibility(View.GONE);

                        // The name is shown only for a single selected item; otherwise it is
                        // cleared. Up to three thumbnails fill the slots in selection order.
                        int size = list2.size();
                        String name = "";
                        for (Goods goods : list2) {
                            String photo = "";
                            if (null != goods) {
                                photo = goods.getPhoto();
                                if (1 == size) {
                                    name = goods.getGoods_name();
                                }
                            }
                            int index = list2.indexOf(goods);
                            switch (index) {
                            case 0:
                                loadImageByUIL(photo,
                                        (ImageView) findViewById(R.id.imageview1),
                                        R.drawable.bgnone);
                                break;

                            case 1:
                                loadImageByUIL(photo,
                                        (ImageView) findViewById(R.id.imageview2),
                                        R.drawable.bgnone);
                                findViewById(R.id.imageview2).setVisibility(
                                        View.VISIBLE);
                                break;

                            case 2:
                                loadImageByUIL(photo,
                                        (ImageView) findViewById(R.id.imageview3),
                                        R.drawable.bgnone);
                                findViewById(R.id.imageview3).setVisibility(
                                        View.VISIBLE);
                                break;

                            default:
                                break;
                            }
                        }
                        textView = (TextView) findViewById(R.id.textview_for_name);
                        textView.setText(name);
                        if (size > 3) {
                            textView = (TextView) findViewById(R.id.textview_for_ellipsis);
                            textView.setText("···");
                            textView.setVisibility(View.VISIBLE);
                        }

                        // After a selection the arrow and selected-goods block are shown, so the
                        // row can be reopened.
                        findViewById(R.id.ImageView_for_jump).setVisibility(
                                View.VISIBLE);
                        findViewById(R.id.linearlayout_for_selected_goods)
                                .setVisibility(View.VISIBLE);
                    }
                }
            }
            break;

        case 10:
            // A taken or picked image goes to the crop helper with a 300 by 300 target size.
            if (resultCode == RESULT_OK) {
                mCropImageHelper.goZoomImage(intent, 300, 300);
            }
            break;

        // This result is read without checking resultCode. A Bitmap in the "data" extra is saved
        // with Methods.saveBitmapFile before the upload request starts, and that request carries
        // only the type parameter.
        case 2000:
            if (null != intent) {
                mTemBitmap = (Bitmap) intent.getParcelableExtra("data");
                if (null != mTemBitmap) {
                    Methods.saveBitmapFile(this, mTemBitmap);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", "upload");
                    TaskMethod.FILE_UPLOAD_IMAGE.newRequest(params, this, this)
                            .start();
                }
            }
            break;

        // Removing a photo deletes its thumbnail and rebuilds mStringBuffer without
        // mCurrentImageId.
        case REQUESTCODE_FOR_PICTUREACTIVITY:
            if (resultCode == RESULT_OK) {
                mUploadedGoodsLinearLayout.removeView(mCurrentImageView);

                String trim = mStringBuffer.toString();
                if (!TextUtils.isEmpty(trim)) {
                    String split1[] = trim.split(",");
                    if (null != split1) {
                        // The buffer is emptied and refilled from the split parts, skipping every
                        // part equal to the removed URL. For example, "a,b,c" without "b" becomes
                        // "a,c" and shows "已上传2张".
                        mStringBuffer.setLength(0);

                        for (String string : split1) {
                            if (null != string
                                    && !string.equals(mCurrentImageId)) {
                                if (mStringBuffer.length() != 0) {
                                    mStringBuffer.append(",");
                                }
                                mStringBuffer.append(string);
                            }
                        }

                        // When no URL remains, the count text is cleared instead of showing zero.
                        String trim1 = mStringBuffer.toString();
                        if (!TextUtils.isEmpty(trim1)) {
                            String split2[] = trim1.split(",");
                            if (null != split2) {
                                TextView textView = (TextView) findViewById(R.id.TextView_for_uploaded_number);
                                textView.setText("已上传" + split2.length + "张");
                            }
                        } else {
                            ((TextView) findViewById(R.id.TextView_for_uploaded_number)).setText("");
                        }
                    }
                }
            }
            break;

        default:
            break;
        }
    }

}
