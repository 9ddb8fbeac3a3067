/*
 * Binds FateCardFragment's card layout and its dislike, like and back buttons by id, and sends a
 * click on any of the three buttons to the fragment's onClick. bind does nothing itself: the
 * CardUnbinder constructor does every lookup at once, so the fragment's view tree must already
 * hold all four ids when bind is called.
 */
package com.welvoto.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.SlidingCardLayout;

public class FateCardFragment$$ViewBinder<T extends FateCardFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CardUnbinder<>(target, finder, source);
  }

  protected static class CardUnbinder<T extends FateCardFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the dislike button that got the listener; viewLike and viewBack hold the other two.
     */
    private View viewDislike;

    private View viewLike;

    private View viewBack;

    protected CardUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mSlidingCardLayout = finder.findRequiredViewAsType(source, R.id.fragment_fate_slidingcard, "field 'mSlidingCardLayout'", SlidingCardLayout.class);
      View view;
      // findRequiredView fails with the quoted field and method text if the id is absent, so
      // binding stops at the first missing view.
      view = finder.findRequiredView(source, R.id.fragment_fate_dislike, "field 'mIvDislike' and method 'onClick'");
      target.mIvDislike = finder.castView(view, R.id.fragment_fate_dislike, "field 'mIvDislike'");
      viewDislike = view;
      // The debouncing listener drops a click that arrives while another is still being handled,
      // so a fast double tap fires onClick once; onClick tells the buttons apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.fragment_fate_like, "field 'mIvLike' and method 'onClick'");
      target.mIvLike = finder.castView(view, R.id.fragment_fate_like, "field 'mIvLike'");
      viewLike = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.fragment_fate_back, "field 'mIvBackToLast' and method 'onClick'");
      target.mIvBackToLast = finder.castView(view, R.id.fragment_fate_back, "field 'mIvBackToLast'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }
}
