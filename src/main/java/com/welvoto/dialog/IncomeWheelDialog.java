/*
 * A single-wheel picker for income that fills the wheel from the profile income options, starts at
 * the middle entry, and passes the selection to the listener given in newInstance.
 */
package com.welvoto.dialog;

import com.welvoto.action.ProfileOptions;
import com.library.dialog.OneWheelDialog;
import com.library.widgets.WheelView;

import java.util.List;

public class IncomeWheelDialog extends OneWheelDialog {

    private OnWheelSelectListener callback;

    public static IncomeWheelDialog newInstance(String title, OnWheelSelectListener callback) {
        IncomeWheelDialog dialog = new IncomeWheelDialog();
        // The listener is kept on the instance; only the title goes into the arguments bundle.
        dialog.callback = callback;
        dialog.setArguments(createArguments(title, null, null, null, true));
        return dialog;
    }

    @Override
    protected void initWheelView(WheelView wheelView) {
        List<String> incomeList = ProfileOptions.getWorkMoneyList();
        wheelView.setData(incomeList);
        // Start in the middle of the list
        wheelView.setDefaultIndex(incomeList.size() / 2);
    }

    @Override
    protected OnWheelSelectListener getSelectListener() {
        return callback;
    }
}
