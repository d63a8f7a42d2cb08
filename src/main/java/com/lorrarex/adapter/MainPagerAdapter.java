/*
 * Hands the fragment list to a ViewPager by index. The list is held by reference, so its current
 * size sets the page count.
 */
package com.lorrarex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, in list order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public MainPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
