package com.library.dialog;

import android.view.View;

/**
 * Clicks on a dialog's buttons; a one-button dialog only has the positive one.
 */
public interface OnDialogClickListener {

    void onPositiveClick(View view);

    default void onNegativeClick(View view) {
    }
}
