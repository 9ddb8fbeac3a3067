// Part of the Facebook SDK stand-in (a sign-in service, written from the app's callers): the signed-in
// account is read from a JSON file, stubs/facebook-profile.json (relative to the working directory)
// or the file named by the system property "facebook.profile". It is read again at each login and
// each graph request, so a test can point the property at another account.
// Fields: id, name, gender, email, age_range, picture {data {url}}, friends_count.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class ProfileFile {
    public static final String PROPERTY = "facebook.profile";
    public static final String DEFAULT_PATH = "stubs/facebook-profile.json";

    private ProfileFile() {
    }

    public static String path() {
        return System.getProperty(PROPERTY, DEFAULT_PATH);
    }

    public static JSONObject read() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(path())), StandardCharsets.UTF_8));
    }
}
