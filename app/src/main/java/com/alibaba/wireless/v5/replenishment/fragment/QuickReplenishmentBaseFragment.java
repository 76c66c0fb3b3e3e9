/*
 * Base for paged replenishment list tabs: it builds a content view supplied by the subclass, shows
 * a loading state once the activity exists, and leaves the actual request to the subclass's
 * loadData. The paging state (pageIndex, hasData and the pull-to-refresh switch) lives here, and
 * refreshData resets all of it before loading page one again. A login listener and helpers for the
 * empty and no-network states let subclasses react to request outcomes. Both a retry and a
 * successful login go through refreshData.
 */
package com.alibaba.wireless.v5.replenishment.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.v5.replenishment.view.QuickReplenishmentContentBaseView;
import com.alibaba.wireless.v5.replenishment.view.QuickReplenishmentNoDataView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public abstract class QuickReplenishmentBaseFragment<T> extends TabPagerBaseFragment implements
        PullToRefreshBase.OnRefreshListener {
    /**
     * Not assigned here. A subclass sets it in createListAdapter, as RecentBuyerOfferFragment
     * does, and refreshData needs it set.
     */
    protected BaseListAdapter<T> listAdapter;
    protected int pageIndex = 1;
    protected QuickReplenishmentContentBaseView<T> contentView;
    protected TabPagerFragmentView tabView;
    protected TabPagerItem tabItem;
    protected String title;
    /**
     * Cleared once the last page has loaded. RecentBuyerOfferFragment's loadData does nothing
     * while it is false, and refreshData sets it back to true.
     */
    protected volatile boolean hasData = true;
    /**
     * Set through setParentActivity. The login listener finishes this activity, so it must be set
     * before a login callback arrives.
     */
    protected Activity context;
    /**
     * Sort mode sent with each request. RecentBuyerOfferFragment logs its page event under one
     * name when this is 1 and under another for any other value.
     */
    protected int sortByType;

    public void setParentActivity(Activity activity) {
        this.context = activity;
    }

    public void setTablItem(String title, TabPagerItem tabItem) {
        this.tabItem = tabItem;
        this.title = title;
    }

    public void setSortByType(int type) {
        this.sortByType = type;
    }

    protected abstract QuickReplenishmentContentBaseView<T> createContentBaseView();

    public BaseListAdapter<T> getListAdapter() {
        return listAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The content view is created here, so it exists before onActivityCreated and every later
        // call that uses it.
        contentView = createContentBaseView();
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(contentView);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentView.setVisibility(View.VISIBLE);
        showLoading();
    }

    @Override
    public void showLoading() {
        // Whatever state is showing is dismissed before the loading state replaces it.
        contentView.dismiss();
        contentView.show(CommonViewContexts.LOADING)
                .handler("正在获取购买记录...");
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public abstract void loadData();

    public abstract BaseListAdapter<T> createListAdapter();

    public void refreshData() {
        showLoading();
        // Order matters: all paging state is reset and hasData set to true before loadData, which
        // would otherwise skip the request after the last page.
        listAdapter.clearDatas();
        pageIndex = 1;
        contentView.getRefreshView().setPullToRefreshEnabled(true);
        hasData = true;
        loadData();
    }

    @Override
    public void onTabChanged(int index) {
        return;
    }

    @Override
    public void requestData(Object para) {
        return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setTabView(TabPagerFragmentView v) {
        tabView = v;
    }

    public LoginListener getLoginListener() {
        // A successful login reloads from page one. Failure, cancel and weedout all finish the
        // parent activity.
        return new LoginListener() {

            @Override
            public void failured() {
                context.finish();
            }

            @Override
            public void success() {
                refreshData();
            }

            @Override
            public void cancel() {
                context.finish();
            }

            @Override
            public void weedout() {
                context.finish();
            }

            @Override
            public boolean isOnlyCallback() {
                return true;
            }
        };
    }

    public void handleUINoData(String serverInfo, String reason) {
        contentView.show(QuickReplenishmentNoDataView.getClassName()).
                handler(new Object[]{serverInfo, reason});
    }

    public void handleUINoNet() {
        contentView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                // refreshData shows loading again as well, so a retry resets the view twice.
                showLoading();
                refreshData();
            }
        });
    }
}
