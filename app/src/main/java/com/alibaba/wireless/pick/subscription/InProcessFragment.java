/*
 * A CybertronFragment for the in-process page of the subscription pager; its only change from the
 * base class is the layout shown when its list is empty.
 */
package com.alibaba.wireless.pick.subscription;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;

/**
 * 正在进行中的活动
 *
 */
public class InProcessFragment extends CybertronFragment {
    private static transient ISurgeon $surgeonFlag;

    public InProcessFragment() {}

    @Override
    public int getListEmptyLayoutId() {
        // When InstrumentAPI supports key "1", the dispatched result replaces the layout id below.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.pick_v7_list_empty_in_process;
    }

}
