/*
 * Binds the views and click handlers of LikeInterceptActivity through ButterKnife's Finder,
 * looking each view up by id in the given source and writing it into the activity's
 * package-visible fields. bind only builds an InterceptViewUnbinder, whose constructor does all
 * the work, so every field is set when bind returns. The two buttons get listeners that route
 * clicks back to the activity's onClick.
 */
package com.welvoto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.CircleImageView;

public class LikeInterceptActivity$$ViewBinder<T extends LikeInterceptActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InterceptViewUnbinder<>(target, finder, source);
    }

    protected static class InterceptViewUnbinder<T extends LikeInterceptActivity> implements Unbinder {
        protected T target;

        /**
         * Keep the two button views that carry click listeners.
         */
        private View rechargeView;
        private View upgradeView;

        protected InterceptViewUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.like_intercept_avatar, "field 'mIvAvatar'", CircleImageView.class);
            target.mTvInterceptTip = finder.findRequiredViewAsType(source, R.id.like_intercept_tip, "field 'mTvInterceptTip'", TextView.class);
            target.mTvCountdown = finder.findRequiredViewAsType(source, R.id.like_intercept_countdown, "field 'mTvCountdown'", TextView.class);
            // Each button is fetched once with findRequiredView and then cast, so a single lookup
            // serves both the field and the listener. The quoted text names the field and method
            // in the error ButterKnife raises when the id is missing from the layout.
            View upgrade = finder.findRequiredView(source, R.id.like_intercept_upgrade, "field 'mBtnUpgrade' and method 'onClick'");
            target.mBtnUpgrade = finder.castView(upgrade, R.id.like_intercept_upgrade, "field 'mBtnUpgrade'");
            upgradeView = upgrade;
            // DebouncingOnClickListener drops a second click that comes in before the first has
            // been handled, so a fast double tap calls onClick once.
            upgradeView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            View recharge = finder.findRequiredView(source, R.id.like_intercept_recharge, "field 'mBtnRecharge' and method 'onClick'");
            target.mBtnRecharge = finder.castView(recharge, R.id.like_intercept_recharge, "field 'mBtnRecharge'");
            rechargeView = recharge;
            rechargeView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }
    }
}
