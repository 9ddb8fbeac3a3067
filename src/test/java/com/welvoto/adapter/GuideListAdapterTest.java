/*
 * Tests GuideListAdapter in single and multiple choice against a selection list the adapter edits
 * in place, with the test registered on the default EventBus and counting each GuideChooseEvent in
 * mChosen.
 */
package com.welvoto.adapter;

import android.app.Activity;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.welvoto.event.GuideChooseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GuideListAdapterTest {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Number of GuideChooseEvent posts seen so far, read after the clicks.
     */
    private int mChosen;

    @Subscribe
    public void onEvent(GuideChooseEvent event) {
        mChosen++;
    }

    private CheckedTextView row(GuideListAdapter adapter, int position) {
        // Builds a new row on each call with no recycled view, so its checked state comes from the
        // adapter's current selection.
        return (CheckedTextView) adapter.getView(position, null, new ListView(mActivity));
    }

    @Test
    public void singleChoicePostsAndReplacesWhileMultipleChoiceToggles() {
        EventBus.getDefault().register(this);
        List<String> options = Arrays.asList("A", "B", "C");
        List<String> one = new ArrayList<>(Collections.singletonList("A"));
        GuideListAdapter single = new GuideListAdapter(mActivity, options, true, one);
        row(single, 1).performClick();
        row(single, 2).performClick();
        // Single choice replaces: starting from A, tapping B and then C leaves just C, and each
        // tap posts an event, two in all.
        assertEquals(Collections.singletonList("C"), one);
        assertEquals(2, mChosen);
        assertFalse(row(single, 0).isChecked());

        List<String> several = new ArrayList<>(Collections.singletonList("A"));
        GuideListAdapter multi = new GuideListAdapter(mActivity, options, false, several);
        row(multi, 2).performClick();
        row(multi, 0).performClick();
        // Multiple choice toggles: adding C and then removing A leaves C, and no event is posted,
        // so the count stays at 2.
        assertEquals(Collections.singletonList("C"), several);
        assertEquals(2, mChosen);
        EventBus.getDefault().unregister(this);
    }
}
