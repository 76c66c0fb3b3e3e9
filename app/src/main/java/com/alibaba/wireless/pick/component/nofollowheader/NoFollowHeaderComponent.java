/*
 * Supplies a header component to the MVVM framework through three getters: the layout to inflate,
 * the class its data is turned into, and the scope name it reports. Each getter first asks
 * InstrumentAPI.support whether $surgeonFlag handles its own id. If it does, the getter returns
 * whatever surgeon$dispatch gives back instead of its built-in value.
 */
package com.alibaba.wireless.pick.component.nofollowheader;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class NoFollowHeaderComponent extends BaseMVVMComponent {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Public, so other code can compare against the scope that getScope returns by default.
     */
    public static final String COMPONENT_NAME = "pickgoods_no_follow_header";

    public NoFollowHeaderComponent(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (int) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.pick_v7_no_follow_header;
    }

    @Override
    public Class getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Class) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return NoFollowHeaderPOJO.class;
    }

    @Override
    public String getScope() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return COMPONENT_NAME;
    }
}
