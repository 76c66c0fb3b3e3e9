/*
 * Supplies a text-label overlay fragment to the module system and stores a TextLabelModuleGroup
 * that other code sets and reads back.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;


public final class TextLabelOverlayFragmentModule extends CustomModule {
    /**
     * Stays null until setModuleGroup is called; the getter returns the last value stored.
     */
    private TextLabelModuleGroup mModuleGroup;

    @Override
    protected CustomFragment createFragment() {
        return new TextLabelOverlayFragment();
    }

    public void setModuleGroup(TextLabelModuleGroup moduleGroup) {
        mModuleGroup = moduleGroup;
    }

    public TextLabelModuleGroup getModuleGroup() {
        return mModuleGroup;
    }
}
