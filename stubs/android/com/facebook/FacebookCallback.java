// Stand-in for the Facebook SDK's FacebookCallback (a sign-in service, written from the app's callers).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
