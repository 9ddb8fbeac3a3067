/*
 * Builds most dialogs from one AlertFragment. create sets the title, message, positive text and
 * cancel flag, and each show method then sets a second button, a hint or a listener directly on
 * the fragment's fields before showing it under a fixed tag. The fragment builds an AlertDialog
 * from those fields in onCreateDialog and sends both buttons through its own onClick. Date dialogs
 * go to ThreeWheelDialog instead.
 */
package com.library.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.library.dialog.EditDialogListener;
import com.library.dialog.OnDialogClickListener;
import com.library.dialog.ThreeWheelDialog;

/**
 * Shows the common dialogs. Button texts left null read "OK" and "Cancel".
 */
public class DialogUtil {

    public static void showDialog(FragmentManager manager, String title, String message, String positiveText,
                                  String negativeText, boolean cancelable, OnDialogClickListener listener) {
        AlertFragment fragment = create(title, message, positiveText, cancelable);
        // mTwoButtons is what adds the negative button; setting mNegative alone would not.
        fragment.mTwoButtons = true;
        fragment.mNegative = negativeText;
        fragment.mListener = listener;
        fragment.show(manager, "library_dialog");
    }

    public static void showDialog(FragmentManager manager, String title, String message, String positiveText,
                                  boolean cancelable, OnDialogClickListener listener) {
        // This form shows only the positive button, so the listener's onNegativeClick is never
        // called from it.
        AlertFragment fragment = create(title, message, positiveText, cancelable);
        fragment.mListener = listener;
        fragment.show(manager, "library_dialog");
    }

    /**
     * A dialog with a text field showing the hint; the positive button hands over the text entered.
     */
    public static void showEditDialog(FragmentManager manager, String title, String hint, String positiveText,
                                      String negativeText, boolean cancelable, EditDialogListener listener) {
        // A null message leaves the text field as the dialog body; setting mEditListener is what
        // makes onCreateDialog add that field and sends the clicks to it.
        AlertFragment fragment = create(title, null, positiveText, cancelable);
        fragment.mTwoButtons = true;
        fragment.mNegative = negativeText;
        fragment.mHint = hint;
        fragment.mEditListener = listener;
        fragment.show(manager, "library_edit_dialog");
    }

    /**
     * @param date the date shown first, "yyyy-MM-dd", or null
     */
    public static void showDateDialog(FragmentManager manager, String title, String positiveText, String negativeText,
                                      String date, boolean cancelable, ThreeWheelDialog.OnSelectListener listener) {
        ThreeWheelDialog.newInstance(title, positiveText, negativeText, date, cancelable, listener)
                .show(manager, "library_date_dialog");
    }

    private static AlertFragment create(String title, String message, String positiveText, boolean cancelable) {
        AlertFragment fragment = new AlertFragment();
        fragment.mTitle = title;
        fragment.mMessage = message;
        fragment.mPositive = positiveText;
        // Kept on the fragment, which applies it to the dialog it creates.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    public static class AlertFragment extends DialogFragment implements DialogInterface.OnClickListener {

        private String mTitle;
        private String mMessage;
        private String mHint;
        private String mPositive;
        private String mNegative;
        private boolean mTwoButtons;
        private OnDialogClickListener mListener;
        private EditDialogListener mEditListener;
        private EditText mEditText;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mMessage)
                    .setPositiveButton(mPositive != null ? mPositive : getString(android.R.string.ok), this);
            if (mTwoButtons) {
                builder.setNegativeButton(mNegative != null ? mNegative : getString(android.R.string.cancel), this);
            }
            if (mEditListener != null) {
                // The EditText is made here and kept in a field, so onClick can read its text when
                // the positive button is pressed.
                mEditText = new EditText(getActivity());
                mEditText.setHint(mHint);
                builder.setView(mEditText);
            }
            return builder.create();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // getButton turns the which code back into the button view that is passed to the
            // listener.
            View button = ((AlertDialog) dialog).getButton(which);
            boolean positive = which == DialogInterface.BUTTON_POSITIVE;
            // An edit listener takes precedence; otherwise the plain listener gets the click, and
            // its negative branch is reached only when a second button was added.
            if (mEditListener != null) {
                if (positive) {
                    mEditListener.onPositiveClick(button, mEditText.getText().toString());
                } else {
                    mEditListener.onNegativeClick(button);
                }
            } else if (positive) {
                mListener.onPositiveClick(button);
            } else {
                mListener.onNegativeClick(button);
            }
        }
    }
}
