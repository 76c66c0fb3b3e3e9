/*
 * Registers the intent, list, banner and MVVM extra attachers with DataAttachCenter under short
 * string keys, and offers a switch that turns on the static trackAllMVVM flag in MVVMObserver.
 * Each method first forwards to the ISurgeon in $surgeonFlag when InstrumentAPI.support accepts
 * its key, and then skips its own body.
 */
package com.alibaba.wireless.ut.extra;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.extra.mvvm.MVVMDataAttacher;
import com.alibaba.wireless.ut.extra.mvvm.MVVMObserver;
import com.alibaba.wireless.ut.extra.view.BannerDataAttacher;
import com.alibaba.wireless.ut.extra.view.IntentDataAttacher;
import com.alibaba.wireless.ut.extra.view.ListDataAttacher;

public class DataTrackExtraInit {
    private static transient ISurgeon $surgeonFlag;

    public static void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // Each attacher is registered under the string key given here.
        DataAttachCenter.getInstance().addExtraAttacher("intent", new IntentDataAttacher());
        DataAttachCenter.getInstance().addExtraAttacher("list", new ListDataAttacher());
        DataAttachCenter.getInstance().addExtraAttacher("banner", new BannerDataAttacher());
        DataAttachCenter.getInstance().addExtraAttacher("mvvm",new MVVMDataAttacher());
    }

    public static void setTrackAllMVVM(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        MVVMObserver.trackAllMVVM = true;
    }
}
