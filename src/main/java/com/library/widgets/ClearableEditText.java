/*
 * Keeps the clear icon in the right compound-drawable slot in step with the text through its own
 * TextWatcher, and clears the text when an up event lands on the icon's area. An optional callback
 * receives every onTextChanged after the icon has been updated.
 */
package com.library.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its end, shown while there is text; tapping the icon clears the text.
 */
public class ClearableEditText extends EditText {

    public interface TextWatcherCallback {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private final Drawable mClearDrawable;
    private TextWatcherCallback mCallback;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        // The icon is 1.5 times the text size, so 32px text gives a 48px square; bounds must be
        // set because setCompoundDrawables uses the drawable's own bounds.
        int size = (int) (getTextSize() * 1.5f);
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
                if (mCallback != null) {
                    mCallback.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Covers text set during super construction, before the watcher was added.
        updateClearIcon();
    }

    public void setTextWatcherCallback(TextWatcherCallback callback) {
        mCallback = callback;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Slots 0, 1 and 3 keep whatever was set before; only slot 2, the right one, changes.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon's width measured in from the right padding edge; setText runs
        // the watcher, which hides the icon and informs the callback.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
