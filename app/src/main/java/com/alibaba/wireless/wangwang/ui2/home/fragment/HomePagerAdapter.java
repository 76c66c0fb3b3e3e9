/*
 * Supplies the two pages of a tabbed pager, messages and contacts, with their titles, and keeps a
 * reference to each page fragment once attached. A view set through setAdView is passed to the
 * message page when that page is instantiated.
 */
package com.alibaba.wireless.wangwang.ui2.home.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private int mNumOfTabs = 2;
    private String[] tabTitles = {"消 息", "联系人"};
    private View adView;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        // Two null slots let instantiateItem use set by position; getFragment returns null for a
        // page not yet instantiated.
        mFragments.add(null);
        mFragments.add(null);
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MessageFrag();
                break;
            case 1:
                fragment = new ContactsFrag();
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager already holds instead of
        // calling getItem, so the ad view and cache are set here to cover new and reused fragments
        // alike.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        if (f instanceof MessageFrag) {
            ((MessageFrag) f).setAdView(adView);
        }
        mFragments.set(position, f);
        return f;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }
    @Override
    public CharSequence getPageTitle(int position){
        return tabTitles[position];
    }


}
