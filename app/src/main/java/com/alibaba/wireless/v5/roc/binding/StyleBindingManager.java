/*
 * Binds styles synchronously: each component receives the style binding from its own component
 * data, in list order.
 */
package com.alibaba.wireless.v5.roc.binding;

import com.alibaba.wireless.v5.roc.component.RocComponent;
import com.alibaba.wireless.v5.roc.component.RocPageComponent;

public class StyleBindingManager extends BaseBindingManager {


    public StyleBindingManager(RocPageComponent component) {
        super(component);
    }

    @Override
    public void bind() {
        super.bind();

        for(RocComponent rocComponent : this.mComponentDOs){
            rocComponent.bindStyle(rocComponent.getComponentDO().getStyleBinding());
        }

    }
}
