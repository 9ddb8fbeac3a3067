package com.library.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * An adapter whose items choose their row layout: {@link #getItemViewType(int, Object)} gives each
 * item a view type and {@link #getItemLayout(int)} the layout for that type.
 */
public abstract class MultiItemRecyclerViewAdapter<T> extends CommonRecyclerViewAdapter<T> {

    protected MultiItemRecyclerViewAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected abstract int getItemLayout(int viewType);

    @Override
    protected abstract int getItemViewType(int position, T item);
}
