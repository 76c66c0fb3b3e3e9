/*
 * Every get() returns a new WebviewGuideComponent on the application Context obtained through
 * AppUtil; if InstrumentAPI.support accepts the ISurgeon handler for selector "1", the instance
 * comes from surgeon$dispatch called with this.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.component_repo.daerwen.sellerguide.guide.WebviewGuideComponent;

public final class WebviewGuideComponentFactory implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        // A single read so the support check and the dispatch agree on the handler.
        ISurgeon $surgeonFlag = WebviewGuideComponentFactory.$surgeonFlag;
        return !InstrumentAPI.support($surgeonFlag, "1")
                ? new WebviewGuideComponent(AppUtil.getApplication().getApplicationContext())
                : (RocUIComponent) $surgeonFlag.surgeon$dispatch("1",
                        new Object[] { this });
    }
    private static transient ISurgeon $surgeonFlag;
}
