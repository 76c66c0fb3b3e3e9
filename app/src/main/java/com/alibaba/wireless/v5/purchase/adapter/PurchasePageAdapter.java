/*
 * Pages a two-tab pager between a standard purchase fragment at position 0 and a different
 * fragment class at every other position. Each fragment is created once on first createItem and
 * cached in a two-slot array, so later calls return the same instance.
 */
package com.alibaba.wireless.v5.purchase.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.alibaba.wireless.v5.purchase.fragment.PurchaseItemFragment;
import com.alibaba.wireless.v5.purchase.fragment.TaoPurchaseItemFragment;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;

public class PurchasePageAdapter extends LazyFragmentPagerAdapter {

    /**
     * Cache indexed by page position; a slot stays null until that page is first created.
     */
    private Fragment[] purchaseFragments = new Fragment[2];

    public PurchasePageAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getItemFragment(int position) {
        if (position == 0) {
            return new PurchaseItemFragment();
        } else {
            return new TaoPurchaseItemFragment();
        }
    }

    public Fragment getTargetFragmentByPosition(int position){
        // Returns null for a page not yet created, and throws for positions outside 0 and 1.
        return purchaseFragments[position];
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the cache size.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "我的进货单";
        } else {
            return "分销进货单";
        }
    }

    @Override
    public Fragment createItem(int position, ViewGroup container) {
        Fragment fragment = purchaseFragments[position];
        // Creating only on an empty slot keeps one fragment per position for the adapter's
        // lifetime.
        if (fragment == null) {
            fragment = getItemFragment(position);
            purchaseFragments[position] = fragment;
        }
        return fragment;
    }
}
