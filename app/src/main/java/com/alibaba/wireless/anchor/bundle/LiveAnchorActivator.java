/*
 * Implements the two bundle activator interfaces with almost no work: start only writes an info
 * log under the LiveAnchorImpl tag, while stop and localBundleInit have empty bodies.
 */
package com.alibaba.wireless.anchor.bundle;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.sharelibrary.AliBundleActivator;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;

public class LiveAnchorActivator implements AliBundleActivator, IlocalBundleActivator {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(51, "com.alibaba.wireless:service_shell");
    }

    @Override
    public void start() throws Exception {
        Log.i("LiveAnchorImpl", "LiveAnchorActivator start this is change");
    }

    @Override
    public void stop() throws Exception {

    }

    @Override
    public void localBundleInit() {

    }
}
