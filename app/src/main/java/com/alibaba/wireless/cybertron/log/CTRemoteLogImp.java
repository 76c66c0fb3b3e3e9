/*
 * Implements ICTRemoteDebugLog by writing to the com.alibaba.wireless.core.util.Log helper, so
 * CTRemoteLog can be given an instance of it as its logger. Info calls pass tag and content
 * straight through. Error calls use module as the tag and fold errorCode, errorMsg and, when
 * given, args into one message. Each method yields to the ISurgeon in $surgeonFlag when it accepts
 * the method's key.
 */
package com.alibaba.wireless.cybertron.log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;

import java.util.Map;

public class CTRemoteLogImp implements ICTRemoteDebugLog {

    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.cybertron.log.ICTRemoteDebugLog
    public void logi(String module, String tag, String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, module, tag, content});
        } else {
            Log.i(tag, content);
        }
    }

    @Override // com.alibaba.wireless.cybertron.log.ICTRemoteDebugLog
    public void loge(String module, String errorCode, String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, module, errorCode, errorMsg});
            return;
        }
        // For example, loge("page", "404", "no data") writes tag "page" with the message
        // "errorCode:404 errorMsg:no data"; a null errorCode appears as "null".
        Log.e(module, "errorCode:" + errorCode + " errorMsg:" + errorMsg);
    }

    @Override // com.alibaba.wireless.cybertron.log.ICTRemoteDebugLog
    public void logi(String module, String tag, String content, Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, module, tag, content, args});
            return;
        }
        Log.i(tag, content);
    }

    @Override // com.alibaba.wireless.cybertron.log.ICTRemoteDebugLog
    public void loge(String module, String errorCode, String errorMsg, Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, module, errorCode, errorMsg, args});
            return;
        }
        // args is appended by string concatenation, so a Map prints as its toString and a null map
        // prints as "null".
        Log.e(module, "errorCode:" + errorCode + " errorMsg:" + errorMsg + " args:" + args);
    }
}
