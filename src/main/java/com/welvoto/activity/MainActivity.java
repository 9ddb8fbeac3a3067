/*
 * Serves as the entry screen and first decides where the user belongs. Without a stored token it
 * opens the login screen, and with register state "1" it opens the profile wizard; in both cases
 * it returns before building any views. Otherwise it hosts four tab fragments in a pager with
 * swiping turned off, so pages change only through the tab buttons, and the selected button
 * follows the pager's page. Over EventBus it updates the unread-message badge, shows a
 * like-present dialog after a registration succeeds, and finishes on a close request.
 */
package com.welvoto.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.util.ActivityUtil;
import com.library.widgets.ScrollControlViewPager;
import com.welvoto.adapter.TabFragmentPagerAdapter;
import com.welvoto.base.BaseActivity;
import com.welvoto.dialog.LikePresentDialog;
import com.welvoto.event.MainActivityCloseEvent;
import com.welvoto.event.RegisterSuccessEvent;
import com.welvoto.event.UpdateUnreadMsgEvent;
import com.welvoto.fragment.ChatFragment;
import com.welvoto.fragment.FateFragment;
import com.welvoto.fragment.LikeMeFragment;
import com.welvoto.fragment.MeFragment;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: routes to the login screen or the profile wizard, else shows the four main tabs.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This order must match the fragment order in initData, because a tab's index in mTabs is used
     * as the pager position.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_fate, R.id.main_tab_like_me, R.id.main_tab_chat,
            R.id.main_tab_me};

    private ScrollControlViewPager mViewPager;
    private TextView mTvUnread;
    private final List<TextView> mTabs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // After either early return, mViewPager and mTvUnread stay null and mTabs stays empty;
        // bindListeners and the unread handler check for this.
        if (TextUtils.isEmpty(PlatformInfoStore.getToken())) {
            ActivityUtil.startActivity(this, LoginActivity.class, true);
            return;
        }
        if ("1".equals(UserInfoStore.getRegisterState())) {
            ActivityUtil.startActivity(this, GuideActivity.class, true);
            return;
        }
        mViewPager = (ScrollControlViewPager) findViewById(R.id.main_viewpager);
        mTvUnread = (TextView) findViewById(R.id.main_chat_unread);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FateFragment());
        fragments.add(new LikeMeFragment());
        fragments.add(new ChatFragment());
        fragments.add(new MeFragment());
        mViewPager.setCanScroll(false);
        // A limit equal to the page count keeps all four fragments alive, so switching tabs never
        // rebuilds one.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        for (int id : TAB_IDS) {
            mTabs.add((TextView) findViewById(id));
        }
        // The first tab is marked by hand because setAdapter does not fire onPageSelected for the
        // initial page, and the listener is only added later, in bindListeners.
        selectTab(0);
    }

    @Override
    protected void bindListeners() {
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
        }
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The tabs are the only views with this listener, so indexOf always finds v;
        // setCurrentItem without smooth scrolling jumps straight to the page, and onPageSelected
        // then updates the selection.
        mViewPager.setCurrentItem(mTabs.indexOf(v), false);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUnreadMsgEvent event) {
        // This is null when initData routed elsewhere, and then the count is ignored.
        if (mTvUnread != null) {
            mTvUnread.setText(String.valueOf(event.getCount()));
            // A count of 0 or less hides the badge.
            mTvUnread.setVisibility(event.getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegisterSuccessEvent event) {
        new LikePresentDialog().show(getSupportFragmentManager(), "like_present");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainActivityCloseEvent event) {
        finish();
    }
}
