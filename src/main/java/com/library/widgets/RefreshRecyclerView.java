package com.library.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh list: a SwipeRefreshLayout around a RecyclerView with a loading view under the
 * list while the next page loads. Loading more starts when the user scrolls to the end of the list;
 * the screen reports the result of each load with refreshComplete / loadMoreComplete. After a failed
 * load, loading more waits until a load succeeds (a pull to refresh retries).
 */
public class RefreshRecyclerView extends AutoSwipeRefreshLayout {
    /** Result of a load: the page arrived. */
    public static final int STATE_SUCCESS = 1;
    /** Result of a load: the request failed. */
    public static final int STATE_FAILED = 3;

    public interface OnLoadingMoreListener {
        void onLoadingMore();
    }

    private final RecyclerView mRecyclerView;
    private final FrameLayout mLoadingContainer;
    private OnLoadingMoreListener mLoadingMoreListener;
    private boolean mLoadingMore;
    private int mLastState = STATE_SUCCESS;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mRecyclerView = new RecyclerView(context);
        content.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mLoadingContainer = new FrameLayout(context);
        mLoadingContainer.setVisibility(View.GONE);
        content.addView(mLoadingContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    startLoadingMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /** The view shown under the list while the next page loads. */
    public void setLoadingView(View loadingView) {
        mLoadingContainer.removeAllViews();
        mLoadingContainer.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener listener) {
        mLoadingMoreListener = listener;
    }

    /** The pull-to-refresh load finished with STATE_SUCCESS or STATE_FAILED. */
    public void refreshComplete(int state) {
        mLastState = state;
        setRefreshing(false);
    }

    /** The load of the next page finished with STATE_SUCCESS or STATE_FAILED. */
    public void loadMoreComplete(int state) {
        mLastState = state;
        mLoadingMore = false;
        mLoadingContainer.setVisibility(View.GONE);
    }

    private void startLoadingMore() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (mLoadingMoreListener == null || mLoadingMore || isRefreshing() || mLastState != STATE_SUCCESS
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        mLoadingMore = true;
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoadingMoreListener.onLoadingMore();
    }

    @Override
    public boolean canChildScrollUp() {
        return mRecyclerView.canScrollVertically(-1);
    }
}
