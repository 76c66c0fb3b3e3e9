/*
 * Holds the page component and the component list read from it at construction, for subclasses
 * that bind data or events to each component. Subclasses call bind or bindComponent after
 * construction and onDestroy last. Here bind and bindComponent do nothing besides the hook check.
 */
package com.alibaba.wireless.roc.binding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;

import java.util.List;

public class BaseBindingManager {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Component list returned by the page at construction; subclasses iterate it in bind and
     * bindComponent.
     */
    protected List<RocComponent> mComponentDOs;
    protected PageComponent mRocPageComponent;

    public BaseBindingManager(PageComponent pageComponent) {
        this.mRocPageComponent = pageComponent;
        this.mComponentDOs = this.mRocPageComponent.getRocComponents();
    }

    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Only the page reference is cleared; the component list stays in place.
        this.mRocPageComponent = null;
    }

    public void bind() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    public void bindComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }
}
