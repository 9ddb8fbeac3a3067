// Stand-in for the Facebook SDK's AppEventsLogger (analytics, written from the app's callers): a(Context)
// is the name the code calls to log the app's activation; the stand-in writes it to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void a(Context context) {
        Log.i(TAG, "activateApp " + context.getPackageName());
    }
}
