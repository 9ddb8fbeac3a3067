/*
 * Covers UserInfoActivity, the profile of another user opened through profile() with a user and a
 * source tag. Tests check what the profile shows and that its answer, report, like and dislike
 * actions land in the server data read through server.inspect: messages on the receiver, and
 * reports, liked and blacklist on the signed-in user. Further cases cover a man without monthly
 * being sent to GooglePayActivity, the relation shown in place of the like buttons, the own
 * preview with source tag "7", a report dialog kept across recreation, and a profile that failed
 * to load.
 */
package com.welvoto.activity;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.welvoto.AppTest;
import com.welvoto.online.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AppTest {

    @Test
    public void showsTheProfileAndSendsLikeDislikeAnswerAndReport() {
        signIn("seed-amy");
        UserInfoActivity activity = profile("seed-eric", "1");
        String age = user("seed-eric").getJSONObject("userBaseEnglish").getString("age");
        // The title joins the nickname and the stored age with a full-width comma.
        assertEquals("Eric，" + age, ((CollapsingToolbarLayout) activity.findViewById(R.id.userInfo_CollapsingToolbar)).getTitle());
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Taipei City，Health care", "176cm，Aries", "1996-03-22",
                "NT$40,000–60,000", "Engineer who cooks a mean beef noodle soup.")));
        assertTrue(activity.findViewById(R.id.userInfo_chat).isShown());
        ViewPager photos = (ViewPager) activity.findViewById(R.id.userInfo_viewpager);
        assertEquals(1, photos.getAdapter().getCount());
        // Photos load after the screen shows, so the drawable is awaited.
        assertTrue(settle(() -> ((ImageView) photos.getChildAt(0)).getDrawable() != null));

        activity.findViewById(R.id.userInfo_answer_question).performClick();
        settle();
        View dialog = dialog(activity, "answer_question");
        ((EditText) dialog.findViewById(R.id.dialog_qa_answer)).setText("Beef noodles");
        dialog.findViewById(R.id.dialog_qa_sure).performClick();
        // The answer goes as a message to the profile owner seed-eric, sent from seed-amy.
        assertTrue(settle(() -> !server.inspect("seed-eric").getJSONArray("messages").isEmpty()));
        JSONObject message = server.inspect("seed-eric").getJSONArray("messages").getJSONObject(0);
        assertEquals(id("seed-amy"), message.getString("uid"));
        // The message content is the question, a newline, then the typed answer.
        assertEquals("What is your favourite dish?\nBeef noodles", message.getString("content"));

        shadowOf(activity).clickMenuItem(R.id.menu_report);
        settle();
        dialog = dialog(activity, "report");
        ((ViewGroup) dialog.findViewById(R.id.dialog_reason_group)).getChildAt(0).performClick();
        dialog.findViewById(R.id.dialog_report_sure).performClick();
        assertTrue(settle(() -> !server.inspect("seed-amy").getJSONArray("reports").isEmpty()));
        // Reports are kept under the reporter; uid names the reported user and contentId carries
        // the text of the chosen reason, here the first.
        JSONObject report = server.inspect("seed-amy").getJSONArray("reports").getJSONObject(0);
        assertEquals(id("seed-eric"), report.getString("uid"));
        assertEquals(activity.getString(R.string.report_reason_fake), report.getString("contentId"));

        tap(activity, R.id.userInfo_like);
        assertTrue(server.inspect("seed-amy").getJSONArray("liked").contains(id("seed-eric")));
        // A fresh profile screen, since tap() waited for the previous one to finish.
        tap(profile("seed-frank", "1"), R.id.userInfo_dislike);
        assertTrue(server.inspect("seed-amy").getJSONArray("blacklist").contains(id("seed-frank")));
    }

    @Test
    public void aManWithoutMonthlyIsSentToTheUpgradeInsteadOfAnswering() {
        signIn("seed-eric");
        UserInfoActivity activity = profile("seed-amy", "1");
        assertFalse(activity.findViewById(R.id.userInfo_chat).isShown());
        activity.findViewById(R.id.userInfo_answer_question).performClick();
        settle();
        View dialog = dialog(activity, "answer_question");
        // A man without monthly gets no answer field, and the button reads upgrade_vip.
        assertFalse(dialog.findViewById(R.id.dialog_qa_answer).isShown());
        assertEquals(activity.getString(R.string.upgrade_vip), ((TextView) dialog.findViewById(R.id.dialog_qa_sure)).getText().toString());
        dialog.findViewById(R.id.dialog_qa_sure).performClick();
        settle();
        assertEquals(GooglePayActivity.class.getName(), startedClass(activity));
        assertTrue(server.inspect("seed-eric").getJSONArray("messages").isEmpty());
    }

    @Test
    public void showsTheRelationInsteadOfTheLikeButtons() {
        signIn("seed-amy");
        tap(profile("seed-eric", "1"), R.id.userInfo_like);
        tap(profile("seed-frank", "1"), R.id.userInfo_dislike);
        UserInfoActivity eric = profile("seed-eric", "1");
        // After a like the profile shows want_know and after a dislike not_want_know, each as the
        // only visible item.
        assertEquals(List.of(eric.getString(R.string.want_know)), relation(eric));
        assertEquals(List.of(eric.getString(R.string.not_want_know)), relation(profile("seed-frank", "1")));

        signIn("seed-eric");
        UserInfoActivity amy = profile("seed-amy", "1");
        // Seen from seed-eric, both like and dislike buttons show, since relation() returns "icon"
        // for each visible non-text view.
        assertEquals(List.of("icon", "icon"), relation(amy));
        tap(amy, R.id.userInfo_like);
        signIn("seed-amy");
        // Once seed-eric likes back, seed-amy sees match_success on his profile.
        assertEquals(List.of(amy.getString(R.string.match_success)), relation(profile("seed-eric", "1")));
    }

    @Test
    public void ownPreviewHidesTheActionsAndIsNoVisit() {
        signIn("seed-eric");
        // Source tag "7" with the signed-in user's own id opens a preview.
        UserInfoActivity activity = profile("seed-eric", "7");
        assertFalse(activity.findViewById(R.id.userInfo_bottom_bar).isShown());
        assertFalse(activity.findViewById(R.id.userInfo_answer_question).isShown());
        assertFalse(((Toolbar) activity.findViewById(R.id.userInfo_toolbar)).getMenu().findItem(R.id.menu_report).isVisible());
        // The preview records no visit on the viewed user.
        assertTrue(server.inspect("seed-eric").getJSONArray("visitors").isEmpty());
    }

    @Test
    public void aReportOpenedBeforeTheScreenIsRecreatedStillNamesTheUser() {
        signIn("seed-amy");
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("intent_key_uId", id("seed-eric"))
                .putExtra("intent_key_sourceTag", "1")).setup();
        // The profile must finish loading before the report menu item takes effect.
        finishRequests();
        shadowOf(screen.get()).clickMenuItem(R.id.menu_report);
        settle();
        // Recreation rebuilds the screen; the report dialog is found again by its tag and still
        // reports seed-eric once the new instance's requests finish.
        screen.recreate();
        finishRequests();
        View dialog = dialog(screen.get(), "report");
        ((ViewGroup) dialog.findViewById(R.id.dialog_reason_group)).getChildAt(1).performClick();
        dialog.findViewById(R.id.dialog_report_sure).performClick();
        assertTrue(settle(() -> !server.inspect("seed-amy").getJSONArray("reports").isEmpty()));
        assertEquals(id("seed-eric"), server.inspect("seed-amy").getJSONArray("reports").getJSONObject(0).getString("uid"));
    }

    @Test
    public void aProfileThatDidNotLoadTakesNoTaps() {
        signIn("seed-amy");
        // Set down before launch, so the profile never loads.
        server.setDown(true);
        UserInfoActivity activity = launch(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserInfoActivity.class).putExtra("intent_key_uId", id("seed-eric")).putExtra("intent_key_sourceTag", "1"));
        activity.findViewById(R.id.userInfo_like).performClick();
        activity.findViewById(R.id.userInfo_chat).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_report);
        settle();
        // None of the three taps started a screen or opened the report dialog.
        assertNull(started(activity));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("report"));
        assertFalse(activity.isFinishing());
    }

    /** What the bottom bar shows: "icon" for each like button, else the relation texts. */
    private static List<String> relation(UserInfoActivity activity) {
        // Checks the four bottom-bar views in a fixed order, so results compare as ordered lists;
        // for example, only want_know visible gives a single text entry.
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.userInfo_like, R.id.userInfo_dislike, R.id.userInfo_want_know, R.id.userInfo_match_success}) {
            View view = activity.findViewById(id);
            if (view.isShown()) {
                shown.add(view instanceof TextView ? ((TextView) view).getText().toString() : "icon");
            }
        }
        return shown;
    }

    /** Clicks the like or dislike button, which closes the screen once the server answered. */
    private static void tap(UserInfoActivity activity, int button) {
        // The assertion makes every caller wait for the server's answer.
        activity.findViewById(button).performClick();
        assertTrue(settle(activity::isFinishing));
    }

    /**
     * Asserts that a fragment with this tag exists, naming the tag on failure, and returns its
     * view.
     */
    private static View dialog(UserInfoActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getView();
    }
}
