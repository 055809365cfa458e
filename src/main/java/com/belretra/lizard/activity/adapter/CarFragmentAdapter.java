/*
 * Pages a list of CarFragment objects, one page per entry, with a null list counting as zero
 * pages. Each page that gets built takes the data of the list entry at its position. Returning
 * POSITION_NONE makes the pager rebuild every page after a data-set change.
 */
package com.belretra.lizard.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belretra.lizard.fragment.CarFragment;

import java.util.List;

public class CarFragmentAdapter extends FragmentPagerAdapter {

	private List<CarFragment> carFragments;
	private FragmentManager fm;

	public CarFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(List<CarFragment> carFragments) {
		this.carFragments = carFragments;
	}

	public CarFragmentAdapter(FragmentManager fm, List<CarFragment> carFragments) {
		super(fm);
		this.carFragments = carFragments;
		this.fm = fm;
	}

	@Override
	public Fragment getItem(int position) {
		return carFragments.get(position);
	}

	@Override
	public int getCount() {
		return carFragments == null ? 0 : carFragments.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// FragmentPagerAdapter can hand back a fragment the manager kept from an earlier pass
		// instead of the list entry, so the entry's data is copied onto whatever comes back.
		CarFragment f = (CarFragment)super.instantiateItem(container, position);
		CarFragment fragment = carFragments.get(position);
		f.setData(fragment.getData());
		return f;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
