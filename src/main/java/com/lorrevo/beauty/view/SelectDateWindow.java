/*
 * Shows a full-screen popup with wheels for year, month and day, plus hour and minute when time
 * mode is on, to let the user pick a date for a TextView. showWindow reads the TextView's text, or
 * the current time when it is empty, and parses it into parts. initDateData then loads and
 * positions each wheel from those parts. While the user scrolls, the change listeners pull the
 * wheels back inside the limits held in mDateBean. On confirm, getTime formats the wheel
 * positions, writes the result back to the same TextView, passes it to the listener and closes the
 * popup.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.view.date.NumericWheelAdapter;
import com.lorrevo.beauty.view.date.OnWheelChangedListener;
import com.lorrevo.beauty.view.date.WheelView;

import java.util.Arrays;
import java.util.List;

public class SelectDateWindow {
	Context mContext;
	View view;
	PopupWindow mPop;
	
	/**
	 * Value ranges of the wheels; a wheel's current item is an index, so its value is index plus
	 * the START_ constant, e.g. year index 64 gives 1960 + 64 = 2024.
	 */
	int START_YEAR = 1960;
	int END_YEAR = 2050;
	int START_MONTH = 1;
	int END_MONTH = 12;
	int START_DAY = 1;
	/**
	 * Set by initDay to the length of the month being shown (28 to 31); it is 0 until the first
	 * initDay call.
	 */
	int END_DAY = 0;

	/**
	 * Set from the constructor's optional flag; it decides the title, whether hour and minute
	 * wheels show, the text format that is parsed and the format getTime produces.
	 */
	boolean isShowTime = false;
	
	/**
	 * Holds the limits the wheel listeners enforce; created in initView, so setDateLimit only has
	 * an effect after construction.
	 */
	DateBean mDateBean;
	/**
	 * tv is the TextView passed to showWindow; confirm writes the picked value back into it.
	 */
	TextView tvTitle, tv;
	WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;
	Button btnConfirm, btnCancel;
	/**
	 * Months with 31 days and months with 30 days, as strings, so initDay can look up
	 * String.valueOf(month + 1); any other month is taken as February.
	 */
	List<String> listBig, listLittle;
	
	/**
	 * Turns the year index back into a year, then checks it against the limits: a year outside
	 * them puts the wheel back on oldValue. On the start or end year it moves month and day onto
	 * the boundary value when they fall outside.
	 */
	OnWheelChangedListener yearWheelChangedListener = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int yearValue = newValue + START_YEAR;
			int monthNum = wvMonth.getCurrentItem() + START_MONTH;
			int dayValue = wvDay.getCurrentItem() + START_DAY;
			if (mDateBean != null) {
				if (yearValue < mDateBean.getStartYear() || yearValue > mDateBean.getEndYear()) {
					wvYear.setCurrentItem(oldValue);
				}
				
				// In the start year a month before startMonth jumps to startMonth; the extra
				// end-year test covers a range that starts and ends in the same year.
				if (yearValue == mDateBean.getStartYear()) {
					if (monthNum < mDateBean.getStartMonth() || (yearValue == mDateBean.getEndYear() && monthNum > mDateBean.getEndMonth())) {
						wvMonth.setCurrentItem(mDateBean.getStartMonth() - START_MONTH);
					}
					if (dayValue < mDateBean.getStartDay() || dayValue > mDateBean.getEndDay()) {
						wvDay.setCurrentItem(mDateBean.getStartDay() - START_DAY);
					}
				} else if (yearValue == mDateBean.getEndYear()) {
					// In the end year a month or day outside the limits is set to endMonth or
					// endDay, the last allowed value.
					if (monthNum < mDateBean.getStartMonth() || monthNum > mDateBean.getEndMonth()) {
						wvMonth.setCurrentItem(mDateBean.getEndMonth() - START_MONTH);
					}
					if (dayValue < mDateBean.getStartDay() || dayValue > mDateBean.getEndDay()) {
						wvDay.setCurrentItem(mDateBean.getEndDay() - START_DAY);
					}
				}
			}
		}
	};
	
	/**
	 * Reverts the month wheel to oldValue when, in the start year, the new month is before
	 * startMonth or, for a one-year range, after endMonth.
	 */
	OnWheelChangedListener monthWheelChangedListener = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int yearValue = wvYear.getCurrentItem() + START_YEAR;
			int monthNum = newValue + START_MONTH;
			int dayValue = wvDay.getCurrentItem() + START_DAY;
			if (mDateBean != null) {
				if (yearValue == mDateBean.getStartYear()) {
					if (monthNum < mDateBean.getStartMonth() || (yearValue == mDateBean.getEndYear() && monthNum > mDateBean.getEndMonth())) {
						wvMonth.setCurrentItem(oldValue);
					}
				}
				
				// The day is clamped by month number only, whatever the year, against startDay and
				// endDay.
				if (monthNum == mDateBean.getStartMonth()) {
					if (dayValue < mDateBean.getStartDay() || dayValue > mDateBean.getEndDay()) {
						wvDay.setCurrentItem(mDateBean.getStartDay() - START_DAY);
					}
				} else if (monthNum == mDateBean.getEndMonth()) {
					if (dayValue < mDateBean.getStartDay() || dayValue > mDateBean.getEndDay()) {
						wvDay.setCurrentItem(mDateBean.getEndDay() - START_DAY);
					}
				}
			}
		}
	};
	OnWheelChangedListener dayWheelChangedListener = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int dayValue = newValue + START_DAY;
			int monthNum = wvMonth.getCurrentItem() + START_MONTH;
			if (mDateBean != null) {
				// Days are limited only in the start month of the start year; elsewhere the day wheel is free.
				if (monthNum == mDateBean.getStartMonth() && wvYear.getCurrentItem() + START_YEAR == mDateBean.getStartYear()) {
					if (dayValue < mDateBean.getStartDay() || dayValue > mDateBean.getEndDay()) {
						wvDay.setCurrentItem(oldValue);
					}
				}
			}
		}
	};

	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_select_date_confirm:
				// Writes the formatted wheel value into the target TextView before notifying the
				// listener; both receive the same string, since the wheels do not change in
				// between.
				setTextView(getTime());
				
				if (selectDateConfirm != null) {
					selectDateConfirm.onSelectDateConfirm(getTime());
				}
				
				dismissWindow();
				break;
			case R.id.btn_select_date_cancel:
				dismissWindow();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The varargs flag is optional: new SelectDateWindow(ctx) gives date-only mode, and new
	 * SelectDateWindow(ctx, true) adds hour and minute.
	 */
	public SelectDateWindow(Context mContext, boolean... isShowTime) {
		this.mContext = mContext;
		if (isShowTime != null && isShowTime.length > 0) {
			this.isShowTime = isShowTime[0];
		}
		
		initView();
	}
	
	/**
	 * Stores limits for the wheel listeners; any value of 0 or less falls back to the default, so
	 * startYear 0 becomes 1960 and endYear -1 becomes 2050. A non-positive endDay takes END_DAY,
	 * which is 0 before the first show and the last shown month's length after it.
	 */
	public void setDateLimit(int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay) {
		if (mDateBean != null) {
			if (startYear == -1 || startYear <= 0) {
				mDateBean.setStartYear(START_YEAR);
			} else {
				mDateBean.setStartYear(startYear);
			}
			
			if (endYear == -1 || endYear <= 0) {
				mDateBean.setEndYear(END_YEAR);
			} else {
				mDateBean.setEndYear(endYear);
			}
			
			if (startMonth == -1 || startMonth <= 0) {
				mDateBean.setStartMonth(START_MONTH);
			} else {
				mDateBean.setStartMonth(startMonth);
			}
			
			if (endMonth == -1 || endMonth <= 0) {
				mDateBean.setEndMonth(END_MONTH);
			} else {
				mDateBean.setEndMonth(endMonth);
			}
			
			if (startDay == -1 || startDay <= 0) {
				mDateBean.setStartDay(START_DAY);
			} else {
				mDateBean.setStartDay(startDay);
			}
			
			if (endDay == -1 || endDay <= 0) {
				mDateBean.setEndDay(END_DAY);
			} else {
				mDateBean.setEndDay(endDay);
			}
		}
	}
	
	private void initView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.view_select_date_window, null);
		
		//选择日期标题
		tvTitle = (TextView) view.findViewById(R.id.tv_select_date_title);
		// 时间
		wvYear = (WheelView) view.findViewById(R.id.wv_select_date_year);
		wvMonth = (WheelView) view.findViewById(R.id.wv_select_date_month);
		wvDay = (WheelView) view.findViewById(R.id.wv_select_date_day);
		wvHour = (WheelView) view.findViewById(R.id.wv_select_date_hour);
		wvMinute = (WheelView) view.findViewById(R.id.wv_select_date_minute);
		
		btnConfirm = (Button) view.findViewById(R.id.btn_select_date_confirm);
		btnCancel = (Button) view.findViewById(R.id.btn_select_date_cancel);
		
		// The popup covers the whole screen; with a background set and outside touches enabled, a
		// touch outside the content dismisses it. Focusable lets it take input from the window
		// behind.
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPop.setOutsideTouchable(true);
		mPop.setTouchable(true);
		mPop.setFocusable(true);
		mPop.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.translucent));
		
		mDateBean = new DateBean();
		
		btnConfirm.setOnClickListener(myOnClickListener);
		btnCancel.setOnClickListener(myOnClickListener);
		
		initData();
	}
	
	private void initData() {
		// Only the title and the month-length tables are set here; the wheels get their data in
		// initDateData each time the popup opens.
		tvTitle.setText(isShowTime ? "选择时间" : "选择日期");
		
		String[] monthsbig = { "1", "3", "5", "7", "8", "10", "12" };
		String[] monthsLittle = { "4", "6", "9", "11" };
		listBig = Arrays.asList(monthsbig);
		listLittle = Arrays.asList(monthsLittle);
	}
	
	/**
	 * Called from showWindow with a month that is already zero-based; year and month must be set
	 * before the day, because initDay uses them to size the day wheel. In date mode hour and
	 * minute arrive as -1 and are ignored, since those wheels are hidden.
	 */
	private void initDateData(int year, int month, int day, int hour, int minute) {
		// 年
		initYear(year);
		// 月
		initMonth(month);
		// 日
		initDay(year, month, day);
		// 时 分
		if (isShowTime) {
			wvHour.setVisibility(View.VISIBLE);
			wvMinute.setVisibility(View.VISIBLE);
			
			// Hour and minute values start at 0, so their index equals the value and getTime reads
			// them directly.
			wvHour.setAdapter(new NumericWheelAdapter(0, 23));
			wvHour.setCyclic(true);
			wvHour.setLabel("时");
			wvHour.setCurrentItem(hour);

			wvMinute.setAdapter(new NumericWheelAdapter(0, 59));
			wvMinute.setCyclic(true);
			wvMinute.setLabel("分");
			wvMinute.setCurrentItem(minute);
		} else {
			wvHour.setVisibility(View.GONE);
			wvMinute.setVisibility(View.GONE);
		}
		setViewWidth();
	}

	/**
	 * 初始化年
	 */
	private void initYear(int year) {
        //设置adapter
		wvYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wvYear.setCyclic(true);// 可循环滚动
		wvYear.setLabel("年");// 添加文字
		// Cyclic scrolling can wrap from 2050 to 1960; the year listener is what enforces the
		// stricter mDateBean range.
		wvYear.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
		//设置监听
		wvYear.addChangingListener(yearWheelChangedListener);
	}
	
	/**
	 * 初始化月
	 */
	private void initMonth(int month) {
		wvMonth.setAdapter(new NumericWheelAdapter(START_MONTH, END_MONTH));
		wvMonth.setCyclic(true);
		wvMonth.setLabel("月");
		// The month arrives zero-based, so the +1 turns it back into an index: "2024-03-05" gives
		// month 2, index 2 - 1 + 1 = 2, shown as 2 + 1 = 3.
		wvMonth.setCurrentItem(month - START_MONTH + 1);
		//设置监听
		wvMonth.addChangingListener(monthWheelChangedListener);
	}
	
	/**
     * 设置天
     */
    private void initDay(int year, int month, int day) {
        wvDay.setCyclic(true);
        // Reset so that each call sizes the day wheel from scratch; without it an earlier month's
        // length would be kept.
        END_DAY = 0;
        //判断大小月及是否闰年,用来确定"日"的数据
        //是否为大月
        if (listBig.contains(String.valueOf(month + 1))) {
            // END_DAY is reset to 0 at the start of each call, so it takes the length of the
            // current month.
            if (END_DAY == 0) {
                END_DAY = 31;
            }
            wvDay.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY));
        } else if (listLittle.contains(String.valueOf(month + 1))) { // 是否为小月
            if (END_DAY == 0) {
                END_DAY = 30;
            }
            wvDay.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY));
        } else {
            // Gregorian rule for February: 2024 and 2000 give 29 days, 2023 gives 28.
            if ((year % 4 == 0 && year % 100 != 0)
                    || year % 400 == 0) { // 是否为闰年
                if (END_DAY == 0) {
                    END_DAY = 29;
                }
                wvDay.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY));
            } else {
                if (END_DAY == 0) {
                    END_DAY = 28;
                }
                wvDay.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY));
            }
        }
        
        // An end-day limit of 0 means none was given, so it takes the length of this first shown
        // month, e.g. 31 for March.
        if (mDateBean != null) {
        	if (mDateBean.getEndDay() == 0) {
        		mDateBean.setEndDay(END_DAY);
        	}
        }
        
        wvDay.setLabel("日");
        // Day values start at 1, so day 5 sits at index 4.
        wvDay.setCurrentItem(day - START_DAY);
        
        //设置监听
        wvDay.addChangingListener(dayWheelChangedListener);
    }
    
	
	/**
	 * Sets wheel widths and text size from the screen height. The year wheel shares width equally
	 * with month and day in date mode but only wraps its content in time mode, leaving room for
	 * hour and minute.
	 */
	private void setViewWidth() {
        LinearLayout.LayoutParams parmasOne = new LinearLayout.LayoutParams(
                                               LinearLayout.LayoutParams.WRAP_CONTENT,
                                               LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams parmasTwo = new LinearLayout.LayoutParams(0,
                                               LinearLayout.LayoutParams.WRAP_CONTENT);
        parmasTwo.weight = 1;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int textSize = 0;
        if (isShowTime) {
            // Integer division first: on a screen 1920 pixels high, 1920 / 100 = 19, giving 57 in
            // time mode and 76 in date mode.
            textSize = (height / 100) * 3;
            wvYear.setLayoutParams(parmasOne);
        } else {
            textSize = (height / 100) * 4;
            wvYear.setLayoutParams(parmasTwo);
        }

        wvMonth.setLayoutParams(parmasTwo);
        wvDay.setLayoutParams(parmasTwo);

        wvYear.TEXT_SIZE = textSize;
        wvMonth.TEXT_SIZE = textSize;
        wvDay.TEXT_SIZE = textSize;
        wvHour.TEXT_SIZE = textSize;
        wvMinute.TEXT_SIZE = textSize;
    }
	
	/**
	 * Leaves the TextView unchanged for an empty or "null" string, or when no TextView has been
	 * set.
	 */
	private void setTextView(String date) {
		if (date != null && !"".equals(date) && !"null".equals(date) && tv != null) {
			tv.setText(date);
		}
	}
	
	/**
	 * Optional; when null, confirm only updates the TextView and closes the popup.
	 */
	OnSelectDateConfirmListener selectDateConfirm;
	public void setOnSelectDateConfirmListener(OnSelectDateConfirmListener confirmListener) {
		selectDateConfirm = confirmListener;
	}
	/**
	 * A null listener is ignored, so any dismiss listener already set stays in place.
	 */
	public void setSelectDateOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		if (dismissListener != null) {
			mPop.setOnDismissListener(dismissListener);
		}
	}
	/**
	 * Acts as a toggle: if the popup is open it closes, otherwise it is rebuilt from v's text and
	 * shown centred. v must be a TextView. Any exception, such as text that does not parse as
	 * numbers, is swallowed, and the popup is then not shown.
	 */
	public void showWindow(View v) {
		try {
			if (mPop != null) {
				tv = (TextView) v;
				if (mPop.isShowing()) {
					mPop.dismiss();
				} else {
					//内容初始化显示
					String date = tv.getText().toString().trim();
					// Empty text starts the wheels at the current time, in the same format the
					// parser expects.
					if (date == null || "".equals(date)) {
						if (isShowTime) {
							date = TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm");
						} else {
							date = TimeUtils.getCurrentTime("yyyy-MM-dd");
						}
					}
					
					// A null result skips initialisation but still shows the popup, so the wheels
					// keep their previous state.
					String[] dateArray = getYearMonthDayArray(date);
					if (dateArray != null && dateArray.length > 0) {
						if (isShowTime) {
							// The month is passed minus one because initMonth and initDay work
							// with a zero-based month.
							initDateData(Integer.parseInt(dateArray[0]),
									Integer.parseInt(dateArray[1])-1,
									Integer.parseInt(dateArray[2]),
									Integer.parseInt(dateArray[3]),
									Integer.parseInt(dateArray[4]));
						} else {
							initDateData(Integer.parseInt(dateArray[0]),
									Integer.parseInt(dateArray[1])-1,
									Integer.parseInt(dateArray[2]),
									-1,
									-1);
						}
                    }
					
					mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}
		} catch (Exception e) {

		}
	}
	
	
	/**
	 * Splits the TextView text into numeric strings: "2024-03-05 09:07" gives
	 * {"2024","03","05","09","07"} in time mode, and "2024-03-05" gives {"2024","03","05"} in date
	 * mode. It returns null for empty text or a missing separator.
	 */
	private String[] getYearMonthDayArray(String date) {
		String[] result = null;
		if (date != null && !"".equals(date)) {
			if (isShowTime) {
				String[] temp = new String[5];
				
				// In time mode the text must be longer than 10 characters: the first 10 are the
				// date and the rest, trimmed, is hh:mm. Shorter text returns null.
				if (date.length() > 10) {
					String dateStr = date.substring(0, 10).trim();
					if (dateStr.contains("-")) {
						String[] dateTemp = dateStr.split("-");
						temp[0] = dateTemp[0];
						temp[1] = dateTemp[1];
						temp[2] = dateTemp[2];
					}
					
					// If the date or time part has no separator, its slots stay null, and
					// Integer.parseInt then throws inside showWindow.
					String timeStr = date.substring(10, date.length()).trim();
					if (timeStr.contains(":")) {
						String[] timeTemp = timeStr.split(":");
						temp[3] = timeTemp[0];
						temp[4] = timeTemp[1];
					}
					
					result = temp;
				}
			} else {
				if (date.contains("-")) {
					// At most the first 10 characters are taken as the date.
					String dateStr = date.substring(0, Math.min(10, date.length())).trim();
					result = dateStr.split("-");
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Safe to call when the popup is already closed; it only dismisses a showing popup.
	 */
	public void dismissWindow() {
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			}
		}
	}
	/**
	 * Turns wheel indices back into values and pads each to two digits: month index 2 and day
	 * index 4 give "2024-03-05". In time mode hour 9 and minute 7 add " 09:07". Hour and minute
	 * are read in both modes but appended only in time mode.
	 */
	public String getTime() {
        int year_num = wvYear.getCurrentItem() + START_YEAR;
        int month_num = wvMonth.getCurrentItem() + START_MONTH;
        int day_num = wvDay.getCurrentItem() + START_DAY;
        int hour_num = wvHour.getCurrentItem();
        int minute_num = wvMinute.getCurrentItem();

        StringBuffer sb = new StringBuffer();
        String strMonth = "";
        String strDay = "";
        String strHour = "";
        String strMinute = "";
        
        if (month_num < 10) {
            strMonth = "0" + month_num;
        } else {
            strMonth = "" + month_num;
        }
        if (day_num < 10) {
            strDay = "0" + day_num;
        } else {
            strDay = "" + day_num;
        }
        if (hour_num < 10) {
            strHour = "0" + hour_num;
        } else {
            strHour = "" + hour_num;
        }
        if (minute_num < 10) {
            strMinute = "0" + minute_num;
        } else {
            strMinute = "" + minute_num;
        }
        
        if (isShowTime) {
            sb.append(year_num).append("-").append(strMonth).append("-")
            .append(strDay).append(" ").append(strHour).append(":").append(strMinute);
        } else {
            sb.append(year_num).append("-").append(strMonth).append("-")
            .append(strDay);
        }
        

        return sb.toString();
    }
	
	/**
	 * Pads the content so it fills the given fraction of the screen: width 1080 with xMultiple 0.8
	 * gives (1080 - 864) / 2 = 108 pixels on each side.
	 */
	public void setLocation(float xMultiple, float yMultiple) {
		DisplayMetrics dms = mContext.getResources().getDisplayMetrics();
		int paddingWidth = (int) ((dms.widthPixels - (dms.widthPixels * xMultiple)) / 2);
		int paddingHeight = (int) ((dms.heightPixels - (dms.heightPixels * yMultiple)) / 2);
		view.setPadding(paddingWidth, paddingHeight, paddingWidth, paddingHeight);
		mPop.setContentView(view);
	}
	
	/**
	 * Limits for the wheel listeners, with defaults copied from the outer constants when it is
	 * created. endDay therefore starts at 0, which initDay reads as no end-day limit yet.
	 */
	class DateBean {
		int startYear = START_YEAR;
		int endYear = END_YEAR;
		int startMonth = START_MONTH;
		int endMonth = END_MONTH;
		int startDay = START_DAY;
		int endDay = END_DAY;
		public int getStartYear() {
			return startYear;
		}
		public void setStartYear(int startYear) {
			this.startYear = startYear;
		}
		public int getEndYear() {
			return endYear;
		}
		public void setEndYear(int endYear) {
			this.endYear = endYear;
		}
		public int getStartMonth() {
			return startMonth;
		}
		public void setStartMonth(int startMonth) {
			this.startMonth = startMonth;
		}
		public int getEndMonth() {
			return endMonth;
		}
		public void setEndMonth(int endMonth) {
			this.endMonth = endMonth;
		}
		public int getStartDay() {
			return startDay;
		}
		public void setStartDay(int startDay) {
			this.startDay = startDay;
		}
		public int getEndDay() {
			return endDay;
		}
		public void setEndDay(int endDay) {
			this.endDay = endDay;
		}
	}
	
	/**
	 * Receives the same string that getTime returns, written to the TextView just before.
	 */
	public interface OnSelectDateConfirmListener {
		void onSelectDateConfirm(String date);
	}
}
