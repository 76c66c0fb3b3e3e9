/*
 * Startup task named "rejoice" that initialises Rejoice with the Application from AppUtil, without
 * using the name argument.
 */
package com.alibaba.wireless.common.init.home;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.rejoice.Rejoice;
import com.alibaba.wireless.util.AppUtil;

public class RejoiceInitTask extends BaseInitTask {
    @Override
    public void execute(String name) {

        Rejoice.init(AppUtil.getApplication());
    }

    @Override
    public String getTaskName() {
        return "rejoice";
    }
}
