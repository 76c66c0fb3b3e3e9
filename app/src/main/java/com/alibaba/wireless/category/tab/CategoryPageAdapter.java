/*
 * Pager adapter that lazily builds category fragments for up to two tabs and keeps track of them.
 * The number of tabs shown comes from the static COUNTNUM, which starts at 1. instantiateItem
 * stores each page it returns in purchaseFragments, so getTargetFragmentByPosition can return that
 * page later. setPrimaryItem records the page currently shown, and getCurrentFragment returns it.
 */
package com.alibaba.wireless.category.tab;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.category.CategoryFragment;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;

public class CategoryPageAdapter extends LazyFragmentPagerAdapter {
    /**
     * It is static, so every adapter instance shares it; purchaseFragments has only two slots, so
     * the count must stay between 0 and 2.
     */
    public static int COUNTNUM = 1;
    public static boolean ONLY_ONE_TAB = false;
    private Fragment mCurrentFragment;
    private Fragment[] purchaseFragments = new Fragment[2];
    private Fragment mParentFragment;

    public CategoryPageAdapter(FragmentManager fm, Fragment parentFragment) {
        super(fm);
        mParentFragment = parentFragment;
    }

    private Fragment getItemFragment(int position) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = CategoryFragment.newInstance(0);
            // Only the first tab gets the parent fragment's arguments, so the second tab starts
            // without them.
            fragment.setArguments(mParentFragment.getArguments());
        } else {
            fragment = CategoryFragment.newInstance(1);
        }

        return fragment;
    }

    public Fragment getTargetFragmentByPosition(int position) {

        // Returns null if the page at this position has not been instantiated yet.
        return purchaseFragments[position];
    }

    @Override
    public int getCount() {
        return COUNTNUM;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled "find goods" and any other position "find factories".
        return position == 0 ? "找商品" : "找工厂";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        purchaseFragments[position] = (Fragment)super.instantiateItem(container, position);
        return purchaseFragments[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        finishUpdate(null);
        // The cast holds because instantiateItem returns the Fragment it stored.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment createItem(int position, ViewGroup viewGroup) {
        return getItemFragment(position);
    }

    public Fragment getCurrentFragment() {
        return this.mCurrentFragment;
    }
}
