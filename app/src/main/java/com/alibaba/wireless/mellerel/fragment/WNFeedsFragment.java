/*
 * Fragment that keeps the CybertronFragment behaviour but answers false to shouldSetSpm unless the
 * patch hook supplies another answer.
 */
package com.alibaba.wireless.mellerel.fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;

public class WNFeedsFragment extends CybertronFragment {

    // Hot-patch hook; when set, calls are routed through surgeon$dispatch
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean shouldSetSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A constant false; nothing in this class changes it.
        return false;
    }
}
