/*
 * Task with an empty execute. Its only step runs in onPostExecute after the base post-execute
 * step: it calls isFirstEnterApp on the application and discards the result.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.AliBaseApplication;

public class PluginInitTask extends BaseInitTask {

    @Override
    public String getTaskName() {
        return "plugin";
    }

    @Override
    public void execute(String threadName) {
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
        AliBaseApplication.getInstance().isFirstEnterApp();
    }
}
