/*
 * A single-wheel picker for province that lists the area options and preselects the province saved
 * for the user. The chosen entry goes to the listener passed to newInstance.
 */
package com.welvoto.dialog;

import android.text.TextUtils;

import com.welvoto.storage.UserInfoStore;
import com.library.dialog.OneWheelDialog;
import com.library.widgets.WheelView;

import java.util.List;

public class LocationWheelDialog extends OneWheelDialog {

    private OnWheelSelectListener callback;

    public static LocationWheelDialog newInstance(String title, OnWheelSelectListener callback) {
        LocationWheelDialog dialog = new LocationWheelDialog();
        dialog.callback = callback;
        dialog.setArguments(createArguments(title, null, null, null, true));
        return dialog;
    }

    @Override
    protected void initWheelView(WheelView wheelView) {
        // This list both fills the wheel and is used to find the saved province's index, so both
        // must refer to the same list.
        List<String> provinceList = com.welvoto.data.AreaOptions.getAreaList();
        wheelView.setData(provinceList);
        // Preselect the user's saved province if there is one
        String provinceName = UserInfoStore.getProvinceName();
        if (!TextUtils.isEmpty(provinceName)) {
            // indexOf returns -1 when the saved name is not in the list, and that value is passed
            // to the wheel unchanged.
            wheelView.setDefaultIndex(provinceList.indexOf(provinceName));
        }
    }

    @Override
    protected OnWheelSelectListener getSelectListener() {
        return callback;
    }
}
