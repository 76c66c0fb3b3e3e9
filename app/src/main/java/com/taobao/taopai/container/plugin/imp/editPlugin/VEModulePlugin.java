// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.plugin.imp.editPlugin.VEModulePlugin, beside
// the tree's IEModulePlugin (its image-editor twin): the video editor's "plugin_video_editor_module" command. Its map
// names an action and a module: showCustomModule (with "module_bundle"), closeCustomModule, commit or rollback, done
// on the editor's module manager; the command's data then goes back to the callback.
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.os.Bundle;

import com.taobao.taopai.container.edit.module.EditorModuleManagerV2;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class VEModulePlugin implements IPlugin {

    private final EditorModuleManagerV2 mModuleManager;

    public VEModulePlugin(EditorModuleManagerV2 moduleManager) {
        mModuleManager = moduleManager;
    }

    @Override
    public String getName() {
        return "plugin_video_editor_module";
    }

    @Override
    public void excute(Object data, PluginCallback callback) {
        Map<String, Object> map = (Map<String, Object>) data;
        String action = (String) map.get("action");
        String moduleName = (String) map.get("module_name");
        if ("showCustomModule".equals(action)) {
            mModuleManager.showModule(moduleName, (Bundle) map.get("module_bundle"));
        } else if ("closeCustomModule".equals(action)) {
            mModuleManager.closeModule(moduleName);
        } else if ("commit".equals(action)) {
            mModuleManager.moduleCommit(moduleName);
        } else if ("rollback".equals(action)) {
            mModuleManager.moduleRollback(moduleName);
        }
        callback.callback(data);
    }
}
