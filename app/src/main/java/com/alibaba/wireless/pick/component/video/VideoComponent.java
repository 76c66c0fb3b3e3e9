/*
 * Defines a video card component by naming its layout resource, mapping its data onto
 * PickItemPOJO, and reporting a fixed scope string. Each of the three getters returns the result
 * of surgeon$dispatch under its own id when InstrumentAPI.support accepts $surgeonFlag. Otherwise
 * it falls back to its constant.
 */
package com.alibaba.wireless.pick.component.video;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;

public class VideoComponent extends PickBaseComponent {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Private, unlike the other components' names, so the scope is only visible through getScope.
     */
    private static final String COMPONENT_NAME = "tiaohuo_video";

    public VideoComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (int) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.pick_v7_card_video_componet;
    }

    @Override
    public Class<PickItemPOJO> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The raw Class from dispatch is returned as Class<PickItemPOJO> through an unchecked
            // conversion, so nothing checks its type here.
            return (Class) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return PickItemPOJO.class;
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
