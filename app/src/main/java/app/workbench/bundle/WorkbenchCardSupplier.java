/*
 * Returns a new WorkbenchCardComponent on each get(), constructed from the application context, or
 * the cast result of surgeon$dispatch when the static ISurgeon flag supports method "1".
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import card.WorkbenchCardComponent;

public final class WorkbenchCardSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public WorkbenchCardComponent get() {
        // The flag is read once so the check and the dispatch share one reference.
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (WorkbenchCardComponent) surgeon.surgeon$dispatch("1", new Object[]{this}) : new WorkbenchCardComponent(AppUtil.getApplication().getApplicationContext());
    }
}
