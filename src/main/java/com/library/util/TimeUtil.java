package com.library.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.welvoto.online.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String formatTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * How long ago a moment was, seen from the server's current time: "just now" under a minute,
     * minutes under an hour, "HH:mm" on the same day, "MM-dd" in the same year, else "yyyy-MM-dd".
     */
    public static String getDisplayTime(Context context, long serverTime, long time) {
        long minutes = (serverTime - time) / DateUtils.MINUTE_IN_MILLIS;
        if (minutes < 1) {
            return context.getString(R.string.library_time_just_now);
        }
        if (minutes < 60) {
            return context.getString(R.string.library_time_minutes_ago, minutes);
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(serverTime);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = "yyyy-MM-dd";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            pattern = now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
