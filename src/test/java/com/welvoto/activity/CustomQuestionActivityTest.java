/*
 * Tests the screen for a user's own questions: adding through the add button's input dialog,
 * editing by tapping a row, and deleting with the row's delete button. Each step is checked both
 * in the list and in the server's stored question tags. The answer helper fills in and confirms
 * whatever input dialog is latest, so the dialog must be open first. Callers open it either by
 * passing a button or by clicking a row beforehand and passing 0.
 */
package com.welvoto.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoto.AppTest;
import com.welvoto.online.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CustomQuestionActivityTest extends AppTest {

    @Test
    public void addsEditsAndDeletesCustomQuestions() {
        signIn("seed-eric");
        CustomQuestionActivity activity = launch(CustomQuestionActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.custom_question_recyclerview);

        // An empty question shows the tip toast and stores nothing.
        answer(activity, R.id.add_custom_question, "");
        assertEquals(activity.getString(R.string.add_custom_question_tip), toast());
        assertEquals(0, custom().size());

        answer(activity, R.id.add_custom_question, "Do you like cats?");
        // The wait continues until the row is laid out and shows the text, not merely until the
        // adapter count is right.
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 1 && row(list, 0) != null && texts(row(list, 0)).contains("Do you like cats?")));
        assertEquals(List.of("Do you like cats?"), custom());

        row(list, 0).performClick();
        settle();
        // Tapping the row opened the edit dialog, so no button is passed here. The edited text
        // replaces the stored question rather than adding a second one.
        answer(activity, 0, "Do you like dogs?");
        assertTrue(settle(() -> texts(row(list, 0)).contains("Do you like dogs?")));
        assertEquals(List.of("Do you like dogs?"), custom());

        row(list, 0).findViewById(R.id.item_custom_question_del).performClick();
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(0, custom().size());
    }

    @Test
    public void emptyEditKeepsTheTextAndRowsDeleteOneAfterAnother() {
        signIn("seed-eric");
        CustomQuestionActivity activity = launch(CustomQuestionActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.custom_question_recyclerview);
        answer(activity, R.id.add_custom_question, "A?");
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 1));
        answer(activity, R.id.add_custom_question, "B?");
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 2));
        row(list, 0).performClick();
        settle();
        // Confirming an empty edit changes nothing: both questions stay on the server and the row
        // keeps its text.
        answer(activity, 0, "");
        assertEquals(List.of("A?", "B?"), custom());
        assertTrue(texts(row(list, 0)).contains("A?"));

        // Deleting the first row moves the second into position 0, so deleting position 0 twice
        // empties both the list and the server.
        row(list, 0).findViewById(R.id.item_custom_question_del).performClick();
        assertTrue(settle(() -> list.getAdapter().getItemCount() == 1));
        row(list, 0).findViewById(R.id.item_custom_question_del).performClick();
        assertTrue(settle(() -> custom().isEmpty() && list.getAdapter().getItemCount() == 0));
    }

    /** Clicks button (0: none), types text into the input dialog shown and confirms. */
    private static void answer(CustomQuestionActivity activity, int button, String text) {
        if (button != 0) {
            activity.findViewById(button).performClick();
            settle();
        }
        // Takes the latest dialog, which must be the one just opened; the assertion checks that it
        // is still showing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Keeps only the tags whose type is "2", in server order, so other question tags on the
     * account don't count.
     */
    private static List<String> custom() {
        List<String> texts = new ArrayList<>();
        JSONArray tags = user("seed-eric").getJSONArray("questionTags");
        for (Object tag : tags) {
            if ("2".equals(((JSONObject) tag).getString("type"))) {
                texts.add(((JSONObject) tag).getString("questionContent"));
            }
        }
        return texts;
    }
}
