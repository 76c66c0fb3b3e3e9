/*
 * Same protocol-to-model mapping as its sibling: invoke casts its argument to ComponentProtocol
 * and wraps it in a new AllToolsListComponentModel, unless the ISurgeon handler supports selector
 * "1" and surgeon$dispatch supplies the model.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentModel;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.workbench.v2.component.AllToolsListComponentModel;

import kotlin.jvm.functions.Function1;

public final class AllToolsListModelFactoryAlt implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // The static is copied to a local so the check and the dispatch see one handler.
        ISurgeon $surgeonFlag = AllToolsListModelFactoryAlt.$surgeonFlag;
        return !InstrumentAPI.support($surgeonFlag, "1") ? new AllToolsListComponentModel((ComponentProtocol) obj) : (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, (ComponentProtocol) obj});
    }
    private static transient ISurgeon $surgeonFlag;
}
