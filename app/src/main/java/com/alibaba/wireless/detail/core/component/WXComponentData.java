/*
 * Holds a component template, a raw string and a parsed model of type T behind plain getters and
 * setters.
 */
package com.alibaba.wireless.detail.core.component;

import com.alibaba.wireless.roc.model.ComponentTemplateDO;

public class WXComponentData<T> implements ComponentData<T> {
    private ComponentTemplateDO mComponentTemplateDO;
    private String mOriginal;
    private T mOriginalModel;

    public ComponentTemplateDO getComponentTemplateDO() {
        return mComponentTemplateDO;
    }

    public void setComponentTemplateDO(ComponentTemplateDO componentTemplateDO) {
        mComponentTemplateDO = componentTemplateDO;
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

    /**
     * init ignores its argument, sets no field and always returns false, so the fields are filled
     * only through the setters.
     */
    @Override
    public boolean init(T data) {
        return false;
    }
}
