/*
 * Wraps a company result list in a view stub that is inflated later: onCreateView names the layout
 * to inflate, onCreateInflateView finds the SearchCompanyListView inside it, and each public
 * setter passes its listener straight to that list. The list field stays null until
 * onCreateInflateView has run, so before then getList returns null and the setters throw.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.widget.refreshlistview.BaseListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchCompanyListLayout extends CommonViewStub{
    /**
     * Set only in onCreateInflateView; it is the single target of every listener setter below.
     */
    private SearchCompanyListView list = null;

    static {
        ReportUtil.addClassCallTime(844395716);
    }

    public SearchCompanyListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_company_list_view;
    }

    @Override
    protected void onCreateInflateView() {
        // The cast assumes the view with id v5_search_company_list in that layout is a
        // SearchCompanyListView; any other type fails with ClassCastException.
        list = (SearchCompanyListView) findViewByID(R.id.v5_search_company_list);
    }

    public SearchCompanyListView getList() {
        return list;
    }

    public void setScrollListener(BaseListView.OnScrollUpDownListener listener){
        list.setOnScrollUpDownListener(listener);
    }

    public void setClickListener(View.OnClickListener listener){
        list.setClickListener(listener);
    }

    public void setRefreshListener(PullToRefreshBase.OnRefreshListener2 listener){
        list.setOnRefreshListener(listener);
    }

    public void setLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener){
        list.setOnLastItemVisibleListener(listener);
    }
    public void setPreLoadListener(BaseListView.OnPreLoadListener listener){
        list.setOnPreLoadListener(listener);
    }
}
