/*
 * Decides whether a log record may be emitted by checking the global DLog channel config against
 * the record's module and the subclass's strategy name. Subclasses supply getStrategyName and the
 * logging methods. Because isEnable is final, they all share this gate, unless InstrumentAPI
 * supports the hook and $surgeonFlag's dispatch gives the answer instead.
 */
package dlog.strategy;

import app.dlog.DLog;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dlog.init.DLogModuleConfig;
import com.alibaba.wireless.dlog.strategy.IDLogStrategy;

public abstract class AbstractDLogStrategy implements IDLogStrategy {
    @Override
    public final boolean isEnable(String level, String module, String tag, String errorCode, String pageName) {
        if (!InstrumentAPI.support($surgeonFlag,"1")){
            // With no config loaded, nothing is enabled. A module that has its own config is
            // judged only by that config. Otherwise a missing default allows the record and a
            // present default decides; for example, an unconfigured module with no default returns
            // true.
            if (DLog.dLogConfig == null) {
                return false;
            }
            //根据日志通道配置确定当前是否可以打印日志,日志的module和日志的strategy是否匹配

            DLogModuleConfig moduleConfig = DLog.dLogConfig.getModuleConfig(module);
            if (moduleConfig!=null){
                return moduleConfig.match(module,getStrategyName(), level, tag, errorCode,pageName);
            }else{
                DLogModuleConfig defaultModule = DLog.dLogConfig.getDefaultModule();
                if (defaultModule != null && !defaultModule.match(module, getStrategyName(), level, tag, errorCode,pageName)) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("1",new Object[]{this, level, module, tag, errorCode, pageName}));
        }
    }

    private static transient ISurgeon $surgeonFlag;
}
