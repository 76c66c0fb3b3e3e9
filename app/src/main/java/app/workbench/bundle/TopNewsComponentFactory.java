/*
 * Returns a newly built TopNewsComponent, referenced by its full package name since it is not
 * imported, on the application Context; selector "1" support on the static ISurgeon handler
 * diverts get() to surgeon$dispatch with only this.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public final class TopNewsComponentFactory implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        // Copied locally so the check and the dispatch see one handler.
        ISurgeon $surgeonFlag = TopNewsComponentFactory.$surgeonFlag;
        return !InstrumentAPI.support($surgeonFlag, "1")
                ? new com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews.TopNewsComponent(
                        AppUtil.getApplication().getApplicationContext())
                : (RocUIComponent) $surgeonFlag.surgeon$dispatch("1",
                        new Object[] { this });
    }
    private static transient ISurgeon $surgeonFlag;
}
