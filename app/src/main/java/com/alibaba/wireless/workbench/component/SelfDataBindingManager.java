/*
 * Picks which Roc components use a workbench-specific data binding, and starts that binding.
 * support() accepts only components whose type is exactly "DPL_BuyerMyOrder". requestData() binds
 * data under the DATA_BINDING key.
 */
package com.alibaba.wireless.workbench.component;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocComponent;

public class SelfDataBindingManager {
    private static transient ISurgeon $surgeonFlag;
    public static final String DATA_BINDING = "SelfDataBinding-workbench";

    public static boolean support(RocComponent rocComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{rocComponent})).booleanValue();
        } else if (!"DPL_BuyerMyOrder".equals(rocComponent.getComponentDO().getComponentType())) {
            return false;
        } else {
            return true;
        }
    }

    public static void requestData(RocComponent rocComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{rocComponent});
        } else {
            rocComponent.bindData(DATA_BINDING);
        }
    }
}
