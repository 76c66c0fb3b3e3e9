package com.alibaba.wireless.library.widget.draglayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The pages of a ModelPagerAdapter: fragments and their titles, in order. */
public class PagerModelManager {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    /** Adds the fragments with their titles (a missing title is empty). */
    public PagerModelManager addCommonFragment(List<? extends Fragment> fragmentList, List<? extends CharSequence> titleList) {
        if (fragmentList == null) {
            return this;
        }
        for (int i = 0; i < fragmentList.size(); i++) {
            fragments.add(fragmentList.get(i));
            titles.add(titleList != null && i < titleList.size() ? titleList.get(i) : "");
        }
        return this;
    }

    public PagerModelManager addFragment(Fragment fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title == null ? "" : title);
        return this;
    }

    public int getFragmentCount() {
        return fragments.size();
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public CharSequence getTitle(int position) {
        return titles.get(position);
    }
}
