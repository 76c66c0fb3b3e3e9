/*
 * Backs a tab ViewPager with one fragment per CTTabDO in tabs, so the page count and titles come
 * straight from that list. getItem asks the IFragmentGenerator for a Weex, H5 or Cybertron
 * fragment according to renderType. It tags the fragment with the generator's page lifecycle id
 * and the tab's page name, then passes it to the optional FragmentInitListener. The generator must
 * be set before the first page is built. setPrimaryItem records the visible fragment in
 * currentFragment, and every Cybertron tab shares one RecycledViewPool; onDestroy releases both.
 * Most methods first check InstrumentAPI for their key and, when it is supported, dispatch through
 * $surgeonFlag instead.
 */
package com.alibaba.wireless.cybertron.component.tab;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private static transient ISurgeon $surgeonFlag;
    public Fragment currentFragment;
    public IFragmentGenerator fragmentGenerator;
    public FragmentInitListener fragmentInitListener;
    /**
     * Starts as an empty list and setData replaces it outright; getCount reads null as zero pages,
     * but getItem and getPageTitle index it directly, so positions must be below its size.
     */
    public List<CTTabDO> tabs;
    /**
     * One pool handed to every Cybertron tab fragment so list item views can be reused across
     * tabs; it lives as long as the adapter and is cleared in onDestroy.
     */
    public final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    public interface FragmentInitListener {
        void onFragmentInit(Fragment fragment);
    }

    public final void clearCurrentFragment() {
        if (!InstrumentAPI.support($surgeonFlag, "9")) {
            this.currentFragment = null;
            return;
        }
        $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
    }

    public final void setFragmentGenerator(IFragmentGenerator iFragmentGenerator) {
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            this.fragmentGenerator = iFragmentGenerator;
            return;
        }
        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, iFragmentGenerator});
    }

    public final void setFragmentInitListener(FragmentInitListener fragmentInitListener) {
        if (!InstrumentAPI.support($surgeonFlag, "3")) {
            this.fragmentInitListener = fragmentInitListener;
            return;
        }
        $surgeonFlag.surgeon$dispatch("3", new Object[]{this, fragmentInitListener});
    }

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.tabs = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        List<CTTabDO> list = this.tabs;
        return list != null ? list.size() : 0;
    }

    public final Fragment getCurrentFragment() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return this.currentFragment;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
        }
        // The intent's extras become the arguments of Cybertron tabs: the raw URL, plus whatever
        // NavIntentUtil.putQueryParams derives from the URL's query string when the URL is
        // non-null.
        CTTabDO cTTabDO = this.tabs.get(i);
        Intent intent = new Intent();
        intent.putExtra("URL", cTTabDO.url);
        if (cTTabDO.url != null) {
            NavIntentUtil.putQueryParams(intent, Uri.parse(cTTabDO.url).getQuery());
        }
        String pageLifeId = this.fragmentGenerator.getPageLifeId();
        // The comparisons are case-sensitive, so any renderType other than exactly "weex" or "H5",
        // null included, falls through to the Cybertron branch.
        if ("weex".equals(cTTabDO.renderType)) {
            fragment = this.fragmentGenerator.getWeexFragment(cTTabDO.url);
            // Weex and H5 fragments keep their own arguments; the lifecycle id and page name are
            // added only when those arguments already exist.
            if (fragment.getArguments() != null) {
                fragment.getArguments().putString("pageLifecycleId", pageLifeId);
                fragment.getArguments().putString("page_name", cTTabDO.pageName);
            }
        } else if ("H5".equals(cTTabDO.renderType)) {
            fragment = this.fragmentGenerator.getH5Fragment(cTTabDO.url);
            if (fragment.getArguments() != null) {
                fragment.getArguments().putString("pageLifecycleId", pageLifeId);
                fragment.getArguments().putString("page_name", cTTabDO.pageName);
            }
        } else {
            // The no-argument Cybertron fragment is the fallback, and a non-null fragment built
            // for the tab URL replaces it.
            fragment = this.fragmentGenerator.getCybertronFragment();
            Fragment cybertronFragment = this.fragmentGenerator.getCybertronFragment(cTTabDO.url);
            if (cybertronFragment != null) {
                fragment = cybertronFragment;
            }
            if (fragment.getArguments() != null) {
                // The fragment's existing arguments are merged after the URL and query extras, so
                // on a key clash the fragment's value wins; the keys written below come last and
                // override both.
                intent.putExtras(fragment.getArguments());
                intent.putExtra("tabChild", "true");
                intent.putExtra("pageLifecycleId", pageLifeId);
                intent.putExtra("page_name", cTTabDO.pageName);
                // The parent's URL is passed down only when the generator's parent fragment is a
                // CyberDataTrackFragment.
                if (this.fragmentGenerator.getParentFragment() instanceof CyberDataTrackFragment) {
                    intent.putExtra("parentUrlFromIntent",
                            ((CyberDataTrackFragment) this.fragmentGenerator.getParentFragment()).urlFromIntent);
                }
            }
            ((CybertronFragment) fragment).setRecycledViewPool(this.recycledViewPool);
            // When the fragment had no arguments, it still receives the URL and query extras from
            // this bundle, but not tabChild, pageLifecycleId or page_name.
            fragment.setArguments(intent.getExtras());
        }
        // Invoked for every page built, after the fragment's arguments are final.
        FragmentInitListener fragmentInitListener = this.fragmentInitListener;
        if (fragmentInitListener != null) {
            fragmentInitListener.onFragmentInit(fragment);
        }
        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (CharSequence) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(i)});
        }
        // i must lie within tabs, since the title is read by direct index.
        return this.tabs.get(i).title;
    }

    public void setData(List<CTTabDO> list) {
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            this.tabs = list;
            return;
        }
        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, list});
    }

    @Override
    public final void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        if (!InstrumentAPI.support($surgeonFlag, "6")) {
            // finishUpdate commits any pending fragment transaction before the new primary
            // fragment is recorded.
            finishUpdate((ViewGroup) null);
            // obj is the fragment that the pager made primary for position i, so
            // getCurrentFragment follows each page switch.
            this.currentFragment = (Fragment) obj;
            super.setPrimaryItem(viewGroup, i, obj);
            return;
        }
        $surgeonFlag.surgeon$dispatch("6", new Object[]{this, viewGroup, Integer.valueOf(i), obj});
    }

    /**
     * Drops the current fragment and the shared pool of recycled list views when the tab
     * component goes away.
     */
    public void onDestroy() {
        this.currentFragment = null;
        this.recycledViewPool.clear();
    }
}
