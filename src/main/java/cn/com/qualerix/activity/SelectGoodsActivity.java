/*
 * Lets the user choose which goods of an order to return, and how many of each. The goods come
 * either from the launching intent or from a RETURN_ORDER_GOODS request keyed by order_list_id.
 * The adapter callbacks and the select-all icon change the goods' selection in place, then recount
 * the returned quantity into the label and mCount. Confirm sends the same request again, and
 * mLater makes onSuccess treat that reply as a check rather than a load. If every listed item is
 * still in the reply, the adapter's list is handed back as the activity result.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.GoodsListViewAdapter;
import cn.com.qualerix.data.Goods;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGoodsActivity extends BaseActivity implements IRequestCallback, GoodsListViewAdapter.CustomListener {
	private String mOrderListId;
	private GoodsListViewAdapter mGoodsListViewAdapter;
	private TextView mGoodsNumberTextView;
	private TextView mReturnGoodsNumberTextView;
	/**
	 * Sum of getSelected_number() over the selected goods, recomputed after every change; confirm
	 * sends a request only when it is above zero.
	 */
	private int mCount = 0;
	/**
	 * False until the list is loaded; it decides whether a RETURN_ORDER_GOODS reply fills the list
	 * or validates it.
	 */
	private boolean mLater;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		setLeft();
		setTitle("选择退货商品");

		setContentView(R.layout.activity_for_select_goods);

		mGoodsNumberTextView = (TextView) findViewById(R.id.textview_for_order_goods_number);
		mReturnGoodsNumberTextView = (TextView) findViewById(R.id.textview_for_return_goods_number);

		mGoodsListViewAdapter = new GoodsListViewAdapter(this);
		((ListView) findViewById(R.id.listview_for_goods)).setAdapter(mGoodsListViewAdapter);

		mOrderListId = getIntent().getStringExtra("order_list_id");
		
		@SuppressWarnings("unchecked")
		List<Goods> goodsList = (List<Goods>) getIntent().getSerializableExtra("goods_list");
		if (goodsList != null) {
			int all_goods_count = 0;
			int return_goods_count = 0;
			int temp = 0;
			for (Goods goods : goodsList) {
				if (goods != null) {
					// Each item's return quantity starts at its full goods_num, so a selected item
					// counts in full until changed; a non-numeric goods_num throws
					// NumberFormatException here.
					goods.setSelected_number(Integer.parseInt(goods.getGoods_num()));
					all_goods_count += Integer.parseInt(goods.getGoods_num());
					if (goods.isSelected()) {
						return_goods_count += goods.getSelected_number();
						temp += 1;
					}
				}
			}
			// The size includes null entries, so they count as unselected. Example: 3 goods with 2
			// selected gives the unselected icon. An empty list matches neither branch and leaves
			// the icon unchanged.
			if (temp < goodsList.size()) {
				((ImageView) findViewById(R.id.ImageView_for_all)).setImageResource(R.drawable.unselected);
			} else if (temp == goodsList.size() && temp != 0) {
				((ImageView) findViewById(R.id.ImageView_for_all)).setImageResource(R.drawable.selected);
			}
			mGoodsListViewAdapter.setGoodsList(goodsList);
			mGoodsListViewAdapter.notifyDataSetChanged();
			mGoodsNumberTextView.setText("本订单共有商品" + all_goods_count + "个");
			mReturnGoodsNumberTextView.setText("退货商品" + return_goods_count + "个");
			mCount = return_goods_count;

			// The list is already present, so the next reply is handled as the confirm check.
			mLater = true;
		} else {
			Map<String, String> argMap = new HashMap<String, String>();
			argMap.put("order_list_id", mOrderListId);

			// No list was passed in, so it is fetched; since mLater is still false, onSuccess will
			// fill the adapter.
			TaskMethod.RETURN_ORDER_GOODS.newRequest(argMap, this, this).start();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageView_for_all:
			ImageView i1 = (ImageView) findViewById(R.id.ImageView_for_all);
			// The icon's state is read by comparing drawable ConstantStates. If it matches neither
			// drawable, b stays false and every item is deselected.
			boolean b = false;
			if (i1.getDrawable().getConstantState()
					.equals(getResources().getDrawable(R.drawable.unselected).getConstantState())) {
				i1.setImageResource(R.drawable.selected);
				b = true;
			} else if (i1.getDrawable().getConstantState()
					.equals(getResources().getDrawable(R.drawable.selected).getConstantState())) {
				i1.setImageResource(R.drawable.unselected);
				b = false;
			}

			List<Goods> goodsList = mGoodsListViewAdapter.getGoodsList();
			if (goodsList != null) {
				int i = 0;
				for (Goods goods : goodsList) {
					if (goods != null) {
						goods.setSelected(b);
						if (goods.isSelected()) {
							i += goods.getSelected_number();
						}
					}
				}

				mGoodsListViewAdapter.notifyDataSetChanged();
				mReturnGoodsNumberTextView.setText("退货商品" + i + "个");
				mCount = i;
			}
			break;
		case R.id.button_for_confirm:
			// A negative count matches neither branch, so nothing happens.
			if (mCount == 0) {
				Methods.showToast(this, "请选择退货商品");
			} else if (mCount > 0) {
				Map<String, String> argMap = new HashMap<String, String>();
				argMap.put("order_list_id", mOrderListId);

				// Same request as the initial load; because mLater is true, the reply is checked
				// in onSuccess.
				TaskMethod.RETURN_ORDER_GOODS.newRequest(argMap, this, this).start();
			}
			break;
		default:
			break;
		}

	}

	public void onSuccess(TaskMethod method, Object object) {
		switch (method) {
		case RETURN_ORDER_GOODS:
			ListModel<Goods> listModel = (ListModel<Goods>) object;

			if (listModel != null) {
				List<Goods> goodsList = listModel.getList();
				if (goodsList != null) {
					if (mLater) {
						List<Goods> adapterGoodsList = mGoodsListViewAdapter.getGoodsList();
						if (adapterGoodsList != null) {
							// Every adapter item, selected or not, must have a bu_goods_id present
							// in the reply. Example: adapter A,B and reply A only gives a toast
							// naming B and no result.
							for (Goods goods1 : adapterGoodsList) {
								if (goods1 != null) {
									boolean b = false;
									for (Goods goods : goodsList) {
										if (goods != null) {
											if (goods1.getBu_goods_id().equals(goods.getBu_goods_id())) {
												b = true;
											}
										}
									}
									if (!b) {
										Methods.showToast(this, "(" + goods1.getGoods_name() + ")退货有效期已过");
										return;
									}
								}
							}

							// The result holds the whole adapter list, including unselected items,
							// with their flags and quantities.
							Intent returnIntent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("key_for_ApplyReturnActivity1",
									(Serializable) mGoodsListViewAdapter.getGoodsList());
							returnIntent.putExtras(bundle);
							this.setResult(RESULT_OK, returnIntent);
							finish();
						}
					} else {
						// First-load path: counts are built as in init, but the select-all icon is
						// not updated.
						int all_goods_count = 0;
						int return_goods_count = 0;
						for (Goods goods : goodsList) {
							if (goods != null) {
								goods.setSelected_number(Integer.parseInt(goods.getGoods_num()));
								all_goods_count += Integer.parseInt(goods.getGoods_num());
								if (goods.isSelected()) {
									return_goods_count += goods.getSelected_number();
								}
							}
						}
						mGoodsListViewAdapter.setGoodsList(goodsList);
						mGoodsListViewAdapter.notifyDataSetChanged();
						mGoodsNumberTextView.setText("本订单共有商品" + all_goods_count + "个");
						mReturnGoodsNumberTextView.setText("退货商品" + return_goods_count + "个");
						mCount = return_goods_count;

						mLater = true;
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * No error handling here; false is returned for every method and status.
	 */
	public boolean onError(TaskMethod method, int statusCode, String message) {
		return false;
	}

	@Override
	public void onCheckedChanged(int position, boolean b) {
		List<Goods> goodsList = mGoodsListViewAdapter.getGoodsList();
		if (goodsList != null) {
			int i = 0;
			int temp = 0;
			for (Goods goods : goodsList) {
				if (goods != null) {
					if (position == goodsList.indexOf(goods)) {
						goods.setSelected(b);
					}
					if (goods.isSelected()) {
						i += goods.getSelected_number();
						temp += 1;
					}
				}
			}
			if (temp < goodsList.size()) {
				((ImageView) findViewById(R.id.ImageView_for_all)).setImageResource(R.drawable.unselected);
			} else if (temp == goodsList.size() && temp != 0) {
				((ImageView) findViewById(R.id.ImageView_for_all)).setImageResource(R.drawable.selected);
			}
			mGoodsListViewAdapter.notifyDataSetChanged();
			mReturnGoodsNumberTextView.setText("退货商品" + i + "个");
			mCount = i;
		}

	}

	@Override
	public void onSub(int position) {
		List<Goods> goodsList = mGoodsListViewAdapter.getGoodsList();
		if (goodsList != null) {
			int i = 0;
			for (Goods goods : goodsList) {
				if (goods != null) {
					if (position == goodsList.indexOf(goods)) {
						int m = goods.getSelected_number();
						m -= 1;
						goods.setSelected_number(m);
					}
					if (goods.isSelected()) {
						i += goods.getSelected_number();
					}
				}
			}
			mGoodsListViewAdapter.notifyDataSetChanged();
			mReturnGoodsNumberTextView.setText("退货商品" + i + "个");
			mCount = i;
		}
	}

	@Override
	public void onAdd(int position) {
		List<Goods> goodsList = mGoodsListViewAdapter.getGoodsList();
		if (goodsList != null) {
			int i = 0;
			for (Goods goods : goodsList) {
				if (goods != null) {
					if (position == goodsList.indexOf(goods)) {
						int m = goods.getSelected_number();
						m += 1;
						goods.setSelected_number(m);
					}
					if (goods.isSelected()) {
						i += goods.getSelected_number();
					}
				}
			}
			mGoodsListViewAdapter.notifyDataSetChanged();
			mReturnGoodsNumberTextView.setText("退货商品" + i + "个");
			mCount = i;
		}
	}

}
