package com.welvoto;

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
import com.alibaba.fastjson.JSONObject;
import com.welvoto.action.ServerApi;
import com.welvoto.activity.UserInfoActivity;
import com.welvoto.online.R;
import com.welvoto.server.StubServer;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started for each test class and
 * reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(8092);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /** Lets the main looper and the network run for a while. */
    protected static void settle() {
        settle(() -> false, 1500);
    }

    /** Lets the main looper and the network run until done holds, at most timeoutMillis. */
    protected static boolean settle(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Like settle(done, 8000), but also moves the main looper's clock on (the screens post delayed work). */
    protected static boolean await(BooleanSupplier done) {
        return settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        }, 8000);
    }

    /** Signs in as a seeded user: the token, a finished wizard and the user's stored profile. */
    protected static void signIn(String facebookId) {
        PlatformInfoStore.setToken(server.tokenOf(facebookId));
        UserInfoStore.setRegisterState("2");
        ServerApi.loadMyInfo(null);
        settle(() -> UserInfoStore.getUid() != null, 5000);
    }

    /** What the server stores as the user with this facebook id. */
    protected static JSONObject user(String facebookId) {
        return server.inspect(facebookId).getJSONObject("user");
    }

    /** The user id of the user with this facebook id. */
    protected static String id(String facebookId) {
        return user(facebookId).getJSONObject("userBaseEnglish").getString("id");
    }

    /** Posts to the server as the user with this facebook id (null: none), as another phone would; asserts success. */
    protected static JSONObject api(String facebookId, String route, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        JSONObject answer = JSON.parseObject(new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8092/loveapk_english/" + route).post(form.build())
                .header("token", facebookId == null ? "" : server.tokenOf(facebookId)).build()).execute().body().string());
        assertEquals(answer.toString(), "1", answer.getString("isSucceed"));
        return answer;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity that activity started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent started(View view) {
        return started((Activity) view.getContext());
    }

    /** The profile screen of the user with this facebook id, opened with sourceTag, once loaded. */
    protected static UserInfoActivity profile(String facebookId, String sourceTag) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoActivity.start(host, id(facebookId), null, sourceTag);
        return profile(started(host));
    }

    /** The profile screen for intent, once loaded. */
    protected static UserInfoActivity profile(Intent intent) {
        UserInfoActivity activity = launch(UserInfoActivity.class, intent);
        settle(() -> text(activity, R.id.userInfo_area_job).length() > 0, 5000);
        return activity;
    }

    protected static String startedClass(Activity activity) {
        Intent intent = started(activity);
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the text view id under root, which must be shown. */
    protected static String shownText(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        assertTrue(view.isShown());
        return view.getText().toString();
    }

    /** The first view of this type under view (itself included), depth first, or null. */
    protected static <T> T find(View view, Class<T> type) {
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** The fragment of this type among the children of activity's fragments, or null. */
    protected static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /** The row view at this adapter position, or null. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The laid out row with a text starting with name, or null. */
    protected static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String text : texts(list.getChildAt(i))) {
                if (text.startsWith(name)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views under view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
