/*
 * Formats epoch milliseconds and the current time with SimpleDateFormat patterns, mostly in
 * Locale.CHINESE. It also parses date strings back to milliseconds, and builds relative labels
 * such as seconds, minutes, hours or days ago, today and yesterday from the gap between a time and
 * System.currentTimeMillis(). Every method that formats or parses builds its own SimpleDateFormat,
 * so no formatter is shared between calls. Parse failures are swallowed: getTimestamp returns 0,
 * getWeek and getChangeStringToDate return null, and getDaysBetweenNumber returns -1. The relative
 * labels use the ONE_* millisecond constants, and millisOfDay finds the default time zone's day
 * boundary.
 */
package com.lorrevo.beauty.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 提供Date类型处理的工具类
 * <p>
 * 设定默认的时间模板yyyy-MM-dd HH:mm:ss的获取时间的方法
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    public static final String DATE_TEMPLATE_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TEMPLATE_1 = "MM-dd HH:mm";
    public static final String DATE_TEMPLATE_2 = "yyyy-MM-dd HH:mm";
    public static final String DATE_TEMPLATE_WEEK = "yyyy-MM-dd E HH:mm";
    public static final String DATE_TEMPLATE_DATE = "yyyy-MM-dd";
    public static final String DATE_TEMPLATE_DATE_POINT = "yyyy.MM.dd";

    /**
     * A year is counted as 360 days and a month as 30. The int product 360*24*60*60 = 31,104,000
     * fits in an int, and the trailing 1000L makes the last multiply long, giving 31,104,000,000
     * ms.
     */
    public static final long ONE_YEAR = 360 * 24 * 60 * 60 * 1000L;
    public static final long ONE_MONTH = 30 * 24 * 60 * 60 * 1000L;
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    public static final long ONE_HOUR = 60 * 60 * 1000L;
    public static final long ONE_MINUTE = 60 * 1000L;
    public static final long ONE_SECOND = 1000L;

    /**
     * 返回当前的时间
     *
     * @param fomat 时间的格式
     * @return 以参数中的时间模板生成时间
     */
    public static String getCurrentTime(String fomat) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default pattern.
        if (TextUtils.isEmpty(fomat)) {
            fomat = DATE_TEMPLATE_DEFAULT;
        }
        // Locale.CHINESE only affects locale-dependent fields, such as E (the weekday) in
        // DATE_TEMPLATE_WEEK.
        SimpleDateFormat dateFormat = new SimpleDateFormat(fomat, Locale.CHINESE);
        return dateFormat.format(new Date());
    }

    /**
     * 把yyyy-MM-dd格式的日期拆分成年、月、日
     *
     * @param strTime 日期，为空时使用当前日期
     * @return 年、月、日组成的数组
     */
    public static int[] getDateArray(String strTime) {
        // With no input, today's date in yyyy-MM-dd is split instead, so the result is the current
        // year, month and day.
        if (strTime == null || "".equals(strTime)) {
            strTime = getCurrentTime("yyyy-MM-dd");
        }
        // For example, "2016-12-11" splits into {"2016","12","11"} and returns {2016, 12, 11}.
        // Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException.
        String[] temps = strTime.split("-");

        return new int[]{Integer.parseInt(temps[0]), Integer.parseInt(temps[1]), Integer.parseInt(temps[2])};
    }

    /**
     * 获取某个时间的日期
     *
     * @param time   参数时间
     * @param fomart 时间的格式
     * @return 参数中的时间的日期
     */
    public static String getTime(long time, String fomart) {
        if (TextUtils.isEmpty(fomart)) {
            fomart = DATE_TEMPLATE_DEFAULT;
        }
        // Any exception from building the formatter or formatting, such as an invalid pattern, is
        // swallowed, and "" is returned.
        String result = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(fomart, Locale.CHINESE);
            result = dateFormat.format(new Date(time));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取时间戳的前10位数字
     */
    public static String getDecadeTimestamp(String datetime, String fomart) {
        if (fomart == null || "".equals(fomart)) {
            fomart = "yyyy-MM-dd";
        }
        String strTimestamp = "";
        long timestamp;
        // A null or empty datetime returns "" without parsing.
        if (datetime != null && !"".equals(datetime)) {
            timestamp = getTimestamp(datetime, fomart);
            String temp = String.valueOf(timestamp);
            // Keeping the first 10 digits of a 13-digit millisecond value gives whole seconds, so
            // 1481385600123 becomes "1481385600". A failed parse yields 0, which gives "0".
            temp = temp.substring(0, Math.min(10, temp.length()));
            strTimestamp += temp;
        }
        return strTimestamp;
    }

    /**
     * 返回字符串日期的时间戳
     *
     * @param dateTime 时间
     * @param fomat    时间的格式
     * @return 时间戳
     */
    public static long getTimestamp(String dateTime, String fomat) {

        // Starts at 0 so that a ParseException returns the epoch rather than propagating.
        long time = 0L;
        if (TextUtils.isEmpty(fomat)) {
            fomat = DATE_TEMPLATE_2;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fomat, Locale.CHINESE);
            Date date = sdf.parse(dateTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 根据时间判断该时间是星期几
     *
     * @param date yyyy-MM-dd
     */
    public static String getWeek(String date) {
        // Stays null if parsing fails.
        String week = null;

        //定义一个格式化日期的格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        //定义日历单例类
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        //获取当前具体日期时间中的星期数
        int temp = calendar.get(Calendar.DAY_OF_WEEK);//实际返回值为1为星期日，2为星期一，以此类推
        // Each of the seven Calendar day constants is mapped to its Chinese weekday name.
        switch (temp) {
            case Calendar.MONDAY:
                week = "星期一";
                break;
            case Calendar.TUESDAY:
                week = "星期二";
                break;
            case Calendar.WEDNESDAY:
                week = "星期三";
                break;
            case Calendar.THURSDAY:
                week = "星期四";
                break;
            case Calendar.FRIDAY:
                week = "星期五";
                break;
            case Calendar.SATURDAY:
                week = "星期六";
                break;
            case Calendar.SUNDAY:
                week = "星期天";
                break;
            default:
                break;
        }

        return week;
    }

    /*
     * 判断时间是
     * 距离现在超过10天显示数字日期 2016-12-11
     * 距离现在小于10天大于一天显示 2天前，
     * 距离现在小于一天大于1小时显示 1小时前
     * 距离现在小于1小时大于1分钟显示 1分钟前
     * 距离现在小于1分钟显示 1秒前
     */
    public static String getShowTimeTwo(long time, String fomart) {
        String result = "";
        if (TextUtils.isEmpty(fomart)) {
            fomart = "yyyy-MM-dd";
        }

        long now = System.currentTimeMillis();
        long showTime = now - time;

        // A time in the future gives an empty label.
        if (showTime < 0) {
            result = "";
        } else if (showTime < ONE_MINUTE) {
            long timeI = showTime / ONE_SECOND;
            result = timeI + "秒前";
        } else if (showTime < ONE_HOUR) {
            long timeI = showTime / ONE_MINUTE;
            result = timeI + "分钟前";
        } else if (showTime < ONE_DAY) {
            long timeI = showTime / ONE_HOUR;
            result = timeI + "小时前";
        } else if (showTime < ONE_DAY * 10) {
            long timeI = showTime / ONE_DAY;
            result = timeI + "天前";
        } else {
            result = getTime(time, fomart);
        }
        return result;
    }

    /**
     * Milliseconds since the start of the given time's day, in the default time zone.
     */
    private static long millisOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // For 14:30:05.250 this sums 50,400,000 + 1,800,000 + 5,000 + 250 = 52,205,250 ms.
        return calendar.get(Calendar.HOUR_OF_DAY) * ONE_HOUR + calendar.get(Calendar.MINUTE) * ONE_MINUTE
                + calendar.get(Calendar.SECOND) * ONE_SECOND + calendar.get(Calendar.MILLISECOND);
    }

    /**
     * 获取到具体的显示时间
     */
    public static String getShowTime(long time, String fomart) {
        String result = "";
        if (TextUtils.isEmpty(fomart)) {
            fomart = "yyyy-MM-dd HH:mm";
        }

        long now = System.currentTimeMillis();
        long showTime = now - time;
        // Time of day of the given time in the default time zone, used to tell whether it is
        // still the same day.
        long elapsed = millisOfDay(time);

        // A future time shows the full pattern instead of a relative label.
        if (showTime < 0) {
            result = getTime(time, fomart);
        } else if (showTime < ONE_MINUTE) {
            result = "刚刚";
        } else if (showTime < ONE_DAY - elapsed) {
            result = getTime(time, "HH:mm");
        } else {
            result = getTime(time, fomart);
        }
        return result;
    }

    /**
     * 判断是否今天、昨天
     */
    public static String getDialogueTime(long time, String fomart) {
        String result = "";
        if (TextUtils.isEmpty(fomart)) {
            fomart = "yyyy-MM-dd HH:mm:ss";
        }

        long now = System.currentTimeMillis();
        long showTime = now - time;

        long elapsed = millisOfDay(time);

        if (showTime < 0) {
            result = "";
        } else if (showTime < ONE_DAY - elapsed) {
            String temp = getTime(time, fomart);
            // substring(11) drops the first 11 characters, which in the default yyyy-MM-dd
            // HH:mm:ss leaves "HH:mm:ss". A caller's pattern must place the time from character 11
            // on, and a shorter formatted string throws StringIndexOutOfBoundsException.
            result = temp.substring(11);
        } else if (showTime < 2 * ONE_DAY - elapsed) {
            String temp = getTime(time, fomart);
            String tempTime = temp.substring(11);
            result = "昨天" + " " + tempTime;
        } else {
            result = getTime(time, fomart);
        }
        return result;
    }

    /**
     * 是否符合规定时间格式
     * eg.rDateFormat="yyyy-MM-dd"
     */
    public static boolean isDate(String strInput, String rDateFormat) {
        boolean temp = false;
        // Null input returns false without parsing.
        if (!isNull(strInput)) {
            SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat);
            // Non-lenient parsing rejects out-of-range fields, such as month 13 or February 30,
            // instead of rolling them into the next month or year.
            formatter.setLenient(false);
            try {
                Date date = formatter.parse(strInput);
                formatter.format(date);
                temp = true;
            } catch (Exception e) {
                temp = false;
            }
        }
        return temp;

    }

    /**
     * 时间是否为空
     */
    public static boolean isNull(String str) {
        boolean temp = false;
        // Only null counts as empty. For "", isDate goes on to parse, which throws ParseException
        // and so returns false.
        if (str == null) {
            temp = true;
        }
        return temp;
    }

    /**
     * 把yyyy-MM-dd格式的date转换成时间戳
     */
    public static String getChangeDateToMilliscond(Date date) {
        long time = 0;
        if (date != null && !"".equals(date)) {
            try {
                // Formatting to whole seconds and parsing back drops the milliseconds, so a time
                // ending in 123 ms comes back ending in 000. A null date leaves time at 0 and
                // returns "0".
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formate = sd.format(date);
                time = sd.parse(formate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time + "";
    }

    /**
     * String转Date（yyyy-MM-dd格式）
     */
    public static Date getChangeStringToDate(String str) {
        // Uses the default locale and returns null when the string does not parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 判断两个日期之间有多少天
     *
     * @param bTime (开始日期yyyy-MM-dd)
     * @param aTime (结束日期yyyy-MM-dd)
     * @return 相差天数，解析失败返回-1
     */
    public static int getDaysBetweenNumber(String bTime, String aTime) {
        int days = -1;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(sdf.parse(bTime));
            long time1 = mCalendar.getTimeInMillis();
            mCalendar.setTime(sdf.parse(aTime));
            long time2 = mCalendar.getTimeInMillis();
            // Difference in whole days, rounded to the nearest day so daylight-saving shifts do not
            // change it, and negative when aTime is earlier.
            // For example, 2016-12-01 to 2016-12-11 gives 10.
            long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
            days = Integer.parseInt(String.valueOf(between_days));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * 把毫秒数转成(天、)小时、分钟、秒的形式
     */
    public static String[] converLongTimeToStr(long time, boolean isHavaDay) {
        long hour = 0;
        long minute = 0;
        long second = 0;
        long day = 0;

        if (isHavaDay) {
            // Each smaller unit is taken from what remains after the larger ones, and leftover
            // milliseconds are dropped. For example, 90,061,000 ms with days gives day 1, hour 1,
            // minute 1 and second 1.
            day = time / ONE_DAY;
            hour = (time - day * ONE_DAY) / ONE_HOUR;
            minute = (time - day * ONE_DAY - hour * ONE_HOUR) / ONE_MINUTE;
            second = (time - day * ONE_DAY - hour * ONE_HOUR - minute * ONE_MINUTE) / ONE_SECOND;
        } else {
            // Without days, hours are not capped at 24, so 90,061,000 ms gives {"25","01","01"}.
            hour = time / ONE_HOUR;
            minute = (time - hour * ONE_HOUR) / ONE_MINUTE;
            second = (time - hour * ONE_HOUR - minute * ONE_MINUTE) / ONE_SECOND;
        }


        String strDay = "";
        String strHour = "";
        String strMinute = "";
        String strSecond = "";

        // Each value is padded to two digits only when below 10, so a value of 100 or more prints
        // in full.
        if (day < 10) {
            strDay = "0" + day;
        } else {
            strDay = "" + day;
        }

        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = "" + hour;
        }

        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = "" + minute;
        }

        if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = "" + second;
        }

        String[] strs = null;
        if (isHavaDay) {
            strs = new String[]{strDay, strHour, strMinute, strSecond};
        } else {
            strs = new String[]{strHour, strMinute, strSecond};
        }
        return strs;

    }

    /**
     * 获取当前的时间(Integer[])
     * 返回：第一个值为年，第二个值为月，第三个值为日
     * 例如:2016-04-20
     */
    public static Integer[] getCurrentDateArray() {
        String currentTime = getCurrentTime("yyyy-MM-dd");
        Integer[] date = null;
        // The yyyy-MM-dd pattern always contains '-', so this returns boxed year, month and day.
        // getDateArray returns a primitive int[] instead.
        if (currentTime.contains("-")) {
            String[] currentDates = currentTime.split("-");
            int year = 0;
            int month = 0;
            int day = 0;
            if (currentDates[0] != null && !"".equals(currentDates[0])) {
                year = Integer.parseInt(currentDates[0]);
            }
            if (currentDates[1] != null && !"".equals(currentDates[1])) {
                month = Integer.parseInt(currentDates[1]);
            }
            if (currentDates[2] != null && !"".equals(currentDates[2])) {
                day = Integer.parseInt(currentDates[2]);
            }
            date = new Integer[]{year, month, day};
        }
        return date;
    }

}
