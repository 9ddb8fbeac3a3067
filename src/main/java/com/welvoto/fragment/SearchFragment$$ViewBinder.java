/*
 * Binds SearchFragment's list, empty-state panel and clear icon by resource id into its
 * package-private fields. The lookups are required, so a layout lacking any of these ids fails at
 * bind time rather than later, when initView first uses the field.
 */
package com.welvoto.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.RefreshRecyclerView;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new SearchFragment$$ViewBinder.SearchFragmentUnbinder(target, finder, source);
    }

    protected static class SearchFragmentUnbinder<T extends SearchFragment> implements Unbinder {
        protected T target;

        protected SearchFragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.mRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_search_list, "field 'mRefreshRecyclerView'", RefreshRecyclerView.class);
            target.mLlEmpty = finder.findRequiredViewAsType(source, R.id.fragment_search_empty, "field 'mLlEmpty'", LinearLayout.class);
            target.mIvClear = finder.findRequiredViewAsType(source, R.id.fragment_search_clear_tip, "field 'mIvClear'", ImageView.class);
        }
    }
}
