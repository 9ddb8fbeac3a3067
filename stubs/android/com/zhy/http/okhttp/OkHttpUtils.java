// Stand-in for okhttputils' OkHttpUtils (com.zhy, written from the app's callers): post()/get()
// request builders.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public final class OkHttpUtils {
    private OkHttpUtils() {
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
