/*
 * Forwards trace calls to WMLog. Each method maps the level, builds an event or a point from
 * bizId, toBehavior and backward, and uses eventType as the parent ID. It copies every extMap
 * entry as an extra, adds eventName under "message", and writes the entry. The error variants also
 * set the error code and message.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.triver.trace.IRemoteLogProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.weaver.log.IWMLog;
import com.taobao.weaver.log.WMLog;

import java.util.Map;

public class RemoteLogProxyImpl implements IRemoteLogProxy {

    static {
        Dog.watch(196, "com.taobao.android:triver_trace");
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
    }

    @Override
    public void eventLog(String bizId, LogLevel logLevel, String toBehavior, String eventType, String eventName, String backward, Map<String, Object> extMap) {
        // A null extMap or eventName is skipped rather than written.
        WMLog logger = WMLog.getInstance(bizId, getLogLevel(logLevel)).buildEvent(toBehavior, backward).parentID(eventType);
        if (extMap != null) {
            for (Map.Entry<String, Object> entry : extMap.entrySet()) {
                logger.extra(entry.getKey(), entry.getValue());
            }
        }
        // eventName is added after the map's entries. It uses the same "message" key that extMap
        // might also contain.
        if (eventName != null) {
            logger.extra("message", eventName);
        }
        logger.writeLog();
    }

    @Override
    public void eventLogWithError(String bizId, LogLevel logLevel, String toBehavior, String eventType, String eventName, String backward, int errorCode, String errorMsg, Map<String, Object> extMap) {
        WMLog logger = WMLog.getInstance(bizId, getLogLevel(logLevel)).buildEvent(toBehavior, backward).parentID(eventType);
        if (extMap != null) {
            for (Map.Entry<String, Object> entry : extMap.entrySet()) {
                logger.extra(entry.getKey(), entry.getValue());
            }
        }
        // The code and message are passed through whatever their values, including a null
        // errorMsg.
        logger.errorCode(errorCode);
        logger.errorMessage(errorMsg);
        if (eventName != null) {
            logger.extra("message", eventName);
        }
        logger.writeLog();
    }

    @Override
    public void pointLog(String bizId, LogLevel logLevel, String toBehavior, String eventType, String eventName, String backward, Map<String, Object> extMap) {
        // Same as eventLog except it calls buildPoint instead of buildEvent.
        WMLog logger = WMLog.getInstance(bizId, getLogLevel(logLevel)).buildPoint(toBehavior, backward).parentID(eventType);
        if (extMap != null) {
            for (Map.Entry<String, Object> entry : extMap.entrySet()) {
                logger.extra(entry.getKey(), entry.getValue());
            }
        }
        if (eventName != null) {
            logger.extra("message", eventName);
        }
        logger.writeLog();
    }

    @Override
    public void pointLogWithError(String bizId, LogLevel logLevel, String toBehavior, String eventType, String eventName, String backward, int errorCode, String errorMsg, Map<String, Object> extMap) {
        // Point counterpart of eventLogWithError, with the same order of extras, error fields and
        // message.
        WMLog logger = WMLog.getInstance(bizId, getLogLevel(logLevel)).buildPoint(toBehavior, backward).parentID(eventType);
        if (extMap != null) {
            for (Map.Entry<String, Object> entry : extMap.entrySet()) {
                logger.extra(entry.getKey(), entry.getValue());
            }
        }
        logger.errorCode(errorCode);
        logger.errorMessage(errorMsg);
        if (eventName != null) {
            logger.extra("message", eventName);
        }
        logger.writeLog();
    }

    /**
     * A null level and any constant not listed in the switch both fall back to the Debug level.
     */
    private IWMLog.WMLogLevel getLogLevel(LogLevel logLevel) {
        if (logLevel == null) {
            return IWMLog.WMLogLevel.WMLogLevelDebug;
        }
        switch (logLevel) {
            case Verbose:
                return IWMLog.WMLogLevel.WMLogLevelVerbose;
            case Info:
                return IWMLog.WMLogLevel.WMLogLevelInfo;
            case Warn:
                return IWMLog.WMLogLevel.WMLogLevelWarn;
            case Error:
                return IWMLog.WMLogLevel.WMLogLevelError;
            default:
                return IWMLog.WMLogLevel.WMLogLevelDebug;
        }
    }
}
