/*
 * Feeds a ViewPager from a list of page fragments that the caller supplies with setFragments, and
 * lets one Weex page be swapped for another fragment at run time. replaceFragment flags the old
 * WNWxFragment as degraded, puts the new fragment into the same list slot, removes the old one
 * from the FragmentManager and then notifies the pager. getItemPosition reports flagged fragments
 * as gone, so the pager drops that page and asks getItem again for the slot.
 */
package com.alibaba.wireless.mellerel.adapter.index;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.mellerel.fragment.WNWxFragment;

import java.util.List;

public class WNIndexPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    /**
     * Held by reference, so replaceFragment writes into the caller's list; while it is null,
     * getCount reports zero pages.
     */
    private List<Fragment> fragments;

    public WNIndexPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null || fragments.isEmpty() || fragments.size() < position) {
            return null;
        }

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        if (fragments == null || fragments.isEmpty()) {
            return 0;
        }

        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof WNWxFragment && ((WNWxFragment) object).isDegrade()) {
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Does not notify the pager itself; call notifyDataSetChanged after swapping in a new list.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       return super.instantiateItem(container, position);
    }

    /**
     * The old fragment has to be removed from the manager; FragmentPagerAdapter otherwise finds it
     * again under the slot's tag and reattaches it instead of calling getItem for the new one.
     */
    public void replaceFragment(WNWxFragment fragment, Fragment newFragment) {
        if (fragments != null && fragments.size() > 0) {
            int index = fragments.indexOf(fragment);

            if (index < 0) {
                return;
            }
            fragment.setDegrade(true);

            fragments.set(index, newFragment);

            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();

            // Runs the removal now, so the refresh that follows no longer finds the old fragment.
            fm.executePendingTransactions();

            notifyDataSetChanged();
        }
    }
}
