/*
 * Formats a message timestamp as a clock time, choosing a 12- or 24-hour pattern from the device
 * setting and the hour of day.
 */
package com.weldania.media2;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MessageTimeFormatter {
    public String formatTime(Context context, long timeMicros) {
        // The input is in microseconds, so dividing by 1000 gives the milliseconds that Date
        // expects.
        Date date = new Date(timeMicros / 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        // Only the value 12 selects a 12-hour pattern in getDateFormat; any other timeType falls
        // to the 24-hour branch.
        int timeType = DateFormat.is24HourFormat(context) ? 24 : 12;

        SimpleDateFormat timeFormat = getDateFormat(timeType, hours);
        return timeFormat.format(date.getTime());
    }

    public SimpleDateFormat getDateFormat(int timeType, int hours){
        SimpleDateFormat timeFormat;
        SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        SimpleDateFormat timeFormat2412 = new SimpleDateFormat("h:mm aa", Locale.getDefault());
        SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat timeFormat2424 = new SimpleDateFormat("H:mm", Locale.getDefault());

        // hours is the 0 to 23 hour of day; below 10 the two-digit hour patterns are used,
        // otherwise the unpadded ones, all in the default locale.
        if (timeType == 12) {
            if (hours < 10) {
                timeFormat = timeFormat12;
            } else {
                timeFormat = timeFormat2412;
            }
        } else {
            if (hours < 10) {
                timeFormat = timeFormat24;
            } else {
                timeFormat = timeFormat2424;
            }
        }
        return timeFormat;
    }
}
