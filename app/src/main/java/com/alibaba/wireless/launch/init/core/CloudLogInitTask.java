/*
 * Startup task named "cloudlog" whose execute ignores its parameter and does no work.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.wireless.launch.init.BaseInitTask;

public class CloudLogInitTask extends BaseInitTask{

    @Override
    public String getTaskName() {
        return "cloudlog";
    }

    @Override
    public void execute(String param) {
    }

}
