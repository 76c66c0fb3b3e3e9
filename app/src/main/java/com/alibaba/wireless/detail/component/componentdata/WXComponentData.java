/*
 * Generic holder for a template-driven component. The template, the raw original string and its
 * parsed model of type T are filled only through setters. init returns false for every input, so
 * nothing here is derived from the passed value.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;

public class WXComponentData<T> implements ComponentData<T> {


    private ComponentTemplateDO mComponentTemplateDO;
    /**
     * Typed counterpart of mOriginal; the two are set separately and nothing here keeps them in
     * sync.
     */
    private T mOriginalModel;
    private String mOriginal;
    @Override
    public boolean init(T offer) {
        return false;
    }

    public ComponentTemplateDO getComponentTemplateDO() {
        return mComponentTemplateDO;
    }

    public void setComponentTemplateDO(ComponentTemplateDO componentTemplateDO) {
        this.mComponentTemplateDO = componentTemplateDO;
    }

    public String getOriginal() {
        return mOriginal;
    }

    public void setOriginal(String original) {
        mOriginal = original;
    }

    public T getOriginalModel() {
        return mOriginalModel;
    }

    public void setOriginalModel(T originalModel) {
        mOriginalModel = originalModel;
    }
}
