/*
 * Module wrapper for the sticker panel: it creates a PasterPanelFragment and carries the
 * PasterModuleGroup that the fragment asks for when a sticker is picked.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class PasterPanelModule extends CustomModule {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * Null until setModuleGroup is called; the fragment dereferences it on a paster click.
     */
    private PasterModuleGroup mModuleGroup;

    @Override
    protected CustomFragment createFragment() {
        return new PasterPanelFragment();
    }

    public void setModuleGroup(PasterModuleGroup moduleGroup) {
        mModuleGroup = moduleGroup;
    }

    public PasterModuleGroup getModuleGroup() {
        return mModuleGroup;
    }
}
