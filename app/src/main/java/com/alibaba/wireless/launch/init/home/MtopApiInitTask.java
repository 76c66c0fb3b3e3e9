/*
 * Adds the shared MtopApiConst instance as an API register on the MtopApiManager singleton. The
 * task's name is taken from MtopApiManager.TAG rather than from a literal.
 */
package com.alibaba.wireless.launch.init.home;

import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launch.init.MtopApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;

public class MtopApiInitTask extends BaseInitTask {
    @Override
    public String getTaskName() {
        return MtopApiManager.TAG;
    }

    @Override
    public void execute(String arg) {
        MtopApiManager.instance().addMtopApiRegister(MtopApiConst.instance());
    }
}
