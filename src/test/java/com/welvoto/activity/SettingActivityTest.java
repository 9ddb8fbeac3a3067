/*
 * Checks that logging out from SettingActivity clears the stored token, opens LoginActivity and
 * closes both open screens, and that a fresh MainActivity then redirects to login.
 */
package com.welvoto.activity;

import android.text.TextUtils;

import com.welvoto.AppTest;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends AppTest {

    @Test
    public void logoutReturnsToTheLoginScreen() {
        signIn("seed-eric");
        // MainActivity is started first so the test can show that logout finishes it as well.
        MainActivity main = launch(MainActivity.class);
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.setting_logout).performClick();
        settle();

        assertTrue(TextUtils.isEmpty(PlatformInfoStore.getToken()));
        assertEquals(LoginActivity.class.getName(), startedClass(settings));
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // A new main screen without a token goes straight to LoginActivity.
        assertEquals(LoginActivity.class.getName(), startedClass(launch(MainActivity.class)));
    }
}
