package com.veltatix.youbo.chatutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import com.veltatix.youbo.R;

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
        assertTrue(ago, ago.startsWith(String.format(context.getString(R.string.status_last_seen), "")));
    }
}
