/*
 * Attaches each page component's event configuration: bind walks the component list taken from the
 * page and hands the eventBinding of each component's ComponentDO to that component's bindEvent.
 */
package com.alibaba.wireless.roc.binding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;

import java.util.List;

public class EventBindingManager extends BaseBindingManager {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;

    public EventBindingManager(PageComponent pageComponent) {
        super(pageComponent);
    }

    @Override
    public void bind() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // super.bind only runs the base hook check.
        super.bind();
        List<RocComponent> list = this.mComponentDOs;
        if (list != null && list.size() != 0) {
            for (RocComponent componentDO : this.mComponentDOs) {
                // Null entries and components without a ComponentDO are skipped, and a null or
                // empty list does nothing.
                if (!(componentDO == null || componentDO.getComponentDO() == null)) {
                    componentDO.bindEvent(componentDO.getComponentDO().getEventBinding());
                }
            }
        }
    }
}
