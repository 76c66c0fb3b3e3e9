package com.alibaba.wireless.launch.init.flow;

import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitValriLorTask;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

/**
 * The flow's step for the out-flow (ValriLor) set-up: it runs the launch task that does it.
 */
public class ValriLorInitTask extends BaseInitTask {
    @Override
    public void execute(String processName) {
        new InitValriLorTask("InitValriLorTask").run(AppUtil.getApplication(), new HashMap<String, Object>());
    }

    @Override
    public String getTaskName() {
        return "valrilor";
    }
}
