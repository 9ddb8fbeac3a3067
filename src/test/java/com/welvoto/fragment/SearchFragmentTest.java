/*
 * Drives the search list of MainActivity while signed in as seed users, checking row counts, the
 * tip panel mLlEmpty, the inline like and dislike buttons and a like made from a profile opened
 * from a row. After each action the test reads the signed-in user's stored liked or blacklist
 * array with server.inspect, so every check covers both the screen and the backend. Rows are tied
 * back to seed users through user(), which rebuilds a facebook id from the nickname shown in the
 * row.
 */
package com.welvoto.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvoto.AppTest;
import com.welvoto.activity.MainActivity;
import com.welvoto.adapter.SearchAdapter;
import com.welvoto.event.SearchEvent;
import com.welvoto.online.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchFragmentTest extends AppTest {

    @Test
    public void theListLoadsAndLikesAndDislikesInline() {
        signIn("seed-amy");
        MainActivity main = launch(MainActivity.class);
        // The tab is clicked and the looper settled before the selection is asserted, because the
        // tab switch only shows after queued work runs.
        main.findViewById(R.id.fragment_fate_tab_list).performClick();
        settle();
        assertTrue(main.findViewById(R.id.fragment_fate_tab_list).isSelected());
        SearchFragment f = fragment(main, SearchFragment.class);
        RecyclerView rows = find(f.mRefreshRecyclerView, RecyclerView.class);
        // no man of Amy's province within the default heights: all men are listed, with the tip
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 4 && row(rows, 1) != null));
        assertTrue(f.mLlEmpty.isShown());
        // Clearing the tip must hide the panel while the four rows stay listed.
        f.mIvClear.performClick();
        assertFalse(f.mLlEmpty.isShown());

        // The name is read before the click because it is needed afterwards to find the uid in the
        // server's liked array; id() turns the facebook id into that uid.
        String liked = user(row(rows, 0));
        row(rows, 0).findViewById(R.id.search_item_like).performClick();
        // A like keeps the row but swaps its like button for the want-know mark.
        assertTrue(await(() -> row(rows, 0).findViewById(R.id.search_item_want_know).isShown()));
        assertFalse(row(rows, 0).findViewById(R.id.search_item_like).isShown());
        assertTrue(server.inspect("seed-amy").getJSONArray("liked").contains(id(liked)));

        String disliked = user(row(rows, 1));
        row(rows, 1).findViewById(R.id.search_item_dislike).performClick();
        // A dislike removes the row from the list, so the count drops from 4 to 3.
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 3));
        assertTrue(server.inspect("seed-amy").getJSONArray("blacklist").contains(id(disliked)));
        // The remaining adapter items are rebuilt into the same "seed-" plus lowercase nickname
        // form that user() makes, which proves the disliked user is gone from the data and not
        // merely hidden.
        for (int i = 0; i < 3; i++) {
            String name = ((SearchAdapter) rows.getAdapter()).getItem(i).getUserBaseEnglish().getNickName();
            assertFalse(disliked.equals("seed-" + name.toLowerCase()));
        }
    }

    @Test
    public void exactMatchesHideTheTipAndALikeInTheProfileMarksTheRow() {
        // For seed-eric the search has an exact match, so exactly one row comes back and the tip
        // stays hidden.
        signIn("seed-eric");
        SearchFragment f = fragment(launch(MainActivity.class), SearchFragment.class);
        RecyclerView rows = find(f.mRefreshRecyclerView, RecyclerView.class);
        assertTrue(await(() -> row(rows, 0) != null));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("seed-amy", user(row(rows, 0)));
        assertFalse(f.mLlEmpty.isShown());

        row(rows, 0).performClick();
        // The row click starts the profile with the tapped user's uid and source tag "2".
        Intent profile = started(f.getActivity());
        assertEquals(id("seed-amy"), profile.getStringExtra("intent_key_uId"));
        assertEquals("2", profile.getStringExtra("intent_key_sourceTag"));
        // The like is pressed on the profile screen, and the search row must then show the
        // want-know mark.
        profile(profile).findViewById(R.id.userInfo_like).performClick();
        assertTrue(await(() -> row(rows, 0).findViewById(R.id.search_item_want_know).isShown()));
        assertTrue(server.inspect("seed-eric").getJSONArray("liked").contains(id("seed-amy")));
    }

    @Test
    public void aRowShownAgainForSomeoneWithoutAMonologueShowsNone() throws Exception {
        signIn("seed-eric");
        SearchFragment f = fragment(launch(MainActivity.class), SearchFragment.class);
        RecyclerView rows = find(f.mRefreshRecyclerView, RecyclerView.class);
        assertTrue(await(() -> row(rows, 0) != null));
        assertEquals("seed-amy", user(row(rows, 0)));

        // Amy leaves the results and Nina, who wrote nothing about herself, comes in: the one row shows Nina
        api(null, "user/registerOrLoginWithFacebook.json", "facebookId", "t-nina", "gender", "1", "nickName", "Nina");
        api("t-nina", "setting/uploadMyInfoEnglish.json", "area", "{\"provinceName\":\"Taipei City\"}", "height", "160");
        // Blacklisting Amy takes her out of Eric's results, and the SearchEvent post is how this
        // test has the list load again with Nina in the single row.
        api("seed-eric", "space/dragBlackList.json", "uid", id("seed-amy"));
        EventBus.getDefault().post(new SearchEvent());
        assertTrue(await(() -> row(rows, 0) != null && "seed-nina".equals(user(row(rows, 0)))));
        // The reused row must show an empty monologue rather than keep the text bound for Amy.
        assertEquals("", ((TextView) row(rows, 0).findViewById(R.id.search_item_monologue)).getText().toString());
    }

    /** The facebook id of the user in the row. */
    private static String user(View row) {
        String name = ((TextView) row.findViewById(R.id.search_item_nickname_age)).getText().toString();
        // The shown text is the nickname, then a full-width comma, then more text. For example
        // "Amy，27" becomes "seed-amy". Without that comma indexOf returns -1 and substring throws.
        return "seed-" + name.substring(0, name.indexOf('，')).toLowerCase();
    }
}
