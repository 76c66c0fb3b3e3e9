/*
 * Adapts the ProtoDB.ILog interface to TLog, passing each verbose, info, debug and error line with
 * its module and tag unchanged to the matching TLog method.
 */
package com.ali.edgecomputing;

import com.taobao.tao.log.TLog;

final class ProtoDBLog implements ProtoDB.ILog {
    @Override
    public void v(String module, String tag, String line) {
        TLog.logv(module, tag, line);
    }

    @Override
    public void i(String module, String tag, String line) {
        TLog.logi(module, tag, line);
    }

    @Override
    public void d(String module, String tag, String line) {
        TLog.logd(module, tag, line);
    }

    @Override
    public void e(String module, String tag, String line) {
        TLog.loge(module, tag, line);
    }
}
