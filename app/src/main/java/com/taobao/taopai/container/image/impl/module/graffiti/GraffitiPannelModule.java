/*
 * Supplies the panel fragment and keeps the module group that created it; the fragment reads the
 * group through getModuleGroup to send its commands.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class GraffitiPannelModule extends CustomModule {
    private GraffitiModuleGroup mModuleGroup;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected CustomFragment createFragment() {
        return new GraffitiPannelFragment();
    }

    /**
     * Called by the group when it first builds this module.
     */
    public void setModuleGroup(GraffitiModuleGroup group) {
        this.mModuleGroup = group;
    }

    public GraffitiModuleGroup getModuleGroup() {
        return this.mModuleGroup;
    }
}
