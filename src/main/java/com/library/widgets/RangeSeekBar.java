/*
 * Keeps each thumb as a fraction of the range, converting fractions to pixels for drawing, back
 * from pixels for touch, and to rounded values for callers. A touch down picks a thumb and moves
 * it to the touch point, later moves keep dragging it, and up or cancel ends the drag. Neither
 * thumb can pass the other, and the listener hears only when a rounded value changes.
 */
package com.library.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar with two thumbs picking a range between an absolute minimum and maximum, read
 * from the layout's android:min and android:max (default 0..100). Values are whole numbers, so T is Integer.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    // android.R.attr.max < android.R.attr.min, as obtainStyledAttributes needs ascending ids
    private static final int[] ATTRS = {android.R.attr.max, android.R.attr.min};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final int mAbsoluteMin;
    private final int mAbsoluteMax;
    /** Thumb positions as fractions 0..1 of the range. */
    private double mNormalizedMin = 0;
    private double mNormalizedMax = 1;
    /**
     * Which thumb is being dragged: true for min, false for max, null when no drag is in progress,
     * in which case moveThumb does nothing.
     */
    private Boolean mDraggingMin;
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Thumb radius is 12dp, for example 24px at density 2.
        mThumbRadius = 12 * getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mAbsoluteMax = a.getInt(0, 100);
        mAbsoluteMin = a.getInt(1, 0);
        a.recycle();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    public void setSelectedMinValue(T value) {
        // Capped at the current max, so order matters: with the range at 0..20 of 0..100, setting
        // min to 50 first gives 20; set the max first when moving the range up.
        mNormalizedMin = Math.min(normalize(value), mNormalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        mNormalizedMax = Math.max(normalize(value), mNormalizedMin);
        invalidate();
    }

    private double normalize(T value) {
        // Example: min 0, max 100 and value 30 give 0.3; values outside the range clamp to 0 or 1.
        double n = (value.doubleValue() - mAbsoluteMin) / (mAbsoluteMax - mAbsoluteMin);
        return Math.max(0, Math.min(1, n));
    }

    @SuppressWarnings("unchecked")
    private T valueOf(double normalized) {
        double v = mAbsoluteMin + normalized * (mAbsoluteMax - mAbsoluteMin);
        // Rounds to the nearest whole value: 0.304 of 0..100 gives 30.
        return (T) Integer.valueOf((int) Math.round(v));
    }

    private float toX(double normalized) {
        // The track is inset by a thumb radius at both ends so thumbs stay inside: width 500, no
        // padding and radius 24 give a 452px track, and 0.5 maps to x 250.
        return (float) (getPaddingLeft() + mThumbRadius
                + normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius));
    }

    private double toNormalized(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius;
        // Inverse of toX, clamped to 0..1; while the track width is not positive every touch maps
        // to 0.
        return width <= 0 ? 0 : Math.max(0, Math.min(1, (x - getPaddingLeft() - mThumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for one thumb plus vertical padding.
        int height = (int) (2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float minX = toX(mNormalizedMin);
        float maxX = toX(mNormalizedMax);
        mPaint.setStrokeWidth(mThumbRadius / 3);
        mPaint.setColor(0xFFCCCCCC);
        canvas.drawLine(toX(0), cy, toX(1), cy, mPaint);
        mPaint.setColor(0xFFFF5A79);
        canvas.drawLine(minX, cy, maxX, cy, mPaint);
        canvas.drawCircle(minX, cy, mThumbRadius, mPaint);
        canvas.drawCircle(maxX, cy, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double n = toNormalized(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // take the nearer thumb; when both are on one spot, the side of the touch decides
                double toMin = Math.abs(n - mNormalizedMin);
                double toMax = Math.abs(n - mNormalizedMax);
                mDraggingMin = toMin < toMax || (toMin == toMax && n < mNormalizedMin);
                // Stops a scrolling parent from taking over the drag until up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The chosen thumb jumps to the touch point right away.
                moveThumb(n);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(n);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDraggingMin = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(double n) {
        if (mDraggingMin == null) {
            return;
        }
        T oldMin = valueOf(mNormalizedMin);
        T oldMax = valueOf(mNormalizedMax);
        if (mDraggingMin) {
            mNormalizedMin = Math.min(n, mNormalizedMax);
        } else {
            mNormalizedMax = Math.max(n, mNormalizedMin);
        }
        invalidate();
        T min = valueOf(mNormalizedMin);
        T max = valueOf(mNormalizedMax);
        // Fires only when a rounded value changes; on a 452px track over 0..100, a move of a few
        // pixels may change nothing.
        if (mListener != null && (!min.equals(oldMin) || !max.equals(oldMax))) {
            mListener.onRangeSeekBarValuesChanged(this, min, max);
        }
    }
}
