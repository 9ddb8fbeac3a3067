/*
 * Tests of the main screen's four bottom tabs and the unread badge on the chat tab. Messages or a
 * new registration are created through the test server's API before the main screen opens, so the
 * badge must reflect them once loading settles. Tabs are clicked in a mixed order. After each
 * click, the pager's page must equal the tab's index and only that tab may be selected.
 */
package com.welvoto.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welvoto.AppTest;
import com.welvoto.online.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainTabsTest extends AppTest {

    @Test
    public void tabsSwitchAndTheChatTabShowsTheUnreadCount() throws Exception {
        signIn("seed-eric");
        api("seed-amy", "msg/writeMsg.json", "content", "Hi", "uid", id("seed-eric"));
        api("seed-bella", "msg/writeMsg.json", "content", "Hello", "uid", id("seed-eric"));
        MainActivity main = launch(MainActivity.class);
        TextView badge = (TextView) main.findViewById(R.id.main_chat_unread);
        assertTrue(await(() -> badge.isShown() && "2".equals(badge.getText().toString())));

        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        int[] tabs = {R.id.main_tab_fate, R.id.main_tab_like_me, R.id.main_tab_chat, R.id.main_tab_me};
        // The order 2, 3, 1, 0 leaves the first tab at once, so every click changes the page, and
        // it ends back on the first tab.
        for (int i : new int[]{2, 3, 1, 0}) {
            main.findViewById(tabs[i]).performClick();
            settle();
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
            }
        }
    }

    @Test
    public void theAdminWelcomeCountsAndTheBadgeHidesWhenAllIsRead() throws Exception {
        // An account registered through the API starts with one unread conversation, so the badge
        // reads 1. Opening that row reads it and the badge hides.
        api("seed-amy", "user/registerOrLoginWithFacebook.json", "gender", "0", "nickName", "Neil", "facebookId", "neil");
        signIn("neil");
        MainActivity main = launch(MainActivity.class);
        TextView badge = (TextView) main.findViewById(R.id.main_chat_unread);
        assertTrue(await(() -> badge.isShown() && "1".equals(badge.getText().toString())));

        main.findViewById(R.id.main_tab_chat).performClick();
        RecyclerView rows = find(main.findViewById(R.id.fragment_chat_recyclerview), RecyclerView.class);
        // The chat list fills asynchronously, so the test waits for its first row before clicking
        // it.
        assertTrue(await(() -> row(rows, 0) != null));
        row(rows, 0).performClick();
        settle();
        assertFalse(badge.isShown());
    }
}
