/*
 * Creates one SearchConfigFragment per tab model from the shared bundle and tracks instantiated
 * fragments by position in mPageList. getPageTitle and getItemId read titles directly, so
 * setTitles must run before the pager asks for pages.
 */
package com.alibaba.wireless.v5.search.searchmvvm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.alibaba.wireless.v5.search.searchmvvm.fragment.SearchConfigFragment;

public class SearchConfigAdapter extends SearchBaseAdapter {
    protected SearchConfigFragment searchConfigFragment;

    public SearchConfigAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        searchConfigFragment = SearchConfigFragment.newInstance(paramsMap, titles.get(position));
        return searchConfigFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SearchConfigFragment fragment = (SearchConfigFragment) super.instantiateItem(container, position);
        // Pads with nulls so set() at this index works even when pages are created out of order;
        // for example, position 2 arriving first grows an empty list to three slots.
        while (mPageList.size() <= position) {
            mPageList.add(null);
        }
        mPageList.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clears the slot instead of removing it so later indexes keep their positions; this
        // relies on instantiateItem having grown the list first.
        mPageList.set(position, null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        SearchTabModel plan = null;
        if (position >= 0 && position < titles.size()) {
            plan = titles.get(position);
        }
        return plan == null ? -1 : plan.getId();
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    public Fragment getCurrentFragment(int pagerId, int currentIndex) {

        // The tag joins pager id and item id; for example, pager 5 and id 12 give
        // "android:switcher:5:12", and a fragment is found only if one was added under that tag.
        String tag = "android:switcher:" + pagerId + ":" + getItemId(currentIndex);
        return fragmentManager.findFragmentByTag(tag);
    }
}
