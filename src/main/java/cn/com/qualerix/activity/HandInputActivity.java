/*
 * Lets the user type a code by hand and sends it to one of two server requests, chosen by an
 * intent flag. init reads the "scan_order" extra once into mScanOrder, which then picks the hint,
 * the empty-input toast and the request that onClick starts. The activity passes itself as the
 * request callback, so results come back to onSuccess. A goods lookup opens the goods detail page,
 * while an order lookup hands its result to PDAPayActivity and closes this screen.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.CodeInfo;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 手动输入
 */
public class HandInputActivity extends BaseActivity implements IRequestCallback {

    private EditText mBarCodeEditText;

    /**
     * True when the typed text is an order number, false when it is a goods barcode; it is false
     * when the intent has no "scan_order" extra.
     */
    private boolean mScanOrder;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        setLeft();
        setTitle("手动输入");
        setContentView(R.layout.bar_code_input_activity);
        mBarCodeEditText = (EditText) findViewById(R.id.bar_code_et);

        mScanOrder = getIntent().getBooleanExtra("scan_order", false);

        if (mScanOrder) {
            mBarCodeEditText.setHint("输入您的订单号");
        } else {
            mBarCodeEditText.setHint("输入您的条码号");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                String barCodeString = mBarCodeEditText.getText().toString()
                        .trim();
                // The text is trimmed first, so input of only spaces counts as empty; the toast
                // repeats the hint and no request is sent.
                if (TextUtils.isEmpty(barCodeString)) {
                    if (mScanOrder) {
                        Methods.showToast(HandInputActivity.this, "输入您的订单号");
                    } else {
                        Methods.showToast(HandInputActivity.this, "输入您的条码号");
                    }
                    return;
                }

                if (mScanOrder) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("order_list_no", barCodeString);
                    TaskMethod.API_NO_V1_ORDERS_SCAN_CODE.newRequest(map, HandInputActivity.this, HandInputActivity.this).start();
                    // Returning here keeps order mode from falling through to the goods lookup
                    // below.
                    return;
                }

                Map<String, String> map = new HashMap<String, String>();
                // The region and user ids are read from locally stored values, not from the input.
                map.put("region_id", Methods.getValue("region_id", HandInputActivity.this));// 城市id
                map.put("universal_code", barCodeString);// 商品条形码
                map.put("uid", Methods.getValue("user_id", HandInputActivity.this));// 用户id

                TaskMethod.API_NO_V2_GOODS_SCAN_CODE_INFO.newRequest(map,
                        HandInputActivity.this, HandInputActivity.this).start();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(TaskMethod task, Object object) {
        switch (task) {
            case API_NO_V2_GOODS_SCAN_CODE_INFO:
                CodeInfo codeInfo = (CodeInfo) object;
                if (codeInfo != null) {
                    String bu_goods_id = codeInfo.getId();//商品ID
                    String region_id = codeInfo.getRegion_id();//城市ID

                    // If the response carries no region, the locally stored region is used
                    // instead.
                    if (TextUtils.isEmpty(region_id)) {
                        region_id = Methods.getValue("region_id", HandInputActivity.this);
                    }

                    Methods.startGoodsDetailWebActivity(this, 0, region_id, bu_goods_id);

                }
                break;
            case API_NO_V1_ORDERS_SCAN_CODE:
                Intent intent = new Intent(HandInputActivity.this, PDAPayActivity.class);
                Bundle bundle = new Bundle();
                // The response object is cast to Serializable and passed to PDAPayActivity under
                // the key "scan_code".
                bundle.putSerializable("scan_code", (Serializable) object);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing means Back from the pay screen does not return to this input screen.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onError(TaskMethod task, int errorcoode, String msg) {

        // Errors get no toast or retry here; the method only returns false.
        return false;
    }

}
