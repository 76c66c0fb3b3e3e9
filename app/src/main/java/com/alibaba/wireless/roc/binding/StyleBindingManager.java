/*
 * Applies style bindings to a page's components: after the base binding step, each component that
 * has a descriptor gets bindStyle called with that descriptor's style binding.
 */
package com.alibaba.wireless.roc.binding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;

import java.util.List;

public class StyleBindingManager extends BaseBindingManager {
    /**
     * When InstrumentAPI.support accepts a method's key, the hook receives the call with its
     * arguments and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public StyleBindingManager(PageComponent component) {
        super(component);
    }

    @Override
    public void bind() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.bind();
        List<RocComponent> mComponentDOs = this.mComponentDOs;
        // A null or empty list skips styling entirely, and null components or components without a
        // descriptor are passed over rather than throwing.
        if (!((mComponentDOs == null) || (mComponentDOs.size() == 0))) {
            for (RocComponent component : this.mComponentDOs) {
                if (!((component == null) || (component.getComponentDO() == null))) {
                    component.bindStyle(component.getComponentDO().getStyleBinding());
                }
            }
        }
    }
}
