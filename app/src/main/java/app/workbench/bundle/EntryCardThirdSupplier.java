/*
 * Third EntryCardComponent supplier: get() constructs a fresh component on the application context
 * each time, unless InstrumentAPI.support finds that the static ISurgeon flag handles method "1".
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import workbench.entry.EntryCardComponent;

public final class EntryCardThirdSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public EntryCardComponent get() {
        ISurgeon surgeon = $surgeonFlag;
        // No instance is cached, so each get() yields a distinct component.
        return InstrumentAPI.support(surgeon, "1") ? (EntryCardComponent) surgeon.surgeon$dispatch("1", new Object[]{this}) : new EntryCardComponent(AppUtil.getApplication().getApplicationContext());
    }
}
