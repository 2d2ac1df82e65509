/*
 * Formats a duration as minutes:seconds and a microsecond message time as a local date.
 */
package com.weldania.media2;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats durations (seconds as mm:ss) and the date of a chat date row.
 */
public class TimeFormatter {

    public String formatDuration(int seconds) {
        // 125 gives "02:05"; minutes are not wrapped into hours, so 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Message time in microseconds, e.g. "05 Mar 2024".
     */
    public String formatFullDate(long timeMicros) {
        // Divided by 1000 because SimpleDateFormat expects milliseconds.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(timeMicros / 1000);
    }
}
