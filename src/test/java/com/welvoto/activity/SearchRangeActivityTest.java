/*
 * Tests of the search range screen, where the matching filters are chosen. Each filter row opens
 * SearchFilterActivity through choose. The choices reach MatcherInfoStore only when the title
 * bar's done text is clicked. The first test checks that the fate tab's list and cards reload for
 * a new province. The second checks that stored choices show again on a new screen, and that
 * confirming a picker without a tap keeps its value.
 */
package com.welvoto.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welvoto.AppTest;
import com.welvoto.entity.MatcherInfo;
import com.welvoto.fragment.FateFragment;
import com.welvoto.online.R;
import com.welvoto.storage.MatcherInfoStore;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchRangeActivityTest extends AppTest {

    @Test
    public void aChosenProvinceIsStoredAndTheListsReloadWithIt() {
        signIn("seed-eric");
        loadParameters();
        MainActivity main = launch(MainActivity.class);
        Fragment fate = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fate instanceof FateFragment);
        // The back button in the fate tab's title bar is what opens the search range screen.
        fate.getView().findViewById(R.id.title_bar_back).performClick();
        SearchRangeActivity range = launch(SearchRangeActivity.class, started(main));
        assertEquals("Taipei City", text(range, R.id.search_location));

        choose(range, R.id.search_location_layout, "Taichung City");
        assertEquals("Taichung City", text(range, R.id.search_location));
        range.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(range.isFinishing());
        assertEquals("Taichung City", MatcherInfoStore.getMatcherInfo().getArea().getProvinceName());

        View list = fate.getView().findViewById(R.id.fragment_search_list);
        View cards = fate.getView().findViewById(R.id.fragment_fate_slidingcard);
        assertTrue(await(() -> {
            // The fate tab has both a list and a sliding card view. Their texts are joined so the
            // check passes whichever one shows results: Cindy must appear and Amy must not.
            String shown = String.join("|", texts(list)) + String.join("|", texts(cards));
            return shown.contains("Cindy") && !shown.contains("Amy");
        }));
    }

    @Test
    public void choicesAreStoredOnlyWhenDoneAndShownAgainLater() {
        signIn("seed-eric");
        loadParameters();
        SearchRangeActivity range = launch(SearchRangeActivity.class);
        choose(range, R.id.search_occupation_layout, "Finance");
        choose(range, R.id.search_income_layout, "40,000–60,000");
        choose(range, R.id.search_location_layout, getString(R.string.no_limit));
        View age = range.findViewById(R.id.search_age_seekbar);
        // A down and up at the seekbar's full width move the upper end to its maximum, giving the
        // range "18 - 70".
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            age.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, age.getWidth(), 1, 0));
        }
        assertEquals("18 - 70", text(range, R.id.search_age_range));
        assertEquals("Finance", text(range, R.id.search_occupation));
        assertEquals("NT$ 40,000–60,000", text(range, R.id.search_income_range));
        // Before done is clicked nothing is stored, and occupation is still -1, the value a
        // no-limit choice stores below.
        assertEquals(-1, MatcherInfoStore.getMatcherInfo().getOccupation());

        range.findViewById(R.id.title_bar_right_text).performClick();
        MatcherInfo stored = MatcherInfoStore.getMatcherInfo();
        // Finance is stored as occupation 3 and the income band as "3". A no-limit location is
        // stored as the province name "all".
        assertEquals(3, stored.getOccupation());
        assertEquals("3", stored.getIncome());
        assertEquals("all", stored.getArea().getProvinceName());
        assertEquals(70, stored.getMaxAge());

        SearchRangeActivity again = launch(SearchRangeActivity.class);
        assertEquals("Finance", text(again, R.id.search_occupation));
        assertEquals("NT$ 40,000–60,000", text(again, R.id.search_income_range));
        assertEquals(getString(R.string.no_limit), text(again, R.id.search_location));
        assertEquals("18 - 70", text(again, R.id.search_age_range));
        // the picker opens on the current choice; confirming it unchanged keeps it
        choose(again, R.id.search_income_layout, null);
        assertEquals("NT$ 40,000–60,000", text(again, R.id.search_income_range));
        // Setting occupation back to no limit stores -1 again, while income keeps "3".
        choose(again, R.id.search_occupation_layout, getString(R.string.no_limit));
        again.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("3", MatcherInfoStore.getMatcherInfo().getIncome());
        assertEquals(-1, MatcherInfoStore.getMatcherInfo().getOccupation());
    }

    /** Opens the picker of the row, taps the option (none: taps nothing) and confirms. */
    private static void choose(SearchRangeActivity range, int row, String option) {
        // Lets pending work from an earlier filter screen finish before the row is clicked.
        settle();
        range.findViewById(row).performClick();
        SearchFilterActivity filter = launch(SearchFilterActivity.class, started(range));
        ListView options = (ListView) filter.findViewById(R.id.search_filter_listview);
        if (option != null) {
            // Searches the adapter with equals on the item text, so option must match an entry
            // exactly.
            int position = 0;
            while (!option.equals(options.getItemAtPosition(position))) {
                position++;
            }
            int at = position;
            // setSelection scrolls the row into view. A ListView has child views only for visible
            // rows, so the child index is the position minus the first visible position; for
            // example, position 12 with 9 first visible is child 3.
            options.setSelection(at);
            assertTrue(settle(() -> options.getChildAt(at - options.getFirstVisiblePosition()) != null));
            options.getChildAt(at - options.getFirstVisiblePosition()).performClick();
        }
        filter.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(filter.isFinishing());
        // 300 ms of looper time lets delayed work after the filter screen closes run before the
        // caller reads the range screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Reads a string resource from the application, so expected labels such as no_limit come from
     * the app's own resources.
     */
    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
