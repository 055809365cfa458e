/*
 * Supplies ready-made OtherMenuFragment pages to a ViewPager through FragmentPagerAdapter, which
 * asks getItem only for pages it has not created yet.
 */
package com.belretra.lizard.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belretra.lizard.fragment.OtherMenuFragment;

import java.util.List;

/**
 * 
 * ViewPager对应的ADAPTER
 * 
 */
public class OtherMenuFragmentAdapter extends FragmentPagerAdapter {
    private List<OtherMenuFragment> menuFragments;
    private FragmentManager fm;

    /**
     * This constructor leaves the list null, so getCount reports zero until setData is called.
     */
    public OtherMenuFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<OtherMenuFragment> data) {
        this.menuFragments = data;
    }

    public OtherMenuFragmentAdapter(FragmentManager fm,
            List<OtherMenuFragment> fragments) {
        super(fm);
        this.menuFragments = fragments;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must fall within the list given to a constructor or setData.
        return menuFragments.get(position);
    }

    @Override
    public int getCount() {
        return menuFragments == null ? 0 : menuFragments.size();
    }
}
