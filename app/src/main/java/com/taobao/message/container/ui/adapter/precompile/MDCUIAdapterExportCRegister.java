/*
 * Ties eight string keys to layer and component classes through the ClassPool singleton. register
 * stores each key with its class. preload passes the application and the same key to ClassPool's
 * preload. The key set matches the switch in MDCUIAdapterExportCService, so a key added or renamed
 * in one place must be changed in the others.
 */
package com.taobao.message.container.ui.adapter.precompile;

import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.ui.component.background.BackgroundComponent;
import com.taobao.message.container.ui.component.dynamic.DynamicComponent;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.component.triver.TriverComponent;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.layer.CommonLayer;
import com.taobao.message.container.ui.layer.FixedLayer;
import com.taobao.message.container.ui.layer.WeexLayer;
import com.taobao.message.kit.util.Env;

public class MDCUIAdapterExportCRegister {
    /**
     * Each key is handed to ClassPool.preload with the application from Env, one call per key in a
     * fixed order.
     */
    public static void preload(){
        ClassPool.instance().preload(Env.getApplication(),"layer.key.base.weex");
        ClassPool.instance().preload(Env.getApplication(),"layer.key.base.common");
        ClassPool.instance().preload(Env.getApplication(),"layer.key.base.fix");
        ClassPool.instance().preload(Env.getApplication(),"component.key.base.dynamic");
        ClassPool.instance().preload(Env.getApplication(),"component.key.base.weex");
        ClassPool.instance().preload(Env.getApplication(),"component.key.base.bg");
        ClassPool.instance().preload(Env.getApplication(),"component.key.base.triver");
        ClassPool.instance().preload(Env.getApplication(),"component.key.base.naviBar");
    }
    /**
     * A later put for the same key in ClassPool would follow whatever ClassPool.put does with
     * duplicates; here each key appears once.
     */
    public static void register(){
        ClassPool.instance().put("layer.key.base.weex", WeexLayer.class);
        ClassPool.instance().put("layer.key.base.common", CommonLayer.class);
        ClassPool.instance().put("layer.key.base.fix", FixedLayer.class);
        ClassPool.instance().put("component.key.base.dynamic", DynamicComponent.class);
        ClassPool.instance().put("component.key.base.weex", WeexComponent.class);
        ClassPool.instance().put("component.key.base.bg", BackgroundComponent.class);
        ClassPool.instance().put("component.key.base.triver", TriverComponent.class);
        ClassPool.instance().put("component.key.base.naviBar", HeaderComponent.class);
    }
}
