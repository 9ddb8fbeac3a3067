package com.library.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that starts one refresh by itself the first time it is shown, so the screen
 * loads its data without a pull.
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener mRefreshListener;
    private boolean mAutoRefreshed;

    public AutoSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        mRefreshListener = listener;
        autoRefreshOnce();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        autoRefreshOnce();
    }

    private void autoRefreshOnce() {
        if (mAutoRefreshed || mRefreshListener == null || !isAttachedToWindow()) {
            return;
        }
        mAutoRefreshed = true;
        setRefreshing(true);
        mRefreshListener.onRefresh();
    }
}
