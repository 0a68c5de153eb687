/*
 * Shows a paged list of comments for one goods id and, when the intent's buy status allows it,
 * lets the user post a new comment. Requests start through TaskMethod with this activity as
 * callback, and replies come back to onSuccess or onError, which branch on the request kind.
 * Pull-to-refresh, tapping the empty view and a successful post all reset the page to 1 and clear
 * the adapter before requesting. Scrolling to the bottom while idle fetches the next page, using
 * mPage, mLoading and mLoadAll to decide.
 */
package cn.com.qualerix.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.UserCommentAdapter;
import cn.com.qualerix.data.GoodsComment;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity implements IRequestCallback,
		OnScrollListener {
	/**
	 * Page size sent as the "limit" parameter of each list request.
	 */
	private static final String LIMIT="10";
	private ListView mListView;
	private UserCommentAdapter mUserCommentAdapter;
	private LinearLayout mNullLayout;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Holds the most recent page reply, which gives both that page's rows and the overall total.
	 */
	private ListModel<GoodsComment> lists = new ListModel<GoodsComment>();
	private boolean mLoadAll;
	private String mBuyStatus;
	private String mBuGoodsId;// 产品Id
	private LinearLayout mInputLinearLayout;
	private EditText mEditText;
	
	/**
	 * One-based number of the next page to request, raised by one after each page is shown.
	 */
	private int mPage = 1;
	/**
	 * Set while a load-more request is pending so repeated idle-at-bottom events don't start
	 * duplicates; cleared when a list reply succeeds or fails.
	 */
	private boolean mLoading;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "评论页面");
	}


	private void init() {
		mBuGoodsId = getIntent().getStringExtra("bu_goods_id");
		mBuyStatus = getIntent().getStringExtra("buy_status");
		setTitle(getResources().getString(R.string.comment));
		setLeft();
		setContentView(R.layout.activity_user_comment);
		mListView = (ListView) findViewById(R.id.comment_listview);
		mEditText = (EditText) findViewById(R.id.comment_edit);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		// The spinner starts on because init requests the first page below without any user
		// gesture.
		mSwipeRefreshLayout.setRefreshing(true);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.biluse,
				R.color.aliceblue, R.color.seashell, R.color.bohese,
				R.color.wheat);
		// 监听事件
		mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				Constants.is_show = false;
				if (lists != null) {
					mUserCommentAdapter.clearData();
				}

				// 刷新状态下的加载数据
				mPage = 1;
				requestData();
			}
		});

		mNullLayout = (LinearLayout) findViewById(R.id.comment_data_null);
		mNullLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwipeRefreshLayout.setRefreshing(true);
				mNullLayout.setVisibility(View.GONE);
				if (lists != null) {
					mUserCommentAdapter.clearData();
				}
				mPage = 1;
				requestData();
			}
		});

		mUserCommentAdapter = new UserCommentAdapter(this);
		mListView.setAdapter(mUserCommentAdapter);
		mListView.setOnScrollListener(this);
		mInputLinearLayout = (LinearLayout) findViewById(R.id.comment_layout);
		// Only "0" and "1" are handled; any other value leaves the input bar as the layout
		// declares it.
		if ("0".equals(mBuyStatus)) {
			// 没有购买的状态下输入评论layout ---> 隐藏
			mInputLinearLayout.setVisibility(View.GONE);
		} else if ("1".equals(mBuyStatus)) {
			mInputLinearLayout.setVisibility(View.VISIBLE);
		}
		requestData();

		// The send button gets a listener only if the bar is visible at this point, so a hidden
		// bar never posts.
		if (mInputLinearLayout.getVisibility() == View.VISIBLE) {
			findViewById(R.id.comment_send).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							String text = mEditText.getText().toString().trim();
							if (TextUtils.isEmpty(text)) {
								// 空
								Methods.showToast(CommentActivity.this,
										R.string.comment_no_null);
								return;
							}
							// Uses the same type and goods id as the list request so the new
							// comment lands in this list.
							Map<String, String> paramsMap = new HashMap<String, String>();
							paramsMap.put("type", "2");
							paramsMap.put("bu_goods_id", mBuGoodsId);
							paramsMap.put("comment", text);
							TaskMethod.COMMENT_SUBMIT.newRequest(paramsMap,
									CommentActivity.this, CommentActivity.this)
									.start();
						}
					});
		}

	}

	private void requestData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", "2");
		paramsMap.put("bu_goods_id", mBuGoodsId);
		paramsMap.put("page", mPage+"");
		paramsMap.put("limit", LIMIT);

		TaskMethod.COMMENT_LIST.newRequest(paramsMap, this, this).start();
	}

	@Override
	public void onSuccess(TaskMethod method, Object object) {
		mSwipeRefreshLayout.setRefreshing(false);
		switch (method) {
		case COMMENT_LIST:
			mLoading = false;
			lists = (ListModel<GoodsComment>) object;
			// An empty first page shows the tappable empty view instead of the list.
			if (lists.getTotal()==0&&mPage==1) {
				mNullLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				return;
			}
			if (lists != null) {
				mNullLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mUserCommentAdapter.addAllItem(lists.getList());
				// With total 23 and limit 10, the adapter holds 10, then 20, then 23 rows; only
				// after the third page does count reach the total and set mLoadAll, while mPage
				// goes on to 4.
				if(mUserCommentAdapter.getCount()>=lists.getTotal()){
					mLoadAll = true;
				}else{
					mLoadAll = false;
				}
				
			} else {
				mLoadAll = false;
				mNullLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			mPage++;
			break;
		case COMMENT_SUBMIT:
			Methods.showToast(this, (String) object);
			// Reloads from page 1 so the new comment appears, and reports RESULT_OK to the
			// starting screen.
			mPage = 1;
			mUserCommentAdapter.clearData();
			mEditText.setText("");
			requestData();
			setResult(RESULT_OK);
			break;
		}

	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		mSwipeRefreshLayout.setRefreshing(false);
		// Only list requests clear mLoading, since a failed post never set it.
		if (method == TaskMethod.COMMENT_LIST) {
			mLoading = false;
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Pull-to-refresh works only when the first row is at the top, so an upward scroll inside
		// the list isn't taken as a refresh pull.
		if (firstVisibleItem == 0) {
			mSwipeRefreshLayout.setEnabled(true);
		} else {
			mSwipeRefreshLayout.setEnabled(false);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			int count = absListView.getCount();
			int lastPosition = absListView.getLastVisiblePosition();
			// Paging happens only once scrolling stops with the last row on screen.
			if (lastPosition == count - 1) {
				// When everything is loaded, a toast replaces the request.
				if (mLoadAll) {
					if (mPage > 0)
						Methods.showToast(CommentActivity.this, "亲，没有更多评论了哟~");
					break;
				} else if (!mLoading) {
					mLoading = true;
					requestData();
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}
}
