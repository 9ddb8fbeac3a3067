package com.welvoto.fragment;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoto.AppTest;
import com.welvoto.activity.ChatActivity;
import com.welvoto.activity.MainActivity;
import com.welvoto.online.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatFragmentTest extends AppTest {

    @Test
    public void listsConversationsAndDeletesOne() throws Exception {
        api(null, "user/registerOrLoginWithFacebook.json", "facebookId", "t-ivan", "gender", "0", "nickName", "Ivan");
        String me = id("t-ivan");
        api("seed-amy", "msg/writeMsg.json", "uid", me, "content", "Hi Ivan");
        api("seed-amy", "msg/writeMsg.json", "uid", me, "content", "Are you there?");
        api("seed-bella", "msg/writeMsg.json", "uid", me, "content", "Hello from Bella");
        signIn("t-ivan");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_chat).performClick();
        RecyclerView list = list(main);
        await(() -> list.getAdapter().getItemCount() == 3);

        View admin = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(server.inspect("t-ivan").getJSONArray("messages").getJSONObject(0).getString("content"),
                text(admin, R.id.admin_msg));
        assertEquals("1", text(admin, R.id.admin_unread_cnt));
        List<String> bella = texts(list.findViewHolderForAdapterPosition(1).itemView);
        List<String> amy = texts(list.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(bella.get(1).startsWith("Bella，"));
        assertTrue(bella.contains("1") && amy.contains("2"));
        // a man without monthly sees a placeholder instead of the last message
        assertTrue(amy.contains(main.getString(R.string.begin_chat)) && !amy.contains("Are you there?"));
        assertEquals("4", text(main.getWindow().getDecorView(), R.id.main_chat_unread));

        // opening a conversation clears its unread count
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ChatActivity.class.getName(), startedClass(main));
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.main_chat_unread));
        await(() -> !list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.userInfo_unread_cnt).isShown());

        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        settle();
        popup().findViewById(R.id.popup_chat_delete).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(list.findViewHolderForAdapterPosition(1).itemView).toString().contains("Bella"));
        List<?> rows = api("t-ivan", "msg/getChatListNew.json").getJSONArray("listChat");
        assertEquals(1, rows.size());
        assertTrue(rows.toString().contains("Bella"));
    }

    @Test
    public void womanSeesHerMessagesAndMatchesAndTapsOpenChats() throws Exception {
        String eric = id("seed-eric"), gary = id("seed-gary");
        api("seed-amy", "msg/sayHelloMatcher.json", "uid", eric);
        api("seed-eric", "msg/sayHelloMatcher.json", "uid", id("seed-amy"));
        api("seed-amy", "msg/writeMsg.json", "uid", gary, "content", "Nice guitar");
        signIn("seed-amy");
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = list(main);
        await(() -> list.getAdapter().getItemCount() == 3);

        View garyRow = list.findViewHolderForAdapterPosition(1).itemView;
        View ericRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(texts(garyRow).contains("Nice guitar"));
        assertTrue(texts(ericRow).contains(main.getString(R.string.match_chat)));
        assertTrue(ericRow.findViewById(R.id.chat_item_match_pic).isShown());
        assertFalse(garyRow.findViewById(R.id.chat_item_match_pic).isShown());

        ericRow.performClick();
        android.content.Intent chat = started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(eric, chat.getStringExtra("key_userId"));
        assertEquals("1", chat.getStringExtra("key_avatar_isMatched"));

        // declining the confirmation keeps the row
        garyRow.performLongClick();
        settle();
        popup().findViewById(R.id.popup_chat_delete).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(2, api("seed-amy", "msg/getChatListNew.json").getJSONArray("listChat").size());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(started(main).getBooleanExtra("key_avatar_admin", false));
    }

    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static RecyclerView list(MainActivity main) {
        return find(main.findViewById(R.id.fragment_chat_recyclerview), RecyclerView.class);
    }

    private static <T> T find(View view, Class<T> type) {
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        assertTrue(view.isShown());
        return view.getText().toString();
    }

    private static void await(BooleanSupplier done) {
        assertTrue(settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        }, 8000));
    }

    private static String id(String facebookId) {
        return server.inspect(facebookId).getJSONObject("user").getJSONObject("userBaseEnglish").getString("id");
    }

    private static JSONObject api(String facebookId, String route, String... params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8092/loveapk_english/" + route).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", facebookId == null ? "" : server.tokenOf(facebookId));
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        JSONObject answer = JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        assertEquals(answer.toString(), "1", answer.getString("isSucceed"));
        return answer;
    }
}
