/*
 * Holds a flag saying whether a resource bar is shown and the ResourceBarResult describing it.
 * Each getter and setter first offers the call to the static $surgeonFlag hook through
 * InstrumentAPI.support and surgeon$dispatch, and touches the field only when the hook does not
 * take it.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResourceBarData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Package-private, so code in the same package can read or set these directly, skipping the
     * hook check that the accessors make.
     */
    boolean showResource;
    ResourceBarResult resourceData;

    public ResourceBarResult getResourceData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ResourceBarResult) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return resourceData;
    }

    public boolean isShowResource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Unboxing the dispatched Boolean throws NullPointerException if the hook returns
            // null.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return showResource;
    }

    public void setResourceData(ResourceBarResult resourceData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, resourceData});
            return;
        }
        this.resourceData = resourceData;
    }

    public void setShowResource(boolean showResource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, showResource});
            return;
        }
        this.showResource = showResource;
    }

}
