/*
 * Runs a flash-sale screen with up to three activity tabs, a live countdown and a paged product
 * list. localOnCreate builds the views and asks for the activity heads (API_NO_V2_LIMIT_BUY).
 * onSuccess stores the heads and seeds the clock mGregorianCalendar from a head's date. It then
 * starts a Handler loop that calls run() once a second, and requests page one of the goods for the
 * selected activity. run() advances the clock one second, and refresh() redraws each tab's state
 * and the countdown through getLasttime; when a tab's activity has ended, the loop stops and the
 * heads are fetched again. GOODS_LIST replies append to the shared goods list, and a scroll to the
 * bottom asks for the next page.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.qualerix.Constants;
import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.LimitBuyAdapter;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.data.LimitbuyHead;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.ShoppingCartCount;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.CustomDialog;

import com.tencent.stat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own request callback, the Runnable posted for each clock tick, the adapter's
 * buy-button callback and the list's item click listener, so every reply and tick arrives on the
 * methods below.
 */
public class LimitbuyProductActivity extends BaseActivity implements
		View.OnClickListener, IRequestCallback, Runnable, LimitBuyAdapter.IOnclickRequest,
		AdapterView.OnItemClickListener {

	/**
	 * Tab indexes serve both as positions in mLimitbuyHeadList and as the three header layouts;
	 * tab i shows head i.
	 */
	private static final int TAB_0 = 0;
	private static final int TAB_1 = 1;
	private static final int TAB_2 = 2;
	/**
	 * Bounds the refresh loop, so at most three heads are ever drawn even if the server sends
	 * more.
	 */
	private static final int TAB_COUNT = 3;
	/**
	 * Next page to request, kept as the string sent in the "page" parameter; each GOODS_LIST reply
	 * bumps it (for example "1" becomes "2"), and it is reset to "1" whenever the goods list is
	 * cleared.
	 */
	private String page = "1";
	/**
	 * Item count reported by the last GOODS_LIST reply that carried a list; scroll paging stops
	 * once list.size() equals it.
	 */
	private int total;
	private LinearLayout linearlayout1;
	private LinearLayout linearlayout2;
	private LinearLayout linearlayout3;
	/**
	 * Goods accumulated across pages; the adapter is handed this same list through setDate, so
	 * clearing it empties the screen's data.
	 */
	private List<GoodsList> list;
	private LimitBuyAdapter adapter;
	private ListView listview;
	/**
	 * Last page received; a null or empty page stops scroll paging.
	 */
	private ArrayList<GoodsList> list2;
	/**
	 * Counts bottom-of-list idle events since the last GOODS_LIST reply; only the count of 1 sends
	 * a request, and success or error resets it to 0, so repeated flings before a reply do not
	 * send duplicates.
	 */
	private int isScrollState = 0;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private TextView tv_5;
	private TextView tv_6;
	private Animation animation2;
	/**
	 * Activity heads from the last successful API_NO_V2_LIMIT_BUY reply; it is kept when a later
	 * request fails.
	 */
	private List<LimitbuyHead> mLimitbuyHeadList;
	/**
	 * Ticking clock seeded from a head's date rather than the device time; null while the tick
	 * loop is stopped.
	 */
	private GregorianCalendar mGregorianCalendar;
	/**
	 * Non-null only while the tick loop runs; refresh sets it to null when an activity ends, which
	 * stops run() from reposting.
	 */
	private Handler mHandler;
	/**
	 * activity_id of the selected tab; it survives a reload of the heads so the same activity can
	 * be reselected by id.
	 */
	private String mCurrentId;

	private int mCurrentTab;
	/**
	 * Last seen login state, so onResume asks for the cart count only when the user has just
	 * logged in.
	 */
	private boolean isLogin = false;
	private CustomDialog mCustomDialog;
	/**
	 * Goods the reused dialog's confirm button acts on; set on every show because the dialog's
	 * listeners are built only once.
	 */
	private GoodsList mDialogGoods;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// init must run first: the requests and the scroll listener use list, adapter and listview
		// created there.
		init();
		requestData();
		ScollListener();
	}

	/**
	 * Pages in the next set of goods when scrolling stops with the last row visible.
	 */
	private void ScollListener() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int count = view.getCount();
				// Bottom reached when the last visible position is the final index, e.g. 20 rows
				// and position 19.
				if (view.getLastVisiblePosition() == (count - 1)) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// Before the first load, total and list.size() are both 0, so this
						// short-circuits. A reply without a list (list2 null) or an empty last
						// page also stops paging.
						if (total != list.size()
								&& LimitbuyProductActivity.this.list2 != null
								&& LimitbuyProductActivity.this.list2.size() != 0) {

							// A second idle event before the reply makes the count 2, so no second
							// request is sent.
							isScrollState++;
							if (isScrollState == 1) {
								Map<String, String> params = new HashMap<String, String>();
								params.put("type", "panic_buying");
								params.put("page", page);
								params.put("activity_id", mCurrentId);
								TaskMethod.GOODS_LIST.newRequest(params,
										LimitbuyProductActivity.this,
										LimitbuyProductActivity.this).start();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "固定抢购页面");
		// Covers returning from LoginActivity after a successful login; a user who was already
		// logged in at create gets the cart count from the heads reply instead.
		if (!isLogin) {
			if (Methods.isLogined(this)) {
				isLogin = true;
				Map<String, String> map = new HashMap<String, String>();
				TaskMethod.CART_TOTAL.newRequest(map, this, this).start();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "固定抢购页面");
	}

	/**
	 * Clears the goods and page, then re-fetches the heads. refresh has already set mHandler and
	 * mGregorianCalendar to null, so onSuccess seeds a new clock and restarts the loop,
	 * reselecting mCurrentId or falling back to tab 0.
	 */
	private void againRefulashDate() {
		list.clear();
		page = "1";
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		TaskMethod.API_NO_V2_LIMIT_BUY.newRequest(params, this, this).start();
	}

	/**
	 * First heads request; the reply drives the clock, the tab labels and the first goods page.
	 */
	private void requestData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		TaskMethod.API_NO_V2_LIMIT_BUY.newRequest(params, this, this).start();
	}

	/**
	 * Binds the adapter to list once; later changes reach the screen through
	 * adapter.setDate(list).
	 */
	private void init() {
		setLeft();
		setTitle("辉抢购");
		setContentView(R.layout.limitbuy_activity);
		setRight("抢购\n说明");
		linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
		linearlayout2 = (LinearLayout) findViewById(R.id.linearlayout2);
		linearlayout3 = (LinearLayout) findViewById(R.id.linearlayout3);
		RelativeLayout RelativeLayout_for_shopping_cart = (RelativeLayout) findViewById(R.id.RelativeLayout_for_shopping_cart);
		RelativeLayout_for_shopping_cart.setOnClickListener(this);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_5 = (TextView) findViewById(R.id.tv_5);
		tv_6 = (TextView) findViewById(R.id.tv_6);
		linearlayout1.setOnClickListener(this);
		linearlayout2.setOnClickListener(this);
		linearlayout3.setOnClickListener(this);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.animation_text);
		list = new ArrayList<GoodsList>();
		adapter = new LimitBuyAdapter(this);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		adapter.setDate(list);
		listview.setOnItemClickListener(this);
		// Seeded here so the onResume that follows create does not send a second cart count
		// request.
		isLogin = Methods.isLogined(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab click selects its tab, clears the goods and requests page one for that tab's
		// head. The highlight changes even when no head exists at that index, and the list then
		// stays empty.
		int id = v.getId();
		switch (id) {
		case R.id.linearlayout1:
			mCurrentTab = TAB_0;
			list.clear();
			if (mLimitbuyHeadList != null
					&& mCurrentTab < mLimitbuyHeadList.size()) {
				mCurrentId = mLimitbuyHeadList.get(mCurrentTab).getActivity_id();
				page = "1";
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "panic_buying");
				params.put("page", page);
				params.put("activity_id", mCurrentId);
				TaskMethod.GOODS_LIST.newRequest(params, this, this).start();
			}
			linearlayout1.setBackgroundColor(Color.parseColor("#ffffff"));
			linearlayout2.setBackgroundColor(Color.parseColor("#eeeeee"));
			linearlayout3.setBackgroundColor(Color.parseColor("#eeeeee"));
			break;
		case R.id.linearlayout2:
			mCurrentTab = TAB_1;
			list.clear();
			if (mLimitbuyHeadList != null
					&& mCurrentTab < mLimitbuyHeadList.size()) {
				mCurrentId = mLimitbuyHeadList.get(mCurrentTab).getActivity_id();
				page = "1";
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "panic_buying");
				params.put("page", page);
				params.put("activity_id", mCurrentId);
				TaskMethod.GOODS_LIST.newRequest(params, this, this).start();
			}
			linearlayout2.setBackgroundColor(Color.parseColor("#ffffff"));
			linearlayout1.setBackgroundColor(Color.parseColor("#eeeeee"));
			linearlayout3.setBackgroundColor(Color.parseColor("#eeeeee"));
			break;
		case R.id.linearlayout3:
			mCurrentTab = TAB_2;
			list.clear();
			if (mLimitbuyHeadList != null
					&& mCurrentTab < mLimitbuyHeadList.size()) {
				mCurrentId = mLimitbuyHeadList.get(mCurrentTab).getActivity_id();
				page = "1";
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "panic_buying");
				params.put("page", page);
				params.put("activity_id", mCurrentId);
				TaskMethod.GOODS_LIST.newRequest(params, this, this).start();
			}
			linearlayout3.setBackgroundColor(Color.parseColor("#ffffff"));
			linearlayout1.setBackgroundColor(Color.parseColor("#eeeeee"));
			linearlayout2.setBackgroundColor(Color.parseColor("#eeeeee"));
			break;

		// The cart button opens MainActivity on its cart when the user is logged in, clearing
		// activities above it; otherwise it opens login.
		case R.id.RelativeLayout_for_shopping_cart:
			if (Methods.isLogined(this)) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("select_cart", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		}
	}

	/**
	 * Splits a millisecond span into units and writes two-digit hours, minutes and seconds to
	 * tv_1..tv_6. For example, 3,723,000 ms is 3723 s: hour 1 shows "0","1", the remaining 123 s
	 * give minute 2 ("0","2"), and 3 s shows "0","3", so the display reads 01:02:03.
	 */
	public void getLasttime(long lasttime) {
		// Integer division drops milliseconds, so a span under 1000 ms counts as 0 and takes the
		// else branch, which zeroes all six digits.
		long secondCount = lasttime / 1000;
		StringBuffer sb = new StringBuffer();
		if (secondCount > 0) {
			long numberOfSecond = secondCount;

			// Years and months use fixed 360- and 30-day lengths.
			long oneYearSecond = 12 * 30 * 24 * 60 * 60;

			long oneMonthSecond = 30 * 24 * 60 * 60;

			long oneDaySecond = 24 * 60 * 60;

			long oneHourSecond = 60 * 60;

			long oneMinuteSecond = 60;

			long year = numberOfSecond / (oneYearSecond);
			if (year > 0) {
				sb.append(year).append("年");
			}
			if (year > 0) {
				numberOfSecond -= (oneYearSecond * year);
			}

			long month = numberOfSecond / oneMonthSecond;
			if (month > 0) {
				sb.append(month).append("月");
			}
			if (month > 0) {
				numberOfSecond -= (oneMonthSecond * month);
			}

			// Days are taken out but never shown in the digits: 90,000 s is one day plus 3600 s
			// and displays 01:00:00. This also keeps hour within 0..23.
			long day = numberOfSecond / oneDaySecond;
			sb.append(day).append("天");
			if (day > 0) {
				numberOfSecond -= (oneDaySecond * day);
			}

			long hour = numberOfSecond / oneHourSecond;
			// Because hour, minute and second stay below 100 after the subtractions, the
			// two-character split above 9 is enough.
			if (hour > 9) {
				tv_1.setText("" + String.valueOf(hour).charAt(0));
				tv_2.setText("" + String.valueOf(hour).charAt(1));
			} else {
				tv_1.setText("0");
				tv_2.setText(String.valueOf(hour));
			}
			sb.append(hour).append("时");
			if (hour > 0) {
				numberOfSecond -= (oneHourSecond * hour);
			}

			long minute = numberOfSecond / oneMinuteSecond;
			if (minute > 9) {
				tv_3.setText("" + String.valueOf(minute).charAt(0));
				tv_4.setText("" + String.valueOf(minute).charAt(1));
			} else {
				tv_3.setText("0");
				tv_4.setText(String.valueOf(minute));
			}
			sb.append(minute).append("分");
			if (minute > 0) {
				numberOfSecond -= (oneMinuteSecond * minute);
			}
			if (numberOfSecond > 9) {
				tv_5.setText("" + String.valueOf(numberOfSecond).charAt(0));
				tv_6.setText("" + String.valueOf(numberOfSecond).charAt(1));
			} else {
				tv_5.setText("0");
				tv_6.setText(String.valueOf(numberOfSecond));
			}

			// Animation depends on the whole remaining span: from 10 to 59 seconds both second
			// digits animate; under 10 only the ones digit does. Spans of 60 seconds or more
			// neither start nor clear animations here.
			if (secondCount < 60 && secondCount >= 10) {
				tv_5.startAnimation(animation2);
				tv_6.startAnimation(animation2);
			} else if (0 < secondCount && secondCount < 10) {
				tv_5.clearAnimation();
				tv_6.startAnimation(animation2);
			}
			sb.append(numberOfSecond).append("秒");
		} else {
			tv_1.setText("0");
			tv_2.setText("0");
			tv_3.setText("0");
			tv_4.setText("0");
			tv_5.setText("0");
			tv_6.setText("0");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TaskMethod method, Object result) {
		switch (method) {
		case API_NO_V2_LIMIT_BUY:
			ListModel<LimitbuyHead> listModel = (ListModel<LimitbuyHead>) result;
			if (listModel != null) {
				// With no heads, placeholders are shown and the tabs disabled, and the early
				// return skips the clock, the goods request and the cart count.
				mLimitbuyHeadList = listModel.getList();

				if (mLimitbuyHeadList == null
						|| mLimitbuyHeadList.size() == 0) {
					((LinearLayout) findViewById(R.id.ll_no_empty))
							.setVisibility(View.GONE);
					((LinearLayout) findViewById(R.id.ll_yes_empty))
							.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.name1)).setText("敬请期待");
					((TextView) findViewById(R.id.text1)).setText("暂无");
					((TextView) findViewById(R.id.name2)).setText("敬请期待");
					((TextView) findViewById(R.id.text2)).setText("暂无");
					((TextView) findViewById(R.id.name3)).setText("敬请期待");
					((TextView) findViewById(R.id.text3)).setText("暂无");
					linearlayout1.setClickable(false);
					linearlayout2.setClickable(false);
					linearlayout3.setClickable(false);
					return;
				}

				// The clock is seeded only while it is null, and the handler is created only once.
				// refresh() draws immediately so the screen does not wait a second for the first
				// tick.
				for (LimitbuyHead head : mLimitbuyHeadList) {
					if (head != null && mGregorianCalendar == null) {
						mGregorianCalendar = createGregorianCalendar(head
								.getDate());
						if (mHandler == null) {
							mHandler = new Handler();
							refresh();
							if (mHandler != null) {
								mHandler.postDelayed(this, 1000);
							}
						}
					}
				}

				// A non-null id means the heads are being reloaded: the loop finds the old
				// activity's index in the new heads or falls back to tab 0. Either way, page one
				// is requested because againRefulashDate reset page.
				if (mCurrentId != null) {
					boolean isContains = false;
					for (LimitbuyHead head : mLimitbuyHeadList) {
						if (mCurrentId.equals(head.getActivity_id())) {
							mCurrentTab = mLimitbuyHeadList.indexOf(head);
							isContains = true;
							break;
						}
					}
					if (isContains) {
						mCurrentId = mLimitbuyHeadList.get(mCurrentTab)
								.getActivity_id();
						Map<String, String> params = new HashMap<String, String>();
						params.put("type", "panic_buying");
						params.put("page", page);
						params.put("activity_id", mCurrentId);
						TaskMethod.GOODS_LIST.newRequest(params, this, this)
								.start();
					} else {
						mCurrentTab = TAB_0;
						mCurrentId = mLimitbuyHeadList.get(mCurrentTab)
								.getActivity_id();
						Map<String, String> params = new HashMap<String, String>();
						params.put("type", "panic_buying");
						params.put("page", page);
						params.put("activity_id", mCurrentId);
						TaskMethod.GOODS_LIST.newRequest(params, this, this)
								.start();
					}
					// Repaints the highlight, since mCurrentTab may have moved to a new index or
					// back to tab 0.
					switch (mCurrentTab) {
					case TAB_0:
						linearlayout1.setBackgroundColor(Color
								.parseColor("#ffffff"));
						linearlayout2.setBackgroundColor(Color
								.parseColor("#eeeeee"));
						linearlayout3.setBackgroundColor(Color
								.parseColor("#eeeeee"));
						break;
					case TAB_1:
						linearlayout2.setBackgroundColor(Color
								.parseColor("#ffffff"));
						linearlayout1.setBackgroundColor(Color
								.parseColor("#eeeeee"));
						linearlayout3.setBackgroundColor(Color
								.parseColor("#eeeeee"));
						break;
					case TAB_2:
						linearlayout3.setBackgroundColor(Color
								.parseColor("#ffffff"));
						linearlayout1.setBackgroundColor(Color
								.parseColor("#eeeeee"));
						linearlayout2.setBackgroundColor(Color
								.parseColor("#eeeeee"));
						break;
					}
				} else {
					// On the first load, the first head is selected, matching the default
					// mCurrentTab of 0.
					mCurrentId = mLimitbuyHeadList.get(0).getActivity_id();
					Map<String, String> params = new HashMap<String, String>();
					params.put("type", "panic_buying");
					params.put("page", page);
					params.put("activity_id", mCurrentId);
					TaskMethod.GOODS_LIST.newRequest(params, this, this)
							.start();
				}

				// Updates the cart badge after every successful heads load for a logged-in user.
				if (Methods.isLogined(this)) {
					Map<String, String> map = new HashMap<String, String>();
					TaskMethod.CART_TOTAL.newRequest(map, this, this).start();
				}

			}
			break;

		case GOODS_LIST:
			// Frees the scroll guard and advances page even when the reply is null or has no list,
			// e.g. "2" becomes "3".
			isScrollState = 0;
			page = String.valueOf(Integer.parseInt(page) + 1);
			ListModel<GoodsList> listModel2 = (ListModel<GoodsList>) result;
			if (listModel2 != null) {
				list2 = listModel2.getList();
				if (list2 != null) {
					list.addAll(list2);
					adapter.setDate(list);
					// total changes only when a list arrived, so a reply without one leaves the
					// paging limit as it was.
					this.total = listModel2.getTotal();
				}
			}
			break;

		case CART_ADD:
			// The CART_ADD result is a message string shown as a toast, followed by a badge
			// refresh.
			String res = (String) result;
			Methods.showToast(this, res);
			if (Methods.isLogined(this)) {
				Map<String, String> map = new HashMap<String, String>();
				TaskMethod.CART_TOTAL.newRequest(map, this, this).start();

			}
			break;
		case CART_TOTAL:
			// The badge shows each entry's total when positive and is hidden at 0; negative values
			// leave it unchanged. A non-numeric total makes Integer.parseInt throw
			// NumberFormatException.
			ListModel<ShoppingCartCount> listModel3 = (ListModel<ShoppingCartCount>) result;
			if (listModel3 != null) {
				List<ShoppingCartCount> list = listModel3.getList();
				if (list != null) {
					for (ShoppingCartCount date : list) {
						if (date != null) {
							TextView TextView_for_goods_number = (TextView) findViewById(R.id.TextView_for_goods_number);
							int goods_number = Integer.parseInt(date
									.getTotal());
							if (goods_number > 0) {
								TextView_for_goods_number.setText(""
										+ goods_number);
								TextView_for_goods_number
										.setVisibility(View.VISIBLE);
							} else if (goods_number == 0) {
								TextView_for_goods_number
										.setVisibility(View.GONE);
							}
						}
					}
				}

			}
			break;
		}

	}

	@Override
	public boolean onError(TaskMethod taskMethod, int errorcoode,
			String errorMessage) {
		switch (taskMethod) {
		case API_NO_V2_LIMIT_BUY:
			if (mLimitbuyHeadList != null) {
				for (LimitbuyHead head : mLimitbuyHeadList) {
					if (head != null && mGregorianCalendar == null) {
						mGregorianCalendar = createGregorianCalendar(head
								.getDate());
						if (mHandler == null) {
							mHandler = new Handler();
							mHandler.postDelayed(this, 1000);
						}
					}
				}
			}
			break;
		case GOODS_LIST:
			isScrollState = 0;
			break;
		}
		return false;
	}

	/**
	 * Runs on the handler once a second. The null check matters because refresh may stop the loop
	 * by setting mHandler to null during this call.
	 */
	public void run() {

		mGregorianCalendar.add(GregorianCalendar.SECOND, 1);
		refresh();

		if (mHandler != null) {
			mHandler.postDelayed(this, 1000);
		}
	}

	/**
	 * For each tab, a missing head disables the tab and shows placeholders. Otherwise the clock is
	 * compared with the head's start and end. Only the selected tab writes the shared status,
	 * countdown and time views. An ended activity returns at once, so later tabs are skipped on
	 * that tick.
	 */
	private void refresh() {
		for (int i = 0; i < TAB_COUNT; i++) {
			switch (i) {
			case TAB_0:
				if (mLimitbuyHeadList == null || i >= mLimitbuyHeadList.size()) {
					linearlayout1.setClickable(false);
					((TextView) findViewById(R.id.name1)).setText("敬请期待");
					((TextView) findViewById(R.id.text1)).setText("暂无");
					break;
				} else {
					linearlayout1.setClickable(true);
				}

				// A null head leaves the labels as they were, but the tab is still clickable.
				LimitbuyHead data1 = mLimitbuyHeadList.get(i);
				if (data1 == null) {
					break;
				}
				// Both dates must be in "yyyy-MM-dd HH:mm:ss" form; createGregorianCalendar
				// returns null otherwise.
				GregorianCalendar start1 = createGregorianCalendar(data1
						.getStart_date());

				GregorianCalendar end1 = createGregorianCalendar(data1
						.getEnd_date());

				long startTime1 = start1.getTimeInMillis();
				long endTime1 = end1.getTimeInMillis();
				long nowTime2 = mGregorianCalendar.getTimeInMillis();
				// Three states: before start (upcoming), start to end inclusive (selling), after
				// end (stop and reload). The time labels keep the text before the last ':', so
				// "12:30:00" shows as "12:30".
				if (nowTime2 < startTime1) {
					((TextView) findViewById(R.id.name1)).setText(data1
							.getTitle());

					// Same date as the clock: only the start time is shown. Otherwise the date
					// is shown with '-' replaced by '.'.
					if (mGregorianCalendar.get(GregorianCalendar.YEAR) == start1.get(GregorianCalendar.YEAR)
							&& mGregorianCalendar.get(GregorianCalendar.DAY_OF_YEAR) == start1
							.get(GregorianCalendar.DAY_OF_YEAR)) {
						((TextView) findViewById(R.id.text1))
								.setText(data1
										.getStart_date()
										.split(" ")[1]
										.substring(
												0,
												data1.getStart_date()
														.split(" ")[1]
														.lastIndexOf(":"))
										+ "开始");
						// Before start on the same date, the selected tab counts down to the
						// start. Otherwise it shows the full start date and time range, and the
						// countdown is hidden.
						if (i == mCurrentTab) {
							((TextView) findViewById(R.id.start)).setText("未开始");
							((TextView) findViewById(R.id.start_time))
									.setVisibility(View.GONE);
							((TextView) findViewById(R.id.tv_data2))
									.setText("距开始还有");
							((RelativeLayout) findViewById(R.id.rl_snap_up))
									.setVisibility(View.VISIBLE);
							getLasttime(startTime1 - nowTime2);
						}
					} else {
						((TextView) findViewById(R.id.text1)).setText(data1
								.getStart_date().split(" ")[0].replace("-", "."));
						if (i == mCurrentTab) {
							((TextView) findViewById(R.id.start)).setText("未开始");
							((TextView) findViewById(R.id.start_time))
									.setVisibility(View.VISIBLE);
							((RelativeLayout) findViewById(R.id.rl_snap_up))
									.setVisibility(View.GONE);
							((TextView) findViewById(R.id.start_time))
									.setText(data1
											.getStart_date()
											.split(" ")[0]
											.replace("-", ".")
											+ " "
											+ data1.getStart_date()
													.split(" ")[1]
													.substring(
															0,
															data1.getStart_date()
																	.split(
																			" ")[1]
																	.lastIndexOf(
																			":"))
											+ "~"
											+ data1.getEnd_date()
													.split(" ")[1]
													.substring(
															0,
															data1.getEnd_date()
																	.split(
																			" ")[1]
																	.lastIndexOf(
																			":")));
						}
					}
				} else if (nowTime2 >= startTime1 && nowTime2 <= endTime1) {
					((TextView) findViewById(R.id.name1)).setText(data1
							.getTitle());
					((TextView) findViewById(R.id.text1))
							.setText(data1
									.getEnd_date()
									.split(" ")[1]
									.substring(
											0,
											data1.getEnd_date().split(" ")[1]
													.lastIndexOf(":"))
									+ "结束");
					// While selling, the selected tab counts down to the end time instead of the
					// start.
					if (i == mCurrentTab) {
						((TextView) findViewById(R.id.start)).setText("抢购中");
						((TextView) findViewById(R.id.start_time))
								.setVisibility(View.GONE);
						((TextView) findViewById(R.id.tv_data2)).setText("距结束还有");
						((RelativeLayout) findViewById(R.id.rl_snap_up))
								.setVisibility(View.VISIBLE);
						getLasttime(endTime1 - nowTime2);
					}
					// Ticks add exactly 1000 ms to a clock parsed with whole seconds, so the clock
					// lands exactly on the start second. On that tick the selected tab reloads
					// page one, since the goods change state as the sale opens.
					if (nowTime2 == startTime1) {
						if (i == mCurrentTab) {
							page = "1";
							list.clear();
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", "panic_buying");
							params.put("page", page);
							params.put("activity_id", mCurrentId);
							TaskMethod.GOODS_LIST.newRequest(params, this, this)
									.start();
						}
					}
				} else {
					// After the end, the loop stops and the heads are re-fetched. When mHandler is
					// already null, nothing happens and the tab keeps its last labels.
					Log.i("tag", "msg0");
					if (mHandler != null) {
						mHandler.removeCallbacks(this);
						mHandler = null;
						mGregorianCalendar = null;
						Log.i("tag", "msg00");
						againRefulashDate();
						return;
					}
				}
				break;
			// Same steps as the first tab, applied to head 1 and the name2/text2 views.
			case TAB_1:
				if (mLimitbuyHeadList == null || i >= mLimitbuyHeadList.size()) {
					linearlayout2.setClickable(false);
					((TextView) findViewById(R.id.name2)).setText("敬请期待");
					((TextView) findViewById(R.id.text2)).setText("暂无");
					break;
				} else {
					linearlayout2.setClickable(true);
				}

				LimitbuyHead data2 = mLimitbuyHeadList.get(i);
				if (data2 == null) {
					break;
				}
				GregorianCalendar start2 = createGregorianCalendar(data2
						.getStart_date());

				GregorianCalendar end2 = createGregorianCalendar(data2
						.getEnd_date());

				long startTime2 = start2.getTimeInMillis();
				long endTime2 = end2.getTimeInMillis();
				long nowTime3 = mGregorianCalendar.getTimeInMillis();
				if (nowTime3 < startTime2) {
					((TextView) findViewById(R.id.name2)).setText(data2
							.getTitle());

					if (mGregorianCalendar.get(GregorianCalendar.YEAR) == start2.get(GregorianCalendar.YEAR)
							&& mGregorianCalendar.get(GregorianCalendar.DAY_OF_YEAR) == start2
							.get(GregorianCalendar.DAY_OF_YEAR)) {
						((TextView) findViewById(R.id.text2))
								.setText(data2
										.getStart_date()
										.split(" ")[1]
										.substring(
												0,
												data2.getStart_date()
														.split(" ")[1]
														.lastIndexOf(":"))
										+ "开始");
						if (i == mCurrentTab) {
							((TextView) findViewById(R.id.start)).setText("未开始");
							((TextView) findViewById(R.id.start_time))
									.setVisibility(View.GONE);
							((TextView) findViewById(R.id.tv_data2))
									.setText("距开始还有");
							((RelativeLayout) findViewById(R.id.rl_snap_up))
									.setVisibility(View.VISIBLE);
							getLasttime(startTime2 - nowTime3);
						}
					} else {
						((TextView) findViewById(R.id.text2)).setText(data2
								.getStart_date().split(" ")[0].replace("-", "."));
						if (i == mCurrentTab) {
							((TextView) findViewById(R.id.start)).setText("未开始");
							((TextView) findViewById(R.id.start_time))
									.setVisibility(View.VISIBLE);
							((RelativeLayout) findViewById(R.id.rl_snap_up))
									.setVisibility(View.GONE);
							((TextView) findViewById(R.id.start_time))
									.setText(data2
											.getStart_date()
											.split(" ")[0]
											.replace("-", ".")
											+ " "
											+ data2.getStart_date()
													.split(" ")[1]
													.substring(
															0,
															data2.getStart_date()
																	.split(
																			" ")[1]
																	.lastIndexOf(
																			":"))
											+ "~"
											+ data2.getEnd_date()
													.split(" ")[1]
													.substring(
															0,
															data2.getEnd_date()
																	.split(
																			" ")[1]
																	.lastIndexOf(
																			":")));
						}
					}
				} else if (nowTime3 >= startTime2 && nowTime3 <= endTime2) {
					((TextView) findViewById(R.id.name2)).setText(data2
							.getTitle());
					((TextView) findViewById(R.id.text2))
							.setText(data2
									.getEnd_date()
									.split(" ")[1]
									.substring(
											0,
											data2.getEnd_date().split(" ")[1]
													.lastIndexOf(":"))
									+ "结束");
					if (i == mCurrentTab) {
						((TextView) findViewById(R.id.start)).setText("抢购中");
						((TextView) findViewById(R.id.start_time))
								.setVisibility(View.GONE);
						((TextView) findViewById(R.id.tv_data2)).setText("距结束还有");
						((RelativeLayout) findViewById(R.id.rl_snap_up))
								.setVisibility(View.VISIBLE);
						getLasttime(endTime2 - nowTime3);
					}
					if (nowTime3 == startTime2) {
						if (i == mCurrentTab) {
							page = "1";
							list.clear();
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", "panic_buying");
							params.put("page", page);
							params.put("activity_id", mCurrentId);
							TaskMethod.GOODS_LIST.newRequest(params, this, this)
									.start();
						}
					}
				} else {
					Log.i("tag", "msg1");
					if (mHandler != null) {
						Log.i("tag", "msg11");
						mHandler.removeCallbacks(this);
						mHandler = null;
						mGregorianCalendar = null;
						againRefulashDate();
						return;
					}
				}
				break;
			// Same steps as the first tab, applied to head 2 and the name3/text3 views.
			case TAB_2:
				if (mLimitbuyHeadList == null || i >= mLimitbuyHeadList.size()) {
					linearlayout3.setClickable(false);
					((TextView) findViewById(R.id.name3)).setText("敬请期待");
					((TextView) findViewById(R.id.text3)).setText("暂无");
					break;
				} else {
					linearlayout3.setClickable(true);
				}

				LimitbuyHead data3 = mLimitbuyHeadList.get(i);
				if (data3 == null) {
					break;
				}
				GregorianCalendar start3 = createGregorianCalendar(data3
						.getStart_date());

				GregorianCalendar end3 = createGregorianCalendar(data3
						.getEnd_date());

				long startTime3 = start3.getTimeInMillis();
				long endTime3 = end3.getTimeInMillis();
				long nowTime4 = mGregorianCalendar.getTimeInMillis();
				if (nowTime4 < startTime3) {
					((TextView) findViewById(R.id.name3)).setText(data3
							.getTitle());

					if (mGregorianCalendar.get(GregorianCalendar.YEAR) == start3.get(GregorianCalendar.YEAR)
							&& mGregorianCalendar.get(GregorianCalendar.DAY_OF_YEAR) == start3
							.get(GregorianCalendar.DAY_OF_YEAR)) {
						((TextView) findViewById(R.id.text3))
								.setText(data3
										.getStart_date()
										.split(" ")[1]
										.substring(
												0,
												data3.getStart_date()
														.split(" ")[1]
														.lastIndexOf(":"))
										+ "开始");
						if (i == mCurrentTab) {
							((TextView) findViewById(R.id.start)).setText("未开始");
							((TextView) findViewById(R.id.start_time))
									.setVisibility(View.GONE);
							((TextView) findViewById(R.id.tv_data2))
									.setText("距开始还有");
							((RelativeLayout) findViewById(R.id.rl_snap_up))
									.setVisibility(View.VISIBLE);
							getLasttime(startTime3 - nowTime4);
						}
					} else {
						((TextView) findViewById(R.id.text3)).setText(data3
								.getStart_date().split(" ")[0].replace("-", "."));
						if (i == mCurrentTab) {
							((TextView) findViewById(R.id.start)).setText("未开始");
							((TextView) findViewById(R.id.start_time))
									.setVisibility(View.VISIBLE);
							((RelativeLayout) findViewById(R.id.rl_snap_up))
									.setVisibility(View.GONE);
							((TextView) findViewById(R.id.start_time))
									.setText(data3
											.getStart_date()
											.split(" ")[0]
											.replace("-", ".")
											+ " "
											+ data3.getStart_date()
													.split(" ")[1]
													.substring(
															0,
															data3.getStart_date()
																	.split(
																			" ")[1]
																	.lastIndexOf(
																			":"))
											+ "~"
											+ data3.getEnd_date()
													.split(" ")[1]
													.substring(
															0,
															data3.getEnd_date()
																	.split(
																			" ")[1]
																	.lastIndexOf(
																			":")));
						}
					}
				} else if (nowTime4 >= startTime3 && nowTime4 <= endTime3) {
					((TextView) findViewById(R.id.name3)).setText(data3
							.getTitle());
					((TextView) findViewById(R.id.text3))
							.setText(data3
									.getEnd_date()
									.split(" ")[1]
									.substring(
											0,
											data3.getEnd_date().split(" ")[1]
													.lastIndexOf(":"))
									+ "结束");
					if (i == mCurrentTab) {
						((TextView) findViewById(R.id.start)).setText("抢购中");
						((TextView) findViewById(R.id.start_time))
								.setVisibility(View.GONE);
						((TextView) findViewById(R.id.tv_data2)).setText("距结束还有");
						((RelativeLayout) findViewById(R.id.rl_snap_up))
								.setVisibility(View.VISIBLE);
						getLasttime(endTime3 - nowTime4);
					}
					if (nowTime4 == startTime3) {
						if (i == mCurrentTab) {
							page = "1";
							list.clear();
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", "panic_buying");
							params.put("page", page);
							params.put("activity_id", mCurrentId);
							TaskMethod.GOODS_LIST.newRequest(params, this, this)
									.start();
						}
					}
				} else {
					Log.i("tag", "msg2");
					if (mHandler != null) {
						mHandler.removeCallbacks(this);
						mHandler = null;
						mGregorianCalendar = null;
						Log.i("tag", "msg2");
						againRefulashDate();
						return;
					}
				}
				break;
			}
		}
	}

	/**
	 * Parses in the device's default time zone; a ParseException is printed and null is returned,
	 * which callers then dereference.
	 */
	private GregorianCalendar createGregorianCalendar(String dateStrint) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date date;
		GregorianCalendar gregory = null;
		try {
			date = formatter.parse(dateStrint);
			gregory = new GregorianCalendar();
			gregory.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return gregory;
	}

	/**
	 * Removes the pending tick so run() does not fire after the activity is finishing.
	 */
	@Override
	public void finish() {
		if (mHandler != null) {
			mHandler.removeCallbacks(this);
		}
		super.finish();
	}

	/**
	 * Also removes the pending tick here, covering destruction without a call to finish().
	 */
	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			mHandler.removeCallbacks(this);
		}
		super.onDestroy();
	}

	/**
	 * Goods status 2 adds to the cart directly for a logged-in user; status 3 asks for
	 * confirmation in a dialog first; other statuses do nothing.
	 */
	@Override
	public void Iclick(final GoodsList date) {

		switch (date.getGoods_status()) {
		case 2:
			if (Methods.isLogined(this)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("goods_id", date.getId());
				TaskMethod.CART_ADD.newRequest(params, this, this).start();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case 3:
			// The dialog and its listeners are built on first use and reused afterwards.
			if (mCustomDialog == null) {
				mCustomDialog = new CustomDialog(this);
				View view = View.inflate(this,
						R.layout.dialog_for_snap_message, null);
				mCustomDialog.setView(view);
				view.findViewById(R.id.tv_cancel).setOnClickListener(
						new View.OnClickListener() {

							public void onClick(View v) {
								mCustomDialog.dismiss();
							}
						});
				view.findViewById(R.id.tv_yes).setOnClickListener(
						new View.OnClickListener() {

							public void onClick(View v) {
								// Reads mDialogGoods rather than date, because this listener was
								// created for the first goods shown and is reused for later ones.
								if (Methods.isLogined(LimitbuyProductActivity.this)) {
									Map<String, String> params = new HashMap<String, String>();
									params.put("goods_id", mDialogGoods.getId());
									TaskMethod.CART_ADD.newRequest(params,
											LimitbuyProductActivity.this,
											LimitbuyProductActivity.this)
											.start();
									mCustomDialog.dismiss();
								} else {
									startActivity(new Intent(
											LimitbuyProductActivity.this,
											LoginActivity.class));
								}

							}
						});
			}
			// Records the goods before showing, so confirm acts on the item just tapped.
			mDialogGoods = date;
			mCustomDialog.show();
			break;
		}

	}

	@Override
	protected void onRightClick(View view) {
		// The right title button ("抢购\n说明") opens general web page 3.
		Methods.startGeneralWebActivity(this, 3);
	}

	/**
	 * Opens the web detail page for the tapped goods with the stored region id, using request code
	 * 140 so onActivityResult can refresh the cart badge.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GoodsList limitbuy = (GoodsList) ((Adapter) parent.getAdapter())
				.getItem(position);
		if (limitbuy != null) {
			String bu_goods_id = limitbuy.getId();
			String region_id = Methods.getValue("region_id", this);
			Methods.startGoodsDetailWebActivity(this, 140, region_id, bu_goods_id);
		}
	}

	/**
	 * The cart badge is refreshed after the cart screen returns RESULT_OK or the detail page (code
	 * 140) returns 10001.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Constants.REQUEST_CODE_FOR_SHOPPING_CART:
			if (resultCode == RESULT_OK) {
				Map<String, String> params = new HashMap<String, String>();
				TaskMethod.CART_TOTAL.newRequest(params, this, this).start();
			}
			break;
		case 140:
			if (resultCode == 10001) {
				Map<String, String> params = new HashMap<String, String>();
				TaskMethod.CART_TOTAL.newRequest(params, this, this).start();
			}
			break;
		}

	}
}
