/*
 * Creates an EntryCardComponent per get() call from the application context, built the same way as
 * by the other EntryCard suppliers; an ISurgeon flag that supports method "1" overrides this.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import workbench.entry.EntryCardComponent;

public final class EntryCardSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public EntryCardComponent get() {
        // The local copy keeps the check and the dispatch on one flag reference.
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (EntryCardComponent) surgeon.surgeon$dispatch("1", new Object[]{this}) : new EntryCardComponent(AppUtil.getApplication().getApplicationContext());
    }
}
