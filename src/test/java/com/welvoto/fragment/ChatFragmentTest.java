/*
 * Runs the chat tab of MainActivity against seeded conversations. Messages are sent through api()
 * before signing in, then the RecyclerView found by list() is checked row by row: an admin row
 * first, then the conversations, with per-row and tab unread counts. Deleting goes through a long
 * click, the popup's delete item and an alert dialog; the positive button removes the row on
 * screen and on the server, and the negative keeps it. The second test checks match rows and the
 * extras passed to ChatActivity.
 */
package com.welvoto.fragment;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.welvoto.AppTest;
import com.welvoto.activity.ChatActivity;
import com.welvoto.activity.MainActivity;
import com.welvoto.online.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatFragmentTest extends AppTest {

    @Test
    public void listsConversationsAndDeletesOne() throws Exception {
        // With no signed-in user this registers a new user t-ivan with gender 0, who then receives
        // three messages from two senders.
        api(null, "user/registerOrLoginWithFacebook.json", "facebookId", "t-ivan", "gender", "0", "nickName", "Ivan");
        String me = id("t-ivan");
        api("seed-amy", "msg/writeMsg.json", "uid", me, "content", "Hi Ivan");
        api("seed-amy", "msg/writeMsg.json", "uid", me, "content", "Are you there?");
        api("seed-bella", "msg/writeMsg.json", "uid", me, "content", "Hello from Bella");
        signIn("t-ivan");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_chat).performClick();
        RecyclerView list = list(main);
        // Three rows: the admin row and one per sender.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 3));

        // The admin row shows the first stored message of t-ivan with one unread.
        View admin = row(list, 0);
        assertEquals(server.inspect("t-ivan").getJSONArray("messages").getJSONObject(0).getString("content"),
                shownText(admin, R.id.admin_msg));
        assertEquals("1", shownText(admin, R.id.admin_unread_cnt));
        List<String> bella = texts(row(list, 1));
        List<String> amy = texts(row(list, 2));
        assertTrue(bella.get(1).startsWith("Bella，"));
        assertTrue(bella.contains("1") && amy.contains("2"));
        // a man without monthly sees a placeholder instead of the last message
        assertTrue(amy.contains(main.getString(R.string.begin_chat)) && !amy.contains("Are you there?"));
        // The tab badge sums the rows: 1 admin + 1 Bella + 2 Amy = 4.
        assertEquals("4", shownText(main.getWindow().getDecorView(), R.id.main_chat_unread));

        // opening a conversation clears its unread count
        row(list, 1).performClick();
        assertEquals(ChatActivity.class.getName(), startedClass(main));
        // Opening Bella's row takes her 1 off the badge, 4 to 3.
        assertEquals("3", shownText(main.getWindow().getDecorView(), R.id.main_chat_unread));
        assertTrue(await(() -> !row(list, 1).findViewById(R.id.userInfo_unread_cnt).isShown()));

        row(list, 2).performLongClick();
        settle();
        popup().findViewById(R.id.popup_chat_delete).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete removes Amy's row, leaving the admin row and Bella.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(texts(row(list, 1)).toString().contains("Bella"));
        // The server list holds one chat, Bella's, while the screen shows two rows, so the admin
        // row is not part of listChat.
        List<?> rows = api("t-ivan", "msg/getChatListNew.json").getJSONArray("listChat");
        assertEquals(1, rows.size());
        assertTrue(rows.toString().contains("Bella"));
    }

    @Test
    public void womanSeesHerMessagesAndMatchesAndTapsOpenChats() throws Exception {
        String eric = id("seed-eric"), gary = id("seed-gary");
        // Hellos both ways make seed-amy and seed-eric a match.
        api("seed-amy", "msg/sayHelloMatcher.json", "uid", eric);
        api("seed-eric", "msg/sayHelloMatcher.json", "uid", id("seed-amy"));
        api("seed-amy", "msg/writeMsg.json", "uid", gary, "content", "Nice guitar");
        signIn("seed-amy");
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = list(main);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 3));

        // Rows are admin, Gary, then Eric.
        View garyRow = row(list, 1);
        View ericRow = row(list, 2);
        assertTrue(texts(garyRow).contains("Nice guitar"));
        assertTrue(texts(ericRow).contains(main.getString(R.string.match_chat)));
        assertTrue(ericRow.findViewById(R.id.chat_item_match_pic).isShown());
        assertFalse(garyRow.findViewById(R.id.chat_item_match_pic).isShown());

        ericRow.performClick();
        android.content.Intent chat = started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(eric, chat.getStringExtra("key_userId"));
        // A matched chat opens with key_avatar_isMatched set to "1".
        assertEquals("1", chat.getStringExtra("key_avatar_isMatched"));

        // declining the confirmation keeps the row
        garyRow.performLongClick();
        settle();
        popup().findViewById(R.id.popup_chat_delete).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        // Both conversations also stay on the server.
        assertEquals(2, api("seed-amy", "msg/getChatListNew.json").getJSONArray("listChat").size());

        row(list, 0).performClick();
        // The admin row opens a chat flagged with key_avatar_admin.
        assertTrue(started(main).getBooleanExtra("key_avatar_admin", false));
    }

    private static View popup() {
        // The delete popup is the latest popup window of the application and must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static RecyclerView list(MainActivity main) {
        // Finds the RecyclerView inside the chat fragment's recyclerview view.
        return find(main.findViewById(R.id.fragment_chat_recyclerview), RecyclerView.class);
    }
}
