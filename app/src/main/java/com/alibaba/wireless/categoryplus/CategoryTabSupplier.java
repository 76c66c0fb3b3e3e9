/*
 * Supplies a new CategoryTabComponent on every get() call, built on the application context rather
 * than on any activity; CategoryWidgetRegistrar registers it under the "category_tab_component"
 * name.
 */
package com.alibaba.wireless.categoryplus;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.categoryplus.component.CategoryTabComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public final class CategoryTabSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public RocUIComponent get() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook takes key "1", its result is returned and no component is built here.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return new CategoryTabComponent(AppUtil.getApplication().getApplicationContext());
    }
}
