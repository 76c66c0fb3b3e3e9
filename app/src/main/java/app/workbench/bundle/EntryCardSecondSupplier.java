/*
 * Returns a newly built EntryCardComponent on each get(), bound to the application context; if the
 * static ISurgeon flag supports method "1", surgeon$dispatch supplies the component and the result
 * is cast.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import workbench.entry.EntryCardComponent;

public final class EntryCardSecondSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public EntryCardComponent get() {
        ISurgeon surgeon = $surgeonFlag;
        // A dispatch result of another type throws ClassCastException.
        return InstrumentAPI.support(surgeon, "1") ? (EntryCardComponent) surgeon.surgeon$dispatch("1", new Object[]{this}) : new EntryCardComponent(AppUtil.getApplication().getApplicationContext());
    }
}
