/*
 * Tests the card stack of FateCardFragment in MainActivity for seed-amy. The like and dislike
 * buttons send a like or a blacklist entry and move to the next card, a tap on the card opens that
 * user's profile, and top() maps the top card back to a seed id. The other tests cover a server
 * down at start, after which no card appears, and a like refused for lack of likes, which brings
 * the card back and opens LikeInterceptActivity.
 */
package com.welvoto.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvoto.AppTest;
import com.welvoto.activity.LikeInterceptActivity;
import com.welvoto.activity.MainActivity;
import com.welvoto.activity.UserInfoActivity;
import com.welvoto.online.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FateCardFragmentTest extends AppTest {

    @Test
    public void cardsSwipeToLikeOrBlacklistAndOpenTheProfile() throws Exception {
        signIn("seed-amy");
        FateCardFragment f = fragment(launch(MainActivity.class), FateCardFragment.class);
        assertTrue(settle(() -> f.mSlidingCardLayout.getTopCardView() != null));
        assertEquals(View.VISIBLE, f.mIvLike.getVisibility());

        String first = top(f);
        f.mSlidingCardLayout.getTopCardView().performClick();
        Intent profile = started(f.getActivity());
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the card user's id.
        assertEquals(id(first), profile.getStringExtra("intent_key_uId"));

        // The card user greets seed-amy first, so her like below makes a match.
        api(first, "msg/sayHelloMatcher.json", "uid", id("seed-amy"));
        settle();
        f.mIvLike.performClick();
        assertTrue(settle(() -> server.inspect("seed-amy").getJSONArray("liked").contains(id(first))));
        String second = top(f);
        // A like sends the card away.
        assertNotEquals(first, second);

        settle();
        f.mIvDislike.performClick();
        assertTrue(settle(() -> server.inspect("seed-amy").getJSONArray("blacklist").contains(id(second))));
        // A dislike blacklists without liking.
        assertFalse(server.inspect("seed-amy").getJSONArray("liked").contains(id(second)));
        assertNotEquals(second, top(f));

        // the match shows in the chat tab when it reloads (every 20 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        View chat = f.getActivity().findViewById(R.id.fragment_chat_recyclerview);
        // The chat view is searched through the activity, as it belongs to the chat tab.
        assertTrue(await(() -> texts(chat).contains(f.getString(R.string.match_chat))));
    }

    @Test
    public void anUnreachableServerIsAskedOnceMoreForCardsAndListThenLeftAlone() {
        signIn("seed-amy");
        server.setDown(true);
        MainActivity main = launch(MainActivity.class); // every request the start sent has ended
        server.setDown(false);
        // Even with the server back, no card appears afterwards.
        assertNull(fragment(main, FateCardFragment.class).mSlidingCardLayout.getTopCardView());
    }

    @Test
    public void aLikeWithoutLikesLeftBringsTheCardBack() throws Exception {
        // Ten hellos from seed-amy to new users precede the like, which the test then expects to
        // be intercepted.
        for (int i = 0; i < 10; i++) {
            api("seed-amy", "user/registerOrLoginWithFacebook.json", "gender", "0", "facebookId", "man" + i);
            api("seed-amy", "msg/sayHelloMatcher.json", "uid", id("man" + i));
        }
        signIn("seed-amy");
        FateCardFragment f = fragment(launch(MainActivity.class), FateCardFragment.class);
        assertTrue(settle(() -> f.mSlidingCardLayout.getTopCardView() != null));
        String first = top(f);
        f.mIvLike.performClick();
        // Waits for both the intercept screen and the first card returning to the top.
        assertTrue(await(() -> shadowOf(f.getActivity()).peekNextStartedActivity() != null && first.equals(top(f))));
        assertEquals(LikeInterceptActivity.class.getName(), startedClass(f.getActivity()));
        assertFalse(server.inspect("seed-amy").getJSONArray("liked").contains(id(first)));
    }

    /** The facebook id of the user on the top card. */
    private static String top(FateCardFragment f) {
        View card = f.mSlidingCardLayout.getTopCardView();
        String name = ((TextView) card.findViewById(R.id.item_swipefling_name_age)).getText().toString();
        // Takes the text before the first comma in lower case, so "Eric, 27" gives "seed-eric"; a
        // name without a comma makes substring throw.
        return "seed-" + name.substring(0, name.indexOf(',')).toLowerCase();
    }
}
