/*
 * Lets the user edit or delete one saved address. init fills the form from a serialized
 * AddressList extra, splits its logistics area into province, city and area codes, and starts
 * three region-list requests. onSuccess turns each region list into a single-choice dialog with
 * the current code preselected. Picking a new province or city clears the levels below it and
 * requests the next level's list. Save checks the fields and sends ADDRESS_UPDATE with the area
 * joined as province-city-area, and delete asks for confirmation before ADDRESS_DEL. Both
 * successful replies return RESULT_OK to the caller and close the screen.
 */
package cn.com.qualerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.data.AddressCityList;
import cn.com.qualerix.data.AddressList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditAddressActivity extends BaseActivity implements
        IRequestCallback, View.OnClickListener {

    /**
     * Form inputs that are read, trimmed and checked only when save is pressed.
     */
    private EditText mNameEditText, mMobileEditText, mAddressEditText;
    /**
     * Tapping a region TextView opens its dialog. The yes/no pair works as a two-way toggle for
     * the default flag, shown only through their background colors.
     */
    private TextView mProvinceTextView, mCityTextView, mAreaTextView,
            mYesTextView, mNoTextView;
    /**
     * True when "yes" is highlighted and sent as "1", otherwise sent as "0". It starts false, so
     * an address whose flag is neither "1" nor "0" saves as "0" unless the user taps yes.
     */
    private boolean mDefault;
    /**
     * The region codes are null or empty until chosen, and save rejects either state through
     * TextUtils.isEmpty. mAddressID comes from the extra and is sent as "id" for both update and
     * delete.
     */
    private String mProvinceId, mCityId, mAreaId, mAddressID;
    /**
     * Each dialog stays null until its region list arrives in onSuccess, so a tap before then does
     * nothing.
     */
    private Dialog mProvinceDialog, mCityDialog, mAreaDialog;

    /**
     * Called from BaseActivity when the screen is created; all setup happens in init.
     */
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        setLeft();
        // The title depends on whether the caller's "from" extra equals ApplyReturnActivity1's
        // simple name, so this screen can edit either of two kinds of address.
        if (ApplyReturnActivity1.class.getSimpleName().equals(getIntent().getStringExtra("from")))
            setTitle("编辑取货地址");
        else
            setTitle("编辑收货地址");
        // The layout must be set before any findViewById lookup below, or every lookup would find
        // nothing.
        setContentView(R.layout.activity_add_address);
        mNameEditText = (EditText) findViewById(R.id.name_edittext);
        mMobileEditText = (EditText) findViewById(R.id.mobile_edittext);
        mProvinceTextView = (TextView) findViewById(R.id.province_textview);
        mProvinceTextView.setOnClickListener(this);
        mCityTextView = (TextView) findViewById(R.id.city_textview);
        mCityTextView.setOnClickListener(this);
        mAreaTextView = (TextView) findViewById(R.id.area_textview);
        mAreaTextView.setOnClickListener(this);
        mAddressEditText = (EditText) findViewById(R.id.detail_edittext);
        mYesTextView = (TextView) findViewById(R.id.yes_textview);
        mYesTextView.setOnClickListener(this);
        mNoTextView = (TextView) findViewById(R.id.no_textview);
        mNoTextView.setOnClickListener(this);

        // The address being edited arrives as a Serializable extra. When it is absent, every field
        // keeps its empty or default state.
        AddressList address = (AddressList) getIntent().getSerializableExtra(
                "address_list");
        if (address != null) {
            mAddressID = address.getOrder_address_id();
            String true_name = address.getTrue_name();
            String mobile = address.getMobile();
            String area = address.getLogistics_area();
            String addr = address.getLogistics_address();
            String def = address.getIs_default();

            // The stored area has the form "province-city-area". For example, "10-20-30" gives
            // mProvinceId "10", mCityId "20" and mAreaId "30".
            if (!TextUtils.isEmpty(area)) {
                String[] arr = area.split("-");
                if (arr != null) {
                    for (int i = 0; i < arr.length; i++) {
                        // The switch keeps only the first three pieces and ignores any further
                        // ones. Fewer pieces leave the remaining codes null.
                        switch (i) {
                            case 0:
                                mProvinceId = arr[i];
                                break;
                            case 1:
                                mCityId = arr[i];
                                break;
                            case 2:
                                mAreaId = arr[i];
                                break;
                        }
                    }
                }
            }

            mNameEditText.setText(true_name);
            mMobileEditText.setText(mobile);
            mAddressEditText.setText(addr);
            // Highlights the saved default choice and sets mDefault to match. Any other value
            // leaves the colors and the false flag as they were.
            if ("1".equals(def)) {
                mYesTextView
                        .setBackgroundColor(getResources().getColor(R.color.selected));
                mNoTextView
                        .setBackgroundColor(getResources().getColor(R.color.unselected));
                mDefault = true;
            } else if ("0".equals(def)) {
                mYesTextView
                        .setBackgroundColor(getResources().getColor(R.color.unselected));
                mNoTextView
                        .setBackgroundColor(getResources().getColor(R.color.selected));
                mDefault = false;
            }
        }

        // Save and delete share the activity's onClick with the other controls.
        findViewById(R.id.save_button).setOnClickListener(this);

        Button delBtn = (Button) findViewById(R.id.button_for_delete_address);

        // The delete button is made visible at runtime because this screen always edits an
        // existing address.
        delBtn.setVisibility(View.VISIBLE);

        delBtn.setOnClickListener(this);

        // All three levels are requested at once, and replies may come back in any order. Level 2
        // uses the saved province code as pid and level 3 uses the saved city code, so the current
        // city and area lists load without the user choosing anything.
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", "1");
        TaskMethod.ADDRESS_CITY_LIST_1.newRequest(params,
                this, this).start();

        // A new map is built for each request, so an earlier request's map is never changed by
        // later puts.
        params = new HashMap<String, String>();
        params.put("level", "2");
        params.put("pid", mProvinceId);
        TaskMethod.ADDRESS_CITY_LIST_2.newRequest(params, this,
                this).start();

        params = new HashMap<String, String>();
        params.put("level", "3");
        params.put("pid", mCityId);
        TaskMethod.ADDRESS_CITY_LIST_3.newRequest(params, this,
                this).start();
    }

    @Override
    public void onSuccess(TaskMethod requestType, Object object) {
        // Dispatches on the request that finished. Region replies rebuild the matching dialog, and
        // update or delete replies end the screen.
        switch (requestType) {
            // For update and delete the payload is a message string. It is toasted, RESULT_OK is
            // returned to the caller and the activity finishes.
            case ADDRESS_UPDATE:
                String msg = (String) object;
                Methods.showToast(this, msg);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case ADDRESS_DEL:
                msg = (String) object;
                Methods.showToast(this, msg);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case ADDRESS_CITY_LIST_1:
                // The payload is cast to a ListModel of region entries. A null model or list
                // leaves the current province state untouched.
                ListModel<AddressCityList> model = (ListModel<AddressCityList>) object;
                if (model != null) {
                    final List<AddressCityList> provinces = model.getList();
                    if (provinces != null) {
                        if (provinces.size() > 0) {
                            // One name slot is made per entry, and a null entry leaves its slot
                            // null in the dialog's item array.
                            final String[] provinceNames = new String[provinces
                                    .size()];
                            // space is the item checked when the dialog opens. It stays 0 when the
                            // saved code is missing from the list, so the first item shows as
                            // checked while the label stays blank.
                            int space = 0;
                            for (AddressCityList address : provinces) {
                                if (address != null) {
                                    String pId = address.getCode();
                                    String pName = address.getName();
                                    int index = provinces.indexOf(address);
                                    // When the saved code matches, the label shows its name and
                                    // its position is kept. For example, a match at the fourth
                                    // entry makes space 3.
                                    if (mProvinceId != null
                                            && mProvinceId.equals(pId)) {
                                        mProvinceTextView.setText(pName);
                                        space = index;
                                    }
                                    provinceNames[index] = pName;
                                }
                            }
                            // The dialog is only built here. onClick shows it when the province
                            // view is tapped.
                            mProvinceDialog = new AlertDialog.Builder(this)
                                    .setSingleChoiceItems(provinceNames, space,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    String pId = "", pName = "";
                                                    // Guards against a position outside the list. In
                                                    // that case pId stays empty and the choice is
                                                    // ignored.
                                                    if (which < provinces
                                                            .size()) {
                                                        AddressCityList address = provinces
                                                                .get(which);
                                                        if (address != null) {
                                                            pId = address.getCode();
                                                            pName = address
                                                                    .getName();
                                                        }
                                                    }

                                                    // Only a non-empty code that differs from the
                                                    // current one changes anything. Picking the same
                                                    // province again keeps the chosen city and area.
                                                    if (!TextUtils.isEmpty(pId)
                                                            && !pId.equals(mProvinceId)) {
                                                        mProvinceTextView
                                                                .setText(pName);
                                                        mProvinceId = pId;
                                                        // The city and area are cleared and made unclickable
                                                        // until the new city list arrives. The level-2 reply
                                                        // makes the city view clickable again when that list
                                                        // is not empty.
                                                        mCityTextView
                                                                .setText("");
                                                        mCityTextView
                                                                .setHint("请选择城市");
                                                        mCityTextView
                                                                .setClickable(false);
                                                        mCityId = "";
                                                        mAreaTextView
                                                                .setText("");
                                                        mAreaTextView
                                                                .setHint("请选择送货区域");
                                                        mAreaTextView
                                                                .setClickable(false);
                                                        mAreaId = "";
                                                        // Requests the cities of the newly chosen province.
                                                        // That reply replaces mCityDialog.
                                                        Map<String, String> params = new HashMap<String, String>();
                                                        params.put("level",
                                                                "2");
                                                        params.put("pid",
                                                                pId);
                                                        TaskMethod.ADDRESS_CITY_LIST_2
                                                                .newRequest(
                                                                        params,
                                                                        EditAddressActivity.this,
                                                                        EditAddressActivity.this)
                                                                .start();
                                                    }
                                                }
                                            }).create();

                        } else {
                            // An empty province list clears all three levels and disables their
                            // views, so save cannot pass the region checks.
                            mProvinceTextView.setText("");
                            mProvinceTextView.setHint("请选择省份");
                            mProvinceTextView.setClickable(false);
                            mProvinceId = "";
                            mCityTextView.setText("");
                            mCityTextView.setHint("请选择城市");
                            mCityTextView.setClickable(false);
                            mCityId = "";
                            mAreaTextView.setText("");
                            mAreaTextView.setHint("请选择送货区域");
                            mAreaTextView.setClickable(false);
                            mAreaId = "";
                        }
                    }
                }
                break;
            // Handles the city list the same way as the province list, one level down.
            case ADDRESS_CITY_LIST_2:
                model = (ListModel<AddressCityList>) object;
                if (model != null) {
                    final List<AddressCityList> cities = model.getList();
                    if (cities != null) {
                        if (cities.size() > 0) {
                            // The city view is enabled only when there are cities to choose from.
                            mCityTextView.setClickable(true);
                            final String[] cityNames = new String[cities.size()];
                            int space = 0;
                            for (AddressCityList address : cities) {
                                if (address != null) {
                                    String cId = address.getCode();
                                    String cName = address.getName();
                                    int index = cities.indexOf(address);
                                    // mCityId can still be null here when no address extra was
                                    // given, so it is checked before equals.
                                    if (mCityId != null && mCityId.equals(cId)) {
                                        mCityTextView.setText(cName);
                                        space = index;
                                    }
                                    cityNames[index] = cName;
                                }
                            }
                            mCityDialog = new AlertDialog.Builder(
                                    EditAddressActivity.this)
                                    .setSingleChoiceItems(cityNames, space,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    String cId = "", cName = "";
                                                    if (which < cities.size()) {
                                                        AddressCityList address = cities
                                                                .get(which);
                                                        if (address != null) {
                                                            cId = address.getCode();
                                                            cName = address
                                                                    .getName();
                                                        }
                                                    }
                                                    // A different city clears only the area, then
                                                    // requests that city's areas (level 3).
                                                    if (!TextUtils
                                                            .isEmpty(cId)
                                                            && !cId.equals(mCityId)) {
                                                        mCityTextView
                                                                .setText(cName);
                                                        mCityId = cId;
                                                        mAreaTextView
                                                                .setText("");
                                                        mAreaTextView
                                                                .setHint("请选择送货区域");
                                                        mAreaTextView
                                                                .setClickable(false);
                                                        mAreaId = "";
                                                        Map<String, String> params = new HashMap<String, String>();
                                                        params.put("level",
                                                                "3");
                                                        params.put("pid",
                                                                cId);
                                                        TaskMethod.ADDRESS_CITY_LIST_3
                                                                .newRequest(
                                                                        params,
                                                                        EditAddressActivity.this,
                                                                        EditAddressActivity.this)
                                                                .start();
                                                    }
                                                }
                                            }).create();
                        } else {
                            mCityTextView.setText("");
                            mCityTextView.setHint("请选择城市");
                            mCityTextView.setClickable(false);
                            mCityId = "";
                            mAreaTextView.setText("");
                            mAreaTextView.setHint("请选择送货区域");
                            mAreaTextView.setClickable(false);
                            mAreaId = "";
                        }
                    }
                }
                break;
            // The area list is the last level, so choosing an area only records its code and label
            // and starts no further request.
            case ADDRESS_CITY_LIST_3:
                model = (ListModel<AddressCityList>) object;
                if (model != null) {
                    final List<AddressCityList> areas = model.getList();
                    if (areas != null) {
                        if (areas.size() > 0) {
                            // The area view is enabled only when there are areas to choose from.
                            mAreaTextView.setClickable(true);
                            final String[] areaNames = new String[areas.size()];
                            int space = 0;
                            for (AddressCityList address : areas) {
                                if (address != null) {
                                    String aId = address.getCode();
                                    String aName = address.getName();
                                    int index = areas.indexOf(address);
                                    // Preselects the saved area the same way the province and city
                                    // cases do.
                                    if (mAreaId != null && mAreaId.equals(aId)) {
                                        mAreaTextView.setText(aName);
                                        space = index;
                                    }
                                    areaNames[index] = aName;
                                }
                            }
                            mAreaDialog = new AlertDialog.Builder(
                                    EditAddressActivity.this)
                                    .setSingleChoiceItems(areaNames, space,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    String aId = "", aName = "";
                                                    if (which < areas.size()) {
                                                        AddressCityList address = areas
                                                                .get(which);
                                                        if (address != null) {
                                                            aId = address.getCode();
                                                            aName = address
                                                                    .getName();
                                                        }
                                                    }
                                                    // The area code is replaced only when it is
                                                    // non-empty and different from the current one.
                                                    if (!TextUtils
                                                            .isEmpty(aId)
                                                            && !aId.equals(mAreaId)) {
                                                        mAreaTextView
                                                                .setText(aName);
                                                        mAreaId = aId;
                                                    }
                                                }
                                            }).create();
                        } else {
                            // An empty area list clears the area and disables its view, so save
                            // will ask for an area.
                            mAreaTextView.setText("");
                            mAreaTextView.setHint("请选择送货区域");
                            mAreaTextView.setClickable(false);
                            mAreaId = "";
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns false for every failed request and takes no other action here, so an error leaves
     * the form as it is.
     */
    @Override
    public boolean onError(TaskMethod taskMethod, int errorcoode,
                           String errorMessage) {
        return false;
    }

    /**
     * One handler for the region views, the default toggle, save and delete, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.province_textview:
                // The dialog is null until its list has loaded, so the tap is ignored until then.
                if (mProvinceDialog != null) {
                    mProvinceDialog.show();
                }
                break;
            case R.id.city_textview:
                if (mCityDialog != null) {
                    mCityDialog.show();
                }
                break;
            case R.id.area_textview:
                if (mAreaDialog != null) {
                    mAreaDialog.show();
                }
                break;
            // Yes and no always set opposite colors, so exactly one of them looks selected after a
            // tap.
            case R.id.yes_textview:
                mYesTextView
                        .setBackgroundColor(getResources().getColor(R.color.selected));
                mNoTextView
                        .setBackgroundColor(getResources().getColor(R.color.unselected));
                mDefault = true;
                break;
            case R.id.no_textview:
                mNoTextView
                        .setBackgroundColor(getResources().getColor(R.color.selected));
                mYesTextView
                        .setBackgroundColor(getResources().getColor(R.color.unselected));
                mDefault = false;
                break;
            case R.id.save_button:
                // Without a login, save opens LoginActivity instead of sending anything, and the
                // form keeps its input.
                if (Methods.isLogined(EditAddressActivity.this)) {
                    String name = mNameEditText.getText().toString().trim();
                    // The checks run in order: name, then mobile, then province, city and area,
                    // then the detail address. The first failure toasts a prompt and returns.
                    if (TextUtils.isEmpty(name)) {
                        Methods.showToast(EditAddressActivity.this, "请输入收货人姓名");
                        return;
                    }
                    String mobile = mMobileEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(mobile)) {
                        Methods.showToast(EditAddressActivity.this, "请输入收货人手机号");
                        return;
                    }
                    // The mobile must start with Constants.mobile_prefix and have exactly
                    // Constants.mobile_length characters. Otherwise the else branch asks for a
                    // correct number.
                    if (mobile.startsWith(Constants.mobile_prefix) && mobile.length() == Constants.mobile_length) {
                        if (TextUtils.isEmpty(mProvinceId)) {
                            Methods.showToast(EditAddressActivity.this, "请选择省份");
                            return;
                        }
                        if (TextUtils.isEmpty(mCityId)) {
                            Methods.showToast(EditAddressActivity.this, "请选择城市");
                            return;
                        }
                        if (TextUtils.isEmpty(mAreaId)) {
                            Methods.showToast(EditAddressActivity.this, "请选择收货区域");
                            return;
                        }
                        // Builds the same "province-city-area" form that init splits, for example
                        // "10-20-30".
                        String area = mProvinceId + "-" + mCityId + "-" + mAreaId;
                        String addr = mAddressEditText.getText().toString()
                                .trim();
                        if (TextUtils.isEmpty(addr)) {
                            Methods.showToast(EditAddressActivity.this,
                                    "请输入详细地址");
                            return;
                        }
                        int count1 = addr.length();
                        // getBytes uses the platform default charset, where a multi-byte character
                        // adds extra bytes. For example, "Main St 5" has 9 characters and 9 bytes,
                        // so it is rejected.
                        int count2 = addr.getBytes().length;
                        // only single-byte characters means no Chinese characters were entered
                        if (count2 == count1) {
                            Methods.showToast(EditAddressActivity.this,
                                    "您在地址中没有输入汉字，请重新输入！");
                            return;
                        }

                        // Even text that passes the byte check is rejected when it is shorter than
                        // 3 characters, for example a two-character address.
                        if (count1 < 3) {
                            Methods.showToast(EditAddressActivity.this,
                                    "您的地址长度不够，请重新输入！");
                            return;
                        }
                        // The flag is sent as the string "1" or "0", the same values init reads
                        // back.
                        String is_default = "";
                        if (mDefault)
                            is_default = "1";
                        else
                            is_default = "0";
                        // "id" identifies the address being replaced, and the other keys carry the
                        // new values. A successful reply is handled in the ADDRESS_UPDATE case.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id", mAddressID);
                        params.put("true_name", name);
                        params.put("mobile", mobile);
                        params.put("logistics_area", area);
                        params.put("logistics_address", addr);
                        params.put("is_default", is_default);
                        TaskMethod.ADDRESS_UPDATE
                                .newRequest(params, this, this).start();
                    } else {
                        Methods.showToast(EditAddressActivity.this,
                                "请正确输入联系人手机号");
                        return;
                    }
                } else {
                    startActivity(new Intent(EditAddressActivity.this,
                            LoginActivity.class));
                }
                break;
            case R.id.button_for_delete_address:
                // The confirmation cannot be cancelled with the back key or an outside tap, so the
                // user must press one of its two buttons.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false).setMessage("确定要删除该地址吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the delete request for mAddressID. The ADDRESS_DEL reply
                                // toasts its message and closes the screen.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("id", mAddressID);
                                TaskMethod.ADDRESS_DEL
                                        .newRequest(params, EditAddressActivity.this, EditAddressActivity.this)
                                        .start();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond the dismissal that AlertDialog buttons
                            // already perform, so the address is kept.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        })
                        .create()
                        .show();
                break;
        }
    }
}
