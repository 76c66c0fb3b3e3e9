/*
 * Supplies the member page's ViewPager with one fragment per entry in tabDOs. getItem copies the
 * tab URL, tabHeight and the skip-track flag into each new fragment's arguments, and it picks the
 * fragment class from the tab's renderType and tabId. Values from setTabDOList, setTabHeight and
 * setSkipTrack therefore reach only fragments created after those calls. setPrimaryItem records
 * the fragment on screen for getCurrentFragment. When InstrumentAPI supports a method's key, that
 * method hands the call to the ISurgeon hook instead.
 */
package com.alibaba.wireless.valdenor.home;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.valdenor.data.PlusVipTabData;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.List;

public final class MemberTabPagerAdapter extends FragmentStatePagerAdapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until the pager first calls setPrimaryItem; after that, the fragment currently shown.
     */
    public Fragment currentFragment;
    public boolean skipTrack;
    /**
     * Replaced as a whole by setTabDOList; getCount treats null as zero pages.
     */
    public List<PlusVipTabData.TabDO> tabDOs = new ArrayList<>();
    /**
     * Passed to each new fragment under "tabHeight"; a change reaches only fragments created
     * afterwards.
     */
    public int tabHeight = 44;

    public MemberTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            List<PlusVipTabData.TabDO> list = tabDOs;
            return list != null ? list.size() : 0;
        }
        return (Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this});
    }

    public final Fragment getCurrentFragment() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            return this.currentFragment;
        }
        return (Fragment) iSurgeon.surgeon$dispatch("9", new Object[]{this});
    }

    @Override // androidx.fragment.app.FragmentStatePagerAdapter
    public final Fragment getItem(int i) {
        Fragment fragment;
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            // The index comes from the pager, which asks only for positions below getCount.
            PlusVipTabData.TabDO tabDO = tabDOs.get(i);
            ISurgeon builderSurgeon = $surgeonFlag;
            // Key "5" lets the hook build the fragment from the tab and index, while the outer tab
            // lookup still runs here.
            if (!InstrumentAPI.support(builderSurgeon, "5")) {
                // For renderType "h5" no branch below replaces this bare Fragment, so it is
                // returned without the bundle.
                fragment = new Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("URL", tabDO.url);
                bundle.putInt("tabHeight", this.tabHeight);
                // The skip-track key is added only when the flag is set; otherwise the key is
                // absent rather than false.
                if (this.skipTrack) {
                    bundle.putBoolean("__isSkipTrack__", true);
                }
                bundle.putString("biz", "roc_default_pelrito_engine");
                bundle.putString("subBiz", "default");
                bundle.putString("URL", tabDO.url);
                UTLog.customEvent("cyber_v1_compatible", "home_create_render_type", tabDO.renderType);
                // All tests ignore case. renderType "cybert" gives a CyberDataTrackFragment.
                // Otherwise tabId "plusvip" gives a PlusVip list fragment, the V2 one when
                // CyberConfigCenter reports isV1ToV2 for "member_shop". Anything else gives a
                // CyberDataTrackFragment. For example, renderType "native" with tabId "PlusVip"
                // takes the PlusVip branch.
                if (!"h5".equalsIgnoreCase(tabDO.renderType)) {
                    if ("cybert".equalsIgnoreCase(tabDO.renderType)) {
                        fragment = new CyberDataTrackFragment();
                        fragment.setArguments(bundle);
                    } else if ("plusvip".equalsIgnoreCase(tabDO.tabId)) {
                        if (CyberConfigCenter.INSTANCE.isV1ToV2("member_shop")) {
                            fragment = PlusVipListFragmentV2.newInstance(bundle);
                        } else {
                            fragment = PlusVipListFragment.newInstance(bundle);
                        }
                    } else {
                        fragment = new CyberDataTrackFragment();
                        fragment.setArguments(bundle);
                    }
                }
            } else {
                fragment = (Fragment) builderSurgeon.surgeon$dispatch("5", new Object[]{this, tabDO, Integer.valueOf(i)});
            }
            return fragment;
        }
        return (Fragment) iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        CharSequence charSequence;
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            PlusVipTabData.TabDO tabDO = tabDOs.get(i);
            // A null entry gives an empty title; an index out of range still throws from get.
            if (tabDOs.get(i) != null) {
                charSequence = tabDO.title;
            } else {
                charSequence = "";
            }
            return charSequence;
        }
        return (CharSequence) iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public final void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            // Commits this adapter's pending fragment transaction before the new primary item is
            // recorded.
            finishUpdate(null);
            this.currentFragment = (Fragment) obj;
            super.setPrimaryItem(viewGroup, i, obj);
            return;
        }
        iSurgeon.surgeon$dispatch("7", new Object[]{this, viewGroup, Integer.valueOf(i), obj});
    }

    public final void setSkipTrack(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "10")) {
            this.skipTrack = z;
        } else {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    /**
     * The list is kept by reference, not copied; the pager sees a new count only after
     * notifyDataSetChanged.
     */
    public final void setTabDOList(List<PlusVipTabData.TabDO> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            this.tabDOs = list;
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, list});
        }
    }

    public final void setTabHeight(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.tabHeight = i;
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
        }
    }
}
