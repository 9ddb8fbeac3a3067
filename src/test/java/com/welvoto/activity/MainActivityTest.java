/*
 * Checks how MainActivity routes on launch by stored state. With no token it starts LoginActivity
 * and finishes. With a token and register state "1" it starts GuideActivity. After a full sign-in
 * it stays open with the fate tab selected.
 */
package com.welvoto.activity;

import com.welvoto.AppTest;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void routesByTheStoredState() {
        MainActivity noToken = launch(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), startedClass(noToken));
        assertTrue(noToken.isFinishing());

        PlatformInfoStore.setToken(server.tokenOf("seed-eric"));
        // Register state "1" with a valid token is what sends the launch to the guide instead of
        // the main tabs.
        UserInfoStore.setRegisterState("1");
        MainActivity wizard = launch(MainActivity.class);
        assertEquals(GuideActivity.class.getName(), startedClass(wizard));

        signIn("seed-eric");
        MainActivity main = launch(MainActivity.class);
        assertNull(startedClass(main));
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(com.welvoto.online.R.id.main_tab_fate).isSelected());
    }
}
