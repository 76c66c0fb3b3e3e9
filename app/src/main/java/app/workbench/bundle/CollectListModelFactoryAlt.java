/*
 * Same CollectListComponentModel construction as CollectListModelFactory, behind its own static
 * ISurgeon handler: selector "1" support routes invoke through surgeon$dispatch, otherwise the
 * argument is cast to ComponentProtocol and wrapped directly.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentModel;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.workbench.v2.component.CollectListComponentModel;

import kotlin.jvm.functions.Function1;

public final class CollectListModelFactoryAlt implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ISurgeon $surgeonFlag = CollectListModelFactoryAlt.$surgeonFlag;
        // An argument that is not a ComponentProtocol throws ClassCastException in whichever
        // branch runs.
        return !InstrumentAPI.support($surgeonFlag, "1") ? new CollectListComponentModel((ComponentProtocol) obj) : (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, (ComponentProtocol) obj});
    }
    private static transient ISurgeon $surgeonFlag;
}
