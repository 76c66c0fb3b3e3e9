package com.alibaba.wireless.home.secendfloor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the vertical home pager: the second floor, then the home page.
 */
public class VerticalAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public VerticalAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
