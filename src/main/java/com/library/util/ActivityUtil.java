/*
 * Holds static helpers. The startActivity overloads build an intent for the target class,
 * optionally with string or boolean extras, and pass it to start, which launches it and then
 * finishes the calling activity when asked. The rest are a null-tolerant list check, a text
 * formatter and hiding the soft keyboard.
 */
package com.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.Map;

/**
 * Starting screens and small helpers shared by the screens.
 */
public class ActivityUtil {

    public static void startActivity(Activity activity, Class<?> target, boolean finishSelf) {
        start(activity, new Intent(activity, target), finishSelf);
    }

    public static void startActivity(Activity activity, Class<?> target, boolean finishSelf, Map<String, String> extras) {
        Intent intent = new Intent(activity, target);
        // Every entry becomes a string extra; the map itself must not be null.
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        start(activity, intent, finishSelf);
    }

    public static void startActivity(Activity activity, Class<?> target, boolean finishSelf, String key, String value) {
        start(activity, new Intent(activity, target).putExtra(key, value), finishSelf);
    }

    public static void startActivity(Activity activity, Class<?> target, boolean finishSelf, String key, boolean value) {
        start(activity, new Intent(activity, target).putExtra(key, value), finishSelf);
    }

    private static void start(Activity activity, Intent intent, boolean finishSelf) {
        activity.startActivity(intent);
        // finish runs only after startActivity, so the new screen has already been requested when
        // this one closes.
        if (finishSelf) {
            activity.finish();
        }
    }

    public static boolean isEmpty(List<?> list) {
        // A null list counts as empty, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

    /**
     * Display form of a text from the server: null becomes "", surrounding blanks are dropped.
     */
    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window will do, since only its window token is used; flag 0 adds no
        // extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
