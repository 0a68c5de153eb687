/*
 * Shows the payment methods the server offers for an order and returns the one the user taps to
 * the calling activity. init builds the list, reads the current method id and delivery id from the
 * intent, and starts an ORDER_PAY_METHOD request with this activity as the callback. onSuccess
 * marks the method matching the current id as selected and hands the list to the adapter.
 * onItemClick moves the selection to the tapped row, puts that OrdersPayMethod in the result
 * intent and finishes.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.qualerix.R;
import cn.com.qualerix.adapter.PayMethodListAdapter;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.OrdersPayMethod;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:订单支付方式列表
 * </p>
 */
public class PayMethodListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IRequestCallback {
	/**
	 * List last received in onSuccess and shared with the adapter; it stays null until the request
	 * succeeds.
	 */
	private List<OrdersPayMethod> mOrdersPayMethodList;
	private PayMethodListAdapter mPayMethodListAdapter;
	/**
	 * Id of the method already chosen, used only to preselect a row when the list arrives.
	 */
	private String mPayMethodId;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		setTitle("支付方式");
		setLeft();

		setContentView(R.layout.activity_pay_method);
		ListView PayMethodListView = (ListView) findViewById(R.id.list_view_for_pay_method);
		mPayMethodListAdapter = new PayMethodListAdapter(this);
		PayMethodListView.setAdapter(mPayMethodListAdapter);
		PayMethodListView.setOnItemClickListener(this);

		// 从上一个Activity获取信息
		mPayMethodId = getIntent().getStringExtra("pay_method_id");

		Map<String, String> paramsMap = new HashMap<String, String>();
		String deliveryId = getIntent().getStringExtra("delivery_id");
		// Only delivery ids "1" and "2" add a type filter; any other value, or null, sends the
		// request with no parameters.
		if ("1".equals(deliveryId)) {
			paramsMap.put("type", "1");
		} else if ("2".equals(deliveryId)) {
			paramsMap.put("type", "2");
		}
		// 发送请求
		TaskMethod.ORDER_PAY_METHOD.newRequest(paramsMap, this, this).start();
	}

	@Override
	public void onSuccess(TaskMethod method, Object result) {
		switch (method) {
		case ORDER_PAY_METHOD:
			ListModel<OrdersPayMethod> listModelOrders = (ListModel<OrdersPayMethod>) result;
			if (null != listModelOrders) {
				List<OrdersPayMethod> ordersPayMethodList = listModelOrders
						.getList();
				if (null != ordersPayMethodList) {
					for (OrdersPayMethod ordersPayMethod : ordersPayMethodList) {
						if (null != ordersPayMethod) {
							String payMethodId = ordersPayMethod
									.getPay_method_id();
							// For example, with a "pay_method_id" extra of "3", only items whose
							// id is "3" start selected; an empty id never matches.
							if ((!TextUtils.isEmpty(payMethodId))
									&& payMethodId.equals(mPayMethodId)) {
								ordersPayMethod.setSelected(true);
							}
						}
					}
					mOrdersPayMethodList = ordersPayMethodList;
					mPayMethodListAdapter.setList(mOrdersPayMethodList);
					mPayMethodListAdapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (null != mOrdersPayMethodList) {
			for (OrdersPayMethod ordersPayMethod : mOrdersPayMethodList) {
				if (null != ordersPayMethod) {
					// The row at the tapped position is marked selected and every other row is
					// cleared.
					if (position == mOrdersPayMethodList
							.indexOf(ordersPayMethod)) {
						ordersPayMethod.setSelected(true);
					} else {
						ordersPayMethod.setSelected(false);
					}
				}
			}
			mPayMethodListAdapter.setList(mOrdersPayMethodList);
		}

		// 把选择的支付方式数据传给上一个Activity
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		// Read from the adapter, which holds the same list, so the returned object carries its
		// updated selected flag.
		OrdersPayMethod ordersPayMethod = (OrdersPayMethod) mPayMethodListAdapter
				.getItem(position);
		bundle.putSerializable("pay_method", ordersPayMethod);
		i.putExtras(bundle);
		setResult(RESULT_OK, i);

		finish();
	}

}
