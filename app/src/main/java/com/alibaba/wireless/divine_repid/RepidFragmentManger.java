/*
 * Switches one content container between two fragments, a list fragment at index 0 and a supplier
 * fragment at index 1. It hides the other fragment and shows or adds the chosen one. getItem
 * resolves the fragment for an index: first from the baseFragments cache, then from the
 * FragmentManager by tag, then by creating a new one. setCurrentItem uses getItem and records
 * mCurrentIndex. Tags come from makeFragmentName, so fragments that fm already holds are found
 * again under the same name.
 */
package com.alibaba.wireless.divine_repid;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_repid.fragment.RepidBaseFragment;
import com.alibaba.wireless.divine_repid.fragment.RepidListFragment;
import com.alibaba.wireless.divine_repid.fragment.RepidSupplierFragment;

public class RepidFragmentManger {
    private static transient ISurgeon $surgeonFlag;
    public static final int LISTFRAGLIST = 0;
    public static final int SUPPLIERFRAGLIST = 1;
    public FragmentManager fm;
    /**
     * -1 means nothing has been shown yet, so the first setCurrentItem call for either index goes
     * through.
     */
    public int mCurrentIndex = -1;
    /**
     * Cache indexed by LISTFRAGLIST and SUPPLIERFRAGLIST, filled lazily by getItem.
     */
    public RepidBaseFragment[] baseFragments = new RepidBaseFragment[2];

    public RepidFragmentManger(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * Any index other than 0 or 1 returns null. The tag lookup runs before creating an instance,
     * so a fragment fm already holds is reused rather than duplicated.
     */
    public RepidBaseFragment getItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RepidBaseFragment) surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
        }
        RepidBaseFragment fragment = null;
        switch (position) {
            case 0:
                RepidBaseFragment repidListFragment = this.baseFragments[0];
                if (repidListFragment == null) {
                    repidListFragment = (RepidListFragment) this.fm.findFragmentByTag(makeFragmentName(position));
                    this.baseFragments[0] = repidListFragment;
                }
                if (repidListFragment == null) {
                    repidListFragment = RepidListFragment.newInstance();
                    this.baseFragments[0] = repidListFragment;
                }
                return repidListFragment;
            case 1:
                RepidBaseFragment repidSupplierFragment = this.baseFragments[1];
                if (repidSupplierFragment == null) {
                    repidSupplierFragment = (RepidSupplierFragment) this.fm.findFragmentByTag(makeFragmentName(position));
                    this.baseFragments[1] = repidSupplierFragment;
                }
                if (repidSupplierFragment == null) {
                    repidSupplierFragment = RepidSupplierFragment.newInstance();
                    this.baseFragments[1] = repidSupplierFragment;
                }
                return repidSupplierFragment;
            default:
                return fragment;
        }
    }

    /**
     * Produces the tags "baseRepid:0" and "baseRepid:1". Adding and lookup both use this name, so
     * changing it would stop existing fragments from being found.
     */
    private String makeFragmentName(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(index)});
        }
        return "baseRepid:" + index;
    }

    /**
     * Does nothing when position is already current or getItem yields no fragment.
     */
    public void setCurrentItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        if (this.mCurrentIndex != position) {
            RepidBaseFragment fragment = getItem(position);
            if (fragment == null) {
                return;
            }
            FragmentTransaction ft = this.fm.beginTransaction();
            // Hides each other tagged fragment that is still visible. The bound 2 matches the size
            // of baseFragments.
            for (int i = 0; i < 2; i++) {
                RepidBaseFragment item = (RepidBaseFragment) this.fm.findFragmentByTag(makeFragmentName(i));
                if (position != i && item != null && !item.isHidden()) {
                    ft.hide(item);
                }
            }
            // A fragment already known to fm, found by tag or attached to a manager, is only
            // shown. Otherwise it is added to R.id.id_content under its tag, so later lookups find
            // it.
            if (this.fm.findFragmentByTag(makeFragmentName(position)) != null || fragment.getFragmentManager() != null) {
                ft.show(fragment);
            } else {
                ft.add(R.id.id_content, fragment, makeFragmentName(position));
            }
            // commitAllowingStateLoss lets the switch run even after the host's state is saved, at
            // the cost that this change may be lost on restore.
            ft.commitAllowingStateLoss();
            this.mCurrentIndex = position;
        }
    }

    public int getCurrentItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        return this.mCurrentIndex;
    }
}
