/*
 * Forwards container log messages to the plugin monitor record, passing message, error type and
 * URL; the message level is ignored.
 */
package com.alibaba.wireless.plugin.web;

import android.webkit.ConsoleMessage;

import com.alibaba.android.wing.log.WingLogService;
import com.alibaba.wireless.plugin.view.mtop.PluginMonitorBO;

import pnf.this_.object.does.not.Exist;

public class WingLogServiceImpl implements WingLogService {

    @Override
    public void wingLog(ConsoleMessage.MessageLevel level, String errorType, String errorMessage, String url) {
        Exist.b(Exist.a() ? 1 : 0);
        PluginMonitorBO.record(errorMessage, errorType, url);
    }

}
