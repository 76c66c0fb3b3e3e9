/*
 * Base pager adapter for search tabs: it holds the shared parameter bundle, the tab models and a
 * list of live fragments that subclasses fill. getItem returns null here, so a subclass must
 * override it to supply pages.
 */
package com.alibaba.wireless.v5.search.searchmvvm.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.v5.personal.view.adapter.PersonalBaseFragmentPagerAdapter;
import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.alibaba.wireless.v5.search.searchmvvm.fragment.SearchBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchBaseAdapter extends PersonalBaseFragmentPagerAdapter {
    protected Bundle paramsMap;
    protected List<SearchBaseFragment> mPageList = new ArrayList<>();
    protected List<SearchTabModel> titles;

    public SearchBaseAdapter (FragmentManager fm) {
        super(fm);
    }

    public void setParamsMap (Bundle paramsMap) {
        this.paramsMap = paramsMap;
    }

    public List<SearchBaseFragment> getmPageList () {
        return mPageList;
    }


    @Override
    public Fragment getItem(int position) {
        return null;
    }

    public void setTitles (List<SearchTabModel> modelList) {
        titles = modelList;
        // Hands the same list to the parent class's setList as well as keeping it in titles.
        setList(modelList);
    }
}
