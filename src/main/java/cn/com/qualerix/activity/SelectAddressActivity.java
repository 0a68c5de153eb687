/*
 * Lists delivery addresses in one of two modes, chosen by the intent's "entrance" extra: managing
 * the user's addresses (no entrance) or picking one for another screen. Rows come either from a
 * list passed in the intent or from a network request, and the success callback fills the adapter
 * and switches between the list and an empty-state view. Set-default and delete requests reload
 * the list when they succeed. Add and edit open another screen and reload when it returns
 * RESULT_OK. In picking mode a row tap flags one entry as selected, and every back press returns
 * the adapter's whole list as the result.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.qualerix.R;
import cn.com.qualerix.adapter.AddressListViewAdapter;
import cn.com.qualerix.data.AddressList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressActivity extends BaseActivity implements IRequestCallback, AddressListViewAdapter.Listener, AdapterView.OnItemClickListener {
    private ListView listView;
    private LinearLayout mNullLinear;
    private AddressListViewAdapter mAddressListViewAdapter;
    private boolean mFromMine; //标记是否是“我的” 过来的
    /**
     * The two request codes let onActivityResult tell add from edit, though both simply reload on
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_ADD_ADDRESS = 1;
    private static final int REQUEST_CODE_EDIT_ADDRESS = 2;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        init();
    }


    private void init() {
        String entrance = getIntent().getStringExtra("entrance");
        // Any non-empty entrance value, whatever its content, puts the screen into picking mode.
        if (TextUtils.isEmpty(entrance))
            mFromMine = true;
        else
            mFromMine = false;
        setLeft();
        setTitle("收货地址");
        setRight(R.drawable.address_add);
        setContentView(R.layout.activity_select_address);
        listView = (ListView) findViewById(R.id.address_listview);
        mAddressListViewAdapter = new AddressListViewAdapter(this);
        listView.setAdapter(mAddressListViewAdapter);
        mNullLinear = (LinearLayout) findViewById(R.id.address_data_null);

        if (mFromMine) { //来源于“我的地址”
            getAddressList();
        } else { //从其他入口进入，用于选择地址
            // The caller may hand over its current list under "address_list". When it is null,
            // getAddressList runs and, since mFromMine is false, uses ADDRESS_SHOPPING_LIST.
            List<AddressList> addressLists = (List<AddressList>) getIntent().getSerializableExtra("address_list");
            if (addressLists == null) {
                getAddressList();
            } else {
                mAddressListViewAdapter.setList(addressLists);
                mAddressListViewAdapter.notifyDataSetChanged();
            }
            // With no list passed, this shows the empty view until onSuccess calls showNull again
            // with the fetched rows.
            showNull(addressLists);
        }

        // Row taps are handled only in picking mode. In management mode the rows respond only
        // through the adapter's listener callbacks.
        if (!mFromMine)
            listView.setOnItemClickListener(this);
    }

    private void getAddressList() {
        // The endpoint follows the mode set in init, and both requests send an empty parameter
        // map.
        if (mFromMine) {
            TaskMethod.ADDRESS_LIST.newRequest(new HashMap<String, String>(), this, this).start();
        } else {
            TaskMethod.ADDRESS_SHOPPING_LIST.newRequest(new HashMap<String, String>(), this, this).start();
        }
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        startActivityForResult(new Intent(this, AddAddressActivity1.class), REQUEST_CODE_ADD_ADDRESS);
    }

    @Override
    public void onSuccess(TaskMethod method, Object result) {
        switch (method) {
            // Delete and set-default results are not read. Their success only triggers a fresh
            // fetch so the rows match the server.
            case ADDRESS_DEL:
                getAddressList();
                break;
            case ADDRESS_SET_DEFAULT:
                getAddressList();
                break;
            default:
                // Any other method, meaning the two list requests, is treated as returning a
                // ListModel of addresses.
                ListModel<AddressList> listModel = (ListModel<AddressList>) result;
                if (listModel != null) {
                    mAddressListViewAdapter.setList(listModel.getList());
                    mAddressListViewAdapter.notifyDataSetChanged();
                }
                // A null model passes null here, so the empty view is shown.
                showNull(listModel != null ? listModel.getList() : null);
                break;
        }
    }

    @Override
    public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit leaves the current rows unchanged.
        switch (requestCode) {
            case REQUEST_CODE_ADD_ADDRESS:
                switch (resultCode) {
                    case RESULT_OK:
                        getAddressList();
                        break;
                    case RESULT_CANCELED:
                        break;
                }
                break;
            case REQUEST_CODE_EDIT_ADDRESS:
                switch (resultCode) {
                    case RESULT_OK:
                        getAddressList();
                        break;
                    case RESULT_CANCELED:
                        break;
                }
                break;
        }

    }

    @Override
    public void onSetDefault(String address_id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", address_id);
        TaskMethod.ADDRESS_SET_DEFAULT.newRequest(params, this, this).start();
    }

    @Override
    public void onEdit(AddressList addressList) {
        Bundle bundle = new Bundle();
        // The entry goes under the same "address_list" key used for lists, with "address_edit" set
        // to true alongside it.
        bundle.putSerializable("address_list", addressList);

        Intent intent = new Intent(this, AddAddressActivity1.class);
        intent.putExtra("address_edit", true);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS);
    }

    @Override
    public void onDelete(String address_id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", address_id);
        TaskMethod.ADDRESS_DEL.newRequest(map, this, this).start();
    }

    private void showNull(List<AddressList> lists) {
        // For example, a list of size 0 hides the ListView and shows mNullLinear, the same as
        // null.
        if (lists != null && lists.size() > 0) {
            mNullLinear.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            mNullLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<AddressList> adressLists = mAddressListViewAdapter.getList();
        if (adressLists != null && adressLists.size() > 0) {
            // Only the entry whose indexOf equals the tapped position is selected, and the rest
            // are cleared. For example, tapping position 2 of four selects only the third entry.
            for (AddressList addressList : adressLists) {
                if (addressList != null)
                    if (position == adressLists.indexOf(addressList))
                        addressList.setSelected(true);
                    else addressList.setSelected(false);
            }
        }
        // Leaving through onBackPressed means the result intent is always set before finishing.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        // The whole list, carrying the selected flags, goes back under the key the caller used.
        // The cast requires the adapter's list to be Serializable.
        bundle.putSerializable("address_list", (Serializable) mAddressListViewAdapter.getList());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SelectAddressActivity.this.setResult(BaseActivity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
