/*
 * Maps the same eight string keys used in MDCUIAdapterExportCRegister to their layer and component
 * classes with a switch, returning null for any other key.
 */
package com.taobao.message.container.ui.adapter.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.container.ui.component.background.BackgroundComponent;
import com.taobao.message.container.ui.component.dynamic.DynamicComponent;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.component.triver.TriverComponent;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.layer.CommonLayer;
import com.taobao.message.container.ui.layer.FixedLayer;
import com.taobao.message.container.ui.layer.WeexLayer;

public class MDCUIAdapterExportCService extends ExportComponentService{
    @Override
    public Class<? extends IComponentized> getClassByName(String name) {
        // A switch on a String throws NullPointerException when name is null.
        switch(name){
            case "layer.key.base.weex":
                return WeexLayer.class;
            case "layer.key.base.common":
                return CommonLayer.class;
            case "layer.key.base.fix":
                return FixedLayer.class;
            case "component.key.base.dynamic":
                return DynamicComponent.class;
            case "component.key.base.weex":
                return WeexComponent.class;
            case "component.key.base.bg":
                return BackgroundComponent.class;
            case "component.key.base.triver":
                return TriverComponent.class;
            case "component.key.base.naviBar":
                return HeaderComponent.class;
            // Unknown keys give null, so callers must check the result before using it.
            default:
                return null;
        }
    }
}
