/*
 * Checks LastSeenFormatter.formatLastSeen, which takes the seconds since a user was last seen. The
 * expected outputs are built from the same string resources: 0 means online, -1 gives an empty
 * string, and larger values give the last-seen text. The yesterday test compares exactly one day
 * back with a month and a day back, so only the day just before today is called yesterday.
 */
package com.veltatix.youbo.chatutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import com.veltatix.youbo.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LastSeenFormatterTest {

    @Test
    public void onlineUnknownAndAgoAreTold() {
        Context context = RuntimeEnvironment.getApplication();
        LastSeenFormatter formatter = new LastSeenFormatter();

        assertEquals(context.getString(R.string.title_online), formatter.formatLastSeen(context, 0));
        assertEquals("", formatter.formatLastSeen(context, -1));
        String ago = formatter.formatLastSeen(context, 5 * 60);
        // Five minutes gives the last-seen text. Only the prefix before the format argument is
        // compared, because the elapsed part is not checked.
        assertTrue(ago, ago.startsWith(String.format(context.getString(R.string.status_last_seen), "")));
    }

    @Test
    public void onlyTheDayBeforeTodayIsYesterday() {
        Context context = RuntimeEnvironment.getApplication();
        LastSeenFormatter formatter = new LastSeenFormatter();
        String yesterday = String.format(context.getString(R.string.status_last_seen), context.getString(R.string.title_on_yesterday));
        Calendar monthAndADayAgo = Calendar.getInstance();
        monthAndADayAgo.add(Calendar.MONTH, -1);
        monthAndADayAgo.add(Calendar.DATE, -1);

        // On the 1st of a month the day before lies in the month before; on any other day a
        // month and a day back has the day-of-month before today's.
        assertEquals(yesterday, formatter.formatLastSeen(context, 24 * 60 * 60));
        // The argument is the seconds from a month and a day ago until now. It uses the real
        // clock, like the formatter.
        assertNotEquals(yesterday, formatter.formatLastSeen(context, (System.currentTimeMillis() - monthAndADayAgo.getTimeInMillis()) / 1000));
    }
}
