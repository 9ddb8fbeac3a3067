// Stand-in for okhttputils' Callback (com.zhy, written from the app's callers): parseNetworkResponse
// runs off the main thread, onResponse/onError and inProgress run on the main looper.
// It declares no fields and no other methods, since subclasses call their outer class's members.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void inProgress(float progress, long total, int id) {
        // Only downloads report progress; a subclass that wants it overrides this.
    }
}
