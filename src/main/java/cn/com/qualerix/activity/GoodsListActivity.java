/*
 * Shows the goods list for an order. On create, it sets the left button and the title, inflates
 * the layout, and reads the goods id, the total and an optional logistics summary from the
 * launching Intent. It then starts an ORDER_BUY_GOODS_LIST request, and onSuccess passes the
 * returned list to the adapter behind the ListView.
 */
package cn.com.qualerix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.adapter.GoodsListAdapter;
import cn.com.qualerix.data.GoodsInfo;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends BaseActivity  implements View.OnClickListener,IRequestCallback{

	ListView mGoodsListView;
	GoodsListAdapter mGoodsListAdapter;
	private String  mGoodsId;
	private String  mTotal;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}
	private void init(){
		setLeft();
		// 设置标题 
		setTitle("商品清单");
		// 设置View
		setContentView(R.layout.activity_goods_list);
		// This must run after setContentView so findViewById can see the inflated views, and
		// before requestData, which reads mGoodsId and mTotal set here.
		findViews();
		
		// 获取数据。
		requestData();
	}
	
	private void findViews(){
		mGoodsListView = (ListView) findViewById(R.id.orders_goods_listview);
		mGoodsListAdapter = new GoodsListAdapter(this);
		mGoodsListView.setAdapter(mGoodsListAdapter);
		String logistics_amount = getIntent().getStringExtra("logistics_amount");
		// The summary panel appears only when logistics_amount is non-empty; a goods_weight of
		// "2.5" then displays as "重量总计2.5kg".
		if(!TextUtils.isEmpty(logistics_amount)){
			((TextView)findViewById(R.id.textview_for_goods_num)).setText(getIntent().getStringExtra("goods_num"));
			((TextView)findViewById(R.id.textview_for_logistics_amount)).setText(getIntent().getStringExtra("logistics_amount"));
			((TextView)findViewById(R.id.tv_weight)).setText("重量总计"+getIntent().getStringExtra("goods_weight")+"kg");
			findViewById(R.id.linearlayout_for_goods_info).setVisibility(View.VISIBLE);
		}
		
		mGoodsId = getIntent().getStringExtra("goods_id");
		mTotal = getIntent().getStringExtra("total");
	}
	
	
	private void requestData(){
		Map<String,String> paramsMap = new HashMap<String,String>();
		// Null or empty extras are left out of the parameters rather than sent blank.
		if(!TextUtils.isEmpty(mGoodsId))paramsMap.put("goods_id",mGoodsId);
		if(!TextUtils.isEmpty(mTotal))paramsMap.put("total",mTotal);
		// The activity is passed twice: once as the context and once as the callback that receives
		// onSuccess or onError.
		TaskMethod.ORDER_BUY_GOODS_LIST.newRequest(paramsMap,this,this).start();
	}
	
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onSuccess(TaskMethod method, Object data) {
		switch (method) {
		case ORDER_BUY_GOODS_LIST:
			ListModel<GoodsInfo> model = (ListModel<GoodsInfo>) data;
			List<GoodsInfo> goodsList = model.getList();
			mGoodsListAdapter.setData(goodsList);

			break;
		}	
	}
	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		return false;
	}
}
