// Stand-in for the Facebook SDK's LoginManager (a sign-in service, written from the app's callers).
// logIn (from LoginButton) signs in at once with the account in the profile file (see
// com.facebook.ProfileFile: stubs/facebook-profile.json or system property "facebook.profile"), sets
// the current AccessToken and hands the result, as the sign-in screen's activity result would be,
// to the CallbackManager given to registerCallback: onSuccess, onError when the profile can't be read,
// onCancel for a cancelled result. logOut clears the token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ProfileFile;

import org.json.JSONException;

import java.io.IOException;
import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final String EXTRA_ERROR = "com.facebook.login.error";
    private static LoginManager sInstance;

    private CallbackManager mCallbackManager;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        mCallbackManager = callbackManager;
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data != null ? data.getStringExtra(EXTRA_ERROR) : null;
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK && accessToken != null) {
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logIn(Collection<String> permissions) {
        Intent result = new Intent();
        try {
            String userId = ProfileFile.read().getString("id");
            AccessToken.setCurrentAccessToken(new AccessToken(userId, permissions));
        } catch (IOException | JSONException e) {
            AccessToken.setCurrentAccessToken(null);
            result.putExtra(EXTRA_ERROR, "Cannot read the Facebook profile " + ProfileFile.path() + ": " + e);
        }
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, result);
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
