/*
 * Tests of the quick greeting screen, which sends one message to the matching users and uses up
 * likes. The first test opens it from the fate tab's title bar and turns the province wheel with
 * synthetic touch events. It then switches to the custom message and checks which seed users
 * received it. The second test covers the purchase screen when likes are too few, and a free send
 * that the server refuses. greeting finds the message seed-eric sent to a given user among the
 * server's stored messages.
 */
package com.welvoto.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoto.AppTest;
import com.welvoto.online.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuickSayHelloActivityTest extends AppTest {

    @Test
    public void sendsTheChosenGreetingToTheMatchingUsers() {
        signIn("seed-eric");
        loadParameters();
        MainActivity main = launch(MainActivity.class);
        main.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.title_bar_right_image).performClick();
        QuickSayHelloActivity hello = launch(QuickSayHelloActivity.class, started(main));

        // turn the province wheel from Taipei City down to Taichung City, the 8th province
        hello.findViewById(R.id.quick_sayHello_location).performClick();
        settle();
        View dialog = ((DialogFragment) hello.getSupportFragmentManager().findFragmentByTag("location_wheel")).getView();
        View wheel = dialog.findViewById(R.id.library_wheel_first);
        // Each wheel row is treated as 40 dp tall, so step is one row converted to pixels with the
        // screen density.
        float step = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Each row holds an action, a time offset and a height in rows. The finger goes down at
        // row 8 and comes up at row 1, a drag of 7 rows. That moves the wheel from the first
        // province to the 8th, and the 18 seconds between down and up keep the gesture slow.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0, 8}, {MotionEvent.ACTION_MOVE, 9000, 1},
                {MotionEvent.ACTION_UP, 18000, 1}}) {
            // The x position is a fixed 10 px, and only y, the row count times step, varies
            // between events.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], 10, e[2] * step, 0));
        }
        dialog.findViewById(R.id.library_dialog_positive).performClick();
        settle();
        assertEquals("Taichung City >", text(hello, R.id.quick_sayHello_selected_location));

        hello.findViewById(R.id.quick_sayHello_tab_custom_msg).performClick();
        settle();
        assertEquals("What is your favourite dish?", text(hello, R.id.quick_sayHello_msg));
        hello.findViewById(R.id.quick_sayHello_send).performClick();
        assertTrue(settle(hello::isFinishing));
        assertEquals(hello.getString(R.string.send_msg_success), toast());
        assertEquals("What is your favourite dish?", greeting("seed-cindy"));
        // Only the matching user gets the custom text, and seed-amy receives nothing.
        assertEquals(null, greeting("seed-amy"));
        // After the send, seed-eric's current like count on the server is 0.
        assertEquals(0, user("seed-eric").getIntValue("likeValueCurrentCount"));
    }

    @Test
    public void tooFewLikesOpenThePurchaseAndAFreeSendTheServerRefusesFails() throws Exception {
        signIn("seed-eric");
        api("seed-eric", "msg/sayHelloMatcher.json", "uid", id("seed-daisy"));
        // Signing in a second time reloads the account, so the screen sees the count lowered by
        // the direct greeting.
        signIn("seed-eric"); // now 9 likes

        QuickSayHelloActivity paid = launch(QuickSayHelloActivity.class);
        // The income view is visible in paid mode and hidden in free mode below.
        assertTrue(paid.findViewById(R.id.quick_sayHello_income).isShown());
        paid.findViewById(R.id.quick_sayHello_send).performClick();
        settle();
        assertEquals(paid.getString(R.string.like_not_enough), toast());
        Intent pay = started(paid);
        assertEquals(GooglePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("intent_key_like", pay.getStringExtra("intent_key_pay"));

        QuickSayHelloActivity free = launch(QuickSayHelloActivity.class,
                new Intent().putExtra("intent_key_CAN_FREE_SEND", true));
        assertFalse(free.findViewById(R.id.quick_sayHello_income).isShown());
        assertEquals(free.getString(R.string.free_send), text(free, R.id.quick_sayHello_send));
        free.findViewById(R.id.quick_sayHello_send).performClick();
        // The server refuses this free send, so the screen waits for the send_msg_fail toast and
        // must stay open.
        assertTrue(settle(() -> free.getString(R.string.send_msg_fail).equals(toast())));
        assertFalse(free.isFinishing());
        assertTrue(server.inspect("seed-eric").getJSONArray("messages").isEmpty());
    }

    /** The content of the greeting the user got from Eric, or null. */
    private static String greeting(String facebookId) {
        // Walks the user's messages in order and returns the content of the first one whose uid is
        // seed-eric's id; messages from other senders are skipped.
        String eric = id("seed-eric");
        JSONArray messages = server.inspect(facebookId).getJSONArray("messages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject m = messages.getJSONObject(i);
            if (m.getString("uid").equals(eric)) {
                return m.getString("content");
            }
        }
        return null;
    }
}
