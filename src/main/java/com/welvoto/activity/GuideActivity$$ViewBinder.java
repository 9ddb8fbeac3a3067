/*
 * Attaches the guide screen's three header texts and its pager to a GuideActivity. bind returns an
 * unbinder whose constructor looks up each view id in source through the Finder and stores the
 * view, cast to its type, in the matching field of the target.
 */
package com.welvoto.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.ScrollControlViewPager;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new GuideUnbinder<>(target, finder, source);
    }

    protected static class GuideUnbinder<T extends GuideActivity> implements Unbinder {

        protected T target;

        protected GuideUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required, and the quoted text names the field in the error raised
            // when that view is missing from the layout.
            target.mTvLeft = finder.findRequiredViewAsType(source, R.id.guide_tv_left, "field 'mTvLeft'", TextView.class);
            target.mTvTitle = finder.findRequiredViewAsType(source, R.id.guide_tv_title, "field 'mTvTitle'", TextView.class);
            target.mTvRight = finder.findRequiredViewAsType(source, R.id.guide_tv_right, "field 'mTvRight'", TextView.class);
            target.mGuideViewPager = finder.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'mGuideViewPager'", ScrollControlViewPager.class);
        }
    }
}
