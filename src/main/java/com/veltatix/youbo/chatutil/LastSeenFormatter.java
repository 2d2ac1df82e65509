package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.text.format.DateUtils;

import com.veltatix.youbo.R;

import java.util.Calendar;

public class LastSeenFormatter {

    public LastSeenFormatter() {
    }

    /**
     * lastSeenSeconds is how long ago the user was seen. 0 means online and -1 means unknown,
     * which gives an empty string.
     */
    public String formatLastSeen(Context context, long lastSeenSeconds) {
        if (lastSeenSeconds == 0) {
            return context.getString(R.string.title_online);
        } else if (lastSeenSeconds == -1) {
            return "";
        } else {
            Calendar lastSeenCalendar = Calendar.getInstance();
            // The int cast truncates values above Integer.MAX_VALUE seconds.
            lastSeenCalendar.add(Calendar.SECOND, (int) -lastSeenSeconds);
            String lastSeenMsg = DateUtils.getRelativeTimeSpanString(context, lastSeenCalendar.getTimeInMillis(), true).toString();
            Calendar currentCalendar = Calendar.getInstance();
            // Spans containing "at" keep their text. The last two characters are cut and
            // re-appended unchanged.
            if (lastSeenMsg.contains("at")) {
                String amPm = lastSeenMsg.substring(lastSeenMsg.length() - 2, lastSeenMsg.length());
                lastSeenMsg = lastSeenMsg.substring(0, lastSeenMsg.length() - 2) + amPm;
            } else {
                // A plain day-of-month difference of 1 is shown as "yesterday". It does not match
                // across a month boundary, e.g. the 1st vs the 31st.
                if ((currentCalendar.get(Calendar.DATE) - lastSeenCalendar.get(Calendar.DATE)) == 1) {
                    lastSeenMsg = context.getString(R.string.title_on_yesterday);
                }
            }
            return String.format(context.getString(R.string.status_last_seen), lastSeenMsg);
        }
    }
}
