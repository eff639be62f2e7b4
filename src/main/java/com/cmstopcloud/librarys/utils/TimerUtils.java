package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    /** The time of a list refresh, given in milliseconds, as "2024-05-01 09:30". */
    public static String formatFreshDateTime(long timeMillis) {
        // Uses the device's time zone. A new formatter per call means no formatter is shared
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
