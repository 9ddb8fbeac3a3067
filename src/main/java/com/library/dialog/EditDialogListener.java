package com.library.dialog;

import android.view.View;

/**
 * Clicks on the buttons of a dialog asking for a text; the positive one hands over the text entered.
 */
public interface EditDialogListener {

    void onPositiveClick(View view, String text);

    void onNegativeClick(View view);
}
