/*
 * Reports the MTOP environment currently in use, taken from the config of the "INNER" Mtop
 * instance; the init and finalize hooks do nothing.
 */
package com.alibaba.triver.tools.extension;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.intf.Mtop;

public class MTOPExtension implements IMtopExtension{
    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public String getEnviroment() {
        // Fetches the "INNER" Mtop instance with the application context from RVEnvironmentService
        // and returns the name of its configured envMode enum constant.
        return Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "").getMtopConfig().envMode.name();
    }
}
