/*
 * Robolectric tests of Facebook sign-in on the login screen. facebookLogin writes a profile JSON
 * to a temporary file and points the facebook.profile system property at it before clicking the
 * login button. clearProfile removes that property after each test so that no test sees an earlier
 * one's profile. The tests check which screens the login starts, what the test server holds and
 * what the local stores keep. A first sign-in registers and opens the wizard, and a repeat sign-in
 * opens the main screen. Accounts with 29 friends, no friend count or an unreadable profile are
 * refused.
 */
package com.welvoto.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.facebook.AccessToken;
import com.welvoto.AppTest;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearProfile() {
        // System properties outlive a single test, so without this a later test could still read
        // this test's profile path.
        System.clearProperty("facebook.profile");
    }

    /** Signs in on a fresh login screen with a Facebook account of that id, gender and friend count (null: not told). */
    private LoginActivity facebookLogin(String id, String gender, Integer friends, String waitFor) throws Exception {
        // The JSON is built by string concatenation, so id and gender must not contain quotes.
        // friends_count is left out entirely when friends is null, which is how an account that
        // hides its friend count is produced.
        File profile = tmp.newFile();
        Files.write(profile.toPath(), ("{\"id\":\"" + id + "\",\"name\":\"Zoe Lin\",\"gender\":\"" + gender
                + "\",\"email\":\"zoe@mail.example\",\"age_range\":{\"min\":21},\"picture\":{\"data\":{\"url\":"
                + "\"https://api.example:8092/img/facebook.png\"}}" + (friends == null ? "" : ",\"friends_count\":" + friends) + "}").getBytes());
        System.setProperty("facebook.profile", profile.getPath());
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.login_button).performClick();
        // Callers pass an empty waitFor when they expect the login to finish, and the refusal text
        // when they expect it to stay open with a toast.
        assertTrue(settle(() -> login.isFinishing() || waitFor.equals(toast())));
        return login;
    }

    /**
     * Calls startedClass until it returns null, so every started screen is collected. Sorting
     * makes the list independent of the order in which the screens were started.
     */
    private static List<String> allStarted(LoginActivity login) {
        List<String> names = new ArrayList<>();
        for (String name = startedClass(login); name != null; name = startedClass(login)) {
            names.add(name);
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void newAccountRegistersAndOpensTheWizardThenLogsInToMain() throws Exception {
        LoginActivity first = facebookLogin("fb-zoe", "female", 120, "");
        assertEquals(Arrays.asList(GuideActivity.class.getName()), allStarted(first));
        JSONObject held = server.inspect("fb-zoe");
        assertEquals(held.getString("token"), PlatformInfoStore.getToken());
        JSONObject base = held.getJSONObject("user").getJSONObject("userBaseEnglish");
        assertEquals("Zoe Lin", base.getString("nickName"));
        // Gender "female" is expected as sex 1, while the male account with 30 friends below is
        // expected as sex 0.
        assertEquals(1, base.getIntValue("sex"));
        assertEquals("Zoe Lin", UserInfoStore.getNickName());

        // Signing in again with the same id must not register anew: the main and quick greeting
        // screens open, listed here sorted by class name, and the stored token is unchanged.
        LoginActivity again = facebookLogin("fb-zoe", "female", 120, "");
        assertEquals(Arrays.asList(MainActivity.class.getName(), QuickSayHelloActivity.class.getName()),
                allStarted(again));
        assertEquals(held.getString("token"), PlatformInfoStore.getToken());

        View why = again.findViewById(R.id.facebook_container);
        again.findViewById(R.id.login_query).performClick();
        assertEquals(View.VISIBLE, why.getVisibility());
        // Pending UI work runs between the two clicks, so the sure button acts on the panel as the
        // query click left it.
        settle();
        again.findViewById(R.id.facebook_sure).performClick();
        assertEquals(View.GONE, why.getVisibility());
    }

    @Test
    public void signInStopsWithoutThirtyFriendsOrAReadableAccount() throws Exception {
        String refused = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.register_toast);
        // 29 friends is refused while 30 friends below is accepted, so 30 is the smallest count
        // that passes.
        LoginActivity few = facebookLogin("fb-few", "male", 29, refused);
        assertEquals(refused, toast());
        assertFalse(few.isFinishing());
        assertNull(startedClass(few));
        assertNull(server.inspect("fb-few"));
        // A refused login also leaves no Facebook access token set.
        assertNull(AccessToken.getCurrentAccessToken());

        LoginActivity hidden = facebookLogin("fb-hidden", "male", null, refused);
        assertFalse(hidden.isFinishing());
        // A refused login must not leave a dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.inspect("fb-hidden"));

        LoginActivity enough = facebookLogin("fb-enough", "male", 30, "");
        assertEquals(GuideActivity.class.getName(), startedClass(enough));
        assertEquals(0, user("fb-enough").getJSONObject("userBaseEnglish")
                .getIntValue("sex"));

        // The file is never created, so the profile cannot be read; the login then shows
        // facebook_error and starts nothing.
        System.setProperty("facebook.profile", new File(tmp.getRoot(), "missing.json").getPath());
        LoginActivity broken = launch(LoginActivity.class);
        broken.findViewById(R.id.login_button).performClick();
        settle();
        assertEquals(broken.getString(R.string.facebook_error), toast());
        assertNull(startedClass(broken));
    }
}
