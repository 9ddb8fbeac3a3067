/*
 * Binds the views of a MeFragment: bind builds a MeFragmentUnbinder, and its constructor looks up
 * each view by resource id in the given source through the Finder, then stores it in the matching
 * package-private field of the target. MeFragment's initView and initListeners call methods on
 * these fields directly, so binding has to happen before either of them runs.
 */
package com.welvoto.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The returned unbinder keeps the target reference. The views themselves are assigned as a
        // side effect of constructing it.
        return new MeFragment$$ViewBinder.MeFragmentUnbinder(target, finder, source);
    }

    protected static class MeFragmentUnbinder<T extends MeFragment> implements Unbinder {
        protected T target;

        /**
         * Every lookup is required, so a missing id makes the bind fail instead of leaving a null
         * field, and the quoted string names the field in that error. Each assignment is
         * independent of the others, so their order does not matter.
         */
        protected MeFragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.rl_head_icon = finder.findRequiredViewAsType(source, R.id.rl_head_icon, "field 'rl_head_icon'", RelativeLayout.class);
            // The field name and the id differ here: ll_service_container is filled from
            // R.id.vip_service_container, so renaming either side means changing this line too.
            target.ll_service_container = finder.findRequiredViewAsType(source, R.id.vip_service_container, "field 'll_service_container'", LinearLayout.class);
            target.ll_month = finder.findRequiredViewAsType(source, R.id.ll_month, "field 'll_month'", LinearLayout.class);
            target.ll_bean = finder.findRequiredViewAsType(source, R.id.ll_bean, "field 'll_bean'", LinearLayout.class);
            target.tv_add_vip = finder.findRequiredViewAsType(source, R.id.tv_add_vip, "field 'tv_add_vip'", TextView.class);
            target.tv_contact = finder.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
            target.tv_set = finder.findRequiredViewAsType(source, R.id.tv_set, "field 'tv_set'", TextView.class);
            target.bean_counts = finder.findRequiredViewAsType(source, R.id.bean_counts, "field 'bean_counts'", TextView.class);
            target.months_service = finder.findRequiredViewAsType(source, R.id.months_service, "field 'months_service'", TextView.class);
            target.me_head_icon = finder.findRequiredViewAsType(source, R.id.me_head_icon, "field 'me_head_icon'", ImageView.class);
            target.headIcon_fail = finder.findRequiredViewAsType(source, R.id.headIcon_fail, "field 'headIcon_fail'", ImageView.class);
            target.iv_is_bean = finder.findRequiredViewAsType(source, R.id.iv_is_bean, "field 'iv_is_bean'", ImageView.class);
            target.iv_is_month = finder.findRequiredViewAsType(source, R.id.iv_is_month, "field 'iv_is_month'", ImageView.class);
        }
    }
}
