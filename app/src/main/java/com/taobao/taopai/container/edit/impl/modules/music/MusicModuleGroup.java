/*
 * Maps module keys to the music panel module. Only "Music-panel" returns one, created on the first
 * request and reused afterwards. Every other key gets null.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

/**
 * 栏目说明：音乐打开模块
 */

public final class MusicModuleGroup extends CustomModuleGroup {

    private static final String MODULE_NAME_PANEL = "Music-panel";

    private MusicPanelFragmentModule mEditorModule;

    public MusicModuleGroup() {

    }

    @Override
    protected CustomModule onCreateModule(String key) {
        if (MODULE_NAME_PANEL.equals(key)) {
            if(mEditorModule == null) {
                mEditorModule = new MusicPanelFragmentModule();
            }
            return mEditorModule;
        }
        return null;
    }
}
