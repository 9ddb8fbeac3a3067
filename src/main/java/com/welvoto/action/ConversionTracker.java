package com.welvoto.action;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the conversion steps to the ad tracker: the second is a registration, the third a
 * login.
 */
public class ConversionTracker {

    public static void trackSecondConversion(Activity activity) {
        track(activity, "second_conversion");
    }

    public static void trackThirdConversion(Activity activity) {
        track(activity, "third_conversion");
    }

    private static void track(Activity activity, String name) {
        Map<String, Object> event = new HashMap<>();
        event.put(name, 1);
        AppsFlyerLib.getInstance().trackEvent(activity, name, event);
    }
}
