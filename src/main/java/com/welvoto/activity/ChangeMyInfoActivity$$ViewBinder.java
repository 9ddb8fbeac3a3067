/*
 * Connects the list view of a ChangeMyInfoActivity to its mListView field: bind creates an
 * unbinder whose constructor finds the view in the given source and assigns it.
 */
package com.welvoto.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;

public class ChangeMyInfoActivity$$ViewBinder<T extends ChangeMyInfoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ChangeMyInfoUnbinder<>(target, finder, source);
    }

    protected static class ChangeMyInfoUnbinder<T extends ChangeMyInfoActivity> implements Unbinder {
        protected T target;

        protected ChangeMyInfoUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // ButterKnife throws here if the layout has no view with this id, so a successful bind
            // always leaves mListView set.
            target.mListView = finder.findRequiredViewAsType(source, R.id.lv_myinfo, "field 'mListView'", ListView.class);
        }
    }
}
