/*
 * Switches the TLog controller's log off with openLog(false), then runs HaInitTask.setupTlog, in
 * that order.
 */
package com.alibaba.wireless.launch.init.home;

import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launch.init.core.HaInitTask;
import com.taobao.tao.log.TLogController;

public class LogInitTask extends BaseInitTask {
    @Override
    public String getTaskName() {
        return "log";
    }

    @Override
    public void execute(String arg) {
        TLogController.getInstance().openLog(false);
        HaInitTask.setupTlog();
    }
}
