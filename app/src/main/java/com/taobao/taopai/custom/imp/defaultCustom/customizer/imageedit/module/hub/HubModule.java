/*
 * Supplies the hub screen: each createFragment call returns a new HubFragment, which then reads
 * its editor session back through getModule().
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class HubModule extends CustomModule {
    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected CustomFragment createFragment() {
        return new HubFragment();
    }
}
