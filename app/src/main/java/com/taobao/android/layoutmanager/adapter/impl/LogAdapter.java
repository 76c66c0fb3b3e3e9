/*
 * Forwards each engine log level to the matching TLog call, putting a fixed module name ahead of
 * the caller's tag and text.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ILog;
import com.taobao.tao.log.TLog;

public class LogAdapter implements ILog {
    /**
     * Passed as the first TLog argument in all five methods.
     */
    private final String MODULE_NAME = "TNode";

    @Override
    public void logi(String tag, String tips) {
        TLog.logi(MODULE_NAME, tag, tips);
    }

    @Override
    public void logv(String tag, String tips) {
        TLog.logv(MODULE_NAME, tag, tips);
    }

    @Override
    public void logd(String tag, String tips) {
        TLog.logd(MODULE_NAME, tag, tips);
    }

    @Override
    public void logw(String tag, String tips) {
        TLog.logw(MODULE_NAME, tag, tips);
    }

    @Override
    public void loge(String tag, String tips) {
        TLog.loge(MODULE_NAME, tag, tips);
    }
}
