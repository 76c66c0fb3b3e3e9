/*
 * Tab pager adapter that builds one SearchConfigFragment per SearchTabModel from the shared params
 * bundle. setTitles must be called before the pager asks for pages, because getItem, getPageTitle
 * and getItemId all read titles. getCount reports 0 while titles is null. Created pages are
 * tracked in mPageList by position and can be found again through getCurrentFragment.
 */
package com.alibaba.wireless.search.searchmvvm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.alibaba.wireless.search.searchmvvm.fragment.SearchConfigFragment;
import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchConfigAdapter extends SearchBaseAdapter {

    /**
     * Each getItem call overwrites this, so it holds the most recently created fragment, which
     * need not be the one on screen.
     */
    protected SearchConfigFragment searchConfigFragment;

    static {
        ReportUtil.addClassCallTime(-1341705163);
    }

    public SearchConfigAdapter(FragmentManager paramFragmentManager) {
        super(paramFragmentManager);
    }


    @Override
    public Fragment getItem(int position) {
        //根据Title数据获取，同时使用传值区别fragment
        searchConfigFragment = SearchConfigFragment.newInstance(paramsMap, titles.get(position));
        return searchConfigFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SearchConfigFragment searchConfigFragment = (SearchConfigFragment)super.instantiateItem(container, position);
        // Pads with nulls so that set(position) is in range: with an empty list and position 2,
        // three nulls are added and index 2 is then filled.
        while (mPageList.size() <= position) {
            mPageList.add(null);
        }
        mPageList.set(position,searchConfigFragment);
        return searchConfigFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Nulls the slot instead of removing it, so every later position keeps its index.
        mPageList.set(position, null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        // give an ID different from position when position has been changed
        SearchTabModel titleBean = null;
        // A position outside titles gives -1; inside it, the tab's own id is used.
        if (position >= 0 && position < titles.size()) {
            titleBean = titles.get(position);
        }
        return titleBean == null ? -1 : titleBean.getId();
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }


    public Fragment getCurrentFragment(int viewPagerId, int position) {
        // Rebuilds the tag from the pager view id and the id from getItemId, so only fragments
        // added under this tag pattern are found; otherwise the lookup returns null.
        String tag = "android:switcher:" + viewPagerId + ":" + getItemId(position);
        return fragmentManager.findFragmentByTag(tag);
    }
}
