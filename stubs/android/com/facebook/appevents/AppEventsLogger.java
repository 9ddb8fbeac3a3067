// Stand-in for the Facebook SDK's AppEventsLogger (analytics, written from the app's callers):
// activateApp(Context) logs the app's activation; the stand-in writes it to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp " + context.getPackageName());
    }
}
