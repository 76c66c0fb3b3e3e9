/*
 * Base for image-editing customizers that creates modules on demand by type and caches them per
 * instance; its feature id is fixed at EDITOR_MODULE_IMAGE_CUSTOMIZER.
 */
package com.taobao.taopai.custom.api.edit;

import android.text.TextUtils;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.util.HashMap;

public abstract class EditorImageCustomizer extends TaopaiCustomizer {
    public final static String NAME_HUB = "customizer_hub";

    protected final HashMap<String, CustomModule> mModules = new HashMap();

    @Override
    public int getTargetFeature() {
        return EDITOR_MODULE_IMAGE_CUSTOMIZER;
    }

    public final CustomModule getModule(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        CustomModule module;
        // Empty or null types return null. A null from onCreateModule is not cached, so that type
        // is tried again on the next call.
        if (!mModules.containsKey(type)) {
            module = onCreateModule(type);
            if (null != module) {
                mModules.put(type, module);
            }
        } else {
            module = mModules.get(type);
        }
        return module;
    }

    /**
     * 创建指定type的model
     */
    public abstract CustomModule onCreateModule(String type);
}
