// Stand-in for okhttputils' RequestCall (com.zhy, written from the app's callers): optional per-call
// time-outs, then execute(callback) sends the request off the main thread; the callback parses the
// answer there and gets onResponse/onError on the main looper. A non-2xx answer is an error. A null
// callback still sends the request. All calls share one okhttp3 client.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final int ID = 0;
    private final Request mRequest;
    private long mConnTimeOut;
    private long mReadTimeOut;
    private long mWriteTimeOut;

    public RequestCall(Request request) {
        mRequest = request;
    }

    public RequestCall connTimeOut(long millis) {
        mConnTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        mReadTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        mWriteTimeOut = millis;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = CLIENT;
        if (mConnTimeOut > 0 || mReadTimeOut > 0 || mWriteTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (mConnTimeOut > 0) builder.connectTimeout(mConnTimeOut, TimeUnit.MILLISECONDS);
            if (mReadTimeOut > 0) builder.readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS);
            if (mWriteTimeOut > 0) builder.writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        // okhttputils calls the callback's onBefore before sending and onAfter after each
        // onResponse or onError; this stub calls neither.
        client.newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // okhttputils asks the callback's validateReponse, which by default tests
                    // isSuccessful; this stub always tests isSuccessful, so a callback cannot
                    // accept other codes.
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, new IOException("request failed, response code is " + response.code()));
                    } else if (callback != null) {
                        deliverResponse(callback, callback.parseNetworkResponse(response, ID));
                    }
                } catch (Exception e) {
                    deliverError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Callback<?> callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }

    private static <T> void deliverResponse(final Callback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, ID);
            }
        });
    }
}
