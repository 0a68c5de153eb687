/*
 * Lets a user change the pick-up time of one order. On creation it reads order_list_id from the
 * intent extras and requests the pick-up windows for the stored region_id. initTakeTime turns each
 * returned PickUpTimeInfo into a strip of OrderTime days, each holding half-hour Time slots. When
 * some slot is at or after the earliest allowed time, initPopupWindow builds a popup of weekday
 * labels, date cells and a slot grid. Date taps go through refreshPopupWindow and slot taps
 * through onTimeSelected; both keep the selected flags, the take-time text, mTakeTime and
 * mTakeTimeDisplay in step. The confirm button submits mTakeTime, and a successful update returns
 * mTakeTimeDisplay to the caller.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.TimeGridViewAdapter;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.OrderTime;
import cn.com.qualerix.data.PickUpTimeInfo;
import cn.com.qualerix.data.Time;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ModifyTakeTimeActivity extends BaseActivity implements IRequestCallback, TimeGridViewAdapter.Listener {

	/**
	 * Read from the intent extras and sent unchanged as order_list_id in the update request; stays
	 * null when the activity has no extras.
	 */
	private String mOrderListId;
	
	/**
	 * The whole date strip: left padding days, then supportDays available days, then right padding
	 * days. An entry's index equals its child index in the date row built by initPopupWindow, and
	 * refreshPopupWindow finds cells by that index.
	 */
	private List<OrderTime> mList;
	/**
	 * Base date-time of the last parsed PickUpTimeInfo; kept across calls so an entry with an
	 * empty date falls back to it.
	 */
	private Date date;
	/**
	 * Minutes added to the base time to get the earliest selectable slot; keeps its previous value
	 * (0 at first) when the field is empty.
	 */
	private int fastestPickUpTimeMin;
	/**
	 * Only the hour and minute of this and endTimeDate are used; initTakeTime moves both onto the
	 * base date's day.
	 */
	private Date startTimeDate;
	private Date endTimeDate;
	/**
	 * Number of selectable days; drives the main loop and both padding switches in initTakeTime.
	 */
	private int supportDays;
	
	/**
	 * Becomes true once any slot at or after the earliest time is found; nothing in this class
	 * sets it back to false. It decides whether the popup is built and what the confirm button
	 * does.
	 */
	private boolean mDefault;
	
	/**
	 * Created once by initPopupWindow and reused; null means no slot was ever selectable, which a
	 * tap on the take-time text reports with a toast.
	 */
	private PopupWindow mPopupWindow;
	private TextView mTakeTimeTextView;
	private TextView mTimeTextView;
	private GridView mGridView;
	private LinearLayout mWeekLinearLayout;
	private LinearLayout mDateLinearLayout;
	private TimeGridViewAdapter mTimeGridViewAdapter;
	
	/**
	 * Value from Methods.formatTakeTime1 for the selected day and slot, sent as pick_up_time; 0
	 * until a selected slot is found.
	 */
	private long mTakeTime;
	/**
	 * Set with the default slot and after the user taps a date or time. Without any slot the result
	 * sent back carries this text.
	 */
	private String mTakeTimeDisplay = "暂无可选时间";

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// initUI must run before the request so that mTakeTimeTextView exists when onSuccess
		// writes to it.
		initUI();
		initData();
		Map<String, String> map1 = new HashMap<String, String>();
		// region_id comes from Methods.getValue and is the only parameter of the windows request.
		map1.put("region_id", Methods.getValue("region_id", this));
		TaskMethod.ORDER_PICK_UP_TIME.newRequest(map1, this, this).start();
	}

	private void initUI() {
		setTitle(R.string.modify_take_time);
		setLeft();
		setContentView(R.layout.modify_take_time_activity);
		mTakeTimeTextView = (TextView) findViewById(R.id.text_view_for_take_time);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mOrderListId = bundle.getString("order_list_id");
		}
	}

	/**
	 * Dispatches by view id for the take-time text and the confirm button; any other id does
	 * nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_view_for_take_time:
			if (mPopupWindow != null) {
				// The popup is anchored under the title bar; it shows the latest selections
				// because refreshPopupWindow edits its views in place.
				mPopupWindow.showAsDropDown(findViewById(R.id.common_titlebar));
			}else {
				Methods.showToast(this, "暂无可选时间");
			}
			break;
			
		case R.id.confirm_button:
			// Three cases: slots exist but mTakeTime is still 0, so the user is asked to choose;
			// no slot was ever selectable, so the screen closes without setting a result;
			// otherwise the chosen time is submitted and the screen closes later in onSuccess.
			if (mTakeTime == 0 && mDefault) {// 时间窗口不为空
				Methods.showToast(this, "请选择自提时间");
			}else if (!mDefault) {// 时间窗口为空
				finish();
			}else {// 时间窗口有一个可选项
				// 请求修改自提时间接口
				Map<String, String> map3 = new HashMap<String, String>();
				// mOrderListId goes out as is, so it is null here when the screen was opened
				// without extras.
				map3.put("order_list_id", mOrderListId);
				map3.put("pick_up_time", String.valueOf(mTakeTime));
				TaskMethod.ORDER_UPDATE_PICK_UP_TIME.newRequest(map3, this, this).start();
			}
			break;
		}
	}

	@Override
	public void onSuccess(TaskMethod m, Object result) {
		switch (m) {
		case ORDER_PICK_UP_TIME:// 获取可选自提日期和时间接口
			ListModel<PickUpTimeInfo> listModel = (ListModel<PickUpTimeInfo>) result;
			if (listModel != null) {
				List<PickUpTimeInfo> list = listModel.getList();
				if (list != null && list.size() > 0) {
					// initTakeTime replaces mList for each entry, so with several entries only the
					// last one that reaches the rebuild decides the strip.
					for (PickUpTimeInfo pickUpTimeInfo : list) {
						// 根据返回的自提时间信息生成可选日期和时间
						initTakeTime(pickUpTimeInfo);
						// Because mDefault is sticky, once one entry had a selectable slot every
						// later entry also goes to initPopupWindow, which refills the same popup.
						if (mDefault) {// 有可选项能先初始化选择窗口
							initPopupWindow();
						}else {// 无可选时间的时候
							mTakeTimeTextView.setText("暂无可选时间");
						}
					}
				}else {// 无可选时间的时候
					mTakeTimeTextView.setText("暂无可选时间");
				}
			}
			break;
			
		case ORDER_UPDATE_PICK_UP_TIME:// 修改自提日期和时间接口
			// The server message is shown as it is; RESULT_OK and the display text are returned
			// whatever the message says.
			String msg = (String) result;// 提示修改成功与否
			Methods.showToast(this, msg);
			// 将所选时间返回给上一个页面
			Intent intent = new Intent();
			intent.putExtra("take_time_display", mTakeTimeDisplay);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public boolean onError(TaskMethod m, int code, String errorMsg) {
		return false;
	}
	
	/**
	 * Builds mList from one PickUpTimeInfo: a base day, an earliest time (the base plus
	 * fastestPickUpTimeMin minutes) and a daily start and end time. For supportDays 1 to 6 the
	 * padding brings the strip to seven entries, e.g. 3 gives 2 + 3 + 2 and 6 gives 1 + 6 + 0;
	 * other values get no padding. Only the supported days are marked available and given slot
	 * lists.
	 */
	private void initTakeTime(PickUpTimeInfo pickUpTimeInfo) {
		// An empty field raises a toast; the value held in the field from an earlier call is
		// then used, and if the date, start or end time has no such value the method ends
		// quietly. A ParseException ends the method quietly, and because all parsing happens
		// before the list is rebuilt, mList stays as it was.
		try {
			if (pickUpTimeInfo != null) {// 在这里获取日期:年月日
				SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				if (!TextUtils.isEmpty(pickUpTimeInfo.getDate())) {
					date = SDF.parse(pickUpTimeInfo.getDate());
				}else {
					Methods.showToast(this, "A0141:修改自提时间页面获取自提日期为空");
					if (date == null) {
						return;
					}
				}
				GregorianCalendar resultCalendar0 = new GregorianCalendar();
				resultCalendar0.setTime(date);
				// Zeroing seconds keeps the earliest time and the slot calendars copied from this
				// base on whole minutes when they are compared.
				resultCalendar0.set(Calendar.SECOND, 0);
				
				// 自提提前时间---最快自提时间 = 自提时间 + 自提提前时间 单位：分钟 String类型
				if (!TextUtils.isEmpty(pickUpTimeInfo.getFastest_pick_up_time_min())) {
					fastestPickUpTimeMin = Integer.parseInt(pickUpTimeInfo.getFastest_pick_up_time_min());
				}else {
					Methods.showToast(this, "A0142:修改自提时间页面获取最快自提时间为空");
				}
				// 最快自提时间calendar
				GregorianCalendar resultCalendar = new GregorianCalendar();
				resultCalendar.setTimeInMillis(resultCalendar0.getTimeInMillis());
				// Example: a base of 10:12 with 60 minutes gives an earliest slot time of 11:12 on
				// the same day.
				resultCalendar.add(Calendar.MINUTE, fastestPickUpTimeMin);
				
				// 自提开始时间
				SimpleDateFormat SDF1 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
				if (!TextUtils.isEmpty(pickUpTimeInfo.getStart_time())) {
					startTimeDate = SDF1.parse(pickUpTimeInfo.getStart_time());
				}else {
					Methods.showToast(this, "A0143:修改自提时间页面获取自提开始时间为空");
					if (startTimeDate == null) {
						return;
					}
				}
				GregorianCalendar startCalendar3 = new GregorianCalendar();
				startCalendar3.setTime(startTimeDate);
				int startHour = startCalendar3.get(Calendar.HOUR_OF_DAY);
				int startMinute = startCalendar3.get(Calendar.MINUTE);
				// The parsed time has no meaningful date, so only its hour and minute are copied
				// onto the base day; start and end therefore share the base day's date.
				startCalendar3.setTimeInMillis(resultCalendar0.getTimeInMillis());
				startCalendar3.set(Calendar.HOUR_OF_DAY, startHour);
				startCalendar3.set(Calendar.MINUTE, startMinute);
				
				// 自提结束时间
				if (!TextUtils.isEmpty(pickUpTimeInfo.getEnd_time())) {
					endTimeDate = SDF1.parse(pickUpTimeInfo.getEnd_time());
				}else {
					Methods.showToast(this, "A0144:修改自提时间页面获取自提结束时间为空");
					if (endTimeDate == null) {
						return;
					}
				}
				GregorianCalendar endCalendar3 = new GregorianCalendar();
				endCalendar3.setTime(endTimeDate);
				int endHour = endCalendar3.get(Calendar.HOUR_OF_DAY);
				int endMinute = endCalendar3.get(Calendar.MINUTE);
				endCalendar3.setTimeInMillis(resultCalendar0.getTimeInMillis());
				endCalendar3.set(Calendar.HOUR_OF_DAY, endHour);
				endCalendar3.set(Calendar.MINUTE, endMinute);
				
				// 自提支持天数
				mList = new ArrayList<OrderTime>();
				if (!TextUtils.isEmpty(pickUpTimeInfo.getSupport_days())) {
					supportDays = Integer.parseInt(pickUpTimeInfo.getSupport_days());
				}else {
					Methods.showToast(this, "A0145:修改自提时间页面获取自提支持天数为空");
				}
				
				// 根据supportDays在左边补充不可选的日期
				GregorianCalendar dateCalendar3 = new GregorianCalendar();
				dateCalendar3.setTimeInMillis(resultCalendar0.getTimeInMillis());
				// Left padding counts back from the base day: 5–6 days get one earlier day, 3–4
				// two, 1–2 three, so the padding ends on the day before the base day.
				switch (supportDays) {
				case 6:
				case 5:
					dateCalendar3.add(Calendar.DATE, -1);
					OrderTime orderTime6_0 = new OrderTime();
					mList.add(orderTime6_0);
					orderTime6_0.weekday = dateCalendar3.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime6_0.monthday = dateCalendar3.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					break;
				case 4:
				case 3:
					dateCalendar3.add(Calendar.DATE, -2);
					OrderTime orderTime4_1 = new OrderTime();
					mList.add(orderTime4_1);
					orderTime4_1.weekday = dateCalendar3.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime4_1.monthday = dateCalendar3.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					dateCalendar3.add(Calendar.DATE, 1);
					OrderTime orderTime4_0 = new OrderTime();
					mList.add(orderTime4_0);
					orderTime4_0.weekday = dateCalendar3.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime4_0.monthday = dateCalendar3.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					break;
				case 2:
				case 1:
					dateCalendar3.add(Calendar.DATE, -3);
					
					OrderTime orderTime2_2 = new OrderTime();
					mList.add(orderTime2_2);
					orderTime2_2.weekday = dateCalendar3.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime2_2.monthday = dateCalendar3.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					dateCalendar3.add(Calendar.DATE, 1);
					
					OrderTime orderTime2_1 = new OrderTime();
					mList.add(orderTime2_1);
					orderTime2_1.weekday = dateCalendar3.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime2_1.monthday = dateCalendar3.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					dateCalendar3.add(Calendar.DATE, 1);
					
					OrderTime orderTime2_0 = new OrderTime();
					mList.add(orderTime2_0);
					orderTime2_0.weekday = dateCalendar3.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime2_0.monthday = dateCalendar3.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					break;
				}
				
				// 拼接日期显示方式 和 ：09:30、10:00、10:30(半个小时为一个时间点,到达截止时间为止)
				boolean OneDefault = false;
				SimpleDateFormat SDF2 = new SimpleDateFormat("HH:mm", Locale.CHINA);
				SimpleDateFormat SDF3 = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
				SimpleDateFormat SDF4 = new SimpleDateFormat("M月d日", Locale.CHINA);
				// Each pass labels its day from endCalendar3, so day i is the base day plus i - 1
				// days; the first two passes are tagged as today and tomorrow whatever the base
				// day is.
				for (int i = 1; i <= supportDays; i++) {
					OrderTime orderTime = new OrderTime();
					mList.add(orderTime);
					orderTime.available = true;
					orderTime.weekday = endCalendar3.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime.monthday = endCalendar3.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					
					// 完整日期,用来在PopupWindow最上面标题上显示
					String tempDate = "";
					tempDate += SDF3.format(endCalendar3.getTime());
					orderTime.date = tempDate;
					
					// 简短日期,用来在自提时间TextView上显示
					String tempDisplay = "";
					tempDisplay += SDF4.format(endCalendar3.getTime());
					
					String tempWeekDay = "";
					switch (orderTime.weekday) {
					case Calendar.SUNDAY:
						tempWeekDay = " 星期日";
						break;
					case Calendar.MONDAY:
						tempWeekDay = " 星期一";
						break;
					case Calendar.TUESDAY:
						tempWeekDay = " 星期二";
						break;
					case Calendar.WEDNESDAY:
						tempWeekDay = " 星期三";
						break;
					case Calendar.THURSDAY:
						tempWeekDay = " 星期四";
						break;
					case Calendar.FRIDAY:
						tempWeekDay = " 星期五";
						break;
					case Calendar.SATURDAY:
						tempWeekDay = " 星期六";
						break;
					}
					switch (i) {
					case 1:
						tempWeekDay += " 今天";
						tempDisplay = "今天" + "(" + tempDisplay + ")";
						break;

					case 2:
						tempWeekDay += " 明天";
						tempDisplay = "明天" + "(" + tempDisplay + ")";
						break;
					}
					tempDate += tempWeekDay;
					orderTime.display = tempDate;// 在popupWindow中显示日期的地方显示
					orderTime.display1 = tempDisplay;// 选择日期之后,在自提时间TextView上作为日期显示
					
					List<Time> timeList = new ArrayList<Time>();
					orderTime.list = timeList;// 主要用来显示在popupWindow中的时间区域
					// Slots run every 30 minutes from start to end inclusive: start 09:00 and end
					// 11:00 give 09:00, 09:30, 10:00, 10:30 and 11:00, while an end of 10:45 stops
					// at 10:30. With an earliest time of 11:12 none of these is available on the
					// base day, so the next day's 09:00 becomes the default.
					while (startCalendar3.getTimeInMillis() <= endCalendar3.getTimeInMillis()) {
						Time time = new Time();
						time.time = SDF2.format(startCalendar3.getTime());// 最终显示给用户的时间
						timeList.add(time);
						if (startCalendar3.getTimeInMillis() >= resultCalendar.getTimeInMillis()) {// 最快自取时间
							time.available = true;
							// OneDefault is local, so only the first available slot across all
							// days of this entry is preselected, together with its day.
							if (!OneDefault) {
								time.selected = true;
								orderTime.selected = true;
								mDefault = true;
								OneDefault = true;
							}
						}
						startCalendar3.add(Calendar.MINUTE, 30);// 半小时为一个显示时间点
					}
					// The end moves one day on and the start is rebuilt from it, so every day
					// repeats the same daily window; a start later than the end gives a day with
					// no slots.
					endCalendar3.add(Calendar.DATE, 1);
					startCalendar3.setTimeInMillis(endCalendar3.getTimeInMillis());
					startCalendar3.set(Calendar.HOUR_OF_DAY, startHour);
					startCalendar3.set(Calendar.MINUTE, startMinute);
				}
				
				// 根据supportDays在右边补充不可选的日期
				GregorianCalendar dateCalendar = new GregorianCalendar();
				dateCalendar.setTimeInMillis(resultCalendar0.getTimeInMillis());
				// Right padding counts on from the last available day: 1 day gets three later
				// days, 2–3 two, 4–5 one, and 6 none.
				dateCalendar.add(Calendar.DATE, supportDays - 1);
				switch (supportDays) {
				case 1:
					dateCalendar.add(Calendar.DATE, 1);
					
					OrderTime orderTime0_1 = new OrderTime();
					mList.add(orderTime0_1);
					orderTime0_1.weekday = dateCalendar.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime0_1.monthday = dateCalendar.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					dateCalendar.add(Calendar.DATE, 1);
					
					OrderTime orderTime0_2 = new OrderTime();
					mList.add(orderTime0_2);
					orderTime0_2.weekday = dateCalendar.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime0_2.monthday = dateCalendar.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					dateCalendar.add(Calendar.DATE, 1);
					
					OrderTime orderTime0_3 = new OrderTime();
					mList.add(orderTime0_3);
					orderTime0_3.weekday = dateCalendar.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime0_3.monthday = dateCalendar.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					break;
				case 3:
				case 2:
					dateCalendar.add(Calendar.DATE, 1);
					
					OrderTime orderTime1_1 = new OrderTime();
					mList.add(orderTime1_1);
					orderTime1_1.weekday = dateCalendar.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime1_1.monthday = dateCalendar.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					dateCalendar.add(Calendar.DATE, 1);
					
					OrderTime orderTime1_2 = new OrderTime();
					mList.add(orderTime1_2);
					orderTime1_2.weekday = dateCalendar.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime1_2.monthday = dateCalendar.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					break;
				case 5:
				case 4:
					dateCalendar.add(Calendar.DATE, 1);
					
					OrderTime orderTime4_1 = new OrderTime();
					mList.add(orderTime4_1);
					orderTime4_1.weekday = dateCalendar.get(Calendar.DAY_OF_WEEK);// 周几
					orderTime4_1.monthday = dateCalendar.get(Calendar.DAY_OF_MONTH);// 月中的第几天
					break;
				}
			}
		} catch (ParseException e) {
		}
	}
	
	/**
	 * Creates the popup views only on the first call, then refills the week row, date row and slot
	 * grid from mList on every call; with an empty or null mList it only shows the no-time text.
	 */
	private void initPopupWindow(){
		if (mList != null && mList.size() > 0) {
			if (null == mPopupWindow) {
				View view = View.inflate(this, R.layout.popupwindow_confirm_order, null);
				mWeekLinearLayout = (LinearLayout) view.findViewById(R.id.ll_week);
				mDateLinearLayout = (LinearLayout) view.findViewById(R.id.ll_date);
				mTimeTextView = (TextView) view.findViewById(R.id.tv_time);
				mGridView = (GridView) view.findViewById(R.id.gv);
				mGridView.setNumColumns(5);
				mTimeGridViewAdapter = new TimeGridViewAdapter(this);
				mGridView.setAdapter(mTimeGridViewAdapter);
				mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				// 点击阴影处
				view.findViewById(R.id.ll_shadow).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					}
				});
				// A background drawable is needed on older platform versions for outside touches
				// and the back key to dismiss the popup; the shadow area dismisses it too.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			}
			
			// Clearing first stops repeated calls, one per returned entry, from stacking cells.
			mWeekLinearLayout.removeAllViews();
			mDateLinearLayout.removeAllViews();
			// One shared weight-1 params object gives every weekday label and date cell an equal
			// share of the row width.
			LinearLayout.LayoutParams WeekParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			// 周几---通过mList对象进行加载显示
			// 日和六--weekend颜色
			// 其他--black--默认都是黑色
			for (int i = 0; i < mList.size(); i++) {
				OrderTime orderTime = mList.get(i);
				TextView weekDayTextView = new TextView(this);
				switch (orderTime.weekday) {
				case Calendar.SUNDAY:
					weekDayTextView.setText("日");
					weekDayTextView.setTextColor(getResources().getColor(R.color.weekend));
					break;
				case Calendar.MONDAY:
					weekDayTextView.setText("一");
					weekDayTextView.setTextColor(getResources().getColor(R.color.black));
					break;
				case Calendar.TUESDAY:
					weekDayTextView.setText("二");
					weekDayTextView.setTextColor(getResources().getColor(R.color.black));
					break;
				case Calendar.WEDNESDAY:
					weekDayTextView.setText("三");
					weekDayTextView.setTextColor(getResources().getColor(R.color.black));
					break;
				case Calendar.THURSDAY:
					weekDayTextView.setText("四");
					weekDayTextView.setTextColor(getResources().getColor(R.color.black));
					break;
				case Calendar.FRIDAY:
					weekDayTextView.setText("五");
					weekDayTextView.setTextColor(getResources().getColor(R.color.black));
					break;
				case Calendar.SATURDAY:
					weekDayTextView.setText("六");
					weekDayTextView.setTextColor(getResources().getColor(R.color.weekend));
					break;
				}
				weekDayTextView.setLayoutParams(WeekParams);
				weekDayTextView.setGravity(Gravity.CENTER);
				mWeekLinearLayout.addView(weekDayTextView);
				
				// 加载显示日期
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setGravity(Gravity.CENTER);
				linearLayout.setLayoutParams(WeekParams);
				
				TextView dateTextView = new TextView(this);
				dateTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				dateTextView.setText(String.valueOf(orderTime.monthday));
				if (orderTime.available) {
					if (orderTime.selected) {
						dateTextView.setTextColor(getResources().getColor(R.color.white));
						dateTextView.setBackgroundResource(R.drawable.red_point);
					}else {
						dateTextView.setTextColor(getResources().getColor(R.color.black));
					}
					// index is the entry's position in mList and matches this cell's child index
					// in the date row.
					final int index = i;
					linearLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							refreshPopupWindow(index);
						}
					});
				}else {
					dateTextView.setTextColor(getResources().getColor(R.color.unavailable_date));
				}
				dateTextView.setGravity(Gravity.CENTER);
				linearLayout.addView(dateTextView);
				mDateLinearLayout.addView(linearLayout);
			}
			
			// Only the first available selected day is shown; its selected available slot sets the
			// take-time text, mTakeTime and mTakeTimeDisplay, and its slot list fills the grid.
			for (OrderTime orderTime : mList) {
				if (orderTime != null && orderTime.available && orderTime.selected) {
					String tempDate = orderTime.date;
					List<Time> timeList = orderTime.list;
					if (timeList != null) {
						for (Time time : timeList) {
							if (time != null && time.available && time.selected) {
								mTakeTimeTextView.setText(orderTime.display1 + " " + time.time);
								mTakeTime = Methods.formatTakeTime1(tempDate, time.time);
								mTakeTimeDisplay = orderTime.display1 + " " + time.time;
							}
						}
					}
					mTimeTextView.setText(orderTime.display);
					mTimeGridViewAdapter.setData(orderTime.list);
					mTimeGridViewAdapter.notifyDataSetChanged();
					break;
				}
			}
		}else {
			mTakeTimeTextView.setText("暂无可选时间");
		}
	}
	
	/**
	 * 刷新PopupWindow界面
	 */
	private void refreshPopupWindow(final int index) {
		// Only available entries are touched, so padding cells keep their grey style and the entry
		// at index becomes the only selected day. Entries are located with mList.indexOf, and that
		// result is used as the date row's child index.
		if (mList != null) {
			// 更新选中的日期
			for (OrderTime orderTime : mList) {
				if (orderTime != null && orderTime.available) {
					if (index == mList.indexOf(orderTime)) {
						orderTime.selected = true;
					}else {
						orderTime.selected = false;
					}
				}
			}
		}
		
		// Restyles each available date cell and loads the selected day's slots into the grid. If
		// the chosen day has no selected slot, such as a day other than the preselected one, the
		// take-time text and mTakeTime keep their earlier values.
		if (mList != null) {// 清除之前选中的日期样式
			for (OrderTime orderTime : mList) {
				if (orderTime != null && orderTime.available) {
					int i = mList.indexOf(orderTime);
					LinearLayout layout = (LinearLayout) mDateLinearLayout.getChildAt(i);
					final TextView dateTextView = (TextView) layout.getChildAt(0);
					if (orderTime.selected) {
						dateTextView.setTextColor(getResources().getColor(R.color.white));
						dateTextView.setBackgroundResource(R.drawable.red_point);
						mTimeTextView.setText(orderTime.display);
						mTimeGridViewAdapter.setData(orderTime.list);
						mTimeGridViewAdapter.notifyDataSetChanged();
						List<Time> timeList = orderTime.list;
						if (timeList != null) {
							for (Time time : timeList) {
								if (time != null && time.available && time.selected) {
									mTakeTimeTextView.setText(orderTime.display1 + " " + time.time);
									mTakeTime = Methods.formatTakeTime1(orderTime.date, time.time);
								}
							}
						}
					}else {
						dateTextView.setTextColor(getResources().getColor(R.color.black));
						dateTextView.setBackgroundDrawable(null);
					}
				}
			}
		}
		
		// Repeats the restyling pass; unlike the pass above, it also updates mTakeTimeDisplay,
		// which a successful update returns to the caller.
		if (mList != null) { // 设置点击日期后字体样式选中部分
			for (OrderTime orderTime : mList) {
				if (orderTime != null && orderTime.available) {
					int i = mList.indexOf(orderTime);
					LinearLayout layout = (LinearLayout) mDateLinearLayout
							.getChildAt(i);
					final TextView dateTextView = (TextView) layout
							.getChildAt(0);
					if (orderTime.selected) {// 被选中后显示的日期颜色
						dateTextView.setTextColor(getResources().getColor(
								R.color.white));
						dateTextView.setBackgroundResource(R.drawable.red_point);
						mTimeTextView.setText(orderTime.display);
						mTimeGridViewAdapter.setData(orderTime.list);
						mTimeGridViewAdapter.notifyDataSetChanged();
						String tempDate = orderTime.date;
						List<Time> timeList = orderTime.list;
						if (timeList != null) {
							for (Time time : timeList) {
								if (time != null && time.available
										&& time.selected) {
									mTakeTimeTextView.setText(orderTime.display1
											+ " " + time.time);
									mTakeTime = Methods.formatTakeTime1(
											tempDate, time.time);
									mTakeTimeDisplay = orderTime.display1 + " " + time.time;
								}
							}
						}
					} else {
						dateTextView.setTextColor(getResources().getColor(
								R.color.black));
						dateTextView.setBackgroundDrawable(null);
					}
				}
			}
		}
	}
	
	@Override
	public void onTimeSelected(int position) {
		// position indexes the selected day's slot list, which is what the grid shows. The slot at
		// that position becomes the only selected one, and every slot on the other available days
		// is cleared so just one slot is selected in the whole strip. tempIndex stays -1 when no
		// day is selected, and then the popup is only dismissed.
		int tempIndex = -1;
		if (mList != null) {
			for (OrderTime orderTime : mList) {
				if (orderTime != null && orderTime.available) {
					List<Time> timeList = orderTime.list;
					if (orderTime.selected) {
						tempIndex = mList.indexOf(orderTime);
						if (timeList != null) {
							for (Time time : timeList) {
								if (time != null) {// 用户选择的一项做定位,更新可选择状态
									if (position == timeList.indexOf(time)) {
										time.selected = true;
									}else {
										time.selected = false;
									}
								}
							}
						}
					}else {
						if (timeList != null) {
							for (Time time : timeList) {
								if (time != null) {
									time.selected = false;
								}
							}
						}
					}
				}
			}
		}
		if (tempIndex != -1) {
			// Reapplies the day selection and copies the new slot into the take-time text,
			// mTakeTime and mTakeTimeDisplay before the popup closes.
			refreshPopupWindow(tempIndex);
		}
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

}
