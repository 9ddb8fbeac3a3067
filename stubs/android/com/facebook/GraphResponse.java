// Stand-in for the Facebook SDK's GraphResponse (a sign-in service, written from the app's callers):
// the answer's JSON, null when the request failed.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJsonObject;

    GraphResponse(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }
}
