/*
 * Turns a map payload into module manager calls. The "action" entry picks show, close, close-panel
 * or show-overlay, applied to the module named in the payload with its optional Bundle. The same
 * payload is then handed back through the plugin callback.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.os.Bundle;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class IEModulePlugin implements IPlugin {

    private EditorImageModuleManager mModuleManager;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public IEModulePlugin(EditorImageModuleManager moduleManager){
        mModuleManager = moduleManager;
    }

    @Override
    public void excute(Object data, PluginCallback callback) {

        Map<String,Object> map = (Map<String, Object>) data;

        String action = (String)map.get("action");
        String moduleName = (String)map.get("module_name");
        // Only the two show actions use the bundle.
        Bundle bundle = (Bundle)map.get("module_bundle");

        // An unrecognised action changes nothing but is still passed to the callback below.
        if(action.equals("showCustomModule")) {
            mModuleManager.showModule(moduleName, bundle);
        }else if(action.equals("closeCustomModule")){
            mModuleManager.closeModule(moduleName);
        }else if(action.equals("closePanelModule")){
            mModuleManager.closePanelModule(moduleName);
        }else if(action.equals("showOverlayModule")){
            mModuleManager.showOverlayModule(moduleName,bundle);
        }
        callback.callback(data);
    }

    @Override
    public String getName() {
        return "plugin_image_editor_module";
    }
}
