/*
 * Supplies a new UserProfileV11Component on each get(), declared as a RocUIComponent; when the
 * ISurgeon flag supports method "1", dispatch supplies the component instead.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.component2021.user.UserProfileV11Component;

public final class WorkbenchUserSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public RocUIComponent get() {
        ISurgeon surgeon = $surgeonFlag;
        // Unlike the other suppliers here, this one passes the Application object itself rather
        // than getApplicationContext().
        return InstrumentAPI.support(surgeon, "1") ? (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this}) : new UserProfileV11Component(AppUtil.getApplication());
    }
}
