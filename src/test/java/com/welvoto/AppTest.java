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
import com.welvoto.entity.User;
import com.welvoto.online.R;
import com.welvoto.server.StubServer;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;
import com.zhy.http.okhttp.request.RequestCall;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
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

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Starts the server with the class's first test, not before the class: only once Robolectric has put its
     * security providers first does the server's TLS come from the same provider as the app's.
     */
    @Before
    public void resetServer() {
        if (server == null) {
            server = StubServer.start(8092);
        } else {
            server.reset();
        }
    }

    @After
    public void endRequests() {
        finishRequests();
    }

    /** Lets the app's requests in flight end and their answers be handled, so that none outlives the state it was sent in. */
    protected static void finishRequests() {
        Dispatcher calls;
        try {
            Field client = RequestCall.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            calls = ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue(settle(() -> {
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle(); // the answers of the calls that just ended
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        }));
    }

    /** How long a test waits for the state it asserts at most; long, as the machines are shared and busy. */
    private static final long WAIT_MILLIS = 30000;

    /** Runs what the main looper holds now; waits for nothing (a test awaits the state it asserts). */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network run until done holds, at most WAIT_MILLIS; gives done. */
    protected static boolean settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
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

    /** Like settle(done), but also moves the main looper's clock on (the screens post delayed work). */
    protected static boolean await(BooleanSupplier done) {
        return settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Signs in as a seeded user: the token, a finished wizard and, once the app has loaded it, the user's stored profile. */
    protected static void signIn(String facebookId) {
        finishRequests();
        PlatformInfoStore.setToken(server.tokenOf(facebookId));
        UserInfoStore.setRegisterState("2");
        User[] loaded = new User[1];
        ServerApi.loadMyInfo(new ServerApi.UserInfoListener() {
            @Override
            public void onSuccess(User user) {
                loaded[0] = user;
            }

            @Override
            public void onFailure() {
            }
        });
        assertTrue(facebookId, settle(() -> loaded[0] != null));
        assertEquals(id(facebookId), UserInfoStore.getUid());
    }

    /** Loads the parameters (the provinces among them) as the login does; once they are stored. */
    protected static void loadParameters() {
        ServerApi.initParameters(null);
        assertTrue(settle(() -> UserInfoStore.getParamsInit() != null));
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
                .url("https://127.0.0.1:8092/loveapk_english/" + route).post(form.build())
                .header("token", facebookId == null ? "" : server.tokenOf(facebookId)).build()).execute().body().string());
        assertEquals(answer.toString(), "1", answer.getString("isSucceed"));
        return answer;
    }

    /** Starts the activity and lets the requests it sends at the start end, as a user waits for a screen to load. */
    protected static <T extends Activity> T launch(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        finishRequests();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        finishRequests();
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
        assertTrue(settle(() -> text(activity, R.id.userInfo_area_job).length() > 0));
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
