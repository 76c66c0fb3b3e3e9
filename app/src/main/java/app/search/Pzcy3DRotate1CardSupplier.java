/*
 * Supplies a new Pzcy3DRotate1Card on each get call, typed as a NativeComplexCommonCard with a
 * wildcard type argument and built on the application object from AppUtil.
 */
package app.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.pzcy.Pzcy3DRotate1Card;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.nativecomplex.NativeComplexCommonCard;
import com.alibaba.wireless.util.AppUtil;

public final class Pzcy3DRotate1CardSupplier implements Supplier<NativeComplexCommonCard<?>> {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    @Override
    public NativeComplexCommonCard<?> get() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts key "1" for $surgeonFlag, the dispatched result is
        // cast to the raw NativeComplexCommonCard type and returned instead.
        return InstrumentAPI.support(iSurgeon, "1") ? (NativeComplexCommonCard) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : new Pzcy3DRotate1Card(AppUtil.getApplication());
    }
}
