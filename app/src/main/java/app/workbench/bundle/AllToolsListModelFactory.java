/*
 * Turns the ComponentProtocol given to invoke into a new AllToolsListComponentModel; when
 * InstrumentAPI.support accepts the static ISurgeon handler for selector "1", surgeon$dispatch
 * builds the result instead.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentModel;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.workbench.v2.component.AllToolsListComponentModel;

import kotlin.jvm.functions.Function1;

public final class AllToolsListModelFactory implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ISurgeon $surgeonFlag = AllToolsListModelFactory.$surgeonFlag;
        // An argument that is not a ComponentProtocol fails the cast with ClassCastException on
        // either branch.
        return !InstrumentAPI.support($surgeonFlag, "1") ? new AllToolsListComponentModel((ComponentProtocol) obj) : (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, (ComponentProtocol) obj});
    }
    private static transient ISurgeon $surgeonFlag;
}
