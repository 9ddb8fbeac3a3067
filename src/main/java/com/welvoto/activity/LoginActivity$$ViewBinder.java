/*
 * Binds nine of LoginActivity's views through ButterKnife's Finder: the three stacked welcome
 * backgrounds, the guide ViewPager and its dot strip, the login button, the query icon and the
 * sliding panel with its confirm text. bind only creates a LoginViewUnbinder, whose constructor
 * looks up each id in the source and casts it to the field's type. No click listeners are attached
 * here; LoginActivity adds them itself in bindListeners.
 */
package com.welvoto.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.facebook.login.widget.LoginButton;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        return new LoginViewUnbinder<>(target, finder, source);
    }

    protected static class LoginViewUnbinder<T extends LoginActivity> implements Unbinder {
        protected T target;

        protected LoginViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each lookup is required, so a layout lacking any of these ids makes ButterKnife
            // raise an error naming the quoted field instead of leaving it null.
            target.mIvWelcomeA = finder.findRequiredViewAsType(source, R.id.welcome_bg_a, "field 'mIvWelcomeA'", ImageView.class);
            target.mIvWelcomeB = finder.findRequiredViewAsType(source, R.id.welcome_bg_b, "field 'mIvWelcomeB'", ImageView.class);
            target.mIvWelcomeC = finder.findRequiredViewAsType(source, R.id.welcome_bg_c, "field 'mIvWelcomeC'", ImageView.class);
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.login_viewpager, "field 'mViewPager'", ViewPager.class);
            target.mLlIndicator = finder.findRequiredViewAsType(source, R.id.login_indicator, "field 'mLlIndicator'", LinearLayout.class);
            target.loginButton = finder.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
            target.mIvQuery = finder.findRequiredViewAsType(source, R.id.login_query, "field 'mIvQuery'", ImageView.class);
            target.mLlFacebookContainer = finder.findRequiredViewAsType(source, R.id.facebook_container, "field 'mLlFacebookContainer'", LinearLayout.class);
            target.mTvFacebookSure = finder.findRequiredViewAsType(source, R.id.facebook_sure, "field 'mTvFacebookSure'", TextView.class);
        }
    }
}
