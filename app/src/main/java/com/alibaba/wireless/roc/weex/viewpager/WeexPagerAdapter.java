/*
 * Supplies view pager pages from an in-memory list of fragments, with state saving left to
 * FragmentStatePagerAdapter. setData replaces the contents and tells the pager to rebuild.
 */
package com.alibaba.wireless.roc.weex.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeexPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragList = new ArrayList<>();

    public WeexPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public WeexPagerAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm);
        // Keeps the caller's list itself, so a later setData clears and refills that same list.
        this.fragList = fragList;
    }

    public void setData(List<Fragment> data) {
        // Clears the list before copying from data. If data is the same list as fragList, the
        // result is empty.
        this.fragList.clear();
        this.fragList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, not a new one. A position outside the list throws
        // IndexOutOfBoundsException.
        return fragList.get(position);
    }


    @Override
    public int getCount() {
        return fragList.size();
    }
}
