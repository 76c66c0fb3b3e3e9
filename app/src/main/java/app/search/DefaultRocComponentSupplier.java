/*
 * Supplies a new FloatingComponent as the RocUIComponent on each get call, built on the
 * application object from AppUtil rather than on any caller context.
 */
package app.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import search.floating.track.FloatingComponent;

public final class DefaultRocComponentSupplier implements Supplier<RocUIComponent> {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    @Override
    public RocUIComponent get() {
        ISurgeon iSurgeon = $surgeonFlag;
        // If InstrumentAPI.support accepts key "1", surgeon$dispatch produces the component
        // instead.
        return InstrumentAPI.support(iSurgeon, "1") ? (RocUIComponent) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : new FloatingComponent(AppUtil.getApplication());
    }
}
