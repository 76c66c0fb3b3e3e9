/*
 * Startup task that initialises the buyer-order module. It also gives MoreItemHelper the same
 * MenuCreator that InitCommonUiTask installs as the title-bar default, so both places build their
 * overflow menu the same way.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.buyerorder.service.BuyerOrderInitTaskKt;
import com.alibaba.wireless.buyerorder.util.MoreItemHelper;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitBuyerOrderTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitBuyerOrderTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        if (InstrumentAPI.support(
                $surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        BuyerOrderInitTaskKt.init();
        // A fresh MenuCreator is enough here because that class keeps no per-instance state, only
        // its static dispatch field.
        MoreItemHelper.setMenuCreator(new InitCommonUiTask.MenuCreator());

    }
}
