/*
 * Shows a titled screen whose pager holds a WantKnowFragment at index 0 and a VisitorFragment at
 * index 1, switched by two tab labels. A tab tap sets the pager's page by view id, and the
 * page-change listener mirrors the current page into the labels' selected states.
 */
package com.welvoto.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvoto.adapter.TabFragmentPagerAdapter;
import com.welvoto.base.BaseTitleFragment;
import com.welvoto.online.R;
import com.library.widgets.ScrollControlViewPager;

import java.util.ArrayList;
import java.util.List;

public class LikeMeFragment extends BaseTitleFragment {
    @BindView
    TextView mTvTabWantKnow;
    @BindView
    TextView mTvTabVisitors;
    @BindView
    ScrollControlViewPager mViewPager;

    private TabFragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.main_like_me;
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.main_like_me));

        // List order sets the indices that onClick and onPageSelected use: 0 for want-know and 1
        // for visitors.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new WantKnowFragment());
        fragmentList.add(new VisitorFragment());

        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCanScroll(false);
        mViewPager.setCurrentItem(0);

        // Only the first tab is marked here; this initial highlight is set directly, not through
        // onPageSelected.
        mTvTabWantKnow.setSelected(true);
    }

    @Override
    protected void initListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 leaves both labels as they are.
                switch (position) {
                    case 0:
                        mTvTabWantKnow.setSelected(true);
                        mTvTabVisitors.setSelected(false);
                        break;
                    case 1:
                        mTvTabWantKnow.setSelected(false);
                        mTvTabVisitors.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        // Changing the page fires onPageSelected, which moves the highlight; a tap on the tab
        // already shown leaves everything as it is.
        switch (view.getId()) {
            case R.id.fragment_like_me_tab_want_know:
                // What They Want to Know
                mViewPager.setCurrentItem(0);
                break;
            case R.id.fragment_like_me_tab_visitors:
                // Visitors
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
