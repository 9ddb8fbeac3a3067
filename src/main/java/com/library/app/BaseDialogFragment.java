/*
 * Gives dialog fragments a shared argument bundle and a fixed setup order. A factory builds the
 * bundle with createArguments. onCreate applies the no-title style and the cancel flag.
 * onCreateView inflates getLayoutId and hands the root to initViews, where a subclass reads its
 * texts through the getters. Each getter returns null when no arguments were set.
 */
package com.library.app;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog showing the layout of {@link #getLayoutId()}, set up in {@link #initViews(View)}. Its
 * arguments (see {@link #createArguments}) carry a title, a message, button texts and whether it
 * may be cancelled.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "library_dialog_title";
    private static final String KEY_MESSAGE = "library_dialog_message";
    private static final String KEY_POSITIVE = "library_dialog_positive";
    private static final String KEY_NEGATIVE = "library_dialog_negative";
    private static final String KEY_CANCELABLE = "library_dialog_cancelable";

    /**
     * The bundle is meant for setArguments; a null text is stored as null and reads back as null.
     */
    protected static Bundle createArguments(String title, String message, String positiveText, String negativeText,
                                            boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_POSITIVE, positiveText);
        args.putString(KEY_NEGATIVE, negativeText);
        args.putBoolean(KEY_CANCELABLE, cancelable);
        return args;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View parent);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the window's own title bar, so any title has to be shown by the
        // layout itself.
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            // A bundle without the flag leaves the dialog cancelable; with no bundle at all the
            // fragment keeps its current setting.
            setCancelable(getArguments().getBoolean(KEY_CANCELABLE, true));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // initViews runs on the inflated root before it is returned, so subclasses can find and
        // wire child views by id there.
        initViews(view);
        return view;
    }

    protected Bundle getDialogArguments() {
        return getArguments();
    }

    protected String getDialogTitle() {
        return getArgument(KEY_TITLE);
    }

    protected String getDialogMessage() {
        return getArgument(KEY_MESSAGE);
    }

    protected String getPositiveText() {
        return getArgument(KEY_POSITIVE);
    }

    protected String getNegativeText() {
        return getArgument(KEY_NEGATIVE);
    }

    private String getArgument(String key) {
        return getArguments() != null ? getArguments().getString(key) : null;
    }
}
