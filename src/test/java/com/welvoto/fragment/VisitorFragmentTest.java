package com.welvoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvoto.AppTest;
import com.welvoto.activity.MainActivity;
import com.welvoto.activity.UserInfoActivity;
import com.welvoto.online.R;
import com.welvoto.storage.UserInfoStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VisitorFragmentTest extends AppTest {

    @Test
    public void viewingAProfileListsTheViewerAsVisitor() {
        visit("seed-amy", "seed-eric");
        assertTrue(server.inspect("seed-eric").getJSONArray("visitors").contains(id("seed-amy")));

        signInAs("seed-eric");
        RecyclerView list = open();
        assertTrue(settle(() -> row(list, "Amy") != null, 5000));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, "Amy")).contains(list.getContext().getString(R.string.library_time_just_now)));
    }

    @Test
    public void likeOrDislikeOnTheVisitorsProfileMarksTheRow() {
        visit("seed-amy", "seed-eric");
        visit("seed-bella", "seed-eric");
        signInAs("seed-eric");
        RecyclerView list = open();
        settle(() -> list.getAdapter().getItemCount() == 2, 5000);

        row(list, "Amy").performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals("6", intent.getStringExtra("intent_key_sourceTag"));
        profile(intent).findViewById(R.id.userInfo_like).performClick();
        assertTrue(settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return row(list, "Amy").findViewById(R.id.visitor_item_like).isSelected();
        }, 5000));
        assertFalse(row(list, "Amy").findViewById(R.id.visitor_item_dislike).isShown());

        row(list, "Bella").performClick();
        profile(shadowOf((Activity) list.getContext()).getNextStartedActivity())
                .findViewById(R.id.userInfo_dislike).performClick();
        assertTrue(settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return row(list, "Bella").findViewById(R.id.visitor_item_dislike).isSelected();
        }, 5000));
        assertFalse(row(list, "Bella").findViewById(R.id.visitor_item_like).isShown());
        assertTrue(server.inspect("seed-eric").getJSONArray("liked").contains(id("seed-amy")));
        assertTrue(server.inspect("seed-eric").getJSONArray("blacklist").contains(id("seed-bella")));
    }

    /** viewer opens the profile of viewed through UserInfoActivity.start. */
    private static void visit(String viewer, String viewed) {
        signInAs(viewer);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoActivity.start(host, id(viewed), null, "1");
        profile(shadowOf(host).getNextStartedActivity());
    }

    private static void signInAs(String facebookId) {
        UserInfoStore.setUid(null);
        signIn(facebookId);
    }

    /** MainActivity on the visitors tab of the like-me page; the list of VisitorFragment once loaded. */
    private static RecyclerView open() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_like_me).performClick();
        settle();
        main.findViewById(R.id.fragment_like_me_tab_visitors).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof VisitorFragment) {
                    RecyclerView list = recycler(child.getView());
                    settle(() -> {  // the fragment shows a loaded page a second later
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                        return list.getChildCount() > 0;
                    }, 5000);
                    return list;
                }
            }
        }
        return null;
    }

    /** The profile screen for intent, once loaded. */
    private static UserInfoActivity profile(Intent intent) {
        UserInfoActivity activity = launch(UserInfoActivity.class, intent);
        settle(() -> ((TextView) activity.findViewById(R.id.userInfo_area_job)).length() > 0, 5000);
        return activity;
    }

    private static RecyclerView recycler(View view) {
        for (int i = 0; view instanceof ViewGroup && !(view instanceof RecyclerView) && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String text : texts(list.getChildAt(i))) {
                if (text.startsWith(name)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static String id(String facebookId) {
        return server.inspect(facebookId).getJSONObject("user").getJSONObject("userBaseEnglish").getString("id");
    }
}
