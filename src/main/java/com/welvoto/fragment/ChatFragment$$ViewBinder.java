package com.welvoto.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.RefreshRecyclerView;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FragmentUnbinder<>(target, finder, source);
    }

    protected static class FragmentUnbinder<T extends ChatFragment> implements Unbinder {

        protected T target;

        protected FragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_chat_recyclerview, "field 'mRecyclerView'", RefreshRecyclerView.class);
        }
    }

}
