/*
 * Builds a WorkbenchActivityCard per get() call on the application context; the static ISurgeon
 * flag, when InstrumentAPI.support accepts it for method "1", takes over through surgeon$dispatch.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import workbench.activity.WorkbenchActivityCard;

public final class WorkbenchActivitySupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public WorkbenchActivityCard get() {
        ISurgeon surgeon = $surgeonFlag;
        // A dispatch result of another type throws ClassCastException.
        return InstrumentAPI.support(surgeon, "1") ? (WorkbenchActivityCard) surgeon.surgeon$dispatch("1", new Object[]{this}) : new WorkbenchActivityCard(AppUtil.getApplication().getApplicationContext());
    }
}
