/*
 * An adapter observer rebuilds the card views on every data change. Touches are intercepted once a
 * move passes the touch slop; the drag then moves and tilts the top card, and the release either
 * sends it out or snaps it back. Sending a card out removes only its view, stores its data for
 * revert and calls the listeners; the owner removes the data and notifies the adapter, which
 * triggers a fresh layout.
 */
package com.library.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * A stack of cards from a BaseAdapter: position 0 is the top card, up to three cards are shown.
 * The top card leaves to the left or right when dragged past a third of the width or by
 * swipeLeft()/swipeRight(); the owner is told which data left and then removes it from the adapter.
 * The last card that left can be brought back once with revert().
 */
public class SlidingCardLayout extends FrameLayout {
    /**
     * Only this many card views are built; cards further down are not inflated until they move up.
     */
    private static final int VISIBLE_CARDS = 3;
    /** onAdapterAboutToEmpty is sent when this many cards or fewer remain. */
    private static final int ABOUT_TO_EMPTY = 3;

    public interface OnCardSlidingListener {
        void onTopCardRemoved();

        /** @param percent drag of the top card, -1 (left) .. 1 (right) */
        void onScroll(float percent);

        /** @param remaining number of cards left in the adapter */
        void onAdapterAboutToEmpty(int remaining);

        void onLeftCardExit(Object data);

        void onRightCardExit(Object data);
    }

    public interface OnCardItemClickListener {
        void onItemClick(View itemView, Object data);
    }

    public interface OnRevertListener {
        /** Put revertData back into the adapter at currentIndex. */
        void onRevert(int currentIndex, Object revertData);

        /** @param deletedDataPosition where the removed card's data is in the adapter now, -1 if not in it */
        void onRevertStateChanged(boolean isRevertValid, int deletedDataPosition);
    }

    private BaseAdapter mAdapter;
    private View mTopCardView;
    private OnCardSlidingListener mSlidingListener;
    private OnCardItemClickListener mItemClickListener;
    private OnRevertListener mRevertListener;
    /**
     * Data of the last card that left; one level only, cleared by revert.
     */
    private Object mRevertData;
    /**
     * Limits onAdapterAboutToEmpty to one call until the adapter grows again.
     */
    private boolean mAboutToEmptySent;
    /**
     * Count seen at the last change, used to detect growth.
     */
    private int mLastCount;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mDragging;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = mAdapter.getCount();
            if (count > mLastCount) {
                mAboutToEmptySent = false;
            }
            mLastCount = count;
            layoutCards();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set is handled like a change: the count is read again and the
            // cards are rebuilt.
            onChanged();
        }
    };

    public SlidingCardLayout(Context context) {
        this(context, null);
    }

    public SlidingCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The adapter must be non-null; the old adapter stops being observed, and the direct onChanged
     * call builds the first cards.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mObserver.onChanged();
    }

    public void setOnCardSlidingListener(OnCardSlidingListener listener) {
        mSlidingListener = listener;
    }

    public void setOnCardItemClickListener(OnCardItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnRevertListener(OnRevertListener listener) {
        mRevertListener = listener;
    }

    public View getTopCardView() {
        return mTopCardView;
    }

    public void swipeLeft() {
        exitTopCard(false);
    }

    public void swipeRight() {
        exitTopCard(true);
    }

    /** Brings back the card that left last; it goes on top again. */
    public void revert() {
        if (mRevertData == null || mRevertListener == null) {
            return;
        }
        // mRevertData is cleared before the callbacks, so a second call does nothing; the index is
        // reported before onRevert reinserts the data, and insertion is always asked for at 0.
        Object data = mRevertData;
        mRevertData = null;
        mRevertListener.onRevertStateChanged(false, indexOf(data));
        mRevertListener.onRevert(0, data);
    }

    /** Brings back the card that left last, e.g. when sending its like failed. */
    public void restoreLastCard() {
        revert();
    }

    /**
     * Rebuilds every card view from scratch without reusing old ones. Cards are added from the
     * back, so position 0 is added last and drawn on top; at density 2 the card at position 2 sits
     * 32px lower at 90% scale.
     */
    private void layoutCards() {
        removeAllViews();
        mTopCardView = null;
        int shown = Math.min(VISIBLE_CARDS, mAdapter.getCount());
        float step = getResources().getDisplayMetrics().density * 8;
        for (int i = shown - 1; i >= 0; i--) {
            View card = mAdapter.getView(i, null, this);
            card.setTranslationY(step * i);
            card.setScaleX(1 - 0.05f * i);
            card.setScaleY(1 - 0.05f * i);
            addView(card);
            mTopCardView = card;
        }
        if (mTopCardView != null) {
            // Only the top card is clickable, and it reports the adapter's item 0 at click time.
            mTopCardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null && mAdapter.getCount() > 0) {
                        mItemClickListener.onItemClick(v, mAdapter.getItem(0));
                    }
                }
            });
        }
    }

    private void exitTopCard(boolean toRight) {
        if (mTopCardView == null || mAdapter.getCount() == 0) {
            return;
        }
        // Order: store data for revert, push the drag to a full ±1, remove the view, report the
        // exit and removal, check for running low, then report the revert state.
        Object data = mAdapter.getItem(0);
        mRevertData = data;
        if (mSlidingListener != null) {
            mSlidingListener.onScroll(toRight ? 1 : -1);
        }
        removeView(mTopCardView);
        mTopCardView = null;
        if (mSlidingListener != null) {
            if (toRight) {
                mSlidingListener.onRightCardExit(data);
            } else {
                mSlidingListener.onLeftCardExit(data);
            }
            mSlidingListener.onTopCardRemoved();
            // Read after the exit callbacks, so a synchronous removal counts: 4 cards with the
            // owner removing one gives remaining 3 and fires.
            int remaining = mAdapter.getCount();
            if (remaining <= ABOUT_TO_EMPTY && !mAboutToEmptySent) {
                mAboutToEmptySent = true;
                mSlidingListener.onAdapterAboutToEmpty(remaining);
            }
        }
        if (mRevertListener != null) {
            // If the owner already removed the data, the index reported is -1.
            mRevertListener.onRevertStateChanged(true, indexOf(data));
        }
    }

    private int indexOf(Object data) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Compares by identity, not equals, so the very object that left is looked for.
            if (mAdapter.getItem(i) == data) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down never intercepts, so taps still reach the cards; a later move farther than the
        // slop from the down point turns on dragging.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTopCardView != null
                && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTopCardView == null) {
            return false;
        }
        // Offsets are measured from the down point recorded at intercept or here.
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                mTopCardView.setTranslationX(dx);
                mTopCardView.setTranslationY(ev.getY() - mDownY);
                // Dragging a full view width tilts the card 20 degrees.
                mTopCardView.setRotation(dx / getWidth() * 20);
                if (mSlidingListener != null) {
                    // Scaled so a third of the width reads as ±1: at width 900, dx 150 gives 0.5
                    // and dx 300 or more gives 1, the same point where a release exits.
                    mSlidingListener.onScroll(Math.max(-1, Math.min(1, dx * 3 / getWidth())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Needs strictly more than a third of the width on an up event; a cancel always
                // snaps back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    exitTopCard(dx > 0);
                } else {
                    mTopCardView.setTranslationX(0);
                    mTopCardView.setTranslationY(0);
                    mTopCardView.setRotation(0);
                    if (mSlidingListener != null) {
                        mSlidingListener.onScroll(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
