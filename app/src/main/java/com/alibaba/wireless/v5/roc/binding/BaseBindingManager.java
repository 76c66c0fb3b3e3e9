/*
 * Base for the binding passes: it keeps the page component and its component list, and subclasses
 * override bind to act on them.
 */
package com.alibaba.wireless.v5.roc.binding;

import com.alibaba.wireless.v5.roc.component.RocComponent;
import com.alibaba.wireless.v5.roc.component.RocPageComponent;

import java.util.List;

public class BaseBindingManager {

    protected List<RocComponent> mComponentDOs;
    protected RocPageComponent mRocPageComponent;

    /**
     * Reads the component list from the page component at construction, so a null component throws
     * here.
     */
    public BaseBindingManager(RocPageComponent component) {
        this.mRocPageComponent = component;
        this.mComponentDOs = mRocPageComponent.getRocComponents();
    }


    public void bind() {
    }
}
