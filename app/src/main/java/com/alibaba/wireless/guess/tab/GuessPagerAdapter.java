/*
 * Fragment pager adapter that keeps its own copy of the tab list, so that each RecommendFragment
 * page it returns carries that tab's selected title colour in its arguments.
 */
package com.alibaba.wireless.guess.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;

import java.util.ArrayList;
import java.util.List;

public class GuessPagerAdapter extends ViewPagerAdapter {

    private List<CTTabDO> tabData = new ArrayList<>();
    public GuessPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setData(List<CTTabDO> data) {
        super.setData(data);
        // Kept so getItem can look up the tab at the same position as the fragment the base
        // adapter built.
        tabData = data;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        if(fragment instanceof RecommendFragment){
            // tabData must have an entry at every position the pager asks for, so setData has to
            // be called before pages are created.
            CTTabDO ctTabDO = tabData.get(position);
            // Arguments already set on the fragment are kept; only "titleColor" is added or
            // overwritten.
            Bundle args = fragment.getArguments();
            if(args == null){
                args = new Bundle();
            }
            args.putString("titleColor", ctTabDO.selectedTitleColor);
            fragment.setArguments(args);
        }
        return fragment;
    }
}
