/*
 * Checks the date dialog shown by DialogUtil: each pick opens it with a given date, presses OK at
 * once and records the year, month and day the listener receives, so each result shows where the
 * wheels start for that date.
 */
package com.library.dialog;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.library.util.DialogUtil;
import com.welvoto.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreeWheelDialogTest {

    private final FragmentActivity mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> mPicked = new ArrayList<>();

    /**
     * Idles the main looper after showing, so the fragment is committed and found by its tag, and
     * again after the click, so the listener has run.
     */
    private void pick(String shownDate) {
        DialogUtil.showDateDialog(mActivity.getSupportFragmentManager(), "Birthday", "OK", "Cancel", shownDate, false,
                new ThreeWheelDialog.OnSelectListener() {
                    public void onPositiveClick(View view, String year, String month, String day) {
                        mPicked.add(year + "-" + month + "-" + day);
                    }

                    public void onNegativeClick(View view) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("library_date_dialog");
        dialog.getView().findViewById(R.id.library_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedDayIsClampedToTheMonthAndUnknownDatesStartAtTheFirstRow() {
        // The first row of the year wheel is the current year minus 80.
        int first = Calendar.getInstance().get(Calendar.YEAR) - 80;
        pick("1990-05-17");
        // Days past a month's end are clamped: 1990 is not a leap year, giving 02-28, while 2000
        // is, giving 02-29.
        pick("1990-02-31");
        pick("2000-02-30");
        // A date the wheels cannot show, or null, starts every wheel at its first row, which reads
        // as 01-01 of the first year.
        pick("1900-13-40");
        pick(null);
        assertEquals(Arrays.asList("1990-05-17", "1990-02-28", "2000-02-29", first + "-01-01", first + "-01-01"),
                mPicked);
    }
}
