/*
 * Feeds a ViewPager with fragments from a list given through setFragments, and lets a WNWxFragment
 * be swapped for another fragment in the same slot. replaceFragment marks the old fragment as
 * degraded, puts the new one in its slot, removes the old one from the FragmentManager at once and
 * then notifies. getItemPosition then answers POSITION_NONE for the degraded fragment, so the
 * pager drops it and asks getItem for that slot again, which now returns the new fragment.
 */
package com.alibaba.wireless.winport.adapter.index;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.ViewGroup;

import com.alibaba.wireless.mellerel.fragment.WNWxFragment;

import java.util.List;

public class WNIndexPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private FragmentManager fm;

    public WNIndexPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for any position past the end of the list or when there is no list.
        return fragments != null && !fragments.isEmpty() && fragments.size() > position ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null && !fragments.isEmpty() ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Only a degraded WNWxFragment is reported as gone; every other fragment keeps the default
        // answer.
        if (object instanceof WNWxFragment) {
            WNWxFragment wnWxFragment = (WNWxFragment) object;
            if (wnWxFragment.isDegrade()) {
                return POSITION_NONE;
            }
        }

        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have no titles.
        return null;
    }

    /**
     * Does not notify; the caller must refresh the pager after setting the list.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Does nothing when the old fragment is not in the list.
     */
    public void replaceFragment(WNWxFragment oldFragment, Fragment newFragment) {
        if (fragments != null && fragments.size() > 0) {
            int position = fragments.indexOf(oldFragment);
            if (position >= 0) {
                oldFragment.setDegrade(true);
                fragments.set(position, newFragment);
                // The old fragment has to leave the FragmentManager, otherwise instantiateItem
                // would find it by its tag and attach it again instead of calling getItem.
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(oldFragment);
                ft.commit();
                // Runs the removal now so it is finished before the refresh rebuilds the slot.
                fm.executePendingTransactions();
                notifyDataSetChanged();
            }
        }
    }
}
