/*
 * Describes the Walle module: the single library "walle_base" (file "libwalle_base.so") with
 * priority 10. It keeps the base rule of no automatic loading under the flutter flag.
 */
package com.alibaba.wireless.divine_soloader.remote;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class WalleRemoteItem extends BaseRemoteItem {

    static {
        Dog.watch(527, "com.alibaba.wireless:divine_soloader");
    }

    @Override
    public void soCollect(List<String> libs) {
        libs.add("walle_base");
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public String modeName() {
        return ModelName.WALLE;
    }
}
