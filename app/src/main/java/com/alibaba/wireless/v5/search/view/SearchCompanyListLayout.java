/*
 * Lazily inflated wrapper for the company search list. CommonViewStub inflates the layout returned
 * by onCreateView, and onCreateInflateView then finds the SearchCompanyListView inside it. Each
 * setter passes a listener on to that list, so setters may be called only after inflation.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

public class SearchCompanyListLayout extends CommonViewStub {

    /**
     * Stays null until onCreateInflateView runs.
     */
    private SearchCompanyListView list = null;

    public SearchCompanyListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_company_list_view;
    }

    @Override
    protected void onCreateInflateView() {
        list = (SearchCompanyListView) findViewByID(R.id.v5_search_company_list);
    }

    public SearchCompanyListView getList() {
        return list;
    }

    public void setScrollListener(BaseListView.OnScrollUpDownListener scroll) {
        list.setOnScrollUpDownListener(scroll);
    }

    public void setClickListener(View.OnClickListener click) {
        // The list's own onClick does its navigation first and then calls this listener.
        list.setClickListener(click);
    }

    public void setRefreshListener(PullToRefreshBase.OnRefreshListener2 refresh) {
        list.setOnRefreshListener(refresh);
    }

    public void setLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener last) {
        list.setOnLastItemVisibleListener(last);
    }

    public void setPreLoadListener(BaseListView.OnPreLoadListener load) {
        list.setOnPreLoadListener(load);
    }

}
