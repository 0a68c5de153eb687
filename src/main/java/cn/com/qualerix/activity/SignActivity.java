/*
 * Shows a monthly sign-in calendar and lets the user sign in for today. init requests SIGN_INFO,
 * and the reply goes to onSuccess, which calls refresh the first time. refresh takes "now" from
 * the server, fills the date header, builds the first month grid, and sets the button and activity
 * panel. Pressing the button sends SIGN; on success the button is disabled, mSigned is set and
 * SIGN_INFO is fetched again to repaint the visible grid. A fling on a grid calls flip, which
 * builds the adjacent month's grid, animates to it and drops the old one.
 */
package cn.com.qualerix.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.DateGridViewAdapter;
import cn.com.qualerix.data.SignActivityInfo;
import cn.com.qualerix.data.SignInfo;
import cn.com.qualerix.data.SignRecord;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import com.tencent.stat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SignActivity extends BaseActivity implements IRequestCallback {
	/**
	 * Values of getToday_is_sign handled in refresh; any other value leaves the button as the
	 * layout defines it.
	 */
	private static final int UN_SIGNED = 0;
	private static final int SIGNED = 1;
	private TextView mCalendarTextView;
	private Button mSignButton;
	private ViewFlipper mViewFlipper;
	private GestureDetector mGestureDetector;
	/**
	 * After refresh this holds the server's current time, while mSelectedCalendar tracks the month
	 * on screen and is moved by flip.
	 */
	private Calendar mCalendar;
	private Calendar mSelectedCalendar;
	private LinearLayout mLinearLayout;
	private TextView mTitleTV;
	private TextView mContentTv;
	/**
	 * Sign records from the latest SIGN_INFO reply, handed to each new grid's adapter.
	 */
	private List<SignRecord> mList;
	public static final int COLUMN_NUMBER = 7;
	/**
	 * Set by a successful SIGN; it switches SIGN_INFO handling from a full refresh to updating
	 * only the visible grid.
	 */
	private boolean mSigned;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under this name is paired with trackEndPage in onPause.
		StatService.trackBeginPage(this, "签到页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "签到页面");
	}

	private void init() {
		setTitle("签到");
		setLeft();
		setContentView(R.layout.activity_sign);
		mCalendarTextView = (TextView) findViewById(R.id.tv_calendar);
		mViewFlipper = (ViewFlipper) findViewById(R.id.vf);
		mSignButton = (Button) findViewById(R.id.btn_sign);
		mLinearLayout = (LinearLayout) findViewById(R.id.ll);
		mTitleTV = (TextView) findViewById(R.id.tv_title);
		mContentTv = (TextView) findViewById(R.id.tv_content);
		// Both start at device time until refresh overwrites them with the server's date.
		mCalendar = Calendar.getInstance();
		
		mSelectedCalendar = Calendar.getInstance();
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A finger moving left (start X greater than end X, e.g. 300 to 100) goes to the
				// next month; equal X values do nothing.
				if (e1.getX() > e2.getX()) {
					//向左 - left
					flip(true);
				} else if(e1.getX() < e2.getX()){
					//向右 - right
					flip(false);
				}
				return true;
			}
		});
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// Initial load; since mSigned is still false, the reply runs refresh and builds the page.
		TaskMethod.SIGN_INFO.newRequest(requestParams, this, this).start();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sign:
			Methods.trackCustomKVEvent("sign_click", "sign", "click", this);
			HashMap<String, String> requestParams = new HashMap<String, String>();
			TaskMethod.SIGN.newRequest(requestParams, this, this).start();
			break;
		}
	}

	@Override
	public void onSuccess(TaskMethod taskMethod, Object object) {
		switch (taskMethod) {
		case SIGN:
			// For SIGN the success payload is treated as a message string.
			Methods.showToast(this, (String) object, Toast.LENGTH_LONG);
			mSignButton.setText("已签到，记得明天再来哦");
			mSignButton.setBackgroundColor(getResources().getColor(R.color.unclickable));
			mSignButton.setClickable(false);
			mSignButton.setVisibility(View.VISIBLE);
			mSigned = true;
			HashMap<String, String> requestParams = new HashMap<String, String>();
			// Fetch the records again so today's new sign-in shows in the calendar.
			TaskMethod.SIGN_INFO.newRequest(requestParams, this, this).start();
			break;
		case SIGN_INFO:
			SignInfo signInfo = (SignInfo) object;
			// Once signed, refresh is not rerun, because it would add another grid and reset the
			// header. Only the visible grid's adapter is refreshed, and only when the current
			// month is on screen.
			if (mSigned) {
				if (signInfo != null) {
					mList = signInfo.getSign_record();
					int year = mCalendar.get(Calendar.YEAR);
					int month = mCalendar.get(Calendar.MONTH) + 1;
					int selectedYear = mSelectedCalendar.get(Calendar.YEAR);
					int selectedMonth = mSelectedCalendar.get(Calendar.MONTH) + 1;
					if (selectedYear == year && selectedMonth == month) {
						// The flipper holds only grids made by getGridView, so the cast holds.
						GridView gridView = (GridView) mViewFlipper.getCurrentView();
						DateGridViewAdapter dateGridViewAdapter = (DateGridViewAdapter) gridView.getAdapter();
						dateGridViewAdapter.initData(mSelectedCalendar, signInfo.getSign_record());
						dateGridViewAdapter.notifyDataSetChanged();
					}
				}
			} else {
				refresh(signInfo);
			}
			break;

		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		return false;
	}

	/**
	 * A null reply leaves the page unchanged.
	 */
	private void refresh(SignInfo signInfo) {
		if (signInfo == null) {
			return;
		}
		mList = signInfo.getSign_record();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// The server date must match "yyyy-MM-dd HH:mm:ss". On ParseException the header and
			// grid are skipped, but the button and panel below are still set.
			mCalendar.setTime(format.parse(signInfo.getNow_date()));
			
			int year = mCalendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so January 0 displays as 1.
			int month = mCalendar.get(Calendar.MONTH) + 1;
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			String weekDay = "";
			int weekDayFlag = mCalendar.get(Calendar.DAY_OF_WEEK);
			switch(weekDayFlag) {
			case Calendar.SUNDAY:
				weekDay = "星期日";
				break;
			case Calendar.MONDAY:
				weekDay = "星期一";
				break;
			case Calendar.TUESDAY:
				weekDay = "星期二";
				break;
			case Calendar.WEDNESDAY:
				weekDay = "星期三";
				break;
			case Calendar.THURSDAY:
				weekDay = "星期四";
				break;
			case Calendar.FRIDAY:
				weekDay = "星期五";
				break;
			case Calendar.SATURDAY:
				weekDay = "星期六";
				break;
			}
			mCalendarTextView.setText("今天：" + year + "年" + month + "月" + day + "日 " + weekDay);
			// The current month is shown first. Copying the time rather than sharing the object
			// keeps later flips from moving mCalendar.
			mSelectedCalendar.setTime(mCalendar.getTime());
			// This first grid is child 0; flip relies on it being there.
			mViewFlipper.addView(getGridView(mSelectedCalendar));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		switch (signInfo.getToday_is_sign()) {
		case UN_SIGNED:
			mSignButton.setVisibility(View.VISIBLE);
			break;
		case SIGNED:
			mSignButton.setText("已签到，记得明天再来哦");
			mSignButton.setBackgroundColor(getResources().getColor(R.color.unclickable));
			mSignButton.setClickable(false);
			mSignButton.setVisibility(View.VISIBLE);
			break;
		}
		List<SignActivityInfo> signActivityInfo = signInfo.getActivity_info();
		// Only the first activity entry is shown; a null or empty list hides the panel.
		if (signActivityInfo == null || signActivityInfo.size() <= 0) {
			mLinearLayout.setVisibility(View.GONE);
		} else {
			mTitleTV.setText(signActivityInfo.get(0).getTitle());
			mContentTv.setText(signActivityInfo.get(0).getContent());
			mLinearLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private GridView getGridView(Calendar calendar) {
		GridView gridView = (GridView) View.inflate(this, R.layout.gridview, null);
		gridView.setNumColumns(COLUMN_NUMBER);
		DateGridViewAdapter dateGridViewAdapter = new DateGridViewAdapter(calendar, mList, this);
		gridView.setAdapter(dateGridViewAdapter);
		// Touches on the grid go to the gesture detector, so a fling over the calendar changes
		// month.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		return gridView;
	}
	
	private void flip(boolean isNext) {
		if (isNext) {
			// Calendar.add carries into the year, e.g. December plus one gives January of the next
			// year.
			mSelectedCalendar.add(Calendar.MONTH, 1);
			// The new grid goes after the current one at index 0. With two children, both showNext
			// and showPrevious land on index 1; the animations alone set the direction.
			mViewFlipper.addView(getGridView(mSelectedCalendar), 1);
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			mViewFlipper.showNext();
		} else {
			mSelectedCalendar.add(Calendar.MONTH, -1);
			mViewFlipper.addView(getGridView(mSelectedCalendar), 1);
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			mViewFlipper.showPrevious();
		}
		// The full date with weekday appears only when the server's current month is back on
		// screen; otherwise just the year and month are shown.
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH) + 1;
		int selectedYear = mSelectedCalendar.get(Calendar.YEAR);
		int selectedMonth = mSelectedCalendar.get(Calendar.MONTH) + 1;
		if (selectedYear == year && selectedMonth == month) {
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			String weekDay = "";
			int weekDayFlag = mCalendar.get(Calendar.DAY_OF_WEEK);
			switch(weekDayFlag) {
			case Calendar.SUNDAY:
				weekDay = "星期日";
				break;
			case Calendar.MONDAY:
				weekDay = "星期一";
				break;
			case Calendar.TUESDAY:
				weekDay = "星期二";
				break;
			case Calendar.WEDNESDAY:
				weekDay = "星期三";
				break;
			case Calendar.THURSDAY:
				weekDay = "星期四";
				break;
			case Calendar.FRIDAY:
				weekDay = "星期五";
				break;
			case Calendar.SATURDAY:
				weekDay = "星期六";
				break;
			}
			mCalendarTextView.setText("今天：" + year + "年" + month + "月" + day + "日 " + weekDay);
		} else {
			mCalendarTextView.setText(selectedYear + "年" + selectedMonth + "月");
		}
		// Removing the old grid leaves one child, so the new grid becomes index 0 for the next
		// flip.
		mViewFlipper.removeViewAt(0);
	}
}
