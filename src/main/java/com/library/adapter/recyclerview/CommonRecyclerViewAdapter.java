package com.library.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each shown with one row layout and filled in by
 * {@link #convert}. It may show a header view above the items and an upload view after them.
 * Positions handed to the listeners and taken by the data methods count items only.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_UPLOAD = Integer.MIN_VALUE + 1;

    protected Context context;
    private final int mLayoutResId;
    private final List<T> mData = new ArrayList<>();
    private View mHeaderView;
    private View mUploadView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public CommonRecyclerViewAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public CommonRecyclerViewAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        mLayoutResId = layoutResId;
        if (data != null) {
            mData.addAll(data);
        }
    }

    protected abstract void convert(int position, RecyclerViewHolder holder, T item);

    /** Row layout for a view type of {@link #getItemViewType(int, Object)}. */
    protected int getItemLayout(int viewType) {
        return mLayoutResId;
    }

    protected int getItemViewType(int position, T item) {
        return 0;
    }

    private int getHeaderCount() {
        return mHeaderView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mData.size() + (mUploadView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        int itemPosition = position - getHeaderCount();
        return itemPosition == mData.size() ? TYPE_UPLOAD : getItemViewType(itemPosition, mData.get(itemPosition));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerViewHolder(mHeaderView);
        }
        if (viewType == TYPE_UPLOAD) {
            return new RecyclerViewHolder(mUploadView);
        }
        View view = LayoutInflater.from(context).inflate(getItemLayout(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition() - getHeaderCount(), holder);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener == null) {
                    return false;
                }
                mOnItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition() - getHeaderCount(), holder);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType != TYPE_HEADER && viewType != TYPE_UPLOAD) {
            int itemPosition = position - getHeaderCount();
            convert(itemPosition, holder, mData.get(itemPosition));
        }
    }

    /** The item at the position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void updateItem(int position, T item) {
        mData.set(position, item);
        notifyItemChanged(position + getHeaderCount());
    }

    /** Removes the item wherever it stands now (rows may have moved since it was bound); nothing when it is gone. */
    public void removeItem(T item) {
        int position = mData.indexOf(item);
        if (position >= 0) {
            removeItem(position);
        }
    }

    /** Redraws the item wherever it stands now; nothing when it is gone. */
    public void updateItem(T item) {
        int position = mData.indexOf(item);
        if (position >= 0) {
            updateItem(position, item);
        }
    }

    /** Shows a copy of the list (null shows no items). */
    public void replaceAll(List<T> data) {
        mData.clear();
        appendAll(data);
    }

    public void appendAll(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View headerView) {
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setOnHeaderClickListener(View.OnClickListener listener) {
        mHeaderView.setOnClickListener(listener);
    }

    /** A view shown after the items, e.g. a tile to add one more. */
    public void setUploadView(View uploadView) {
        mUploadView = uploadView;
        notifyDataSetChanged();
    }

    public void setOnUploadClickListener(View.OnClickListener listener) {
        mUploadView.setOnClickListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, RecyclerViewHolder holder);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, RecyclerViewHolder holder);
    }
}
