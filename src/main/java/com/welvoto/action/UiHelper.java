package com.welvoto.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.welvoto.activity.GooglePayActivity;
import com.welvoto.base.BaseApplication;
import com.welvoto.dialog.SelectPhotoDialog;
import com.welvoto.storage.PlatformInfoStore;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Helpers shared by the screens: the application context, loading views, the photo dialogs and
 * the way into paying.
 */
public class UiHelper {

    public static Context getAppContext() {
        return BaseApplication.getInstance();
    }

    /**
     * A spinner, e.g. for the loading footer of a list.
     */
    public static View createLoadingView(Context context) {
        return new ProgressBar(context);
    }

    /**
     * Shows a dialog holding only a spinner and returns it; the caller dismisses it.
     */
    public static Dialog showLoadingDialog(Activity activity, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    public static void showSelectPhotoDialog(FragmentManager manager, SelectPhotoDialog.PhotoSourceListener listener) {
        SelectPhotoDialog.newInstance(0, listener, null).show(manager, "select_photo");
    }

    public static void showEditPhotoDialog(FragmentManager manager, SelectPhotoDialog.PhotoActionListener listener) {
        SelectPhotoDialog.newInstance(1, null, listener).show(manager, "edit_photo");
    }

    public static void startGooglePay(Activity activity, String payKey) {
        GooglePayActivity.start(activity, payKey);
    }

    /**
     * Tells the server which screen led the user to paying ("3" chat intercept bar, "6" intercept
     * dialog, "7" hidden message). The answer is not read; the third argument is never set.
     */
    public static void postPayWay(Context context, String way, String third) {
        OkHttpUtils.post()
                .url("https://api.example:8092/loveapk_english/pay/payWay.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("payWay", way)
                .build().execute(null);
    }
}
