/*
 * Builds a new ActivityEntranceComponent on every get() call, or hands the call to the static
 * ISurgeon flag when InstrumentAPI.support says it handles method "1".
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import workbench.entrance.ActivityEntranceComponent;

public final class ActivityEntranceSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public ActivityEntranceComponent get() {
        ISurgeon surgeon = $surgeonFlag;
        // The built component gets the application context, not an activity context.
        return InstrumentAPI.support(surgeon, "1") ? (ActivityEntranceComponent) surgeon.surgeon$dispatch("1", new Object[]{this}) : new ActivityEntranceComponent(AppUtil.getApplication().getApplicationContext());
    }
}
