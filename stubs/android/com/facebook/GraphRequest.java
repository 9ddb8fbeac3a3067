// Stand-in for the Facebook SDK's GraphRequest (a sign-in service, written from the app's callers):
// executeAsync() runs the request against the account in the profile file (see ProfileFile: system
// property "facebook.profile") and answers on the main looper. GET "me" (or "/{id}") gives the profile's
// fields named by the "fields" parameter (default id,name; email only with the "email" permission); GET
// "/{id}/friends" gives {"summary":{"total_count":friends_count}} with the "user_friends" permission
// (no total_count when the profile has no friends_count).
// No token, another account's id, another path or method, or an unreadable profile answer null JSON.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class GraphRequest {
    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final HttpMethod mHttpMethod;
    private final Callback mCallback;
    private Bundle mParameters;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mParameters = parameters != null ? parameters : new Bundle();
        mHttpMethod = httpMethod;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(answer());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onCompleted(response);
                }
            }
        });
    }

    private JSONObject answer() {
        if (mAccessToken == null || mHttpMethod != HttpMethod.GET) {
            return null;
        }
        try {
            JSONObject profile = ProfileFile.read();
            String id = profile.getString("id");
            if (!id.equals(mAccessToken.getUserId())) {
                return null;
            }
            String path = mGraphPath.startsWith("/") ? mGraphPath.substring(1) : mGraphPath;
            if (path.equals("me") || path.equals(id)) {
                String fields = mParameters.getString("fields", "id,name");
                JSONObject result = new JSONObject();
                for (String field : fields.split(",")) {
                    String name = field.trim();
                    if (name.equals("friends_count")
                            || (name.equals("email") && !mAccessToken.getPermissions().contains("email"))) {
                        continue;
                    }
                    if (profile.has(name)) {
                        result.put(name, profile.get(name));
                    }
                }
                return result;
            }
            if ((path.equals("me/friends") || path.equals(id + "/friends"))
                    && mAccessToken.getPermissions().contains("user_friends")) {
                JSONObject summary = new JSONObject().putOpt("total_count", profile.opt("friends_count"));
                return new JSONObject().put("summary", summary);
            }
            return null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
