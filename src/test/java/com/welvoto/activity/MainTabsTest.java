package com.welvoto.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvoto.AppTest;
import com.welvoto.online.R;

import org.junit.Test;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.net.URLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTest {

    @Test
    public void tabsSwitchAndTheChatTabShowsTheUnreadCount() throws Exception {
        signIn("seed-eric");
        call("seed-amy", "msg/writeMsg.json", "content=Hi&uid=" + id("seed-eric"));
        call("seed-bella", "msg/writeMsg.json", "content=Hello&uid=" + id("seed-eric"));
        MainActivity main = launch(MainActivity.class);
        TextView badge = (TextView) main.findViewById(R.id.main_chat_unread);
        assertTrue(await(() -> badge.isShown() && "2".equals(badge.getText().toString())));

        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        int[] tabs = {R.id.main_tab_fate, R.id.main_tab_like_me, R.id.main_tab_chat, R.id.main_tab_me};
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
        call("seed-amy", "user/registerOrLoginWithFacebook.json", "gender=0&nickName=Neil&facebookId=neil");
        signIn("neil");
        MainActivity main = launch(MainActivity.class);
        TextView badge = (TextView) main.findViewById(R.id.main_chat_unread);
        assertTrue(await(() -> badge.isShown() && "1".equals(badge.getText().toString())));

        main.findViewById(R.id.main_tab_chat).performClick();
        RecyclerView rows = recycler(main.findViewById(R.id.fragment_chat_recyclerview));
        assertTrue(await(() -> rows.findViewHolderForAdapterPosition(0) != null));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertFalse(badge.isShown());
    }

    /** Lets the looper, its clock (the screens post delayed work) and the network run until done holds. */
    private static boolean await(BooleanSupplier done) {
        return settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            return done.getAsBoolean();
        }, 8000);
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String id(String facebookId) {
        return server.inspect(facebookId).getJSONObject("user").getJSONObject("userBaseEnglish").getString("id");
    }

    /** Calls the server as the user with this facebook id, as another phone would. */
    private static void call(String facebookId, String route, String query) throws Exception {
        URLConnection c = new URL("http://127.0.0.1:8092/app/" + route + "?" + query).openConnection();
        c.setRequestProperty("token", server.tokenOf(facebookId));
        c.getInputStream().close();
    }
}
