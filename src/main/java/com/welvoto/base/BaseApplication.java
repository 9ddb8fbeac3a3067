/*
 * Keeps the running Application in a static field. At start it builds a PlatformInfo from the
 * package, the app label, the device, the OS, the screen and the locale, and stores it in
 * PlatformInfoStore. getInstance returns null until onCreate has run.
 */
package com.welvoto.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.welvoto.entity.PlatformInfo;
import com.welvoto.storage.PlatformInfoStore;

import java.util.Locale;

/**
 * Keeps the application instance and stores this device's details at start, as sent with every
 * request.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the device details are read, so getInstance is already
        // non-null for the rest of onCreate.
        sInstance = this;
        PlatformInfoStore.setPlatformInfo(readPlatformInfo());
    }

    private PlatformInfo readPlatformInfo() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Locale locale = getResources().getConfiguration().locale;
        PlatformInfo info = new PlatformInfo();
        info.setPid(getPackageName());
        // The label is loaded through the package manager, so a label given as a string resource
        // comes back as its resolved text.
        info.setProduct(getApplicationInfo().loadLabel(getPackageManager()).toString());
        info.setFid(Build.MANUFACTURER);
        info.setVersion(readVersionName());
        info.setPlatform("android");
        info.setPhonetype(Build.MODEL);
        info.setSystemVersion(Build.VERSION.RELEASE);
        // Build.TIME is the build time in milliseconds, stored as its decimal text.
        info.setRelease(String.valueOf(Build.TIME));
        // These are the display metrics at start in pixels, so width and height follow the
        // orientation at that moment.
        info.setW(String.valueOf(metrics.widthPixels));
        info.setH(String.valueOf(metrics.heightPixels));
        info.setLanguage(locale.getLanguage());
        info.setCountry(locale.getCountry());
        return info;
    }

    private String readVersionName() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version name comes from the installed package info, which is read with flags 0.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The running package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
