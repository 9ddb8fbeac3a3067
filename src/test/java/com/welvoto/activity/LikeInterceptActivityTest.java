/*
 * Robolectric tests of the screen that stops a like once no likes are left. The first test spends
 * seed-eric's likes through the quick greeting screen, then likes seed-amy from a profile. It
 * checks that the profile starts LikeInterceptActivity without recording the like, then drives the
 * countdown and both purchase buttons. The second test checks that the countdown stops changing
 * after the screen is destroyed. clock builds the expected countdown text, so both tests compare
 * against the same format.
 */
package com.welvoto.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welvoto.AppTest;
import com.welvoto.online.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LikeInterceptActivityTest extends AppTest {

    /**
     * Formats milliseconds as hours, minutes and seconds, each at least two digits and joined by "
     * : "; hours are not wrapped at 24. For example, 3725000 ms gives 3725000 / 3600000 = 1 hour,
     * 3725000 / 60000 % 60 = 2 minutes and 3725000 / 1000 % 60 = 5 seconds, so "01 : 02 : 05".
     */
    private static String clock(long ms) {
        return String.format("%02d : %02d : %02d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60);
    }

    @Test
    public void aLikeWithNoLikesLeftOpensTheCountdownAndItsButtonsOpenThePayScreen() {
        signIn("seed-eric");
        // Sending a quick greeting brings seed-eric's current like count to zero, which the
        // profile like below needs in order to be intercepted.
        QuickSayHelloActivity greet = launch(QuickSayHelloActivity.class);
        greet.findViewById(R.id.quick_sayHello_send).performClick();
        assertTrue(settle(greet::isFinishing));
        assertEquals(0, user("seed-eric").getIntValue("likeValueCurrentCount"));

        String amy = id("seed-amy");
        UserInfoActivity profile = profile(new Intent(RuntimeEnvironment.getApplication(),
                UserInfoActivity.class).putExtra("intent_key_uId", amy).putExtra("intent_key_sourceTag", "1"));
        profile.findViewById(R.id.userInfo_like).performClick();
        // The one-element array lets the lambda given to settle keep the intent it found, because
        // a lambda can only capture effectively final locals.
        Intent[] opened = new Intent[1];
        assertTrue(settle(() -> (opened[0] = started(profile)) != null));
        assertEquals(LikeInterceptActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(0, server.inspect("seed-eric").getJSONArray("liked").size());

        // The countdown extra is a decimal string of milliseconds until the next local midnight.
        // The check allows one minute either way because the test measures its own distance to
        // midnight a little after the app did.
        long countdown = Long.parseLong(opened[0].getStringExtra("argument_COUNTDOWN"));
        long untilMidnight = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).toMillis();
        assertTrue(countdown > untilMidnight - 60000 && countdown <= untilMidnight + 60000);
        LikeInterceptActivity intercept = launch(LikeInterceptActivity.class, opened[0]);
        TextView shown = (TextView) intercept.findViewById(R.id.like_intercept_countdown);
        assertEquals(clock(countdown), shown.getText().toString());
        // Advancing the main looper's virtual clock by two seconds must lower the shown time by
        // exactly 2000 ms, so the text is expected to follow looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(clock(countdown - 2000), shown.getText().toString());
        assertTrue(((TextView) intercept.findViewById(R.id.like_intercept_tip)).getText().toString().contains("Amy"));

        intercept.findViewById(R.id.like_intercept_upgrade).performClick();
        Intent upgrade = started(intercept);
        assertEquals(GooglePayActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("intent_key_month", upgrade.getStringExtra("intent_key_pay"));
        assertTrue(intercept.isFinishing());
        // A new instance is launched from the same intent because the first one is finishing after
        // the upgrade click.
        LikeInterceptActivity again = launch(LikeInterceptActivity.class, opened[0]);
        again.findViewById(R.id.like_intercept_recharge).performClick();
        assertEquals("intent_key_like", started(again).getStringExtra("intent_key_pay"));
    }

    @Test
    public void theCountdownEndsWithTheScreen() {
        // The screen is built directly with a one-minute countdown, so no sign-in or earlier likes
        // are involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeInterceptActivity.class)
                .putExtra("argument_NICKNAME", "Amy").putExtra("argument_COUNTDOWN", "60000");
        ActivityController<LikeInterceptActivity> screen = Robolectric.buildActivity(LikeInterceptActivity.class, intent).setup();
        TextView shown = (TextView) screen.get().findViewById(R.id.like_intercept_countdown);
        screen.get().findViewById(R.id.like_intercept_recharge).performClick();
        // After destroy, three seconds of looper time must leave the text at clock(60000) = "00 :
        // 01 : 00", so no tick may run once the screen is gone.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(clock(60000), shown.getText().toString());
    }
}
