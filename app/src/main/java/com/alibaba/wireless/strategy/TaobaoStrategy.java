/*
 * Login strategy gated on the SSO supporter's Taobao check; performLogin only logs and hands the
 * caller's map unchanged to the base launcher, adding no first_priority entry.
 */
package com.alibaba.wireless.strategy;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.taobao.tao.log.TLog;

import java.util.Map;

public class TaobaoStrategy extends BaseLoginStrategy {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.strategy.BaseLoginStrategy
    public boolean isEnvValid() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue() : AliSSOLoginSupporter.getInstance().isTaobaoSupported();
    }

    @Override // com.alibaba.wireless.strategy.BaseLoginStrategy
    public void performLogin(Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, map});
            return;
        }
        TLog.logi("Login.TaobaoStrategy", "[performLogin]");
        // The map may be null; the base class then adds no extras.
        super.performLogin(map);
    }
}
