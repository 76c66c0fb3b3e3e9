/*
 * Supplies the view pager's pages from a list of TabDO. getCount and getPageTitle read that list,
 * and getItem builds a new fragment for a position through createFragment, which chooses the
 * fragment class from the tab's tabId and passes it the tab's url. setPrimaryItem records the
 * fragment the pager reports as primary, and getCurrentFragment returns it. Each method first
 * gives a registered instrumentation hook the chance to handle the call.
 */
package com.alibaba.wireless.home.findfactory.secondpage.common;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.findfactory.secondpage.FindFactoryPageFragment;
import com.alibaba.wireless.home.findfactory.secondpage.FindShopPageFragment;

import java.util.ArrayList;
import java.util.List;

public class FactorySecondPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Same hook pattern as in the other classes: a supporting hook takes over the call, with its
     * own id for each method.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both constants are compared with TabDO.tabId, not renderType.
     */
    private static final String RENDER_TYPE_FINDFACTORY = "findFactory";
    private static final String RENDER_TYPE_FINDSHOP = "findShop";
    private Context context;
    private Fragment mCurrentFragment;
    /**
     * Starts as an empty list, so getCount returns 0 until setTabDOList supplies tabs.
     */
    private List<FactorySecondPageTabData.TabDO> mTabDOList = new ArrayList();
    private int tabHeight = 44;
    private boolean mFromLiveList = false;

    public FactorySecondPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * A tabId of "findFactory" or "findShop", ignoring case, selects FindFactoryPageFragment or
     * FindShopPageFragment, built from a Bundle that carries tabDO.url under "URL". Any other
     * tabId, or a null one, returns the plain Fragment made first, and that fragment gets no
     * arguments. The index i is not used.
     */
    private Fragment createFragment(FactorySecondPageTabData.TabDO tabDO, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Fragment) surgeon.surgeon$dispatch("5", new Object[]{this, tabDO, Integer.valueOf(i)});
        }
        Fragment newInstance = new Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", tabDO.url);
        if (RENDER_TYPE_FINDFACTORY.equalsIgnoreCase(tabDO.tabId)) {
            newInstance = FindFactoryPageFragment.newInstance(bundle);
        } else if (RENDER_TYPE_FINDSHOP.equalsIgnoreCase(tabDO.tabId)) {
            newInstance = FindShopPageFragment.newInstance(bundle);
        }
        return newInstance;
    }

    @Override
    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        List<FactorySecondPageTabData.TabDO> list = this.mTabDOList;
        // A null list, possible after setTabDOList(null), counts as zero pages.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returns the last object passed to setPrimaryItem, or null before the pager has reported a
     * primary item.
     */
    public Fragment getCurrentFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Fragment) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.mCurrentFragment;
    }

    @Override
    public Fragment getItem(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Fragment) surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
        }
        // Builds a new fragment on each call. FragmentStatePagerAdapter only calls this when it
        // has no fragment for the position.
        return createFragment(this.mTabDOList.get(i), i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (CharSequence) surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(i)});
        }
        FactorySecondPageTabData.TabDO tabDO = this.mTabDOList.get(i);
        // A null entry in the list yields an empty title instead of a null one.
        return this.mTabDOList.get(i) != null ? tabDO.title : "";
    }

    public void setFromPage(boolean fromLiveList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(fromLiveList)});
        } else {
            this.mFromLiveList = fromLiveList;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, viewGroup, Integer.valueOf(position), object});
            return;
        }
        finishUpdate((ViewGroup) null);
        // The current fragment is recorded before the superclass handles the primary item.
        this.mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(viewGroup, position, object);
    }

    /**
     * Keeps the caller's list reference as it is. As with any PagerAdapter, notifyDataSetChanged
     * must be called afterwards for the pager to pick up the new count.
     */
    public void setTabDOList(List<FactorySecondPageTabData.TabDO> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
        } else {
            this.mTabDOList = list;
        }
    }

    public void setTabHeight(int tabHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(tabHeight)});
        } else {
            this.tabHeight = tabHeight;
        }
    }
}
