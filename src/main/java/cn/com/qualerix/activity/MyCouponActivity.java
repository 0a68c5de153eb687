/*
 * Shows the user's coupons under two tabs, available and history, loading each page by page with
 * 10 rows per request from the coupon list API. initPage asks for page 1 of the available coupons.
 * The first selection of the history tab asks for history page 1, and stopping a scroll at the
 * last row asks for the checked tab's next page while fewer rows are held than the server total.
 * Each request's callback, from callbackFor, records the asking tab in mReplyTabId and then runs
 * this activity's onSuccess or onError. Those handlers append rows to that tab's list and refresh
 * the adapter only if that tab is still checked.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.CouponListAdapter;
import cn.com.qualerix.data.CouponList;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, IRequestCallback,
		CouponListAdapter.OnItemClickedListener, AbsListView.OnScrollListener {

	/**
	 * 优惠券列表
	 */
	private ListView mCouponListView;

	/**
	 * 优惠券列表的Adapter
	 */
	private CouponListAdapter mCouponListAdapter;

	/**
	 * 为了标记用户可使用优惠券刷新了几页
	 */
	private int mPageForCanUse;

	/**
	 * 为了标记用户历史纪录刷新了几页
	 */
	private int mPageForHistory;

	/**
	 * 当前被选择的 RadioButton
	 */
	private int mCheckedId;

	/**
	 * 为了标记有些列表是否需要更新
	 */
	private boolean mClickAgain;

	/**
	 * 存放用户可使用的优惠券的列表
	 */
	private List<CouponList> mCanUseCouponLists;

	/**
	 * 存放用户历史纪录的列表
	 */
	private List<CouponList> mHistoryCouponLists;

	/**
	 * 用户可使用优惠券总数
	 */
	private int mTotalForCanUse;

	/**
	 * 用户历史纪录总数
	 */
	private int mTotalForHistory;

	/**
	 * 当该列表没有数据时显示的TextView
	 */
	private TextView mEmptyTextView;

	/**
	 * Set to true only when a scroll starts a page request; the next coupon list reply or error
	 * clears it, whichever tab that reply belongs to, so the scroll handler never stacks a second
	 * request while one is pending.
	 */
	private boolean mLoading;

	/**
	 * 正在处理的回复所属的列表（发请求时选中的 RadioButton）
	 */
	private int mReplyTabId;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		initPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "我的优惠券页面");

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "我的优惠券页面");

	}

	private void initPage() {
		setLeft();
		setTitle(R.string.my_coupon);
		setContentView(R.layout.activity_for_my_coupon);
		RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.RadioGroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		mCouponListView = (ListView) findViewById(R.id.ListView_for_coupon);
		mCouponListAdapter = new CouponListAdapter(this);
		mEmptyTextView = (TextView) findViewById(R.id.empty);
		// The ListView shows this view whenever the adapter holds no rows; each tab sets its own
		// text on it.
		mCouponListView.setEmptyView(mEmptyTextView);
		mCouponListView.setAdapter(mCouponListAdapter);
		mCouponListView.setOnScrollListener(this);
		// 首次进入当前页面，默认刷新可使用优惠券
		mCheckedId = R.id.RadioButton_for_available;
		// Page counters start at 1 and advance only after a successful reply, so a page whose
		// request failed is asked for again with the same number.
		mPageForCanUse = 1;
		mPageForHistory = 1;
		mCanUseCouponLists = new ArrayList<CouponList>();
		mHistoryCouponLists = new ArrayList<CouponList>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "can_use");
		map.put("page", "" + mPageForCanUse);
		map.put("limit", "" + 10);
		TaskMethod.API_NO_V2_COUPON_LIST.newRequest(map, this, callbackFor(R.id.RadioButton_for_available)).start();
	}

	/**
	 * Files each reply under the tab that asked for it, not the one checked when it arrives.
	 */
	private IRequestCallback callbackFor(final int tabId) {
		return new IRequestCallback() {
			@Override
			public void onSuccess(TaskMethod method, Object obj) {
				// The shared field is set just before the call and read by onSuccess/onError
				// within it. For example, if history page 1 is requested and the user switches
				// back to available before it arrives, the reply still lands in the history list.
				mReplyTabId = tabId;
				MyCouponActivity.this.onSuccess(method, obj);
			}

			@Override
			public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
				mReplyTabId = tabId;
				return MyCouponActivity.this.onError(method, errorcoode, errorMessage);
			}
		};
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Stored so that onSuccess and the scroll handler know which tab is on screen.
		mCheckedId = checkedId;
		refreshRadioGroup(radioGroup, checkedId);
		switch (checkedId) {
		case R.id.RadioButton_for_available:
			mCouponListAdapter.setData(mCanUseCouponLists);
			mEmptyTextView.setText(getResources().getString(
					R.string.no_can_use_coupon));
			break;
		case R.id.RadioButton_for_history:
			// Only the first selection of the history tab fetches page 1 (again after it failed);
			// later selections show the rows already held.
			if (!mClickAgain) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "history");
				map.put("page", "" + mPageForHistory);
				map.put("limit", "" + 10);
				TaskMethod.API_NO_V2_COUPON_LIST.newRequest(map, this,
						callbackFor(R.id.RadioButton_for_history)).start();
				mClickAgain = true;
			} else {
				mCouponListAdapter.setData(mHistoryCouponLists);
				mEmptyTextView.setText(getResources().getString(
						R.string.no_history_coupon));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every child of the group is cast to RadioButton, so the group must hold nothing else.
	 */
	private void refreshRadioGroup(RadioGroup radioGroup, int checkedId) {
		int count = radioGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
			if (checkedId == rb.getId()) {
				rb.setTextColor(getResources().getColor(
						R.color.text_color_for_checked_radio_button));
			} else {
				rb.setTextColor(getResources().getColor(
						R.color.text_color_for_unchecked_radio_button));
			}
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TaskMethod method, Object obj) {
		switch (method) {
		case API_NO_V2_COUPON_LIST:
			mLoading = false;
			// If obj is null, nothing is appended and the page counter stays put, but mLoading has
			// already been cleared.
			ListModel<CouponList> listModel = (ListModel<CouponList>) obj;
			if (listModel != null) {
				List<CouponList> couponLists = listModel.getList();
				int total = listModel.getTotal();
				// Each reply is filed under the tab that asked for it and shown only if that tab is
				// still checked.
				switch (mReplyTabId) {
				case R.id.RadioButton_for_available:
					// Each reply overwrites the server total, which bounds how far scrolling keeps
					// loading.
					mTotalForCanUse = total;
					mCanUseCouponLists.addAll(couponLists);
					if (mCheckedId == mReplyTabId) {
						mCouponListAdapter.setData(mCanUseCouponLists);
						mEmptyTextView.setText(getResources().getString(
								R.string.no_can_use_coupon));
					}
					// The page advances even when the tab is not on screen, since its rows were
					// stored anyway.
					mPageForCanUse++;
					break;
				case R.id.RadioButton_for_history:
					mTotalForHistory = total;
					mHistoryCouponLists.addAll(couponLists);
					if (mCheckedId == mReplyTabId) {
						mCouponListAdapter.setData(mHistoryCouponLists);
						mEmptyTextView.setText(getResources().getString(
								R.string.no_history_coupon));
					}
					mPageForHistory++;
					break;
				default:
					break;
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		if (method == TaskMethod.API_NO_V2_COUPON_LIST) {
			mLoading = false;
			// Only a failed history page 1 clears mClickAgain, so selecting the tab again retries
			// it; a failed later page is retried by the next scroll, as its counter did not move.
			if (mReplyTabId == R.id.RadioButton_for_history && mPageForHistory == 1) {
				mClickAgain = false;
			}
		}
		return false;
	}

	@Override
	public void OnItemClicked(CouponList coupon) {
		if (coupon != null) {
			Bundle bundle = new Bundle();
			bundle.putString("title",
					getResources().getString(R.string.coupon_detail));
			// The session id is appended straight after the COUPON_DETAIL prefix, followed by the
			// region and coupon id parameters; for a coupon with id 42, the URL ends in "&id=42".
			bundle.putString("url", Constants.COUPON_DETAIL
					+ Methods.getValue("session_id", this) + "&"
					+ "region_id=" + Methods.getValue("region_id", this) + "&"
					+ "id=" + coupon.getId());
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Left empty; paging is decided only when scrolling stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		int lastVisiblePosition = absListView.getLastVisiblePosition();
		int count = absListView.getCount();
		// Only a scroll that has come to rest triggers paging. For example, with 10 rows held, a
		// total of 23 and the last visible index at 9 (count - 1), page 2 is requested. Once all
		// 23 rows are held, 23 < 23 fails and loading stops.
		if (scrollState == SCROLL_STATE_IDLE) {
			switch (mCheckedId) {
			case R.id.RadioButton_for_available:
				if (lastVisiblePosition == count - 1) {
					if (count < mTotalForCanUse && !mLoading) {
						mLoading = true;
						Map<String, String> map = new HashMap<String, String>();
						map.put("type", "can_use");
						map.put("page", "" + mPageForCanUse);
						map.put("limit", "" + 10);
						TaskMethod.API_NO_V2_COUPON_LIST.newRequest(map, this,
								callbackFor(R.id.RadioButton_for_available)).start();
					}
				}
				break;
			case R.id.RadioButton_for_history:
				if (lastVisiblePosition == count - 1) {
					if (count < mTotalForHistory && !mLoading) {
						mLoading = true;
						Map<String, String> map = new HashMap<String, String>();
						map.put("type", "history");
						map.put("page", "" + mPageForHistory);
						map.put("limit", "" + 10);
						TaskMethod.API_NO_V2_COUPON_LIST.newRequest(map, this,
								callbackFor(R.id.RadioButton_for_history)).start();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
