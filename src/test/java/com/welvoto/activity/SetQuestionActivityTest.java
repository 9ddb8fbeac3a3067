/*
 * Exercises the question screen of the signed-in seed-eric user: SetQuestionActivity lists the
 * questions, and each add or edit opens a ChangeMyInfoActivity whose chosen option row and
 * title-bar button decide the outcome. Every step is checked twice, against the rows the list
 * shows and against the questionTags stored for seed-eric, so screen and server must agree. The
 * second test covers leaving without a choice and an editor left open on a question deleted in the
 * meantime.
 */
package com.welvoto.activity;

import android.widget.CheckedTextView;
import android.widget.ListView;

import com.welvoto.AppTest;
import com.welvoto.online.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SetQuestionActivityTest extends AppTest {

    @Test
    public void listsAnswersChangesAndDeletesMyQuestions() {
        signIn("seed-eric");
        SetQuestionActivity activity = launch(SetQuestionActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.question_lv);
        assertTrue(settle(() -> texts(list).equals(List.of("What is your favourite dish?"))));

        // Both arguments are null; the editor is then picked up from the intent this call started.
        activity.openChangeMyInfo(null, null);
        ChangeMyInfoActivity editor = launch(ChangeMyInfoActivity.class, started(activity));
        // Option row 1 becomes the second question, and back saves it.
        choose(editor, 1, R.id.title_bar_back);
        assertTrue(settle(() -> texts(list).size() == 2));
        assertEquals(List.of("What is your favourite dish?", "What kind of man makes you smile?"), questions());

        editor = edit(list, 1);
        // The editor opened on the second row shows row 1 checked, the option picked when that
        // question was added.
        assertTrue(((CheckedTextView) ((ListView) editor.findViewById(R.id.lv_myinfo)).getChildAt(1)).isChecked());
        choose(editor, 4, R.id.title_bar_back);
        assertTrue(settle(() -> texts(list).contains("Cats or dogs?")));
        assertEquals(List.of("What is your favourite dish?", "Cats or dogs?"), questions());

        // The right title-bar button on an existing question deletes it, here the first one.
        edit(list, 0).findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(settle(() -> texts(list).size() == 1));
        assertEquals(List.of("Cats or dogs?"), questions());
        assertEquals(List.of("Cats or dogs?"), texts(list));
    }

    @Test
    public void leavingWithoutAChoiceOrOnADeletedQuestionChangesNothing() {
        signIn("seed-eric");
        SetQuestionActivity activity = launch(SetQuestionActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.question_lv);
        assertTrue(settle(() -> !texts(list).isEmpty()));
        // Back with no option tapped must leave the question as it was.
        choose(edit(list, 0), -1, R.id.title_bar_back);
        activity.openChangeMyInfo(null, null);
        ChangeMyInfoActivity adding = launch(ChangeMyInfoActivity.class, started(activity));
        // The same button on a new-question editor with nothing chosen does not close it, so
        // choose() is not used here, since it asserts that the editor finishes.
        adding.findViewById(R.id.title_bar_right_text).performClick();
        settle();
        assertFalse(adding.isFinishing());
        assertEquals(List.of("What is your favourite dish?"), questions());

        // Opened before the deletion below, so it still refers to the question that goes away.
        ChangeMyInfoActivity stale = edit(list, 0);
        choose(edit(list, 0), -1, R.id.title_bar_right_text);
        assertTrue(settle(() -> texts(list).isEmpty()));
        // Saving from the stale editor closes it with the failure toast and adds nothing back.
        choose(stale, 2, R.id.title_bar_back);
        assertTrue(stale.isFinishing());
        assertEquals(stale.getString(R.string.up_question_fail), toast());
        assertTrue(questions().isEmpty());
    }

    /**
     * Clicks a row, passing the row index as both position and id, and returns the editor the
     * owning SetQuestionActivity started; the cast needs the list to sit in that activity.
     */
    private static ChangeMyInfoActivity edit(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, row);
        return launch(ChangeMyInfoActivity.class, started((SetQuestionActivity) list.getContext()));
    }

    /** Taps option row (-1: none) and then the button. */
    private static void choose(ChangeMyInfoActivity editor, int row, int button) {
        // A negative row skips the option tap.
        if (row >= 0) {
            ((ListView) editor.findViewById(R.id.lv_myinfo)).getChildAt(row).performClick();
            settle();
        }
        editor.findViewById(button).performClick();
        // Every caller relies on the button closing the editor.
        assertTrue(settle(editor::isFinishing));
    }

    /**
     * Reads seed-eric's stored questions in order, whoever is signed in; each tag must be a JSON
     * object holding questionContent.
     */
    private static List<String> questions() {
        List<String> texts = new ArrayList<>();
        for (Object tag : user("seed-eric").getJSONArray("questionTags")) {
            texts.add(((com.alibaba.fastjson.JSONObject) tag).getString("questionContent"));
        }
        return texts;
    }
}
