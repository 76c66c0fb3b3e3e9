/*
 * Generic holder that pairs a component template with a raw string and an original model of type
 * T. All three are filled through setters rather than through init.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;

public class WXComponentData<T> implements ComponentData<T> {

    private ComponentTemplateDO mComponentTemplateDO;

    public ComponentTemplateDO getComponentTemplateDO() {
        return mComponentTemplateDO;
    }

    public void setComponentTemplateDO(ComponentTemplateDO componentTemplateDO) {
        mComponentTemplateDO = componentTemplateDO;
    }

    private String mOriginal;

    @Override
    public boolean init(T t) {
        // Always reports failure and ignores its argument, so callers must fill this object
        // through the setters.
        return false;
    }

    public String getOriginal() {
        return mOriginal;
    }

    public void setOriginal(String original) {
        mOriginal = original;
    }

    private T mOriginalModel;

    public T getOriginalModel() {
        return mOriginalModel;
    }

    public void setOriginalModel(T offerModel) {
        mOriginalModel = offerModel;
    }
}
