/*
 * Fills three wheels with year, month and day texts and reports the chosen date as separate
 * strings. newInstance keeps the listener on the instance and passes the start date in the message
 * slot of the base arguments. initViews builds the lists, moves the wheels to that date when it
 * has three parts, and wires both buttons. The positive button checks the day against the real
 * length of the chosen month.
 */
package com.library.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.library.app.BaseDialogFragment;
import com.library.util.TimeUtil;
import com.library.widgets.WheelView;
import com.welvoto.online.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A dialog to pick a birth date on three wheels: year (80 to 18 years back), month and day, as
 * "yyyy", "MM" and "dd". A day past the month's end is taken as its last day.
 */
public class ThreeWheelDialog extends BaseDialogFragment {

    private OnSelectListener mListener;

    /**
     * @param date the date shown first, "yyyy-MM-dd", or null
     */
    public static ThreeWheelDialog newInstance(String title, String positiveText, String negativeText, String date,
                                               boolean cancelable, OnSelectListener listener) {
        ThreeWheelDialog dialog = new ThreeWheelDialog();
        dialog.mListener = listener;
        // The date rides in the message argument and is read back through getDialogMessage in
        // initViews.
        dialog.setArguments(createArguments(title, date, positiveText, negativeText, cancelable));
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.library_dialog_wheel;
    }

    @Override
    protected void initViews(View parent) {
        ((TextView) parent.findViewById(R.id.library_dialog_title)).setText(getDialogTitle());
        final WheelView yearWheel = (WheelView) parent.findViewById(R.id.library_wheel_first);
        final WheelView monthWheel = (WheelView) parent.findViewById(R.id.library_wheel_second);
        final WheelView dayWheel = (WheelView) parent.findViewById(R.id.library_wheel_third);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        // The range runs from thisYear - 80 through thisYear - 18 inclusive, 63 entries, oldest
        // first.
        for (int year = thisYear - 80; year <= thisYear - 18; year++) {
            years.add(String.valueOf(year));
        }
        List<String> months = new ArrayList<>();
        List<String> days = new ArrayList<>();
        // One loop fills both lists: months get "01" to "12", while days always get "01" to "31"
        // whatever the month, which is why the positive button clamps the day.
        for (int i = 1; i <= 31; i++) {
            if (i <= 12) {
                months.add(TimeUtil.formatTwoDigits(i));
            }
            days.add(TimeUtil.formatTwoDigits(i));
        }
        yearWheel.setData(years);
        monthWheel.setData(months);
        dayWheel.setData(days);
        // A value of the form yyyy-MM-dd splits into three parts that are matched as texts, so
        // month and day must be zero-padded to be found; null or any other number of parts leaves
        // the wheels as they are.
        String[] parts = getDialogMessage() != null ? getDialogMessage().split("-") : new String[0];
        if (parts.length == 3) {
            yearWheel.setDefaultIndex(years.indexOf(parts[0]));
            monthWheel.setDefaultIndex(months.indexOf(parts[1]));
            dayWheel.setDefaultIndex(days.indexOf(parts[2]));
        }

        Button negative = (Button) parent.findViewById(R.id.library_dialog_negative);
        negative.setText(getNegativeText());
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onNegativeClick(v);
                dismiss();
            }
        });
        Button positive = (Button) parent.findViewById(R.id.library_dialog_positive);
        positive.setText(getPositiveText());
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar month = Calendar.getInstance();
                // clear() drops the current time fields, so only the year and month set next
                // decide the month's length.
                month.clear();
                // The month wheel's index is used as the zero-based Calendar month, so index 1
                // means February; day 1 keeps the date valid while getActualMaximum reads the
                // month length.
                month.set(Integer.parseInt(yearWheel.getSelectedItem()), monthWheel.getSelectedIndex(), 1);
                // Example: a non-leap year, February and day "31" (index 30) give min(31, 28) =
                // 28, reported as "28".
                int day = Math.min(dayWheel.getSelectedIndex() + 1, month.getActualMaximum(Calendar.DAY_OF_MONTH));
                mListener.onPositiveClick(v, yearWheel.getSelectedItem(), monthWheel.getSelectedItem(),
                        TimeUtil.formatTwoDigits(day));
                dismiss();
            }
        });
    }

    public interface OnSelectListener {

        void onPositiveClick(View view, String year, String month, String day);

        void onNegativeClick(View view);
    }
}
