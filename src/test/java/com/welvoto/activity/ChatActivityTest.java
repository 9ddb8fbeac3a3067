/*
 * Exercises the chat screen against the test server: sending, clearing history and blocking from
 * the title-bar menu, and the intercept that hides incoming messages from a user without a monthly
 * purchase. It also covers the sheet that offers either a purchase or a free period in exchange
 * for a store review. Each chat opens through launchChat from a host activity and waits for its
 * bottom bar. State is then checked in the views and through server calls made as either seeded
 * account. The billing paid flag is switched on in one test and reset after every test.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.android.vending.billing.PlayBilling;
import com.welvoto.AppTest;
import com.welvoto.dialog.InterceptDialog;
import com.welvoto.online.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends AppTest {

    @After
    public void unpaid() {
        // Resetting after every test keeps a purchase faked as paid in one test from making an
        // account monthly in the next.
        PlayBilling.setPaidForTest(false);
    }

    @Test
    public void sendsDeletesHistoryAndBlocks() throws Exception {
        signIn("seed-amy");
        String amy = id("seed-amy"), eric = id("seed-eric");
        ChatActivity chat = open(eric);
        // A new conversation shows the empty view, and the sender here is not intercepted: there
        // is no bar and no intercept dialog fragment.
        assertTrue(chat.findViewById(R.id.chat_empty_view).isShown());
        assertFalse(chat.findViewById(R.id.chat_intercept).isShown());
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("intercept"));

        send(chat, "Hi Eric");
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_RecyclerView);
        // Waits for the single sent row. Locally the text shows on the right side, and on the
        // server it reaches the peer's message list.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1 && list.isShown()));
        assertEquals("Hi Eric", shownText(row(list, 0), R.id.chat_msg_right));
        assertEquals("Hi Eric", messages("seed-eric", amy).getJSONObject(0).getString("content"));

        // Clearing history removes only the sender's copy, while the peer keeps its one message.
        // The menu helper also confirms and waits for the chat to finish, which is why the chat is
        // reopened below.
        menu(chat, R.id.popup_chat_del_history);
        assertTrue(messages("seed-amy", eric).isEmpty());
        assertEquals(1, messages("seed-eric", amy).size());

        chat = open(eric);
        assertTrue(chat.findViewById(R.id.chat_empty_view).isShown());
        menu(chat, R.id.popup_chat_pull_black);
        // Blocking stores the peer's id as the first entry of the sender's blacklist on the
        // server.
        assertEquals(eric, server.inspect("seed-amy").getJSONArray("blacklist").getString(0));
    }

    @Test
    public void interceptsMenWithoutMonthly() throws Exception {
        // With this server switch off, tapping the intercept bar goes straight to the purchase
        // rather than showing the choice sheet used in offersVipForAReview.
        server.setSendVipByPraise(false);
        String amy = id("seed-amy");
        // The message is written through the API as the other account before signing in, so it is
        // already waiting when the conversation opens.
        api("seed-amy", "msg/writeMsg.json", "uid", id("seed-eric"), "content", "Hello there");
        signIn("seed-eric");
        ChatActivity chat = open(amy);
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_RecyclerView);
        assertTrue(await(() -> row(list, 0) != null));
        View row = row(list, 0);
        // The incoming row shows the intercept placeholder instead of the message text, and the
        // intercept bar is visible.
        assertTrue(row.findViewById(R.id.chat_msg_intercept).isShown());
        assertFalse(row.findViewById(R.id.chat_msg_left).isShown());
        assertTrue(chat.findViewById(R.id.chat_intercept).isShown());

        // the server refuses his message
        send(chat, "Hi Amy");
        assertTrue(await(() -> chat.getString(R.string.send_fail).equals(toast())));
        // The refused send leaves the peer's list holding only the message written earlier.
        assertEquals(1, messages("seed-amy", id("seed-eric")).size());

        // both the dialog and the bar lead to the unlock purchase, each noted with its pay way
        InterceptDialog dialog = (InterceptDialog) chat.getSupportFragmentManager().findFragmentByTag("intercept");
        dialog.getView().findViewById(R.id.dialog_intercept_upgrade).performClick();
        // Each route records a pay way on the server, in order: the dialog's upgrade button adds
        // "6" and the bar adds "3", so the count goes from 1 to 2.
        assertEquals("intent_key_intercept", started(chat).getStringExtra("intent_key_pay"));
        assertTrue(settle(() -> payWays().size() == 1));
        assertEquals("6", payWays().getJSONObject(0).getString("payWay"));
        chat.findViewById(R.id.chat_intercept).performClick();
        assertEquals("intent_key_intercept", started(chat).getStringExtra("intent_key_pay"));
        assertTrue(settle(() -> payWays().size() == 2));
        assertEquals("3", payWays().getJSONObject(1).getString("payWay"));

        // a monthly man reads freely
        PlayBilling.setPaidForTest(true);
        // Buying the monthly product while billing is faked as paid makes the account monthly. The
        // reopened chat then shows the message text on the left, with neither the bar nor the
        // dialog.
        Activity pay = launch(GooglePayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GooglePayActivity.class).putExtra("intent_key_pay", "intent_key_month"));
        pay.findViewById(R.id.pay_buy).performClick();
        assertTrue(settle(pay::isFinishing));
        ChatActivity paid = open(amy);
        RecyclerView paidList = (RecyclerView) paid.findViewById(R.id.chat_RecyclerView);
        assertTrue(await(() -> row(paidList, 0) != null));
        assertEquals("Hello there", shownText(row(paidList, 0), R.id.chat_msg_left));
        assertFalse(paid.findViewById(R.id.chat_intercept).isShown());
        assertNull(paid.getSupportFragmentManager().findFragmentByTag("intercept"));
    }

    @Test
    public void offersVipForAReview() throws Exception {
        api("seed-amy", "msg/writeMsg.json", "uid", id("seed-eric"), "content", "Hello there");
        signIn("seed-eric");
        ChatActivity chat = open(id("seed-amy"));

        // the bar offers a choice: buying leads to the unlock purchase
        ListView sheet = sheet(chat);
        List<String> choices = Arrays.asList(chat.getString(R.string.free_use), chat.getString(R.string.buy_vip_service));
        assertTrue(await(() -> texts(sheet).equals(choices)));
        // Row 1 is the purchase choice, and it starts the pay screen with the intercept product
        // key.
        sheet.performItemClick(sheet.getChildAt(1), 1, 1);
        assertTrue(await(() -> shadowOf(chat).peekNextStartedActivity() != null));
        Intent pay = started(chat);
        assertEquals(GooglePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("intent_key_intercept", pay.getStringExtra("intent_key_pay"));

        // free use asks for a rating on the store page
        ListView again = sheet(chat);
        assertTrue(await(() -> texts(again).equals(choices)));
        again.performItemClick(again.getChildAt(0), 0, 0);
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        // The review dialog has the hour12_vip title and a message that appends a contact to the
        // send_vip text. Its positive button opens the store details page for the app's own
        // package.
        assertEquals(chat.getString(R.string.hour12_vip), shadowOf(review).getTitle().toString());
        assertEquals(chat.getString(R.string.send_vip) + "vip@support.example", shadowOf(review).getMessage().toString());
        review.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> shadowOf(chat).peekNextStartedActivity() != null));
        Intent store = started(chat);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welvoto.online", store.getDataString());
    }

    /** Taps the intercept bar; the list of the sheet it shows. */
    private static ListView sheet(ChatActivity chat) {
        // Remembering the latest dialog before the tap lets the wait tell the new sheet apart from
        // any earlier one. find then searches the new sheet's decor view for the list.
        Dialog before = ShadowDialog.getLatestDialog();
        chat.findViewById(R.id.chat_intercept).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    }

    private static ChatActivity open(String uid) {
        Activity host = launch(Activity.class);
        ChatActivity.launchChat(host, uid, "Someone", null, false);
        ChatActivity chat = launch(ChatActivity.class, started(host));
        // The visible bottom bar is the tests' sign that the chat screen is ready for input.
        assertTrue(await(() -> chat.findViewById(R.id.chat_bottom_bar).isShown()));
        return chat;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_et_input)).setText(text);
        // Settling between typing and tapping lets any work queued by the text change run before
        // the send.
        settle();
        chat.findViewById(R.id.chat_send_msg).performClick();
    }

    private static void menu(ChatActivity chat, int item) {
        // Opens the title-bar popup, clicks the given item and confirms the alert that follows. It
        // then requires the chat to finish, so callers must reopen the chat before using it again.
        chat.findViewById(R.id.title_bar_right_image).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(settle(chat::isFinishing));
    }

    private static JSONArray payWays() {
        // Reads the pay ways the server holds for the seeded account directly, without a request
        // from the app.
        return server.inspect("seed-eric").getJSONArray("payWays");
    }

    private static JSONArray messages(String facebookId, String peer) throws Exception {
        // Lists the conversation with the given peer as the given account sees it, through the
        // real message API.
        return api(facebookId, "msg/getMsgList.json", "uid", peer).getJSONArray("listMsg");
    }
}
