/*
 * Base pager adapter for search tabs. It keeps the shared params bundle, the tab models and a
 * position-indexed list of page fragments for subclasses to fill. setTitles stores the tabs and
 * also passes them to the parent's setList. getItem returns null here, so a subclass must override
 * it to build real pages.
 */
package com.alibaba.wireless.search.searchmvvm.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.search.searchmvvm.fragment.SearchBaseFragment;
import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.alibaba.wireless.search.v5search.searchimage.adapter.PersonalBaseFragmentPagerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面我的集成，和其他页面的集成形式不同
 * 不同title的fragment集成
 */
public class SearchBaseAdapter extends PersonalBaseFragmentPagerAdapter {

    protected Bundle paramsMap;

    //Titles赋值,这个主要是为了标签显示的问题 集成关系
    protected List<SearchTabModel> titles;


    /**
     * Raw ArrayList indexed by page position; SearchConfigAdapter keeps null entries in it for
     * pages that are not currently instantiated.
     */
    protected List<SearchBaseFragment> mPageList = new ArrayList();

    static {
        ReportUtil.addClassCallTime(1450730438);
    }

    public SearchBaseAdapter(FragmentManager paramFragmentManager) {
        super(paramFragmentManager);
    }

    public void setParamsMap(Bundle paramsMap) {
        this.paramsMap = paramsMap;
    }

    public List<SearchBaseFragment> getmPageList() {
        return mPageList;
    }

    public void setTitles(List<SearchTabModel> titles) {
        this.titles = titles;
        setList(titles);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

}
