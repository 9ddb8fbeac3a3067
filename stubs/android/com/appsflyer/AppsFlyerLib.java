// Stand-in for the AppsFlyer SDK's AppsFlyerLib (ad/analytics, written from the app's callers):
// trackEvent writes the event and its values to the log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib sInstance;

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, context.getPackageName() + " event " + eventName + " " + eventValues);
    }
}
