/*
 * Supplies the effect panel module for the name "Effect-panel", building it on the first request
 * and reusing it afterwards; other names give null.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public final class EffectModuleGroup extends CustomModuleGroup {


    private static final String MODULE_NAME_PANEL = "Effect-panel";

    private EffectPanelFragmentEditorModule mEffectEditorModule;

    @Override
    protected CustomModule onCreateModule(String moduleName) {
        if (MODULE_NAME_PANEL.equals(moduleName)){
            // Created lazily, so a group whose panel is never requested never builds one.
            if (null == mEffectEditorModule){
                mEffectEditorModule = new EffectPanelFragmentEditorModule();
            }
            return mEffectEditorModule;
        }
        return null;
    }

}
