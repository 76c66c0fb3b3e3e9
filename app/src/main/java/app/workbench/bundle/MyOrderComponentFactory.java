/*
 * Each get() creates a new MyOrderComponentV10 on the application Context taken from AppUtil,
 * typed as RocUIComponent for the Supplier contract; if the static ISurgeon handler supports
 * selector "1", surgeon$dispatch produces the component from this alone.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.component2020.user.MyOrderComponentV10;

public final class MyOrderComponentFactory implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        // The local copy makes the check and the call use the same handler.
        ISurgeon $surgeonFlag = MyOrderComponentFactory.$surgeonFlag;
        return !InstrumentAPI.support($surgeonFlag, "1")
                ? new MyOrderComponentV10(AppUtil.getApplication().getApplicationContext())
                : (RocUIComponent) $surgeonFlag.surgeon$dispatch("1",
                        new Object[] { this });
    }
    private static transient ISurgeon $surgeonFlag;
}
