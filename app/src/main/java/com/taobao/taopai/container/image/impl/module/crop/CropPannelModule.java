/*
 * Supplies the crop panel: each createFragment call returns a new CropPannelFragment, which reads
 * its editor session back from this module.
 */
package com.taobao.taopai.container.image.impl.module.crop;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class CropPannelModule extends CustomModule{
    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected CustomFragment createFragment() {
        return new CropPannelFragment();
    }
}
