/*
 * Shows or closes a custom module named in a map argument, using the module manager set by
 * initData.
 */
package com.taobao.taopai.container.plugin.imp;

import java.util.Map;

/**
 * 模块显示和关闭
 */

public class ModulePlugin extends AbstractRecordPlugin{

    @Override
    public String getName() {
        return PLUGIN_MODULE;
    }

    @Override
    public void excute(Object object, PluginCallback callback) {
        Map<String, Object> params = ((Map<String, Object>)object);
        String action = (String) params.get(ACTION);
        String moduleName = (String)params.get(MODULE_NAME);
        // Only the show and close action values do anything. Any other value falls through without
        // a call or callback.
        if(action.equals(SHOWCUSTOMMODULE)){
            mModuleManager.showModule(moduleName, null);
        } else if(action.equals(CLOSECUSTOMMODULE)){
            mModuleManager.closeModule(moduleName);
        }
    }
}
