/*
 * Connects a SimpleTabView to RecVM: each RecModel becomes one tab, with its redKey as the key and
 * its redName as the label. Tab position equals list index, so a selected position maps straight
 * back to the model whose offers RecVM should show. bind stores the list, rebuilds the tabs and
 * shows the first model's offers.
 */
package com.alibaba.wireless.detail.component.recommend;

import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.netdata.rec.RecModel;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.List;

public class TabVM {

    private SimpleTabView mTabView;
    private RecVM mRecVM;
    private List<RecModel> mData;

    public TabVM(SimpleTabView tabView, RecVM recVM) {
        this.mTabView = tabView;
        this.mRecVM = recVM;

        // Selecting a tab rebinds the grid to that tab's model and logs the tab's redKey.
        this.mTabView.setTabChangeListener(new SimpleTabView.TabChangeListener() {
            @Override
            public void onTabSelected(SimpleTabView.TabModel tabModel, int position) {
                mRecVM.bind(getRecModel(position));
                UTLog.pageButtonClickExt("marketRecTab", "redKey=" + tabModel.getKey());
            }
        });
    }

    private RecModel getRecModel(int position) {
        // An out-of-range position or no data gives null, which makes RecVM clear the grid.
        return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void bind(List<RecModel> recModelList) {
        this.mData = recModelList;
        this.mTabView.updateData(transferTabModel(recModelList));
        // The first tab's offers are bound directly rather than through the tab listener.
        if(recModelList != null && recModelList.size() > 0){
            mRecVM.bind(getRecModel(0));
        }
    }

    private List<SimpleTabView.TabModel> transferTabModel(List<RecModel> recModelList) {
        // Builds one tab per model in list order, which keeps positions aligned with getRecModel.
        List<SimpleTabView.TabModel> ret = new ArrayList<SimpleTabView.TabModel>(recModelList.size());
        for (RecModel rm : recModelList) {
            SimpleTabView.TabModel tm = new SimpleTabView.TabModel();
            tm.setKey(rm.getRedKey());
            tm.setLabel(rm.getRedName());

            ret.add(tm);
        }
        return ret;
    }
}
