/*
 * Supplies a new ContextRocComponent bound to the application Context on every get(), unless
 * InstrumentAPI.support accepts the ISurgeon handler for selector "1", when surgeon$dispatch is
 * called with this and its result returned.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import workbench.component.ContextRocComponent;

public final class ProxyComponentFactory implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        ISurgeon $surgeonFlag = ProxyComponentFactory.$surgeonFlag;
        // No caller Context is accepted, so the application's Context is the only source.
        return !InstrumentAPI.support($surgeonFlag, "1")
                ? new ContextRocComponent(AppUtil.getApplication().getApplicationContext())
                : (RocUIComponent) $surgeonFlag.surgeon$dispatch("1",
                        new Object[] { this });
    }
    private static transient ISurgeon $surgeonFlag;
}
