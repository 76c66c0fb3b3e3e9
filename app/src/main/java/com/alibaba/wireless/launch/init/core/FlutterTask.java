/*
 * Initializes Flutter support by posting FlutterManager.init to Handler_ rather than running it
 * inline, so execute returns at once and the init runs later on that handler.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.microsupply.flutter.FlutterManager;
import com.alibaba.wireless.util.Handler_;

/**
 * flutter 基础设施初始化
 */
public class FlutterTask extends BaseInitTask {
    @Override
    public void execute(String processName) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                FlutterManager.init();
            }
        });
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
    }

    @Override
    public String getTaskName() {
        return "flutter";
    }
}
