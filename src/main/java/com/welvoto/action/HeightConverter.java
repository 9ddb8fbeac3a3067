package com.welvoto.action;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Heights are stored as centimetre numbers ("170") and shown as "170cm".
 */
public class HeightConverter {

    private static final String UNIT = "cm";

    /**
     * "170" or "170.0" gives "170cm"; null, empty, "0" or a non-number gives "".
     */
    public static String formatHeight(String cm) {
        if (TextUtils.isEmpty(cm)) {
            return "";
        }
        try {
            long value = Math.round(Double.parseDouble(cm.trim()));
            return value == 0 ? "" : value + UNIT;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static List<String> getHeightList() {
        List<String> list = new ArrayList<>();
        for (int cm = 140; cm <= 210; cm++) {
            list.add(cm + UNIT);
        }
        return list;
    }

    /**
     * "170cm" gives "170".
     */
    public static String parseCm(String displayText) {
        return displayText.replace(UNIT, "").trim();
    }
}
