/*
 * Links a tab strip to a recommendation view model. bind stores the RecModel list, builds one tab
 * per model from its red key and name, and shows the first model. Selecting a tab later binds the
 * model at the same index and logs a click event with the tab key and offer id. Index lookups that
 * are out of range, or made before any bind, return null.
 */
package com.alibaba.wireless.detail_v2.component.recommend;

import com.alibaba.wireless.detail.component.recommend.RecVM;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.netdata.rec.RecModel;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabVM {
    private String offerId;
    private SimpleTabView mTabView;
    private RecVM mRecVM;

    private List<RecModel> mData;

    public TabVM(SimpleTabView tab, RecVM recVM, String offerId) {
        mTabView = tab;
        mRecVM = recVM;
        this.offerId = offerId;
        mTabView.setTabChangeListener(new SimpleTabView.TabChangeListener() {
            @Override
            public void onTabSelected(SimpleTabView.TabModel tab, int index) {
                // The tab index matches the list position because transferTabModel builds tabs in
                // list order, so an out-of-range index binds null.
                mRecVM.bind(getRecModel(index));
                HashMap<String, String> args = new HashMap<>();
                args.put("marketRecTab", "redKey=" + tab.getKey());
                args.put("offerId", offerId);
                UTLog.pageButtonClickExt("marketRecTab", args);
            }
        });
    }

    private RecModel getRecModel(int index) {
        if (mData != null && index >= 0 && index < mData.size()) {
            return mData.get(index);
        }
        return null;
    }

    public void bind(List<RecModel> list) {
        mData = list;

        mTabView.updateData(transferTabModel(list));

        // An empty list still updates the tabs but does not rebind mRecVM.
        if (list != null && list.size() > 0) {
            mRecVM.bind(getRecModel(0));
        }
    }

    private List<SimpleTabView.TabModel> transferTabModel(List<RecModel> list) {
        List<SimpleTabView.TabModel> tabs = new ArrayList<>(list.size());
        for (RecModel rm : list) {
            SimpleTabView.TabModel tm = new SimpleTabView.TabModel();
            tm.setKey(rm.getRedKey());
            tm.setLabel(rm.getRedName());
            tabs.add(tm);
        }
        return tabs;
    }

}
