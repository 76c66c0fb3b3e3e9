/*
 * Maps module keys to the filter panel module. Only the "Filter-panel" key yields a module, and
 * any other key yields null.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

/**
 * 栏目说明：滤镜列表模块
 */

public final class FilterModuleGroup extends CustomModuleGroup {

    private static final String MODULE_NAME_PANEL = "Filter-panel";


    private FilterPanelFragmentEditorModule mFilterEditorModule;

    public FilterModuleGroup() {

    }

    @Override
    protected CustomModule onCreateModule(String key) {
        if (MODULE_NAME_PANEL.equals(key)) {
            // The module is created on the first request and the same instance is returned
            // afterwards.
            if(mFilterEditorModule == null){
                mFilterEditorModule = new FilterPanelFragmentEditorModule();
            }
            return mFilterEditorModule;
        }
        return null;
    }
}
