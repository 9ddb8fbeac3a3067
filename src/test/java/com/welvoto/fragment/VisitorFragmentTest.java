/*
 * Checks the visitors list under the like-me page. visit() signs in a viewer and opens the viewed
 * user's profile, which the server records in the viewed user's visitors array. open() then shows
 * that list for the signed-in user, and the tests find rows by nickname, checking the just-now
 * time and the like or dislike marks set from the visitor's profile.
 */
package com.welvoto.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welvoto.AppTest;
import com.welvoto.activity.MainActivity;
import com.welvoto.online.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VisitorFragmentTest extends AppTest {

    @Test
    public void viewingAProfileListsTheViewerAsVisitor() {
        // Order matters: visit leaves Amy signed in, so Eric must sign in afterwards to see his
        // own visitors.
        visit("seed-amy", "seed-eric");
        assertTrue(server.inspect("seed-eric").getJSONArray("visitors").contains(id("seed-amy")));

        signIn("seed-eric");
        RecyclerView list = open();
        // The visit happened moments earlier, so the row's time must read as just now.
        assertTrue(settle(() -> row(list, "Amy") != null));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, "Amy")).contains(list.getContext().getString(R.string.library_time_just_now)));
    }

    @Test
    public void likeOrDislikeOnTheVisitorsProfileMarksTheRow() {
        visit("seed-amy", "seed-eric");
        visit("seed-bella", "seed-eric");
        signIn("seed-eric");
        RecyclerView list = open();
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 2));

        row(list, "Amy").performClick();
        Intent intent = started(list);
        // Rows in this list open the profile with source tag "6".
        assertEquals("6", intent.getStringExtra("intent_key_sourceTag"));
        profile(intent).findViewById(R.id.userInfo_like).performClick();
        // A like made on the profile selects the row's like mark and hides its dislike button; a
        // dislike does the reverse.
        assertTrue(await(() -> row(list, "Amy").findViewById(R.id.visitor_item_like).isSelected()));
        assertFalse(row(list, "Amy").findViewById(R.id.visitor_item_dislike).isShown());

        row(list, "Bella").performClick();
        profile(started(list)).findViewById(R.id.userInfo_dislike).performClick();
        assertTrue(await(() -> row(list, "Bella").findViewById(R.id.visitor_item_dislike).isSelected()));
        assertFalse(row(list, "Bella").findViewById(R.id.visitor_item_like).isShown());
        assertTrue(server.inspect("seed-eric").getJSONArray("liked").contains(id("seed-amy")));
        assertTrue(server.inspect("seed-eric").getJSONArray("blacklist").contains(id("seed-bella")));
    }

    /** viewer opens the profile of viewed through UserInfoActivity.start. */
    private static void visit(String viewer, String viewed) {
        signIn(viewer);
        // The profile is opened with source tag "1".
        profile(viewed, "1");
    }

    /** MainActivity on the visitors tab of the like-me page; the list of VisitorFragment once loaded. */
    private static RecyclerView open() {
        MainActivity main = launch(MainActivity.class);
        // The like-me tab and then its visitors sub-tab are each clicked and settled, so that the
        // VisitorFragment exists before fragment() looks it up.
        main.findViewById(R.id.main_tab_like_me).performClick();
        settle();
        main.findViewById(R.id.fragment_like_me_tab_visitors).performClick();
        settle();
        RecyclerView list = find(fragment(main, VisitorFragment.class).getView(), RecyclerView.class);
        assertTrue(await(() -> list.getChildCount() > 0)); // the fragment shows a loaded page a second later
        return list;
    }
}
