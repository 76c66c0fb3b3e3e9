/*
 * Maps the ComponentProtocol received by invoke to a new FootPrintListComponentModel, or, when the
 * static ISurgeon handler supports selector "1", returns whatever surgeon$dispatch yields for this
 * and the protocol, cast to ComponentModel.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentModel;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.workbench.v2.component.FootPrintListComponentModel;

import kotlin.jvm.functions.Function1;

public final class FootPrintListModelFactory implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // Read once so the support check and the dispatch share one handler reference.
        ISurgeon $surgeonFlag = FootPrintListModelFactory.$surgeonFlag;
        return !InstrumentAPI.support($surgeonFlag, "1") ? new FootPrintListComponentModel((ComponentProtocol) obj) : (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, (ComponentProtocol) obj});
    }
    private static transient ISurgeon $surgeonFlag;
}
