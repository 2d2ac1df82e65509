/*
 * Converts message times, stored in microseconds, to local-day boundaries and to the short labels
 * of the recent-chat list. Both methods divide by 1000 first, because Calendar and DateUtils work
 * in milliseconds.
 */
package com.weldania.media2;

import android.content.Context;
import android.text.format.DateUtils;

import com.weldania.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day arithmetic on message times, which are stored in microseconds.
 */
public class DateTimeHelper {

    /**
     * Midnight (local time, in milliseconds) of the day the message time falls on.
     */
    public long getStartOfDay(long timeMicros) {
        Calendar calendar = Calendar.getInstance();
        // The result is in milliseconds, not microseconds: a time of 90 000 000 µs (90 s after the
        // epoch) gives the midnight before it in local time.
        calendar.setTimeInMillis(timeMicros / 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Recent-chat time label: the clock time today, "Yesterday", else the date.
     */
    public String getDateLabel(Context context, long timeMicros) {
        long millis = timeMicros / 1000;
        if (DateUtils.isToday(millis)) {
            return new MessageTimeFormatter().formatTime(context, timeMicros);
        } else if (DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS)) {
            return context.getString(R.string.title_yesterday);
        }
        // Older messages get a day/month/year date; the output differs only in digits, not in
        // order, between locales.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(millis);
    }
}
