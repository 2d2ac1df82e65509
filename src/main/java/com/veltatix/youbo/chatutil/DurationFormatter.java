/*
 * Formats a number of seconds as a zero-padded minutes:seconds clock string for display.
 */
package com.veltatix.youbo.chatutil;

public class DurationFormatter {

    public DurationFormatter() {
    }

    public String formatDuration(int durationInSeconds) {
        // Under one minute the minutes part is fixed at "00". For example, 7 gives "00:07" and 42
        // gives "00:42".
        if (durationInSeconds < 60) {
            String durationStr = "00:";
            if (durationInSeconds < 10) {
                durationStr += "0";
            }
            durationStr += durationInSeconds;
            return durationStr;
        } else {
            // Minutes are never rolled into hours and are padded only below 10. For example, 125
            // gives "02:05" and 3725 gives "62:05".
            int seconds = durationInSeconds % 60;
            int minutes = durationInSeconds / 60;
            String minuteStr = "";
            if ((minutes < 10) && (seconds < 10)) {
                minuteStr = "0" + minutes + ":" + "0" + seconds;
            } else if ((minutes < 10) && (seconds >= 10)) {
                minuteStr = "0" + minutes + ":" + seconds;
            } else if ((minutes >= 10) && (seconds < 10)) {
                minuteStr = minutes + ":" + "0" + seconds;
            } else {
                minuteStr = minutes + ":" + seconds;
            }
            return minuteStr;
        }
    }
}
