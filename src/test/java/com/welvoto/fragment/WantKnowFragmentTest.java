/*
 * Exercises the like-me list shown by WantKnowFragment. Seed women call sayHelloMatcher on
 * seed-eric's uid so they appear as his likers. Tests then like back, dislike, act from an opened
 * profile, hit the paywall once his likes are spent, and make two quick dislikes. Outcomes are
 * read from the rows, from server.inspect arrays or from a fresh loveMeList page.
 */
package com.welvoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvoto.AppTest;
import com.welvoto.activity.LikeInterceptActivity;
import com.welvoto.activity.MainActivity;
import com.welvoto.online.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WantKnowFragmentTest extends AppTest {

    @Test
    public void listsLikersLikesBackAndDislikes() throws Exception {
        // Each sayHelloMatcher call at Eric's uid adds one liker, so the two calls give two rows.
        api("seed-amy", "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        api("seed-bella", "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        signIn("seed-eric");
        RecyclerView list = open();
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 2));

        View amy = row(list, "Amy");
        // The match mark stays hidden until Eric likes back, and liking back must then show it.
        assertEquals(View.GONE, amy.findViewById(R.id.like_me_item_match_success).getVisibility());
        amy.findViewById(R.id.like_me_item_like).performClick();
        assertTrue(settle(() -> row(list, "Amy").findViewById(R.id.like_me_item_match_success).isShown()));
        assertTrue(server.inspect("seed-eric").getJSONArray("liked").contains(id("seed-amy")));

        row(list, "Bella").findViewById(R.id.like_me_item_dislike).performClick();
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 1));
        assertNull(row(list, "Bella"));
        // The uids are searched with their quotes around them, so one uid can't match as part of a
        // longer one.
        String likers = api("seed-eric", "msg/loveMeList.json", "pageNum", "1").toString();
        assertFalse(likers.contains("\"" + id("seed-bella") + "\""));
        assertTrue(likers.contains("\"" + id("seed-amy") + "\""));
    }

    @Test
    public void profileOpenedFromARowUpdatesTheRow() throws Exception {
        api("seed-amy", "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        api("seed-bella", "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        signIn("seed-eric");
        RecyclerView list = open();
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 2));

        row(list, "Amy").performClick();
        Intent intent = started(list);
        assertEquals(id("seed-amy"), intent.getStringExtra("intent_key_uId"));
        // Rows in this list open the profile with source tag "5".
        assertEquals("5", intent.getStringExtra("intent_key_sourceTag"));
        profile(intent).findViewById(R.id.userInfo_like).performClick();
        assertTrue(await(() -> row(list, "Amy").findViewById(R.id.like_me_item_match_success).isShown()));

        row(list, "Bella").performClick();
        profile(started(list)).findViewById(R.id.userInfo_dislike).performClick();
        // A dislike made on the profile drops Bella's row from the list.
        assertTrue(await(() -> row(list, "Bella") == null));
        assertTrue(server.inspect("seed-eric").getJSONArray("blacklist").contains(id("seed-bella")));
    }

    @Test
    public void likingBackWithoutLikesLeftOpensThePaywall() throws Exception {
        api("seed-amy", "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        // The test relies on this quickSayHello call to use up Eric's likes before he tries to
        // like back.
        api("seed-eric", "msg/quickSayHello.json", "content", "Hi all");
        signIn("seed-eric");
        RecyclerView list = open();
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 1));

        row(list, "Amy").findViewById(R.id.like_me_item_like).performClick();
        // The paywall is started asynchronously, so the test waits for a started activity; the row
        // gets no match mark and the liked array stays empty.
        assertTrue(settle(() -> shadowOf((Activity) list.getContext()).peekNextStartedActivity() != null));
        assertEquals(LikeInterceptActivity.class.getName(), startedClass((Activity) list.getContext()));
        assertFalse(row(list, "Amy").findViewById(R.id.like_me_item_match_success).isShown());
        assertTrue(server.inspect("seed-eric").getJSONArray("liked").isEmpty());
    }

    @Test
    public void twoDislikesInARowRemoveThoseTwo() throws Exception {
        for (String woman : new String[]{"seed-amy", "seed-bella", "seed-cindy"}) {
            api(woman, "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        }
        signIn("seed-eric");
        RecyclerView list = open();
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 3));
        // The third row's texts serve as a fingerprint to find the same user after the two rows
        // above it are removed.
        String kept = texts(row(list, 2)).toString();

        // Both clicks happen before any request finishes, so index 1 still holds the second liker.
        // finishRequests then completes both, and the list goes from 3 rows to 1, with the kept
        // user moved to index 0.
        row(list, 0).findViewById(R.id.like_me_item_dislike).performClick();
        row(list, 1).findViewById(R.id.like_me_item_dislike).performClick();
        finishRequests();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(await(() -> texts(row(list, 0)).toString().equals(kept)));
    }

    /** MainActivity on the like-me tab; the list of WantKnowFragment once loaded. */
    private static RecyclerView open() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_like_me).performClick();
        settle();
        RecyclerView list = find(fragment(main, WantKnowFragment.class).getView(), RecyclerView.class);
        assertTrue(await(() -> list.getChildCount() > 0)); // the fragment shows a loaded page a second later
        return list;
    }
}
