/*
 * Shows delivery options, lets the user pick one, and returns the whole list with the chosen entry
 * flagged as selected. The options come from the launching intent's "lm_info_list" extra when it
 * is present. Otherwise they are fetched through an ORDER_LOGISTICS_MODEL request, and its success
 * callback fills the adapter. A tap marks only the tapped row as selected and then goes back.
 * Every back press hands the adapter's current list to the caller as a RESULT_OK result under the
 * same key.
 */
package cn.com.qualerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.qualerix.R;
import cn.com.qualerix.adapter.ExpressListAdapter;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.OrderLogisticsModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressListActivity extends BaseActivity implements IRequestCallback, AdapterView.OnItemClickListener {
    private ListView mExpressListView;
    private ExpressListAdapter mExpressListAdapter;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        setLeft();
        setTitle("请选择送货方式");
        setContentView(R.layout.activity_home_delivery);
        mExpressListAdapter = new ExpressListAdapter(this);
        mExpressListView = (ListView) findViewById(R.id.list_view_for_express);
        mExpressListView.setAdapter(mExpressListAdapter);
        mExpressListView.setOnItemClickListener(this);

        // The caller's list is used as it is, so any selected flag it already carries is kept.
        List<OrderLogisticsModel> orderLogisticsModelList = (List<OrderLogisticsModel>) getIntent().getSerializableExtra("lm_info_list");
        if (orderLogisticsModelList != null) {
            mExpressListAdapter.setData(orderLogisticsModelList);
            mExpressListAdapter.notifyDataSetChanged();
        } else {
            Map<String, String> map = new HashMap<String, String>();
            // The request is sent with an empty parameter map, and the activity acts as both the
            // context and the callback.
            TaskMethod.ORDER_LOGISTICS_MODEL.newRequest(map, this, this).start();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(TaskMethod taskMethod, Object object) {
        switch (taskMethod) {
            case ORDER_LOGISTICS_MODEL:
                ListModel<OrderLogisticsModel> orderLogisticsModelList = (ListModel<OrderLogisticsModel>) object;
                // A null result leaves the adapter's data unchanged.
                if (orderLogisticsModelList != null) {
                    mExpressListAdapter.setData(orderLogisticsModelList.getList());
                    mExpressListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onError(TaskMethod taskMethod, int errorcoode,
                           String errorMessage) {
        // Nothing is done on failure, so the list keeps whatever it showed before.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        List<OrderLogisticsModel> list = mExpressListAdapter.getData();
        if (list != null) {
            for (OrderLogisticsModel orderLogisticsModel : list) {
                if (orderLogisticsModel != null) {
                    // The position is matched through indexOf, which returns the first equal
                    // entry. For example, tapping row 2 selects the entry at index 2 and clears
                    // the flag on all the others.
                    if (position == list.indexOf(orderLogisticsModel)) {
                        orderLogisticsModel.setSelected(true);
                    } else {
                        orderLogisticsModel.setSelected(false);
                    }
                }
            }
            mExpressListAdapter.notifyDataSetChanged();
        }
        // A selection closes the screen at once, and onBackPressed delivers the updated list to
        // the caller.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        // The adapter's list is cast to Serializable, and it is null if neither source supplied
        // any data.
        bundle.putSerializable("lm_info_list", (Serializable) mExpressListAdapter.getData());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
