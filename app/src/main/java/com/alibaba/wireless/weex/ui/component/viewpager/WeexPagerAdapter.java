/*
 * Feeds a ViewPager from a plain list of Fragments using FragmentStatePagerAdapter, which saves
 * and destroys off-screen pages.
 */
package com.alibaba.wireless.weex.ui.component.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeexPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragList;

    public WeexPagerAdapter(FragmentManager fm) {
        super(fm);
        fragList = new ArrayList<>();
    }

    public WeexPagerAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm);
        // The caller's list is kept as is, so setData later clears and refills that same list.
        this.fragList = fragList;
    }

    /**
     * Replaces all pages in place and notifies the pager. An empty list removes every page.
     */
    public void setData(List<Fragment> frags) {
        fragList.clear();
        fragList.addAll(frags);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragList.get(position);
    }

    @Override
    public int getCount() {
        return fragList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Commits any pending fragment transaction before the primary page changes.
        finishUpdate(null);
        super.setPrimaryItem(container, position, object);
    }
}
