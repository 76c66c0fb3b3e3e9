package com.alibaba.wireless.wangwang.uikit.phase;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the quick-reply tabs: one fragment per tab, titled by the tab title at the same index
 * (set the titles before the adapter goes on its pager).
 */
public class AliQuickReplyPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> tabTitles = new ArrayList<>();

    public AliQuickReplyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabTitles(List<String> titles) {
        tabTitles.clear();
        if (titles != null) {
            tabTitles.addAll(titles);
        }
    }

    public void addFragments(List<Fragment> pages) {
        if (pages != null) {
            fragments.addAll(pages);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < tabTitles.size() ? tabTitles.get(position) : null;
    }
}
