/*
 * Holds the latest HomeSharedData and a cached spm-b string for the home page, and derives the
 * page config and the finger-action flag from them. updateHomeSharedData is the only writer: it
 * replaces mData and refreshes mSpmB only when the new data is non-null. Until data arrives, the
 * getters yield null and supportFingerAction yields false. Each method first checks the static
 * surgeon; if InstrumentAPI.support accepts it for that method's key, the call goes to
 * surgeon$dispatch and the local body is skipped.
 */
package com.alibaba.wireless.home.vm;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.newb.vm.base.HomeBaseVM;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.PageConfig;

import javax.annotation.Nullable;

public class HomePageVM extends HomeBaseVM {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null until the first non-null update, and reset to null by an update with null.
     */
    @Nullable
    HomeSharedData mData;

    /**
     * Keeps its last value when a null update arrives, so getSpmB can return a stale value while
     * getPageConfig returns null.
     */
    private String mSpmB;

    @Nullable
    public PageConfig getPageConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (PageConfig) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (mData == null) {
            return null;
        }
        return mData.getPageConfig();
    }

    @Nullable
    public String getSpmB() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mSpmB;
    }

    public boolean supportFingerAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Goes through getPageConfig, so the surgeon check for key "3" also applies here; no data
        // means no finger action.
        PageConfig pageConfig = getPageConfig();
        if (pageConfig == null) {
            return false;
        }
        return pageConfig.isFingerAction();
    }

    public void updateHomeSharedData(@Nullable HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        mData = data;
        // Only non-null data touches mSpmB; passing null clears mData but leaves mSpmB as it was.
        if (data != null) {
            mSpmB = data.getSpmb();
        }
    }
}
