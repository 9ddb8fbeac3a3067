/*
 * Binds VisitorFragment's single refreshable list from R.id.fragment_visitor_recyclerview into its
 * mRecyclerView field. The lookup is required, so the bind fails if the layout lacks that id, and
 * initView and initListeners rely on the field being set.
 */
package com.welvoto.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.RefreshRecyclerView;

public class VisitorFragment$$ViewBinder<T extends VisitorFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new VisitorFragment$$ViewBinder.VisitorFragmentUnbinder(target, finder, source);
    }

    protected static class VisitorFragmentUnbinder<T extends VisitorFragment> implements Unbinder {
        protected T target;

        protected VisitorFragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_visitor_recyclerview, "field 'mRecyclerView'", RefreshRecyclerView.class);
        }
    }
}
