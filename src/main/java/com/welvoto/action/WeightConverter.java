package com.welvoto.action;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Weights are stored as kilogram numbers ("60") and shown as "60kg".
 */
public class WeightConverter {

    private static final String UNIT = "kg";

    /**
     * "60" or "60.0" gives "60kg"; null, empty, "0" or a non-number gives "".
     */
    public static String formatWeight(String kg) {
        if (TextUtils.isEmpty(kg)) {
            return "";
        }
        try {
            long value = Math.round(Double.parseDouble(kg.trim()));
            return value == 0 ? "" : value + UNIT;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static List<String> getWeightList() {
        List<String> list = new ArrayList<>();
        for (int kg = 35; kg <= 150; kg++) {
            list.add(kg + UNIT);
        }
        return list;
    }

    /**
     * "60kg" gives "60".
     */
    public static String parseKg(String displayText) {
        return displayText.replace(UNIT, "").trim();
    }
}
