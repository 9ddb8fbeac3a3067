/*
 * Binds LikeMeFragment's two tab labels and its pager by id, and forwards a tap on either tab to
 * the fragment's onClick. The LikeMeUnbinder constructor runs every lookup, so all three ids must
 * be in the layout when bind is called; the unbinder keeps the target and both tab views.
 */
package com.welvoto.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.ScrollControlViewPager;

public class LikeMeFragment$$ViewBinder<T extends LikeMeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new LikeMeUnbinder<>(target, finder, source);
  }

  protected static class LikeMeUnbinder<T extends LikeMeFragment> implements Unbinder {
    protected T target;

    private View viewTabWantKnow;

    private View viewTabVisitors;

    protected LikeMeUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing id fails here with the quoted field and method description.
      view = finder.findRequiredView(source, R.id.fragment_like_me_tab_want_know, "field 'mTvTabWantKnow' and method 'onClick'");
      target.mTvTabWantKnow = finder.castView(view, R.id.fragment_like_me_tab_want_know, "field 'mTvTabWantKnow'");
      viewTabWantKnow = view;
      // Debouncing drops a tap that arrives while another click is still being handled; the shared
      // onClick switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.fragment_like_me_tab_visitors, "field 'mTvTabVisitors' and method 'onClick'");
      target.mTvTabVisitors = finder.castView(view, R.id.fragment_like_me_tab_visitors, "field 'mTvTabVisitors'");
      viewTabVisitors = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The pager is bound last and gets no click listener.
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.fragment_like_me_viewpager, "field 'mViewPager'", ScrollControlViewPager.class);
    }
  }
}
