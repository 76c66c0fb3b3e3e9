/*
 * Startup task that sets up the buyer ACCS channel for the current environment key. It then
 * registers four service IDs on that same BuyerAccsInit object, each paired with a receiver
 * service class name.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.im.init.BuyerAccsInit;
import com.alibaba.wireless.util.AliConfigHolder;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitChannelAccsTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitChannelAccsTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        if (InstrumentAPI.support(
                $surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        BuyerAccsInit buyerAccsInit = new BuyerAccsInit();
        // Environment setup runs before any registration, and the same instance is used for every
        // registerService call below.
        buyerAccsInit.initInMultiProcess(AliConfigHolder.getEnvKey());
        // powermsg and pmmonitor are registered to the same receiver class name, so both IDs name
        // one service.
        buyerAccsInit.registerService(application, "powermsg", "com.alibaba.wireless.livecore.AccsReceiverService");
        buyerAccsInit.registerService(application, "pmmonitor", "com.alibaba.wireless.livecore.AccsReceiverService");
        buyerAccsInit.registerService(application, "motu-remote", "com.alibaba.wireless.v5.service.AccsTlogService");
        buyerAccsInit.registerService(application, "orange", "com.taobao.orange.accssupport.OrangeAccsService");

    }
}
