/*
 * Shows a titled screen with two tabs over a pager that holds a card fragment at index 0 and a
 * SearchFragment at index 1. Tab clicks call setCurrentItem, and the page-change listener keeps
 * the two labels' selected states in step with the current page. The left and right title icons
 * open the search-range and quick-hello screens.
 */
package com.welvoto.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvoto.activity.QuickSayHelloActivity;
import com.welvoto.activity.SearchRangeActivity;
import com.welvoto.adapter.TabFragmentPagerAdapter;
import com.welvoto.base.BaseTitleFragment;
import com.welvoto.online.R;
import com.library.util.ActivityUtil;
import com.library.widgets.ScrollControlViewPager;

import java.util.ArrayList;
import java.util.List;

public class FateFragment extends BaseTitleFragment {
    @BindView
    TextView mTvTabCard;
    @BindView
    TextView mTvTabList;
    @BindView
    ScrollControlViewPager mFateViewpager;

    private TabFragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fate;
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.main_fate));

        mIvLeft.setImageResource(R.drawable.icon_search);
        mIvRight.setImageResource(R.drawable.icon_bomb);

        // The order of this list fixes the pager indices that onClick and onPageSelected use: 0
        // for cards and 1 for the list.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FateCardFragment());
        fragmentList.add(new SearchFragment());

        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mFateViewpager.setAdapter(pagerAdapter);
        mFateViewpager.setCanScroll(false);
        mFateViewpager.setCurrentItem(0);

        // Only the card tab is marked here; this first highlight is set directly rather than
        // through onPageSelected.
        mTvTabCard.setSelected(true);
    }

    @Override
    protected void initListeners() {
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去搜索条件页面
                ActivityUtil.startActivity(getActivity(), SearchRangeActivity.class, false);
            }
        });

        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去quick say hello页面
                ActivityUtil.startActivity(getActivity(), QuickSayHelloActivity.class, false);
            }
        });

        mFateViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave both labels unchanged.
                switch (position) {
                    case 0:
                        mTvTabCard.setSelected(true);
                        mTvTabList.setSelected(false);
                        break;
                    case 1:
                        mTvTabCard.setSelected(false);
                        mTvTabList.setSelected(true);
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
        // setCurrentItem fires onPageSelected when the page actually changes, which moves the tab
        // highlight; tapping the tab already shown changes nothing.
        switch (view.getId()) {
            case R.id.fragment_fate_tab_card:
                // 卡片
                mFateViewpager.setCurrentItem(0);
                break;
            case R.id.fragment_fate_tab_list:
                // 列表
                mFateViewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
