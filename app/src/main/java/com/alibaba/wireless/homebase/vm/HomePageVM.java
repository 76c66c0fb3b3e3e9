/*
 * Holds the home page's shared data and the spm-b string taken from it, and answers page-config
 * questions from that data. Within the class, updateHomeSharedData is the only writer. copyFrom
 * reuses it to take another instance's data, and getPageConfig and supportFingerAction read
 * through mData. While no data is set, these return null or false. Each method can be diverted to
 * $surgeonFlag's dispatch under its own id.
 */
package com.alibaba.wireless.homebase.vm;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.PageConfig;

import javax.annotation.Nullable;

public class HomePageVM extends ParamsViewModel {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Set only from non-null data, so it keeps its last value when mData is updated to null.
     */
    private String mSpmB;
    /**
     * Package-visible and nullable; null means no data has been set yet, or null was passed in.
     */
    @Nullable
    HomeSharedData mData;

    public void updateHomeSharedData(@Nullable HomeSharedData data) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,data});
            return;
        }
        mData = data;
        if (data != null) {
            mSpmB = data.getSpmb();
        }
    }

    public void copyFrom(HomePageVM otherVM) {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,otherVM});
            return;
        }
        // A null source or a source without data is ignored, so copyFrom never clears this
        // instance's data.
        if (otherVM == null || otherVM.getHomeShareData() == null) {
            return;
        }
        // Going through the updater keeps mSpmB in step with mData.
        updateHomeSharedData(otherVM.getHomeShareData());
    }

    @Nullable
    public HomeSharedData getHomeShareData() {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            return (HomeSharedData)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return mData;
    }

    @Nullable
    public String getSpmB() {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            return (String)$surgeonFlag.surgeon$dispatch("4",new Object[]{this});
        }
        return mSpmB;
    }

    @Nullable
    public PageConfig getPageConfig() {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            return (PageConfig)$surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }
        if (mData == null) {
            return null;
        }
        return mData.getPageConfig();
    }

    public boolean supportFingerAction() {
        if (InstrumentAPI.support($surgeonFlag,"6")) {
            return (boolean)$surgeonFlag.surgeon$dispatch("6",new Object[]{this});
        }
        PageConfig config = getPageConfig();
        // False both when no data is set and when the data has no page config.
        return config == null ? false : config.isFingerAction();
    }
}
