/*
 * Base for log strategies that decides whether a log call passes, using the global DLog config. A
 * module's own config decides first, then the default module config; when neither exists, the call
 * passes. Subclasses supply getStrategyName(), which is passed into every match.
 */
package com.alibaba.wireless.dlog.strategy;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.dlog.init.DLogModuleConfig;

public abstract class AbstractDLogStrategy implements IDLogStrategy {

    @Override
    public boolean isEnable(String level, String module, String logTrace, String tag, String msg) {
        // Without a loaded config, every call is rejected.
        if (DLog.getDLogConfig() == null) {
            return false;
        }
        DLogModuleConfig moduleConfig = DLog.getDLogConfig().getModuleConfig(module);
        if (moduleConfig != null) {
            return moduleConfig.match(module, getStrategyName(), level, logTrace, tag, msg);
        } else {
            DLogModuleConfig defaultModule = DLog.getDLogConfig().getDefaultModule();
            if (defaultModule != null) {
                return defaultModule.match(module, getStrategyName(), level, logTrace, tag, msg);
            }

            // With no module entry and no default entry, logging is allowed.
            return true;
        }

    }
}
