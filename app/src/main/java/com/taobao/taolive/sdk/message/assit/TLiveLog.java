/*
 * Lets the message SDK log through TLog: each of the five levels forwards the key and the info's
 * toString under the fixed module tag, and a null info is dropped without any log entry, so
 * toString is never called on null.
 */
package com.taobao.taolive.sdk.message.assit;

import com.taobao.tao.log.TLog;
import com.taobao.taolive.message_sdk.adapter.ITLogAdapter;

/**
 * @Title TLiveLog
 */
public class TLiveLog implements ITLogAdapter {

    /**
     * The same tag LiveMessageSdkManager uses for its own TLog output, so both sources appear
     * under one module.
     */
    public static final String MODULE = "TLiveLog";

    @Override
    public void loge(String key, Object info) {
        if (invalidInfo(info)) {
            return;
        }
        TLog.loge(MODULE, key, info.toString());
    }

    @Override
    public void logi(String key, Object info) {
        if (invalidInfo(info)) {
            return;
        }
        TLog.logi(MODULE, key, info.toString());
    }

    @Override
    public void logd(String key, Object info) {
        if (invalidInfo(info)) {
            return;
        }
        TLog.logd(MODULE, key, info.toString());
    }

    @Override
    public void logw(String key, Object info) {
        if (invalidInfo(info)) {
            return;
        }
        TLog.logw(MODULE, key, info.toString());
    }

    @Override
    public void logv(String key, Object info) {
        if (invalidInfo(info)) {
            return;
        }
        TLog.logv(MODULE, key, info.toString());
    }

    private boolean invalidInfo(Object info) {
        return info == null;
    }
}
