/*
 * Creates one pager page per TabDO. The page count and titles come from the tabs list, and getItem
 * picks the fragment type by tabId, passing the tab URL in the "URL" argument. As a
 * FragmentStatePagerAdapter it destroys fragments that leave the pager's kept range and saves
 * their state, so getItem can be called again for the same position.
 */
package com.alibaba.wireless.guess.industry.common;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.guess.industry.view.FindIndustryPageFragment;

import java.util.ArrayList;
import java.util.List;

public final class IndustrySecondPagerAdapter extends FragmentStatePagerAdapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts empty and is replaced, not copied, by setTabDOList. The caller's list is therefore
     * shared, and a null list counts as zero pages.
     */
    public List<IndustrySecondPageTabData.TabDO> tabs;

    public IndustrySecondPagerAdapter(FragmentManager fm) {
        super(fm);
        this.tabs = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }

        // With the fragment's default data this returns 1.
        return this.tabs != null ? this.tabs.size() : 0;
    }

    @Override
    public final Fragment getItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Fragment) surgeon.surgeon$dispatch("4", new Object[]{this, position});
        }

        IndustrySecondPageTabData.TabDO tab = this.tabs.get(position);
        // A second hook check, id "5", runs after the tab is looked up and can take over fragment
        // creation using that tab.
        ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "5")) {
            return (Fragment) surgeon2.surgeon$dispatch("5", new Object[]{this, tab, position});
        }

        // This placeholder is replaced in both branches below.
        Fragment fragment = new Fragment();
        Bundle args = new Bundle();
        args.putString("URL", tab.url);
        // Calling equals on the literal keeps a null tabId safe. Any id other than "mroFactory",
        // null included, gets a CyberDataTrackFragment.
        if ("mroFactory".equals(tab.tabId)) {
            fragment = FindIndustryPageFragment.newInstance(args);
        } else {
            fragment = new CyberDataTrackFragment();
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (CharSequence) surgeon.surgeon$dispatch("8", new Object[]{this, position});
        }

        CharSequence title = "";
        IndustrySecondPageTabData.TabDO tab = this.tabs.get(position);
        // A null entry gives an empty title. A non-null tab with a null title returns null.
        if (this.tabs.get(position) != null) {
            title = tab.title;
        }

        return title;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, container, position, object});
            return;
        }

        this.finishUpdate((ViewGroup) null);
        Fragment currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public final void setTabDOList(List<IndustrySecondPageTabData.TabDO> tabDOList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, tabDOList});
            return;
        }

        // Stores the list by reference. The fragment calls this before giving the adapter to the
        // pager, so the first page count already includes the tabs.
        this.tabs = tabDOList;
    }

    public final void setTabHeight(int tabHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, tabHeight});
        }
    }
}
