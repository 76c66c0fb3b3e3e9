/*
 * Despite the factory's name, get() builds a MyOrderComponent from the component2021.user package
 * on the application Context, spelled with its full name; when the ISurgeon handler supports
 * selector "1", surgeon$dispatch returns the component instead.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public final class UserComponent2021Factory implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        ISurgeon $surgeonFlag = UserComponent2021Factory.$surgeonFlag;
        // A new instance is made on each call; nothing is cached.
        return !InstrumentAPI.support($surgeonFlag, "1")
                ? new com.alibaba.wireless.workbench.component2021.user.MyOrderComponent(
                        AppUtil.getApplication().getApplicationContext()
                )
                : (RocUIComponent) $surgeonFlag.surgeon$dispatch("1",
                        new Object[] { this });
    }
    private static transient ISurgeon $surgeonFlag;
}
