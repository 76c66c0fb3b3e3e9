/*
 * Supplies fixed fallback page information for SplitManager: the activity name "default", an empty
 * fragment name and a fixed default URL. Each getter first offers its call to the $surgeonFlag
 * hook and returns the hook's value when InstrumentAPI.support accepts the id.
 */
package com.alibaba.wireless.divine.support.split;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DefaultPage implements IPageInfo {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public String getActivityName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "default";
    }

    @Override
    public String getFragmentName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "";
    }

    @Override
    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "http://m.marketplace.example";    //默认url
    }
}
