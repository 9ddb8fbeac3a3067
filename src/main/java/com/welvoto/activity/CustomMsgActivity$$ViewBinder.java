/*
 * Connects the list view of a CustomMsgActivity to its mListView field: bind creates an unbinder
 * whose constructor finds the view in the source and assigns it.
 */
package com.welvoto.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;

public class CustomMsgActivity$$ViewBinder<T extends CustomMsgActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new CustomMsgUnbinder<>(target, finder, source);
    }

    protected static class CustomMsgUnbinder<T extends CustomMsgActivity> implements Unbinder {

        protected T target;

        protected CustomMsgUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // ButterKnife throws here if the layout lacks this id, so a successful bind always
            // leaves mListView set.
            target.mListView = finder.findRequiredViewAsType(source, R.id.custom_msg_listview, "field 'mListView'", ListView.class);
        }
    }
}
