/*
 * Shows the user's return orders in four tabs, loads them page by page, and reacts to row taps
 * coming back from ReturnListAdapter. The checked tab maps to a type value sent with
 * RETURN_ORDER_LIST. Each reply is appended to mApplyLists and handed to the adapter, which calls
 * onJump and onReturn for taps. Scrolling to the last row while idle asks for the next page,
 * guarded by mLoading and mNoMore. A generation counter drops replies meant for a tab the user has
 * left, and a screen returning RESULT_OK checks another tab, which reruns onCheckedChanged to
 * clear and reload the list.
 */
package cn.com.qualerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.ReturnListAdapter;
import cn.com.qualerix.adapter.ReturnListAdapter.OnJumpListener;
import cn.com.qualerix.adapter.ReturnListAdapter.OnReturnListener;
import cn.com.qualerix.data.ApplyList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnServiceActivity extends BaseActivity implements
		OnCheckedChangeListener, IRequestCallback,OnJumpListener, OnReturnListener,
		OnScrollListener {

	/**
	 * Id of the checked RadioButton; it picks the type sent in requests and is passed to the
	 * adapter with every list.
	 */
	private int mCheckedId;
	private TextView mEmptyTextView;
	private ReturnListAdapter mReturnListAdapter;
	/**
	 * Rows of every page loaded for the current tab; cleared on a tab switch and grown by addAll
	 * in onSuccess.
	 */
	private List<ApplyList> mApplyLists;
	/**
	 * Page of the last request, starting at 1; raised before a next-page request and lowered again
	 * if that request fails.
	 */
	private int mPage;
	/**
	 * Set when the last reply held a null or empty list, which stops further paging.
	 */
	private boolean mNoMore;
	/**
	 * Counter captured by each request and bumped on a tab switch, so replies sent for the old tab
	 * no longer match.
	 */
	private int mGeneration;
	/**
	 * True while a next-page request is pending, so repeated idle events at the bottom send only
	 * one request.
	 */
	private boolean mLoading;

	/**
	 * Codes for startActivityForResult; onActivityResult uses them to choose which tab to show
	 * when the started screen returns OK.
	 */
	private static final int REQUESTCODE_FOR_RETURNORDERDETAILACTIVITY = 10;
	private static final int REQUESTCODE_FOR_RETURNORDERDETAILACTIVITY1 = 20;
	private static final int REQUESTCODE_FOR_APPLYRERURNACTIVITY = 30;
	private static final int REQUESTCODE_FOR_APPLYRETURNACTIVITY1 = 40;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		setLeft();
		setTitle("退货服务");
		setContentView(R.layout.activity_for_return_service);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(this);

		ListView returnListView = (ListView) findViewById(R.id.listview_for_return);
		mEmptyTextView = (TextView) findViewById(R.id.textview_for_empty);
		mReturnListAdapter = new ReturnListAdapter(this);
		returnListView.setAdapter(mReturnListAdapter);
		returnListView.setOnScrollListener(this);

		// The list must exist before the first request, since onSuccess appends to it.
		mApplyLists = new ArrayList<ApplyList>();
		mCheckedId = R.id.radiobutton_for_apply_return;
		mPage = 1;
		requestData(mCheckedId, mPage);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		refreshRadioGroup(group, checkedId);
		mEmptyTextView.setVisibility(View.GONE);
		// The cleared list is passed to set below, so the old tab's rows leave the view before the
		// new page arrives.
		mApplyLists.clear();
		mCheckedId = checkedId;
		mPage = 1;
		// A pending page of the old tab will be dropped, so it must not keep blocking paging.
		mLoading = false;
		mReturnListAdapter.set(checkedId, mApplyLists);
		// Replies to requests still pending for the previous tab are ignored.
		mGeneration++;
		requestData(checkedId, mPage);
	}

	/**
	 * 刷新RadioGroup中RadioButton的文字颜色
	 */
	private void refreshRadioGroup(RadioGroup radioGroup, int checkedId) {
		// Every child is cast to RadioButton, so the group must hold only RadioButtons; the
		// checked one gets green_006838 and the rest black_777777.
		int radioNum = radioGroup.getChildCount();
		for (int i = 0; i < radioNum; i++) {
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
			if (checkedId == radioButton.getId()) {
				radioButton.setTextColor(getResources().getColor(
						R.color.green_006838));
			} else {
				radioButton.setTextColor(getResources().getColor(
						R.color.black_777777));
			}
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData(int id, int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		// Each tab maps to a fixed type string; an id outside these four sends only the page.
		switch (id) {

		case R.id.radiobutton_for_return_canceled:
			map.put("type", "10");
			break;
		case R.id.radiobutton_for_apply_return:
			map.put("type", "0");
			break;

		case R.id.radiobutton_for_returning:
			map.put("type", "50");
			break;

		case R.id.radiobutton_for_returned:
			map.put("type", "100");
			break;
		}
		// Generation at send time: a request sent at 0 whose reply lands after a tab switch raised
		// it to 1 is dropped, so neither activity handler runs.
		final int generation = mGeneration;
		TaskMethod.RETURN_ORDER_LIST.newRequest(map, this, new IRequestCallback() {
			@Override
			public void onSuccess(TaskMethod method, Object result) {
				if (generation == mGeneration) {
					ReturnServiceActivity.this.onSuccess(method, result);
				}
			}

			@Override
			public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
				// A stale error skips the activity's handler and reports false, leaving mLoading
				// and mPage as the tab switch set them.
				return generation == mGeneration
						&& ReturnServiceActivity.this.onError(method, errorcoode, errorMessage);
			}
		}).start();
	}

	@Override
	public void onSuccess(TaskMethod method, Object result) {
		switch (method) {
		case RETURN_ORDER_LIST:
			mLoading = false;
			// Unchecked cast of the reply to a ListModel of ApplyList; a null model changes
			// nothing beyond the mLoading reset above.
			ListModel<ApplyList> model = (ListModel<ApplyList>) result;
			if (model != null) {
				if (model.getList() != null) {
					mApplyLists.addAll(model.getList());
				}
				mReturnListAdapter.set(mCheckedId, mApplyLists);
				List<ApplyList> appLyLists = model.getList();
				// Only a non-empty page leaves paging open; a page of 0 rows sets mNoMore, so the
				// next scroll to the bottom sends nothing.
				if (appLyLists == null) {
					mNoMore = true;
				} else if (appLyLists.size() == 0) {
					mNoMore = true;
				} else {
					mNoMore = false;
				}

				// The adapter's count covers all pages of this tab, so the empty text shows only
				// when none of them had rows.
				if (mReturnListAdapter.getCount() == 0) {
					mEmptyTextView.setVisibility(View.VISIBLE);
				} else {
					mEmptyTextView.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		if (method == TaskMethod.RETURN_ORDER_LIST) {
			mLoading = false;
			// The failed page is asked for again on the next scroll.
			if (mPage > 1) {
				mPage--;
			}
		}
		return false;
	}

	@Override
	public void onJump(int checkedId, int position) {
		ApplyList applyList = (ApplyList) mReturnListAdapter.getItem(position);
		Bundle bundle;
		Intent intent;
		// Apply-return rows open a web page whose URL joins the stored session_id and region_id
		// values with the row's order id; rows on other tabs open a detail screen for a result.
		switch (checkedId) {
		case R.id.radiobutton_for_apply_return:
			if (applyList != null) {
				intent = new Intent(this, WebViewActivity1.class);
				intent.putExtra("region_id", applyList.getRegion_id());
				intent.putExtra("order_list_id", applyList.getOrder_list_id());
				intent.putExtra("url", Constants.ORDER_DETAIL
						+ Methods.getValue("session_id", this) + "&"+"region_id="+Methods.getValue("region_id", this)+"&"+"order_list_id="+applyList.getOrder_list_id());
				startActivity(intent);
			}
			break;

		default:
			if (applyList != null) {
				bundle = new Bundle();
				bundle.putSerializable("apply_list", applyList);
				// carry_or_not picks the screen: 0 or 2 opens ReturnOrderDetailActivity, 1 or 3
				// opens ReturnOrderDetailActivity1, and any other value opens nothing.
				if ("0".equals(applyList.getCarry_or_not())
						|| "2".equals(applyList.getCarry_or_not())) {
					intent = new Intent(this, ReturnOrderDetailActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent,
							REQUESTCODE_FOR_RETURNORDERDETAILACTIVITY);
				} else if ("1".equals(applyList.getCarry_or_not())
						|| "3".equals(applyList.getCarry_or_not())) {
					intent = new Intent(this, ReturnOrderDetailActivity1.class);
					intent.putExtras(bundle);
					startActivityForResult(intent,
							REQUESTCODE_FOR_RETURNORDERDETAILACTIVITY1);
				}
			}
			break;
		}
	}

	@Override
	public void onReturn(int checkedId, int position, int totalState,
			String applyType) {
		Intent intent;
		Bundle bundle;
		// Only the apply-return tab reacts: applyType 1 opens an application form and 2 offers a
		// phone call.
		switch (checkedId) {
		case R.id.radiobutton_for_apply_return:
			if ("1".equals(applyType)) {
				// totalState picks the form: -1 does nothing, 50 opens ApplyReturnActivity, and
				// 100 or more opens ApplyReturnActivity1.
				if (totalState == -1) { // 不能退货
				} else if (totalState < 100) {
					intent = new Intent(this, ApplyReturnActivity.class);
					bundle = new Bundle();
					bundle.putSerializable("key_for_ApplyReturnActivity",
							(Serializable) mReturnListAdapter.getItem(position));
					intent.putExtras(bundle);
					startActivityForResult(intent,
							REQUESTCODE_FOR_APPLYRERURNACTIVITY);
				} else if (totalState >= 100) {
					intent = new Intent(this, ApplyReturnActivity1.class);
					bundle = new Bundle();
					bundle.putSerializable("key_for_ApplyReturnActivity1",
							(Serializable) mReturnListAdapter.getItem(position));
					intent.putExtras(bundle);
					startActivityForResult(intent,
							REQUESTCODE_FOR_APPLYRETURNACTIVITY1);
				}
			} else if ("2".equals(applyType)) { // 联系客服
				// The positive button only dismisses, and the negative one places the call with
				// ACTION_CALL, which needs the CALL_PHONE permission.
				new AlertDialog.Builder(this)
						.setTitle("拨打客服电话")
						.setMessage("拨打4000000000联系客服,\n客服工作时间:每日7:00-21:00")
						.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setNegativeButton("拨打",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent mIntent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ "4000000000"));
										startActivity(mIntent);
									}
								}).create().show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checking a RadioButton fires onCheckedChanged, which reloads page 1 of that tab: OK from
		// a detail screen moves to the canceled tab and OK from an apply form to the returning
		// tab.
		switch (requestCode) {
		case REQUESTCODE_FOR_RETURNORDERDETAILACTIVITY:
			if (Activity.RESULT_OK == resultCode) {
				((RadioButton) findViewById(R.id.radiobutton_for_return_canceled))
						.setChecked(true);
			}
			break;
		case REQUESTCODE_FOR_RETURNORDERDETAILACTIVITY1:
			if (Activity.RESULT_OK == resultCode) {
				((RadioButton) findViewById(R.id.radiobutton_for_return_canceled))
						.setChecked(true);
			}
			break;
		case REQUESTCODE_FOR_APPLYRERURNACTIVITY:
			if (Activity.RESULT_OK == resultCode) {
				((RadioButton) findViewById(R.id.radiobutton_for_returning))
						.setChecked(true);
			}
			break;
		case REQUESTCODE_FOR_APPLYRETURNACTIVITY1:
			if (Activity.RESULT_OK == resultCode) {
				((RadioButton) findViewById(R.id.radiobutton_for_returning))
						.setChecked(true);
			}
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 滚动到最后一项时加载下一页
			if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
				if (!mNoMore && !mLoading) {
					mLoading = true;
					requestData(mCheckedId, ++mPage);
				}
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
