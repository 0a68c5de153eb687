/*
 * Runs a flash-sale screen for the activity id passed in the intent. A head request returns start,
 * end and current server time; onSuccess turns these into three millisecond gaps, picks a
 * not-started, running or ended layout, starts a MyCountDownTimer and requests the first goods
 * page. Each tick redraws the day, hour, minute and second digit views, and when the timer
 * finishes the head is fetched again with the list cleared and paging reset. More goods pages load
 * when an idle scroll reaches the last row, guarded by isScrollState and total. Cart badge
 * refreshes and add-to-cart go through the same callback, with login and goods-detail results
 * coming back through onActivityResult request codes.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SnapUpActivity extends BaseActivity implements IRequestCallback, LimitBuyAdapter.IOnclickRequest, AdapterView.OnItemClickListener, android.widget.AbsListView.OnScrollListener {

	/**
	 * The current countdown; it is replaced each time a head entry is processed and cancelled in
	 * finish and onDestroy.
	 */
	private MyCountDownTimer mc;
	/**
	 * Server "now" from the head response, the reference point for l2 and l3.
	 */
	private String date;
	private String start_date;
	/**
	 * l1 is the sale length, l2 the milliseconds until the end and l3 the milliseconds until the
	 * start, all computed with dateToLong.
	 */
	private long l1;
	private long l2;
	private long l3;
	private String end_date;
	private ListView lv;
	private RelativeLayout rl1;
	private LinearLayout rl2;
	private TextView tv_date;
	private TextView tv_end;
	private TextView tv_start;
	private TextView tv_0;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private TextView tv_5;
	private TextView tv_6;
	private TextView tv_7;
	private TextView tv_tv;
	private TextView tv_data2;
	private TextView tv_8;
	private TextView mCartNumberTextView;

	private Animation animation2;

	private List<GoodsList> list;
	private ArrayList<GoodsList> list2;

	private LimitBuyAdapter adapter;

	private int total;

	private CustomDialog mCustomDialog;
	private String mActivityId;
	/**
	 * Counts idle scrolls to the bottom since the last goods response; only the first one sends a
	 * request, and success or error resets it to 0.
	 */
	private int isScrollState = 0;
	/**
	 * Kept as a string because it is sent directly as the "page" parameter; it goes up after each
	 * goods response and returns to "1" when the countdown finishes.
	 */
	private String page = "1";
	private RelativeLayout rl_snap_up;
	/**
	 * True only while counting toward a start that is more than a day away; getTime uses it to
	 * switch from the date-range layout to the digit layout once less than 24 hours remain.
	 */
	private boolean isFlash = false;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// Pulse animation applied to the seconds digits during the final minute.
		animation2 = AnimationUtils.loadAnimation(this, R.anim.animation_text);

		initView();
		initData();

	}

	/**
	 * Head request (type 2); its response in onSuccess sets the dates, the layout and the timer.
	 */
	private void requestData() {// 请求倒计时

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		params.put("activity_id", mActivityId);
		TaskMethod.API_NO_V2_LIMIT_BUY.newRequest(params, this, this).start();

	}

	private void requestGoodsData() {// 请求列表的参数

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "panic_buying");
		params.put("page", page);
		params.put("activity_id", mActivityId);
		TaskMethod.GOODS_LIST.newRequest(params, this, this).start();

	}

	// 初始化各种控件
	private void initView() {

		// The cart badge is only fetched for a logged-in user.
		if (Methods.isLogined(this)) {
			Map<String, String> params2 = new HashMap<String, String>();
			TaskMethod.CART_TOTAL.newRequest(params2, this, this).start();
		}
		setContentView(R.layout.activity_snape_up);
		setTitle("辉抢购");

		// May be null; the head response only requests goods when this is non-null.
		mActivityId = getIntent().getStringExtra("activity_id");

		setLeft();
		setRight("抢购\n说明");
		rl_snap_up = (RelativeLayout) findViewById(R.id.rl_snap_up);
		rl1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl2 = (LinearLayout) findViewById(R.id.rl_2);
		lv = (ListView) findViewById(R.id.orders_goods_listview);

		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_tv = (TextView) findViewById(R.id.tv_tv);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_data2 = (TextView) findViewById(R.id.tv_data2);
		tv_start = (TextView) findViewById(R.id.tv_start);

		tv_8 = (TextView) findViewById(R.id.tv_8);
		tv_7 = (TextView) findViewById(R.id.tv_7);
		tv_0 = (TextView) findViewById(R.id.tv_0);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_5 = (TextView) findViewById(R.id.tv_5);
		tv_6 = (TextView) findViewById(R.id.tv_6);

		this.mCartNumberTextView = (TextView) findViewById(R.id.TextView_for_cart_number);

		// The adapter is attached to the ListView in initData, after the backing list exists.
		adapter = new LimitBuyAdapter(this);
		requestData();
		lv.setOnScrollListener(this);
	}

	// 初始化数据
	private void initData() {
		// This one list is shared with the adapter; pages are appended to it, and the countdown's
		// onFinish clears it.
		list = new ArrayList<GoodsList>();

		lv.setAdapter(adapter);
		adapter.setDate(list);
		lv.setOnItemClickListener(this);

	}

	// 按钮点击事件
	public void onClick(View v) {

		// Logged in opens the cart tab of MainActivity; otherwise login is opened with code 120,
		// and a successful result refreshes the badge.
		if (Methods.isLogined(this)) {
			System.out.println("1");
			Methods.trackCustomKVEvent("cart_button2", "cart", "button2", this);
			Intent intent = new Intent(this, MainActivity.class);

			intent.putExtra("select_cart", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			System.out.println("2");
			startActivityForResult(new Intent(this, LoginActivity.class), 120);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "灵活抢购页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "灵活抢购页面");
	}

	@Override
	public void onSuccess(TaskMethod method, Object result) {
		switch (method) {
		case API_NO_V2_LIMIT_BUY: {

			ListModel<LimitbuyHead> listModel = (ListModel<LimitbuyHead>) result;
			if (listModel == null) {
				break;
			}
			ArrayList<LimitbuyHead> list = listModel.getList();
			// An empty head hides the sale area, the cart button and the divider, and shows the
			// empty-state view instead.
			if (list == null || list.size() == 0) {

				findViewById(R.id.view1).setVisibility(View.GONE);
				rl_snap_up.setVisibility(View.GONE);
				findViewById(R.id.ll_yes_empty).setVisibility(View.VISIBLE);
				findViewById(R.id.shopping_cart_for_snape).setVisibility(
						View.GONE);
				break;
			}
			// Every non-null entry redoes the whole setup, so later entries overwrite the dates,
			// the layout and mc set by earlier ones.
			for (final LimitbuyHead limitbuyHead : list) {
				if (limitbuyHead != null) {
					if (!TextUtils.isEmpty(limitbuyHead.getTitle())) {
						setTitle(limitbuyHead.getTitle());
					}
					start_date = limitbuyHead.getStart_date();
					end_date = limitbuyHead.getEnd_date();
					date = limitbuyHead.getDate();

					// When a date is missing, only a toast is shown and l1 to l3 keep their
					// previous values (0 at first), so the branches below still run on them.
					if (TextUtils.isEmpty(start_date)
							|| TextUtils.isEmpty(end_date)
							|| TextUtils.isEmpty(date)) {
						Methods.showToast(this, "请刷新重试");
					} else {

						// Example: start 10:00:00, end 12:00:00, now 09:00:00 on the same day
						// gives l1 = 7,200,000, l2 = 10,800,000 and l3 = 3,600,000, which selects
						// the not-started, under-a-day branch.
						l1 = dateToLong(end_date) - dateToLong(start_date);// 全部时间
						l2 = dateToLong(end_date) - dateToLong(date);// 距结束时间
						l3 = dateToLong(start_date) - dateToLong(date);// 距开始时间

					}

					if (mActivityId != null) {

						Map<String, String> params = new HashMap<String, String>();
						params.put("type", "panic_buying");
						params.put("page", page);
						params.put("activity_id", mActivityId);
						TaskMethod.GOODS_LIST.newRequest(params, this, this)
								.start();

					}

					rl_snap_up.setVisibility(View.VISIBLE);
					findViewById(R.id.shopping_cart_for_snape).setVisibility(
							View.VISIBLE);
					findViewById(R.id.view1).setVisibility(View.VISIBLE);
					// 未开始
					if (l3 > 0) {
						// The extra 500 ms keeps the first tick on a whole second: for l3 = 90,000
						// the timer is set to 90,500, so a first tick a few ms later still divides
						// to 90 and not 89.
						if (isMoreThanOneDay(Math.abs(l3))) {
							isFlash = true;
							mc = new MyCountDownTimer(Math.abs(l3) + 500, 1000);
							mc.start();

							tv_date.setVisibility(View.VISIBLE);
							tv_date.setText("未开始");
							rl2.setVisibility(View.VISIBLE);
							tv_end.setVisibility(View.VISIBLE);
							// Turns "yyyy-MM-dd HH:mm:ss" into "yyyy.MM.dd HH:mm~" by swapping the
							// dashes and cutting the time at its last colon; the date must contain
							// a space or split()[1] throws.
							tv_start.setText(start_date.split(" ")[0]
									.replace("-", ".")
									+ " "
									+ start_date.split(" ")[1].substring(0,
											start_date.split(" ")[1]
													.lastIndexOf(":")) + "~");
							tv_tv.setText("活动日期 : ");
							tv_end.setText(end_date.split(" ")[0].replace("-",
									".")
									+ " "
									+ end_date.split(" ")[1].substring(
											0,
											end_date.split(" ")[1]
													.lastIndexOf(":")));

						} else {

							// Under a day away, so the digit layout is shown at once without the
							// day digits (tv_0, tv_7, tv_8).
							mc = new MyCountDownTimer(l3 + 500, 1000);
							mc.start();

							tv_end.setVisibility(View.GONE);
							rl2.setVisibility(View.GONE);
							tv_8.setVisibility(View.GONE);
							tv_7.setVisibility(View.GONE);
							tv_0.setVisibility(View.GONE);

							rl1.setVisibility(View.VISIBLE);
							tv_date.setVisibility(View.VISIBLE);
							tv_date.setText("未开始");
							tv_data2.setText("距开始还有 ");
							isFlash = false;
						}

					} else {
						// 已开始

						if (Math.abs(l3) < Math.abs(l1) || l3 == 0) {

							tv_8.setVisibility(View.VISIBLE);
							tv_7.setVisibility(View.VISIBLE);
							tv_0.setVisibility(View.VISIBLE);

							rl1.setVisibility(View.VISIBLE);

							mc = new MyCountDownTimer(Math.abs(l2) + 1000, 1000);
							mc.start();

							tv_date.setVisibility(View.VISIBLE);
							tv_date.setText("抢购中");
							tv_data2.setText("距结束还有 ");

							isFlash = false;

						} else {
							// 结束状态
							if (l2 > 0) {
								continue;
							}

							// Ended: no new timer is started, and only the closing time is shown.
							rl1.setVisibility(View.GONE);

							rl2.setVisibility(View.VISIBLE);
							tv_date.setVisibility(View.VISIBLE);

							tv_tv.setText("结束时间 : ");

							tv_date.setText("已结束");
							// 显示关闭日期
							tv_start.setText(end_date.split(" ")[0].replace(
									"-", ".")
									+ " "
									+ end_date.split(" ")[1].substring(
											0,
											end_date.split(" ")[1]
													.lastIndexOf(":")));
							tv_start.setTextColor(Color.parseColor("#333333"));
							isFlash = false;
						}
					}

				}

			}
			break;
		}
		case CART_ADD:
			// CART_ADD returns a message string; after showing it, the badge count is requested
			// again.
			String msg = (String) result;
			Methods.showToast(this, msg);
			Map<String, String> params = new HashMap<String, String>();
			TaskMethod.CART_TOTAL.newRequest(params, this, this).start();
			break;
		case CART_TOTAL:
			ListModel<ShoppingCartCount> listModel2 = (ListModel<ShoppingCartCount>) result;
			if (listModel2 != null) {
				List<ShoppingCartCount> list = listModel2.getList();
				if (list != null) {
					for (ShoppingCartCount shoppingCartCount : list) {
						if (shoppingCartCount != null) {
							// A non-numeric total throws NumberFormatException; a negative total
							// leaves the badge unchanged.
							int total = Integer.parseInt(shoppingCartCount
									.getTotal());
							if (total > 0) {
								mCartNumberTextView.setText(total + "");
								mCartNumberTextView.setVisibility(View.VISIBLE);
							} else if (total == 0) {
								mCartNumberTextView.setVisibility(View.GONE);
							}
						}
					}

				}
			}
			break;
		case GOODS_LIST:
			// The guard is reset and the page is advanced before the result is checked, so a null
			// or empty page still moves the page number forward.
			isScrollState = 0;
			page = String.valueOf(Integer.parseInt(page) + 1);

			ListModel<GoodsList> lModel = (ListModel<GoodsList>) result;
			if (lModel == null) {
				break;
			}
			list2 = lModel.getList();

			if (list2 == null || list2.size() <= 0) {
				break;
			}

			list.addAll(list2);
			adapter.setDate(list);
			// The server's total count; onScrollStateChanged stops paging once list.size() equals
			// it.
			total = lModel.getTotal();

			break;

		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {

		switch (method) {
		case GOODS_LIST:
			// Resetting the guard without advancing page lets the next scroll to the bottom retry
			// the same page.
			isScrollState = 0;
			break;

		}
		return false;
	}

	// 内部类 时间处理
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			rl1.setVisibility(View.GONE);// 把以上隐藏
			// The reload answers with a head that again requests page 1, which is why the list is
			// cleared and page reset here.
			requestData();
			list.clear();
			page = "1";
			isFlash = false;

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: 4,999 ms shows as 4 seconds.
			long endTiem = millisUntilFinished / 1000;
			getTime(endTiem);

		}

		/**
		 * Splits the seconds into days, hours, minutes and seconds. Example: 90,061 gives 1 day
		 * and 3,661 left, then 1 hour and 61 left, then 1 minute and 1 second, shown as 01 01 01
		 * 01.
		 */
		public void getTime(long endTiem) {
			if (endTiem > 0) {
				long day;
				long endTime = endTiem;

				if ((day = endTime / (60 * 60 * 24)) > 0) {
					endTime = endTime - day * 24 * 60 * 60;
				}
				String strDay = String.valueOf(day);
				// tv_8 holds the tens digit and tv_7 the units; a day count with three or more
				// digits leaves both unchanged.
				if (strDay.length() == 1) {
					tv_7.setText(strDay);
					tv_8.setText("0");
				} else if (strDay.length() == 2) {
					char chars7 = strDay.charAt(0);
					char chars8 = strDay.charAt(1);
					tv_8.setText(String.valueOf(chars7));
					tv_7.setText(String.valueOf(chars8));

				}

				long hour;
				/** 时 */
				if ((hour = endTime / (60 * 60)) > 0) {
					endTime = endTime - hour * 60 * 60;
				}
				String strHour = String.valueOf(hour);
				if (strHour.length() == 1) {
					tv_2.setText(strHour);
					tv_1.setText("0");
				} else if (strHour.length() == 2) {
					char char1 = strHour.charAt(0);
					char char2 = strHour.charAt(1);
					tv_1.setText(String.valueOf(char1));
					tv_2.setText(String.valueOf(char2));
				}

				/** 分 */
				long minute;
				if ((minute = endTime / 60) > 0) {
					endTime = endTime - minute * 60;
				}
				String StrMinute = String.valueOf(minute);
				if (StrMinute.length() == 1) {
					tv_4.setText(StrMinute);
					tv_3.setText("0");
				} else if (StrMinute.length() == 2) {
					char char3 = StrMinute.charAt(0);
					char char4 = StrMinute.charAt(1);
					tv_3.setText(String.valueOf(char3));
					tv_4.setText(String.valueOf(char4));
				}

				/** 秒 */
				String str2 = String.valueOf(endTime);
				if (str2.length() == 1) {
					tv_5.clearAnimation();
					tv_6.clearAnimation();
					char char1 = str2.charAt(0);
					tv_6.setText(String.valueOf(char1));
					tv_5.setText("0");
				} else if (str2.length() == 2) {
					tv_5.clearAnimation();
					tv_6.clearAnimation();
					char char3 = str2.charAt(0);
					char char4 = str2.charAt(1);
					tv_5.setText(String.valueOf(char3));
					tv_6.setText(String.valueOf(char4));
				}
				// From 59 to 10 seconds both seconds digits pulse on every tick; below 10 only the
				// units digit pulses.
				if (endTiem < 60 && endTiem >= 10) {
					tv_5.startAnimation(animation2);
					tv_6.startAnimation(animation2);
				} else if (0 < endTiem && endTiem < 10) {
					tv_5.clearAnimation();
					tv_6.startAnimation(animation2);
					if (endTiem == 1) {

						// A tick reporting 0 seconds never reaches this code because of the
						// endTiem > 0 check, so the last visible 0 is posted one second after the
						// 1-second tick.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								tv_6.startAnimation(animation2);

								tv_6.setText("0");
							}
						}, 1000);
					}

				}

				// Runs on every tick below a day while isFlash is set, since isFlash is not
				// cleared here.
				if (endTiem < 24 * 60 * 60 && isFlash) {

					tv_end.setVisibility(View.GONE);
					rl2.setVisibility(View.GONE);
					tv_8.setVisibility(View.GONE);
					tv_7.setVisibility(View.GONE);
					tv_0.setVisibility(View.GONE);
					rl1.setVisibility(View.VISIBLE);
					tv_date.setVisibility(View.VISIBLE);
					tv_data2.setText("距开始还有 ");
				}
			}

		}

	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone; on a parse failure it logs
	 * the error and returns 0.
	 */
	public static long dateToLong(String data) {
		long l = 0;
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		Date date;
		try {
			date = sp.parse(data);
			l = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return l;

	}

	/**
	 * Strictly more than 86,400,000 ms, so exactly one day returns false.
	 */
	public static boolean isMoreThanOneDay(long millis) {

		return (millis - (1000 * 60 * 60 * 24)) > 0;
	}

	/**
	 * The goods item from the last Iclick; the dialog's confirm button and login result 121 add
	 * this item to the cart.
	 */
	private GoodsList date2;

	@Override
	public void Iclick(final GoodsList date) { // 加入购物车

		// Status 2 adds to the cart at once, and status 3 asks for confirmation first; any other
		// status does nothing.
		int goods_status = date.getGoods_status();
		date2 = date;
		switch (goods_status) {
		case 2:

			if (Methods.isLogined(SnapUpActivity.this)) {
				Map<String, String> params2 = new HashMap<String, String>();
				params2.put("goods_id", date.getId());
				TaskMethod.CART_ADD.newRequest(params2, this, this).start();
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class),
						121);
			}

			break;

		case 3:

			// The dialog is built once and reused; its confirm button reads date2, not the
			// captured argument, so it acts on the latest item.
			if (mCustomDialog == null) {

				mCustomDialog = new CustomDialog(this);
				View view = View.inflate(this,
						R.layout.dialog_for_snap_message, null);
				mCustomDialog.setView(view);

				view.findViewById(R.id.tv_cancel).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								mCustomDialog.dismiss();// 隐藏
							}
						});

				view.findViewById(R.id.tv_yes).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {// 点击加入购物车

								if (Methods.isLogined(SnapUpActivity.this)) {
									Map<String, String> params2 = new HashMap<String, String>();
									params2.put("goods_id", date2.getId());
									TaskMethod.CART_ADD
											.newRequest(params2,
													SnapUpActivity.this,
													SnapUpActivity.this).start();
								} else {
									startActivityForResult(new Intent(
											SnapUpActivity.this,
											LoginActivity.class), 121);
								}

								mCustomDialog.dismiss();// 隐藏
							}
						});
			}

			mCustomDialog.show();

		default:
			break;
		}
	}

	/**
	 * item 跳到商品详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {
		// Opens the goods detail with the stored region_id under code 140, whose result 10001
		// refreshes the cart badge.
		GoodsList limitbuy = (GoodsList) parent.getAdapter().getItem(position);

		if (limitbuy != null) {
			String bu_goods_id = limitbuy.getId();
			String region_id = Methods.getValue("region_id", this);
			Methods.startGoodsDetailWebActivity(this, 140, region_id,
					bu_goods_id);
		}
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		// The right-hand button opens the sale explanation page, general web page 4.
		Methods.startGeneralWebActivity(this, 4);
	}

	@Override
	public void finish() {
		// Stops the timer so onFinish cannot request data after the screen closes; onDestroy
		// cancels it again as well.
		if (mc != null) {
			mc.cancel();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Cart button login (code 120): refresh the badge on success.
		case 120:

			if (resultCode == RESULT_OK) {
				Map<String, String> params2 = new HashMap<String, String>();
				TaskMethod.CART_TOTAL.newRequest(params2, this, this).start();

			}

			break;
		// Add-to-cart login (code 121): retry adding date2 on success.
		case 121: // 登录
			if (resultCode == RESULT_OK) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("goods_id", date2.getId());
				TaskMethod.CART_ADD.newRequest(params, this, this).start();

			}
			break;
		case 140: // 商品详情
			if (resultCode == 10001) {

				Map<String, String> params2 = new HashMap<String, String>();
				TaskMethod.CART_TOTAL.newRequest(params2, this, this).start();

			}

			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

		// Loads the next page only when the last row is visible, scrolling has stopped, fewer
		// items than total are loaded and the last page was not empty.
		int itemsLastIndex = absListView.getCount() - 1; // 数据集最后一项的索引
		if (absListView.getLastVisiblePosition() == itemsLastIndex
				&& scrollState == SCROLL_STATE_IDLE
				&& total != list.size()
				&& list2 != null && list2.size() != 0) {
			// Further idle scrolls before a response only raise the counter, so they send no
			// duplicate request.
			isScrollState = isScrollState + 1;
			if (isScrollState == 1) {
				requestGoodsData();

			}
		}
	}
}
