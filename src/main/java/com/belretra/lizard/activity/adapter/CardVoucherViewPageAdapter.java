package com.belretra.lizard.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the card-voucher, card-packet, wallet, order and notification screens: one fragment per
 * page, from a caller-owned list held by reference.
 */
public class CardVoucherViewPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public CardVoucherViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only when it has no fragment for it yet. Changing
		// the list afterwards does not replace pages already built.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list shows no pages.
		return fragments == null ? 0 : fragments.size();
	}
}
