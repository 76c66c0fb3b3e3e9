/*
 * Weex-based ROC component that only forwards its two constructors and bindTemplate to
 * BaseWeexRocComponent, adding no behavior of its own.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;

import com.alibaba.wireless.roc.model.ComponentDO;

public class RxRocComponent extends BaseWeexRocComponent {
    public RxRocComponent(Context context, ComponentDO componentViewDO) {
        super(context, componentViewDO);
    }

    public RxRocComponent(Context context, ComponentDO componentViewDO, IComponentListener listener) {
        super(context, componentViewDO, listener);
    }

    @Override
    public void bindTemplate(Object template) {
        super.bindTemplate(template);
    }

}
