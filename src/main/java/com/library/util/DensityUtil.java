package com.library.util;

import android.content.Context;

public class DensityUtil {

    /** Pixels for a length in dp on this screen, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
