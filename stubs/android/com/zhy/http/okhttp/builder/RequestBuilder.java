// Stand-in for okhttputils' request builder base (com.zhy, written from the app's callers): url,
// headers and string params shared by the GET and POST builders. Null values are left out.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

public abstract class RequestBuilder<B extends RequestBuilder<B>> {
    String mUrl;
    final Headers.Builder mHeaders = new Headers.Builder();
    final Map<String, String> mParams = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public B url(String url) {
        mUrl = url;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B addHeader(String name, String value) {
        if (value != null) {
            mHeaders.add(name, value);
        }
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B addParams(String name, String value) {
        if (value != null) {
            mParams.put(name, value);
        }
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B params(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addParams(entry.getKey(), entry.getValue());
        }
        return (B) this;
    }

    public abstract RequestCall build();
}
