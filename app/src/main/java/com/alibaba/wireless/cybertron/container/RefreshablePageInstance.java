/*
 * Page instance whose refresh hands the layout protocol it already holds back to its renderer.
 */
package com.alibaba.wireless.cybertron.container;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.page.PageContext;

public final class RefreshablePageInstance extends PageSDKInstance {
    private static transient ISurgeon $surgeonFlag;

    public RefreshablePageInstance(PageContext context) {
        // Taking a PageContext lets the page constructor pick up its event bus.
        super(context);
    }

    @Override
    public final void refresh(boolean clearData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(clearData)});
            return;
        }
        // The renderer must already exist when refresh is called; clearData has no effect on this
        // path.
        this.renderer.reRender(this.mLayoutProtocolDo);
    }
}
