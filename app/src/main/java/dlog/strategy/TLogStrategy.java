/*
 * Writes log records to TLog, mapping DLog level strings onto TLog's verbose, info, warning, error
 * and debug calls. It does not extend the config-based gate: its isEnable returns true locally, so
 * no channel config filters it. Each method first lets $surgeonFlag's dispatch replace its body
 * when InstrumentAPI supports that hook.
 */
package dlog.strategy;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dlog.strategy.IDLogStrategy;
import com.taobao.tao.log.TLog;

import java.util.Map;

/**
 * TLog
 */
public final class TLogStrategy implements IDLogStrategy {
    @Override
    public void log(String level, String module, String logTrace, String tag, String msg) {
        if (InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this, level, module, logTrace, tag, msg});
            return;
        } else {
            // start, terminal and node map to info; break and assert map to error; debug and any
            // unrecognized level fall through to debug.
            switch (level){
                case "verbose":
                    TLog.logv(module,tag,msg);
                    break;
                case "start":
                case "terminal":
                case "node":
                case "info":
                    TLog.logi(module,tag,msg);
                    break;
                case "warning":
                    TLog.logw(module,tag,msg);
                    break;
                case "break":
                case "error":
                case "assert":
                    TLog.loge(module,tag,msg);
                    break;
                default:
                    TLog.logd(module,tag,msg);
            }
        }
    }

    @Override
    public void log(String level, String module, String logTrace, String tag, String errorCode, Map<String, String> args, String pageName) {
        if (InstrumentAPI.support($surgeonFlag,"3")){
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this, level, module, logTrace, tag, errorCode, args, pageName});
            return;
        } else {
            // Uses the same level mapping as the message form, but the text written is
            // args.toString(); logTrace, errorCode and pageName are not written.
            switch (level){
                case "verbose":
                    TLog.logv(module,tag,args.toString());
                    break;
                case "start":
                case "terminal":
                case "node":
                case "info":
                    TLog.logi(module,tag,args.toString());
                    break;
                case "warning":
                    TLog.logw(module,tag,args.toString());
                    break;
                case "break":
                case "error":
                case "assert":
                    TLog.loge(module,tag,args.toString());
                    break;
                default:
                    TLog.logd(module,tag,args.toString());
            }
        }
    }

    @Override
    public final String getStrategyName() {
        if (InstrumentAPI.support($surgeonFlag,"1")){
            return (String)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        } else {
            return "TLog";
        }
    }

    @Override
    public final boolean isEnable(String level, String module, String tag, String errorCode, String pageName) {
        if (InstrumentAPI.support($surgeonFlag,"4")){
            return ((Boolean)$surgeonFlag.surgeon$dispatch("4",new Object[]{this, level, module, tag, errorCode, pageName}));
        } else {
            // The local answer is always true, so DLog.dLogConfig is never consulted here and
            // every level and module is logged.
            return true;
        }
    }

    private static transient ISurgeon $surgeonFlag;
}
