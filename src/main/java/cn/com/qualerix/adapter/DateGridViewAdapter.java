/*
 * Builds and shows a one-month sign-in calendar for a GridView. initData picks the SignRecord
 * whose year_month matches the given calendar's month and splits its sign_days into day strings.
 * It then lays out a flat list of CalendarInfo cells: blanks before the first day to line it up
 * with its weekday, one cell per day flagged signed when listed, and blanks after the last day to
 * fill the week. getView draws each cell with a signed or unsigned background and a divider on all
 * but the last row, and isEnabled returns false so no cell can be selected or clicked.
 */
package cn.com.qualerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.data.CalendarInfo;
import cn.com.qualerix.data.SignRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 签到页面的日历的GridView的adapter
 */
public class DateGridViewAdapter extends BaseAdapter {
    
    private Context mContext;
    private List<CalendarInfo> mCalendarInfoList;
    /**
     * Separator between day numbers in sign_days, e.g. "1,3,15" marks days 1, 3 and 15.
     */
    private static final String SPLIT_SIGNED_DAYS = ",";

	public DateGridViewAdapter(Calendar calendar, List<SignRecord> list,
			Context context) {
		mContext = context;
		initData(calendar, list);
	}
    
    
    
    /**
     * @param calendar : 当期的calendar
     * @param list
     */
    public void initData(Calendar calendar, List<SignRecord> list) {
        // The passed calendar is modified: its DATE is set to the first and then the last day of
        // the month, so the caller's calendar ends on the month's last day. Its year and month,
        // which choose the record, are read before those changes.
        List<String> signedList = null;
        
        // 当前年、月
        int currentYear = calendar.get(calendar.YEAR);
        int currentMonth = calendar.get(calendar.MONTH);

        // year_month must parse with the yyyyMM pattern; records that fail to parse are logged and
        // skipped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.CANADA);
        
        Calendar temCalendar;
        // Null records and records for other months are skipped; the first matching record ends
        // the loop, so a later record for the same month is ignored even when the first has empty
        // sign_days.
        for (SignRecord record : list) {
            if (record == null) {
                continue;
            }
            
            temCalendar = Calendar.getInstance();
            try {
                temCalendar.setTime(sdf.parse(record.getYear_month()));
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            
            if (temCalendar.get(temCalendar.YEAR) != currentYear
                    || temCalendar.get(temCalendar.MONTH) != currentMonth) {
                continue;
            }
            
            String signedString = record.getSign_days();
            // 获取当期已签到天数
            if (!TextUtils.isEmpty(signedString)) {
                // Days are compared as exact strings against String.valueOf(day), so entries must
                // have no leading zeros or spaces, e.g. "5" matches day 5 but "05" does not.
                signedList = Arrays.asList(signedString.split(SPLIT_SIGNED_DAYS));
            }
            
            break;
        }
        
        // 有M个item的一维数据
        List<CalendarInfo> calendarInfoList = new ArrayList<CalendarInfo>();
        
        // 当月第一天
        int firstDayNum = calendar.getActualMinimum(calendar.DATE);
        calendar.set(calendar.DATE, firstDayNum);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the grid's columns start on
        // Sunday.
        int firstDayOfWeek = calendar.get(calendar.DAY_OF_WEEK);
        
        // 当月最后一天
        int lastDayNum = calendar.getActualMaximum(calendar.DATE);
        calendar.set(calendar.DATE, lastDayNum);
        int lastDayOfWeek = calendar.get(calendar.DAY_OF_WEEK);
        
        
        // 第一行前面添加非当月的item，也就是date为空的item
        for (int i = 1; i < firstDayOfWeek; i++) {
            CalendarInfo calendarInfo = new CalendarInfo();
            calendarInfo.date = "";
            calendarInfoList.add(calendarInfo);
        }
        // 添加当月item
        for(int i = firstDayNum; i <= lastDayNum; i++) {
            CalendarInfo calendarInfo = new CalendarInfo();
            String text = String.valueOf(i);
            calendarInfo.date = text;
            
            if (signedList != null) {
                if (signedList.contains(text)) {
                    calendarInfo.signed = true;
                }
            }
            
            calendarInfoList.add(calendarInfo);
        }
        
        // 最后一行后面添加非当月的item，也就是date为空的item
        for (int i = lastDayOfWeek; i < 7; i++) {
            CalendarInfo calendarInfo = new CalendarInfo();
            calendarInfo.date = "";
            calendarInfoList.add(calendarInfo);
        }
        
        mCalendarInfoList = calendarInfoList;
    }
    
    @Override
    public int getCount() {
        return mCalendarInfoList == null ? 0 : mCalendarInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mCalendarInfoList == null || position >= mCalendarInfoList.size()) {
            return null;
        }
        return mCalendarInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // 基本ViewHolder初始化
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_calendar, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv);
            holder.divederTextView = (TextView) convertView.findViewById(R.id.tv_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is reset first so a recycled cell that showed a signed day does not keep
        // that look.
        holder.textView.setBackgroundResource(R.drawable.bg_unsigned);
        
        // 画横向分隔线，最后一行不画
        holder.divederTextView.setVisibility(View.INVISIBLE);
        // The last seven positions form the final row; with 35 cells, positions 0 to 27 show the
        // divider and 28 to 34 do not.
        if (position <= (getCount() - 1 - 7)) {
            holder.divederTextView.setVisibility(View.VISIBLE);
        }
        
        CalendarInfo calendarInfo = (CalendarInfo) getItem(position);
        if (calendarInfo != null) {
            
            // 赋值
            holder.textView.setText(calendarInfo.date);
            if (calendarInfo.signed) {
                holder.textView.setBackgroundResource(R.drawable.bg_signed);
            }
        }
        
        return convertView;
    }
    
    private class ViewHolder {
        
        private TextView textView;
        private TextView divederTextView;
        
    }

}
