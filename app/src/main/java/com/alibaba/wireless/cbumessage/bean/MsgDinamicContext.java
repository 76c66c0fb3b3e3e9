package com.alibaba.wireless.cbumessage.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.pelrito.DXUserContext;

/**
 * PelriTo user context that lets rendered views push SGUEvent objects back to the page.
 */
public class MsgDinamicContext extends DXUserContext {
    /**
     * Without a hook this does nothing; subclasses override it to deliver the event.
     */
    public void sendEvent(SGUEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",
                new Object[]{this, event});
        }
    }
    private static transient ISurgeon $surgeonFlag;
}
