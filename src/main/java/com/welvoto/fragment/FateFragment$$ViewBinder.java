/*
 * Binds FateFragment's two tab labels and its pager by id, and sends a click on either tab to the
 * fragment's onClick. The FateUnbinder constructor does every lookup, so the layout must hold all
 * three ids when bind runs.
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

public class FateFragment$$ViewBinder<T extends FateFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new FateUnbinder<>(target, finder, source);
  }

  protected static class FateUnbinder<T extends FateFragment> implements Unbinder {
    protected T target;

    private View viewTabCard;

    private View viewTabList;

    protected FateUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView reports the quoted field and method if the id is missing, so binding
      // stops at the first absent view.
      view = finder.findRequiredView(source, R.id.fragment_fate_tab_card, "field 'mTvTabCard' and method 'onClick'");
      target.mTvTabCard = finder.castView(view, R.id.fragment_fate_tab_card, "field 'mTvTabCard'");
      viewTabCard = view;
      // The debouncing listener ignores a click that comes while another is still being handled;
      // onClick picks the page by the clicked view's id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.fragment_fate_tab_list, "field 'mTvTabList' and method 'onClick'");
      target.mTvTabList = finder.castView(view, R.id.fragment_fate_tab_list, "field 'mTvTabList'");
      viewTabList = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The pager is only looked up and cast to ScrollControlViewPager; it gets no listener here.
      target.mFateViewpager = finder.findRequiredViewAsType(source, R.id.fragment_fate_viewpager, "field 'mFateViewpager'", ScrollControlViewPager.class);
    }
  }
}
