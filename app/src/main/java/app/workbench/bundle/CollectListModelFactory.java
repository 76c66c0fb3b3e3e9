/*
 * Wraps the ComponentProtocol handed to invoke in a new CollectListComponentModel; if
 * InstrumentAPI.support accepts the ISurgeon handler for selector "1", surgeon$dispatch gets this
 * plus the protocol and its result is returned.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentModel;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.workbench.v2.component.CollectListComponentModel;

import kotlin.jvm.functions.Function1;

public final class CollectListModelFactory implements Function1{

    private static transient ISurgeon $surgeonFlag;
    @Override
    public final Object invoke(Object obj) {
        // The local copy keeps the check and the dispatch on one handler.
        ISurgeon iSurgeon = $surgeonFlag;
        return (!InstrumentAPI.support(iSurgeon, "1")) ? new CollectListComponentModel((ComponentProtocol) obj) : (ComponentModel) iSurgeon.surgeon$dispatch("1", new Object[]{this, (ComponentProtocol) obj});
    }
}
