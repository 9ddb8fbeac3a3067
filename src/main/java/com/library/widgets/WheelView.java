/*
 * Holds one scroll offset in pixels from which every item's position is drawn. Touch moves change
 * it directly; on release a Scroller flings from there with the end point snapped to a whole item,
 * and computeScroll copies the Scroller's position into the offset each frame. The selected index
 * follows the offset while dragging and is fixed at release to the item the fling ends on.
 */
package com.library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of strings: the selected item sits in the middle between two lines, the items
 * around it are drawn smaller and lighter. Dragged or flung by touch; it always settles on an item.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final float mTextSize;
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;
    /** Scroll distance in pixels; mSelectedIndex * mItemHeight when settled. */
    private float mOffset;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 a row is 80px and the text 32px, so the default height of five rows is
        // 400px.
        mItemHeight = 40 * density;
        mTextSize = 16 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setData(List<String> data) {
        // The list is kept as passed, and the previous index is clamped into it.
        mItems = data == null ? new ArrayList<String>() : data;
        setDefaultIndex(mSelectedIndex);
    }

    /** Selects the item at index; a negative index selects the first item. */
    public void setDefaultIndex(int index) {
        mScroller.forceFinished(true);
        // With an empty list the upper bound is -1, which the max turns into 0, and
        // getSelectedItem then returns null.
        mSelectedIndex = Math.max(0, Math.min(index, mItems.size() - 1));
        mOffset = mSelectedIndex * mItemHeight;
        invalidate();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public String getSelectedItem() {
        return mItems.isEmpty() ? null : mItems.get(mSelectedIndex);
    }

    private float maxOffset() {
        return Math.max(0, mItems.size() - 1) * mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (VISIBLE_ITEMS * mItemHeight), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);
        for (int i = 0; i < mItems.size(); i++) {
            // Item i sits i rows below the centre, shifted up by the offset, so the item whose row
            // equals the offset lands between the two lines.
            float y = centerY + i * mItemHeight - mOffset;
            float distance = Math.abs(y - centerY) / mItemHeight;
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            boolean selected = i == mSelectedIndex;
            // Unselected text shrinks 10% per row of distance down to 70%: two rows away from 32px
            // gives 25.6px.
            mPaint.setTextSize(selected ? mTextSize * 1.1f : mTextSize * Math.max(0.7f, 1 - distance * 0.1f));
            mPaint.setColor(selected ? 0xFF333333 : 0xFF999999);
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(mItems.get(i), centerX, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset and brings later items to the centre; the
                // offset stays between the first and last item.
                mOffset = Math.max(0, Math.min(maxOffset(), mOffset + mLastY - event.getY()));
                mLastY = event.getY();
                mSelectedIndex = Math.round(mOffset / mItemHeight);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Velocity is in pixels per second, negated because the offset grows as the finger
                // moves up; below the minimum fling speed it is 0 and the wheel snaps to the
                // nearest item.
                settle(Math.abs(velocity) > mMinFlingVelocity ? -velocity : 0);
                return true;
            default:
                return true;
        }
    }

    /** Picks the item the wheel comes to rest on and scrolls there. */
    private void settle(int velocity) {
        // With zero velocity the fling ends where it starts, so rounding picks the nearest item;
        // the limits keep the end inside the list.
        mScroller.fling(0, Math.round(mOffset), 0, velocity, 0, 0, 0, Math.round(maxOffset()));
        mSelectedIndex = Math.round(mScroller.getFinalY() / mItemHeight);
        // Moves the fling's end onto the exact row of the chosen item, so the wheel stops centred
        // on it.
        mScroller.setFinalY(Math.round(mSelectedIndex * mItemHeight));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            invalidate();
        }
    }
}
