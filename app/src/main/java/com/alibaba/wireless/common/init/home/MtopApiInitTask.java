/*
 * Startup task that adds the MtopApiConst singleton as an API register to MtopApiManager; its task
 * name reuses MtopApiManager.TAG instead of a literal.
 */
package com.alibaba.wireless.common.init.home;

import com.alibaba.wireless.common.MtopApiConst;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.pnf.dex2jar2;

public class MtopApiInitTask extends BaseInitTask {

    @Override
    public void execute(String name) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        MtopApiManager.instance().addMtopApiRegister(MtopApiConst.instance());
    }

    @Override
    public String getTaskName() {
        return MtopApiManager.TAG;
    }
}
