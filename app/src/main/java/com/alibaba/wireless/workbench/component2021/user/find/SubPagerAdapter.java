/*
 * Keeps a map from page position to the fragment the parent adapter created for it, so a caller
 * can reach the live fragment of a visible or cached page.
 */
package com.alibaba.wireless.workbench.component2021.user.find;

import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;

public class SubPagerAdapter extends ViewPagerAdapter {

    private final ArrayMap<Integer, Fragment> mFragments = new ArrayMap<>();

    public SubPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Object obj = super.instantiateItem(container, position);
        if(obj instanceof Fragment) {
            mFragments.put(position, (Fragment)obj);
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragments.remove(position);
    }


    /**
     * Returns null for a position that was never instantiated or whose fragment has since been
     * destroyed.
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

}
