package com.alibaba.wireless.library.widget.draglayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** A fragment pager adapter over the pages of a PagerModelManager. */
public class ModelPagerAdapter extends FragmentPagerAdapter {

    private final PagerModelManager pagerModelManager;

    @SuppressWarnings("deprecation")
    public ModelPagerAdapter(FragmentManager fm, PagerModelManager pagerModelManager) {
        super(fm);
        this.pagerModelManager = pagerModelManager;
    }

    @Override
    public Fragment getItem(int position) {
        return pagerModelManager.getItem(position);
    }

    @Override
    public int getCount() {
        return pagerModelManager.getFragmentCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerModelManager.getTitle(position);
    }
}
