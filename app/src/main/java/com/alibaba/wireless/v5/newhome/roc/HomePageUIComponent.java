/*
 * Turns each RocComponent of a home page container into a UI component by its render type: "weex"
 * yields a new RocWeexComponent, "native" yields whatever ComponentRegistry returns for the
 * component type, and any other value, including null, yields null. Both constructors only pass
 * their arguments to the base class.
 */
package com.alibaba.wireless.v5.newhome.roc;

import android.content.Context;

import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.v5.newhome.roc.base.component.ComponentRegistry;
import com.alibaba.wireless.v5.roc.component.RocComponent;
import com.alibaba.wireless.v5.roc.component.RocComponentListener;
import com.alibaba.wireless.v5.roc.component.RocPageUIComponent;
import com.alibaba.wireless.v5.roc.component.RocUIComponent;
import com.alibaba.wireless.v5.roc.component.RocWeexComponent;

public class HomePageUIComponent extends RocPageUIComponent<RocUIComponent> {
    public HomePageUIComponent(Context context, PageContainerDO containerDO) {
        super(context, containerDO);
    }

    public HomePageUIComponent(Context context, PageContainerDO containerDO, RocComponentListener rocComponentListener) {
        super(context, containerDO, rocComponentListener);
    }


    @Override
    public RocUIComponent createRocUIComponent(RocComponent rocComponent) {
        RocUIComponent uiComponent = null;

        //1. handle weex component
        if ("weex".equals(rocComponent.getComponentDO().getRenderType())) {
            uiComponent = new RocWeexComponent(mContext);
        } else if ("native".equals(rocComponent.getComponentDO().getRenderType())) {
            String componentType = rocComponent.getComponentDO().getComponentType();
            // The registry result is returned as is; this class creates no native component
            // itself.
            uiComponent = ComponentRegistry.get(componentType);
        }
        return uiComponent;
    }
}
