package com.belretra.lizard.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of the order and notification screens: one fragment per page, as CardVoucherViewPageAdapter.
 */
public class OrderViewPageAdapter extends CardVoucherViewPageAdapter {

	/**
	 * Adds nothing. Pages behave exactly as in CardVoucherViewPageAdapter.
	 */
	public OrderViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
