/*
 * Supplies a view pager with feature fragments and their titles, kept in two parallel lists filled
 * by addFragment; setFirstIndex names the page to be flagged as the first one shown when the pager
 * first asks for it.
 */
package com.taobao.taopai.business.edit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TPEditFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<TPEditFeatureBaseFragment> fragments = new ArrayList<>();

    private final ArrayList<String> fragmentTitles = new ArrayList<>();

    public TPEditFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(TPEditFeatureBaseFragment fragment, String title){
        // Null fragments are dropped before either list grows, so both lists keep the same length
        // and getPageTitle indexes line up with getItem.
        if(fragment == null) return;
        fragments.add(fragment);
        fragmentTitles.add(title);
    }

    public ArrayList<TPEditFeatureBaseFragment> getFragments(){
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        TPEditFeatureBaseFragment fragment = fragments.get(position);
        // firstIndex works once: after flagging, it resets to -1, which matches no position, so
        // later getItem calls for that page do not flag it again.
        if(firstIndex == position){
            //如果当前的就是开始的就标记下
            fragment.setFirstInFlag(true);
            firstIndex = -1;
        }
        return fragment;
    }

    private int firstIndex = -1;

    public void setFirstIndex(int index){
        firstIndex = index;

    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitles.get(position);
    }
}
