/*
 * Shows a row of content tabs for the category market and reports tab changes over EventBus.
 * bindData fills the tab titles from the bound MarketContentTabDo. On the first non-empty bind it
 * posts a CategoryContentRefreshListEvent for the tab at currentPosition. Later clicks on a
 * different tab post the same event with that tab's tabType. The layout is only shown, hidden or
 * filled once createView has run, but the first event is posted either way.
 */
package com.alibaba.wireless.categoryplus.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.categoryplus.MarketContentTabDo;
import com.alibaba.wireless.categoryplus.MarketContentTabItem;
import com.alibaba.wireless.categoryplus.event.CategoryContentRefreshListEvent;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.roc.component.RocUIComponent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CategoryMarketContentTabComponent extends RocUIComponent<MarketContentTabDo> {
    /**
     * Index of the selected tab in mData.list; it is kept across rebinds and used as the initial
     * selection.
     */
    private int currentPosition = 0;

    private DPLTabLayout dplTabLayout;
    private List<String> stringList = new ArrayList<>();

    public CategoryMarketContentTabComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        mHost = LayoutInflater.from(mContext).inflate(R.layout.category_market_content_tab, null);
        dplTabLayout = (DPLTabLayout) mHost.findViewById(R.id.category_content_dpltab);
        dplTabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {

            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabClicked(Tab tab) {
                int position = tab.getPosition();
                // Clicking the tab already selected posts nothing; any other tab becomes current
                // and its tabType is sent so the list refreshes.
                if (currentPosition != position) {
                    currentPosition = position;
                    EventBus.getDefault().post(new CategoryContentRefreshListEvent(mData.list.get(currentPosition).tabType));
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        return mHost;
    }

    @Override
    public Class<MarketContentTabDo> getTransferClass() {
        return MarketContentTabDo.class;
    }

    /**
     * Makes only the first non-empty bind post a refresh event; after that, only clicks do.
     */
    private boolean isFirstSelect = true;

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (data == null || !(data instanceof MarketContentTabDo)) {
            if (dplTabLayout != null) {
                dplTabLayout.setVisibility(View.GONE);
            }
            return;
        }
        // Cleared first so a rebind replaces the titles instead of adding to them.
        stringList.clear();
        for (MarketContentTabItem item : ((MarketContentTabDo) data).list) {
            stringList.add(item.name);
        }
        if (stringList.size() > 0) {
            if (dplTabLayout != null) {
                dplTabLayout.setVisibility(View.VISIBLE);
                // Example: after the user picks tab 2, a rebind with new titles shows tab 2
                // selected again.
                dplTabLayout.setTabsFromList(stringList, currentPosition);
            }
            if (isFirstSelect) {
                EventBus.getDefault().post(new CategoryContentRefreshListEvent(mData.list.get(currentPosition).tabType));
                isFirstSelect = false;
            }
        } else {
            if (dplTabLayout != null) {
                dplTabLayout.setVisibility(View.GONE);
            }
        }
    }
}
