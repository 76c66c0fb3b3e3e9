// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.module.CustomModuleGroup, beside the tree's
// CustomModule that it holds: the modules of one editor feature (its panel and its overlays). A module is made by the
// subclass's onCreateModule on first request and kept under its name (overlays under name plus page); commit,
// rollback and destroy go to every module kept.
package com.taobao.taopai.container.module;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CustomModuleGroup {

    private final Map<String, CustomModule> mModules = new LinkedHashMap<>();

    protected abstract CustomModule onCreateModule(String moduleName);

    public CustomModule getModule(String moduleName) {
        return getOrCreate(moduleName, moduleName);
    }

    public CustomModule getModule(String moduleName, String page) {
        return getOrCreate(moduleName, moduleName + page);
    }

    /** The module already made for this page, or null. */
    public CustomModule getModuleLive(String moduleName, String page) {
        return mModules.get(moduleName + page);
    }

    public void removeModule(String key) {
        CustomModule module = mModules.remove(key);
        if (module != null) {
            module.destroy();
        }
    }

    public void commit() {
        for (CustomModule module : new ArrayList<>(mModules.values())) {
            module.commit();
        }
    }

    public void rollback() {
        for (CustomModule module : new ArrayList<>(mModules.values())) {
            module.rollback();
        }
    }

    public void destroy() {
        for (CustomModule module : new ArrayList<>(mModules.values())) {
            module.destroy();
        }
        mModules.clear();
    }

    private CustomModule getOrCreate(String moduleName, String key) {
        CustomModule module = mModules.get(key);
        if (module == null) {
            module = onCreateModule(moduleName);
            if (module != null) {
                mModules.put(key, module);
            }
        }
        return module;
    }
}
