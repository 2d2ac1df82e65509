/*
 * Static helpers that turn epoch-millisecond timestamps into display strings and compare them by
 * calendar day. Every formatter is a new SimpleDateFormat built inside the call, so calls share no
 * formatter state. formatRelativeTime chooses between the month-date form from formatDateMonth and
 * the platform's relative span.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.text.format.DateUtils;

import com.veltatix.youbo.R;
import com.weldania.media2.AppLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Returns the current wall-clock time in milliseconds since the epoch, because a new Calendar
     * starts at the present moment.
     */
    public static long currentTimeMillis() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        return calendar.getTimeInMillis();
    }

    public static String formatTime(long iTime) {
        // Uses a twelve-hour clock with an AM/PM marker, so 14:05 local time becomes 2:05 PM in an
        // English locale.
        DateFormat format = new SimpleDateFormat("h:mm aa", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(iTime);
        return format.format(calendar.getTime());
    }

    public static String formatDateTimePeriod(Context context, long iTime) {
        // The pattern comes from a string resource and must be valid SimpleDateFormat syntax, or
        // the constructor throws.
        DateFormat format = new SimpleDateFormat(context.getString(R.string.format_date_time_period), Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(iTime);
        return format.format(calendar.getTime());
    }

    public static String formatRelativeTime(Context context, long previousTime, long currentTime) {
        try {
            long time = currentTime - previousTime;
            // Whole days come from integer division, so a gap of 6 days 23 hours gives 6 and stays
            // relative while 7 days switches to the month-date form; a negative gap gives zero or
            // less and also stays relative.
            long days = time / (24 * 60 * 60 * 1000L);

            if (days >= 7) {
                return formatDateMonth(context, previousTime);
            } else {
                // The minimum resolution of one minute means gaps shorter than a minute are not
                // reported in seconds.
                return DateUtils.getRelativeTimeSpanString(previousTime, currentTime, 60000L).toString();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return "";
    }

    public static boolean isSameDay(long iTime1, long iTime2) {
        // Compares calendar dates in the default time zone as year-month-day strings, so 23:59 and
        // 00:01 the next day count as different days although they are two minutes apart.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time1 = format.format(new Date(iTime1));
        String time2 = format.format(new Date(iTime2));
        return time1.equals(time2);
    }

    public static String formatDateMonth(Context context, long iTime) {
        DateFormat format = new SimpleDateFormat(context.getString(R.string.format_date_month), Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(iTime);
        return format.format(calendar.getTime());
    }

    public static boolean isToday(long iTime) {
        return DateUtils.isToday(iTime);
    }

    public static String formatDateMonthDay(Context context, long iTime) {
        DateFormat format = new SimpleDateFormat(context.getString(R.string.format_date_month_day), Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(iTime);
        return format.format(calendar.getTime());
    }

    // True when the given time, shifted forward by one day, falls on today.
    public static boolean isTomorrow(long iTime) {
        return DateUtils.isToday(iTime + DateUtils.DAY_IN_MILLIS);
    }

}
