/*
 * Sends each log level to the matching TLog method. The tag gets the "taopai/" prefix, and the
 * message and throwable are merged into one string by the inherited mergeMessage.
 */
package com.taobao.taopai.logging;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.log.TLog;

public class TLogLoggerQN extends TLogLogger {

    /**
     * Every tag gets this prefix, so the tag "Camera" is logged as "taopai/Camera".
     */
    static final String MODULE_PREFIX = "taopai" + '/';

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public void v(String tag, String message, Throwable t) {
        TLog.logv(MODULE_PREFIX + tag, mergeMessage(message, t));
    }

    @Override
    public void d(String tag, String message, Throwable t) {
        TLog.logd(MODULE_PREFIX + tag, mergeMessage(message, t));
    }

    @Override
    public void i(String tag, String message, Throwable t) {
        TLog.logi(MODULE_PREFIX + tag, mergeMessage(message, t));
    }

    @Override
    public void w(String tag, String message, Throwable t) {
        TLog.logw(MODULE_PREFIX + tag, mergeMessage(message, t));
    }

    @Override
    public void e(String tag, String message, Throwable t) {
        TLog.loge(MODULE_PREFIX + tag, mergeMessage(message, t));
    }
}
