/*
 * Pairs an UpNewNormalHeaderTab with a list of UpNewHeaderModel entries, both set at construction
 * and exposed through getters with no setters.
 */
package com.alibaba.wireless.workbench.event;

import com.alibaba.wireless.workbench.v2.upnew.model.UpNewHeaderModel;
import com.alibaba.wireless.workbench.v2.upnew.normaltab.UpNewNormalHeaderTab;

import java.util.List;

public class UpNewHeaderTabEvent {
    /**
     * These fields are package-private, so classes in this package can read or replace them
     * directly without the getters.
     */
    List<UpNewHeaderModel> mUpNewHeaderModelList;
    UpNewNormalHeaderTab mUpNewNormalHeaderTab;

    public UpNewHeaderTabEvent(UpNewNormalHeaderTab upNewNormalHeaderTab, List<UpNewHeaderModel> upNewHeaderModelList){
        this.mUpNewNormalHeaderTab = upNewNormalHeaderTab;
        this.mUpNewHeaderModelList = upNewHeaderModelList;
    }

    public List<UpNewHeaderModel> getUpNewHeaderModelList() {
        return mUpNewHeaderModelList;
    }

    public UpNewNormalHeaderTab getmUpNewNormalHeaderTab() {
        return mUpNewNormalHeaderTab;
    }
}
