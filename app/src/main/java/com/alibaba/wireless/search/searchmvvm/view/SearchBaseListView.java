/*
 * Shows search results in one of two RecyclerViews, a list or a two-column grid, with only one
 * visible at a time. buildList hands the current page and response to the state view, then builds
 * for the current mode ("img" for list, "shopwindow" for grid) and returns the state view;
 * chageListView switches mode and asks the state view to fill the newly shown list. This class
 * never assigns searchStateView, so it must hold a state view before buildList, method or
 * chageListView run. A back-to-top button appears once either list scrolls past position 20.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.alibaba.wireless.search.searchmvvm.state.SearchBaseStateView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

public class SearchBaseListView extends SearchBaseMvvmView<SearchGetOffersResponseData> {
    protected TRecyclerView listRecyclerView, gridRecyclerView;
    protected ImageView topIV, baobeiIV;
    protected View nodataTV;
    protected MvvmGridLayoutManager gridLayoutManager;
    protected int currentPage;
    protected SearchBaseStateView searchStateView;
    /**
     * Current display mode; starts in list mode and changes through setState or chageListView.
     */
    private String state = "img";

    static {
        ReportUtil.addClassCallTime(-1361156586);
    }

    public SearchBaseListView(Fragment context) {
        super(context);
        initData();
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public Object buildList(SearchGetOffersResponseData data) {
        // Page and data go to the state view before building, since the build decides from the
        // page whether to replace or append.
        searchStateView.setCurrentPage(currentPage);
        searchStateView.setSearchGetOffersResponseData(data);
        method(data);
        return searchStateView;
    }


    @Override
    public int getLayoutId() {
        return R.layout.search_mvvm_list;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    @Override
    protected void onViewCreate(View rootView) {
        listRecyclerView = (TRecyclerView) rootView.findViewById(R.id.search_list_recysid);
        gridRecyclerView = (TRecyclerView) rootView.findViewById(R.id.search_grid_recysid);
        gridLayoutManager = new MvvmGridLayoutManager(mContext.getContext(), 2);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        gridRecyclerView.addItemDecoration(new SpaceDivider(5));
        nodataTV = rootView.findViewById(R.id.search_nodata);
        topIV = (ImageView) rootView.findViewById(R.id.search_daixiao_top);
        baobeiIV = (ImageView) rootView.findViewById(R.id.search_daixiao_baobei);
        // Both lists scroll to the top because the button does not track which one is visible.
        topIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listRecyclerView.smoothScrollToPosition(0);
                gridRecyclerView.smoothScrollToPosition(0);
            }
        });
        baobeiIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web page through Nav, with no source context passed to from.
                Nav.from(null).to(Uri.parse("http://h5.m.taobao.com/txp/1688/item-list.html?referrerType=1688&tab=instock&__showtype__=withhead&__showtitle__=%E5%AE%9D%E8%B4%9D%E7%AE%A1%E7%90%86"));
            }
        });

        listRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) listRecyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // From position 20 on the button shows; below that it turns INVISIBLE, which keeps
                // its layout space.
                if (lastVisibleItemPosition >= 20) {
                    topIV.setVisibility(View.VISIBLE);
                } else {
                    topIV.setVisibility(View.INVISIBLE);
                }
            }
        });

        gridRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The grid's last visible position is approximated as first visible position plus
                // child count; first visible 15 with 6 children gives 21, so the button shows.
                int lastVisibleItemPosition = gridLayoutManager.getChildCount() + gridLayoutManager.findFirstVisibleItemPosition();
                if (lastVisibleItemPosition >= 20) {
                    topIV.setVisibility(View.VISIBLE);
                } else {
                    topIV.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    protected void initData() {

    }

    /**
     * Any mode other than "img" or "shopwindow" builds nothing and leaves visibility unchanged.
     */
    public void method(SearchGetOffersResponseData searchGetOffersResponseData) {
        if (state.equals("img")) {
            searchStateView.listMethod(searchGetOffersResponseData);
            changListGridVIew(true);
        } else if (state.equals("shopwindow")) {
            searchStateView.gridMethod(searchGetOffersResponseData);
            changListGridVIew(false);
        }
    }

    public void chageListView(String s) {
        if ("shopwindow".equals(s)) {
            searchStateView.changeGridMethod();
            changListGridVIew(false);
        } else if ("img".equals(s)) {
            searchStateView.changeListMethod();
            changListGridVIew(true);
        }
        // The new mode is stored even when it matches neither value, in which case later builds
        // through method do nothing.
        this.state = s;
    }

    private void changListGridVIew(boolean isList) {
        // Both views exist only after onViewCreate, so a call before inflation skips the toggle.
        if (gridRecyclerView != null && listRecyclerView != null) {
            if (isList) {
                gridRecyclerView.setVisibility(View.GONE);
                listRecyclerView.setVisibility(View.VISIBLE);
            } else {
                listRecyclerView.setVisibility(View.GONE);
                gridRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Relies on onViewCreate having found the view; nothing here hides it again.
     */
    public void showNOdataTip() {
        nodataTV.setVisibility(View.VISIBLE);
    }
}
