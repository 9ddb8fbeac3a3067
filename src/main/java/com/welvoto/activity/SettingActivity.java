/*
 * Signs the user out: it clears the stored token, logs out of Facebook, posts
 * MainActivityCloseEvent so an open MainActivity finishes, and opens the login screen.
 */
package com.welvoto.activity;

import android.view.View;

import com.facebook.login.LoginManager;
import com.library.util.ActivityUtil;
import com.welvoto.base.BaseTitleActivity;
import com.welvoto.event.MainActivityCloseEvent;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: signing out.
 */
public class SettingActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.screens_setting_title);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the token null, any later MainActivity start sees an empty token and routes
                // to login again.
                PlatformInfoStore.setToken(null);
                LoginManager.getInstance().logOut();
                EventBus.getDefault().post(new MainActivityCloseEvent());
                ActivityUtil.startActivity(SettingActivity.this, LoginActivity.class, true);
            }
        });
    }
}
