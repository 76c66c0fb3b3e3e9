/*
 * Default image editor customizer whose only custom module is the hub: onCreateModule maps the
 * name "customizer_hub" to a new HubModule.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.custom.api.edit.EditorImageCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub.HubModule;

public class DefaultImageEditorCustomizer extends EditorImageCustomizer {
    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected void onInitialize() {

    }

    @Override
    public CustomModule onCreateModule(String moduleName) {
        // Switching on a null name throws NullPointerException, so callers must pass a name.
        switch (moduleName){
            case "customizer_hub":
                return new HubModule();
        }
        // Any other module name yields null.
        return null;
    }

    @Override
    public String getName() {
        return null;
    }
}
