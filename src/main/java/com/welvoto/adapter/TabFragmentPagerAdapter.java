/*
 * Serves a caller-supplied list of fragments to a pager, one page per list entry.
 */
package com.welvoto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment适配器
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

	/** Fragment列表 */
	private List<Fragment> fragments;

	/**
	 * 构造函数
	 */
	public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, and getItem returns null for it rather than indexing.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments == null ? null : fragments.get(position);
	}
}
