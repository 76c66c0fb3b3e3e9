/*
 * Routes the remote debug log callbacks to AppLog. The two logi variants write only their second
 * and third arguments as an info entry. The two loge variants build an "errorCode:… errorMsg:…"
 * text and pass it to AppLog.errorText, using the first argument as the tag. Each method first
 * asks InstrumentAPI.support about its own index; when that is supported, surgeon$dispatch gets
 * the receiver and arguments and the local body is skipped.
 */
package app.logging3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.log.ICTRemoteDebugLog;

import java.util.Map;

import logging.AppLog;

public final class DefaultCybertListener implements ICTRemoteDebugLog {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void logi(String s, String s1, String s2) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, s, s1, s2});
            return;
        }
        // The first argument and any map are dropped, so only s1 and s2 reach the info log.
        AppLog.logInfo(s1, s2);
    }

    @Override
    public void logi(String s, String s1, String s2, Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, s, s1, s2, map});
            return;
        }
        AppLog.logInfo(s1, s2);
    }

    @Override
    public void loge(String s, String s1, String s2) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, s, s1, s2});
            return;
        }
        // For example, loge("pay", "E01", "timeout") logs "errorCode:E01 errorMsg:timeout" under
        // tag "pay".
        AppLog.errorText(s, "errorCode:" + s1 + " errorMsg:" + s2);
    }

    @Override
    public void loge(String tag, String errorCode, String errorMsg, Map<String, String> args) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, tag, errorCode, errorMsg, args});
            return;
        }
        // The map is appended by string concatenation, so {k=v} gives " args:{k=v}" and a null map
        // gives " args:null".
        AppLog.errorText(tag, "errorCode:" + errorCode + " errorMsg:" + errorMsg + " args:" + args);
    }
}
