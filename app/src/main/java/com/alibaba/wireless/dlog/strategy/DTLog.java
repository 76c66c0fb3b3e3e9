/*
 * Forwards log calls to the TLog logger by mapping each level string to one of its level methods,
 * and any unknown level goes to debug. start, node and terminal map to info, while break and
 * assert map to error. logTrace is never used, and isEnable always returns true, so every call is
 * written.
 */
package com.alibaba.wireless.dlog.strategy;

import com.taobao.tao.log.TLog;

import java.util.Map;

public class DTLog implements IDLogStrategy {
    @Override
    public void log(String level, String module, String logTrace, String tag, String msg) {
        switch (level) {
            case "debug":
                TLog.logd(module, tag, msg);
                break;
            case "verbose":
                TLog.logv(module, tag, msg);
                break;
            case "info":
                TLog.logi(module, tag, msg);
                break;
            case "warning":
                TLog.logw(module, tag, msg);
                break;
            case "error":
                TLog.loge(module, tag, msg);
                break;
            case "start":
                TLog.logi(module, tag, msg);
                break;
            case "node":
                TLog.logi(module, tag, msg);
                break;
            case "terminal":
                TLog.logi(module, tag, msg);
                break;
            case "break":
                TLog.loge(module, tag, msg);
                break;
            case "assert":
                TLog.loge(module, tag, msg);
                break;
            default:
                TLog.logd(module, tag, msg);
                break;
        }

    }

    @Override
    public void log(String level, String module, String logTrace, String tag, String msg, Map<String, String> args, String pageName) {
        switch (level) {
            case "verbose":
                TLog.logv(module, tag, args.toString());
                break;
            case "debug":
                TLog.logd(module, tag, args.toString());
                break;

            case "info":
                TLog.logi(module, tag, args.toString());
                break;
            case "start":
                TLog.logi(module, tag, args.toString());
                break;
            case "node":
                TLog.logi(module, tag, args.toString());
                break;
            case "terminal":
                TLog.logi(module, tag, args.toString());
                break;
            case "warning":
                TLog.logw(module, tag, args.toString());
                break;
            case "error":
                TLog.loge(module, tag, args.toString());
                break;
            case "break":
                TLog.loge(module, tag, args.toString());
                break;
            case "assert":
                TLog.loge(module, tag, args.toString());
                break;
            default:
                TLog.logd(module, tag, args.toString());
                break;
        }
    }

    @Override
    public String getStrategyName() {
        return "TLog";
    }

    @Override
    public boolean isEnable(String level, String module, String tag, String code, String pageName) {
        return true;
    }
}
