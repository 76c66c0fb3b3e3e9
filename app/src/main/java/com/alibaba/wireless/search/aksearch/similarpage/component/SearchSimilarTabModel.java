/*
 * Holds the tab list and tracking info behind the similar-page tab strip;
 * SearchSimilarTabComponent.initData reads tabs directly from this package, and the getter and
 * setter each route through the surgeon dispatch when its check passes.
 */
package com.alibaba.wireless.search.aksearch.similarpage.component;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.search.aksearch.similarpage.bean.TabModel;

import java.util.ArrayList;

public class SearchSimilarTabModel implements ComponentData {
    private static transient ISurgeon $surgeonFlag;
    /**
     * A null or empty list makes initData keep whatever tabs are already shown.
     */
    ArrayList<TabModel> tabs;
    public TrackInfoDo trackInfo;

    public ArrayList<TabModel> getTabs() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ArrayList<TabModel>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return tabs;
    }

    public void setTabs(ArrayList<TabModel> tabs) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, tabs});
            return;
        }
        this.tabs = tabs;
    }
}
