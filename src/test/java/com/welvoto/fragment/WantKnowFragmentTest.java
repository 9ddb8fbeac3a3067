package com.welvoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvoto.AppTest;
import com.welvoto.activity.LikeInterceptActivity;
import com.welvoto.activity.MainActivity;
import com.welvoto.activity.UserInfoActivity;
import com.welvoto.online.R;

import org.junit.Test;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WantKnowFragmentTest extends AppTest {

    @Test
    public void listsLikersLikesBackAndDislikes() throws Exception {
        post("seed-amy", "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        post("seed-bella", "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        signIn("seed-eric");
        RecyclerView list = open();
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 2, 5000));

        View amy = row(list, "Amy");
        assertEquals(View.GONE, amy.findViewById(R.id.like_me_item_match_success).getVisibility());
        amy.findViewById(R.id.like_me_item_like).performClick();
        assertTrue(settle(() -> row(list, "Amy").findViewById(R.id.like_me_item_match_success).isShown(), 5000));
        assertTrue(server.inspect("seed-eric").getJSONArray("liked").contains(id("seed-amy")));

        row(list, "Bella").findViewById(R.id.like_me_item_dislike).performClick();
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertNull(row(list, "Bella"));
        String likers = post("seed-eric", "msg/loveMeList.json", "pageNum", "1");
        assertFalse(likers.contains("\"" + id("seed-bella") + "\""));
        assertTrue(likers.contains("\"" + id("seed-amy") + "\""));
    }

    @Test
    public void profileOpenedFromARowUpdatesTheRow() throws Exception {
        post("seed-amy", "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        post("seed-bella", "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        signIn("seed-eric");
        RecyclerView list = open();
        settle(() -> list.getAdapter().getItemCount() == 2, 5000);

        row(list, "Amy").performClick();
        Intent intent = started(list);
        assertEquals(id("seed-amy"), intent.getStringExtra("intent_key_uId"));
        assertEquals("5", intent.getStringExtra("intent_key_sourceTag"));
        profile(intent).findViewById(R.id.userInfo_like).performClick();
        assertTrue(settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return row(list, "Amy").findViewById(R.id.like_me_item_match_success).isShown();
        }, 5000));

        row(list, "Bella").performClick();
        profile(started(list)).findViewById(R.id.userInfo_dislike).performClick();
        assertTrue(settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return row(list, "Bella") == null;
        }, 5000));
        assertTrue(server.inspect("seed-eric").getJSONArray("blacklist").contains(id("seed-bella")));
    }

    @Test
    public void likingBackWithoutLikesLeftOpensThePaywall() throws Exception {
        post("seed-amy", "msg/sayHelloMatcher.json", "uid", id("seed-eric"));
        post("seed-eric", "msg/quickSayHello.json", "content", "Hi all");
        signIn("seed-eric");
        RecyclerView list = open();
        settle(() -> list.getAdapter().getItemCount() == 1, 5000);

        row(list, "Amy").findViewById(R.id.like_me_item_like).performClick();
        settle(() -> shadowOf((Activity) list.getContext()).peekNextStartedActivity() != null, 5000);
        assertEquals(LikeInterceptActivity.class.getName(), startedClass((Activity) list.getContext()));
        assertFalse(row(list, "Amy").findViewById(R.id.like_me_item_match_success).isShown());
        assertTrue(server.inspect("seed-eric").getJSONArray("liked").isEmpty());
    }

    private static Intent started(View view) {
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    /** MainActivity on the like-me tab; the list of WantKnowFragment once loaded. */
    private static RecyclerView open() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_like_me).performClick();
        settle();
        RecyclerView list = recycler(find(main, WantKnowFragment.class).getView());
        settle(() -> {  // the fragment shows a loaded page a second later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return list.getChildCount() > 0;
        }, 5000);
        return list;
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

    private static Fragment find(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child;
                }
            }
        }
        return null;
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

    /** Calls the server as facebookId. */
    private static String post(String facebookId, String route, String key, String value) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8092/loveapk_english/" + route)
                .header("token", server.tokenOf(facebookId)).post(new FormBody.Builder().add(key, value).build())
                .build()).execute().body().string();
    }
}
