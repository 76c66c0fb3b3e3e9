/*
 * View pager adapter that keeps its own reference to the tab list given to setData. For
 * recommendation fragment pages, it writes the tab's selected title color into the fragment's
 * arguments under "titleColor".
 */
package com.alibaba.wireless.guess.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;

import java.util.ArrayList;
import java.util.List;

public final class GuessTabPagerAdapter extends ViewPagerAdapter {
    public List<CTTabDO> tabs2 = new ArrayList<>();

    public GuessTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int i) {
        Fragment item = super.getItem(i);
        if (item instanceof RecommendFragment) {
            // tabs2 starts empty, so setData must run before such a page is requested. An existing
            // argument Bundle is reused so that its other entries are kept.
            CTTabDO cTTabDO = this.tabs2.get(i);
            Bundle arguments = item.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putString("titleColor", cTTabDO.selectedTitleColor);
            item.setArguments(arguments);
        }
        return item;
    }

    @Override
    public final void setData(List<CTTabDO> list) {
        super.setData(list);
        this.tabs2 = list;
    }
}
