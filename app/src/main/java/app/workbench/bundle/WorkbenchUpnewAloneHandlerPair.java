/*
 * Pairs a fixed long key with a newly created DXWorkbench_upnew_aloneEventHandler on every
 * invoke(), or returns the Pair from surgeon$dispatch if the static ISurgeon flag supports method
 * "1".
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.dinamic.DXWorkbench_upnew_aloneEventHandler;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class WorkbenchUpnewAloneHandlerPair implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (Pair) surgeon.surgeon$dispatch("1", new Object[]{this}) : new Pair(-8169876004502183212L, new DXWorkbench_upnew_aloneEventHandler());
    }
}
