/*
 * Drives the profile field editor. Each test opens it with a field type and the current selection
 * as display text, clicks rows of its list and leaves, then checks both the local user store and
 * the server's copy of the seeded account. Leaving by the back key and leaving by the title-bar
 * back button both save. Leaving with nothing chosen uploads nothing, and a server outage leaves
 * the server value unchanged while showing a failure toast.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.welvoto.AppTest;
import com.welvoto.online.R;
import com.welvoto.storage.UserInfoStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangeMyInfoActivityTest extends AppTest {

    @Test
    public void togglesSeveralOptionsAndStoresTheirKeys() {
        signIn("seed-eric");
        // The current selection is given as labels joined by "|". Rows 0 and 2 come up checked, so
        // these labels are the first and third sport options.
        ChangeMyInfoActivity change = open("type_sport", "Running|Yoga");
        ListView list = (ListView) change.findViewById(R.id.lv_myinfo);
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) list.getChildAt(1)).isChecked());
        assertTrue(((CheckedTextView) list.getChildAt(2)).isChecked());
        // Clicking row 0 unchecks it and clicking row 3 checks it, leaving rows 2 and 3. The store
        // keeps their 1-based ids "3|4", not the labels.
        list.getChildAt(0).performClick();
        settle();
        list.getChildAt(3).performClick();
        settle();
        change.onBackPressed();
        assertTrue(settle(change::isFinishing));
        assertEquals("3|4", UserInfoStore.getSport());
        assertEquals("3|4", user("seed-eric").getString("sports"));
    }

    @Test
    public void savesOnTheTitleBackButtonAndNotWithoutAChoice() {
        signIn("seed-eric");
        ChangeMyInfoActivity change = open("type_height", "176cm");
        ListView list = (ListView) change.findViewById(R.id.lv_myinfo);
        // The height list starts at 140cm, so position 32 is 172cm. The editor scrolls to near the
        // current 176cm, and tapping the first visible child therefore stores "172", a bare number
        // with no unit.
        assertEquals(32, list.getFirstVisiblePosition());
        list.getChildAt(0).performClick();
        settle();
        change.findViewById(R.id.title_bar_back).performClick();
        assertTrue(settle(change::isFinishing));
        assertEquals("172", UserInfoStore.getHeight());
        assertEquals("172", user("seed-eric").getJSONObject("userBaseEnglish").getString("heightCm"));

        // This local-only nickname change detects an unwanted upload: if leaving the empty income
        // editor saved the profile, the server's nickname would change from the seeded one.
        UserInfoStore.setNickName("Unsaved");
        ChangeMyInfoActivity none = open("type_income", "");
        // With no choice made, back finishes at once, without waiting for any request.
        none.onBackPressed();
        assertTrue(none.isFinishing());
        settle();
        assertEquals("Eric", user("seed-eric").getJSONObject("userBaseEnglish").getString("nickName"));
    }

    @Test
    public void tellsWhenTheServerCannotBeReached() {
        signIn("seed-eric");
        String sports = user("seed-eric").getString("sports");
        ChangeMyInfoActivity change = open("type_sport", "Running|Yoga");
        ((ListView) change.findViewById(R.id.lv_myinfo)).getChildAt(3).performClick();
        settle();
        // The server goes down only after the click, so the edit itself is made while online. It
        // comes back up before the server copy is read back.
        server.setDown(true);
        change.onBackPressed();
        assertTrue(settle(change::isFinishing));
        assertEquals(change.getString(R.string.operate_fail), toast());
        server.setDown(false);
        assertEquals(sports, user("seed-eric").getString("sports"));
    }

    /**
     * The editor is started from a plain host activity through its launch helper. The intent
     * recorded on that host is then used to create the editor, so the extras the helper sets are
     * exercised.
     */
    private static ChangeMyInfoActivity open(String type, String selected) {
        Activity host = launch(Activity.class);
        ChangeMyInfoActivity.launch(host, type, selected);
        return launch(ChangeMyInfoActivity.class, started(host));
    }
}
