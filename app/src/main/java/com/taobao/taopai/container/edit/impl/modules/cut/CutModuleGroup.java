/*
 * Supplies the cut panel module for the name "Cut-panel", creating it on the first request and
 * returning that same instance afterwards; any other name gets null.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public final class CutModuleGroup extends CustomModuleGroup {

    private static final String MODULE_NAME_PANEL = "Cut-panel";

    private CutPanelFragmentEditorModule mCutEditorModule;

    @Override
    protected CustomModule onCreateModule(String moduleName) {
        if (MODULE_NAME_PANEL.equals(moduleName)){
            if (null == mCutEditorModule){
                mCutEditorModule = new CutPanelFragmentEditorModule();
            }
            return mCutEditorModule;
        }
        return null;
    }

}
