/*
 * Supplies a fresh EntryCardComponent on each get(), built on the application-wide Context from
 * AppUtil, unless the static ISurgeon handler supports selector "1", in which case
 * surgeon$dispatch receives only this and returns the component.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import workbench.entry.EntryCardComponent;

public final class AppComponentFactory2 implements Supplier<RocUIComponent> {
    @Override
    public EntryCardComponent get() {
        ISurgeon $surgeonFlag = AppComponentFactory2.$surgeonFlag;
        // The dispatch result is cast to EntryCardComponent to match the narrowed return type of
        // get().
        return !InstrumentAPI.support($surgeonFlag, "1")
                ? new EntryCardComponent(AppUtil.getApplication().getApplicationContext())
                : (EntryCardComponent) $surgeonFlag.surgeon$dispatch("1",
                        new Object[] { this });
    }
    private static transient ISurgeon $surgeonFlag;
}
