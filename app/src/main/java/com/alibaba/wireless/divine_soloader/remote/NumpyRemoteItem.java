/*
 * Describes the Numpy module: the single library "AliCVKit" (file "libAliCVKit.so") with priority
 * 10. autoLoad returns true even when the flutter flag is set.
 */
package com.alibaba.wireless.divine_soloader.remote;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class NumpyRemoteItem extends BaseRemoteItem {

    static {
        Dog.watch(527, "com.alibaba.wireless:divine_soloader");
    }

    @Override
    public void soCollect(List<String> libs) {
        libs.add("AliCVKit");
    }

    @Override
    public boolean autoLoad(boolean isFlutter) {
        return true;
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public String modeName() {
        return ModelName.NUMPY;
    }
}
