/*
 * Turns a last-seen age in seconds into a status line. The value 0 means online and -1 means no
 * status. Any other value is rendered as a relative time span and placed inside the
 * status_last_seen string; if the last-seen moment fell on the previous calendar day, the
 * yesterday string is used instead.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.text.format.DateUtils;

import com.veltatix.youbo.R;

import java.util.Calendar;

public class LastSeenFormatter {

    public LastSeenFormatter() {
    }

    public String formatLastSeen(Context context, long lastSeenSeconds) {
        // The argument is an age in seconds before now, not a timestamp. The two sentinel values
        // are checked before any date arithmetic.
        if (lastSeenSeconds == 0) {
            return context.getString(R.string.title_online);
        } else if (lastSeenSeconds == -1) {
            return "";
        } else {
            Calendar lastSeenCalendar = Calendar.getInstance();
            // Subtracting the age from the current time gives the last-seen moment. For example,
            // 3600 places it one hour before now.
            lastSeenCalendar.add(Calendar.SECOND, (int) -lastSeenSeconds);
            String lastSeenMsg = DateUtils.getRelativeTimeSpanString(context, lastSeenCalendar.getTimeInMillis(), true).toString();
            Calendar currentCalendar = Calendar.getInstance();
            if (lastSeenMsg.contains("at")) {
                String amPm = lastSeenMsg.substring(lastSeenMsg.length() - 2, lastSeenMsg.length());
                lastSeenMsg = lastSeenMsg.substring(0, lastSeenMsg.length() - 2) + amPm;
            } else {
                // A last-seen date on the calendar day before today is shown as "yesterday",
                // including across month and year boundaries.
                Calendar dayAfterLastSeen = (Calendar) lastSeenCalendar.clone();
                dayAfterLastSeen.add(Calendar.DATE, 1);
                // For example, a last-seen time on 31 December plus one day is 1 January of the
                // next year, which matches a current date of 1 January.
                if (dayAfterLastSeen.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                        && dayAfterLastSeen.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
                    lastSeenMsg = context.getString(R.string.title_on_yesterday);
                }
            }
            // Whichever text was chosen fills the placeholder in the status_last_seen resource.
            return String.format(context.getString(R.string.status_last_seen), lastSeenMsg);
        }
    }
}
