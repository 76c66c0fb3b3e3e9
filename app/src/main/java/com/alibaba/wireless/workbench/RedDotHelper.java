/*
 * Starts the red-dot query for users whom SellerChecker does not report as sellers. The
 * RedDotQueryRequest goes out asynchronously through NetService, and a RedDotListener handles the
 * reply. A single instance, built when the class loads, is shared through getInstance.
 */
package com.alibaba.wireless.workbench;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.workbench.request.RedDotQueryRequest;

import service.ServiceLocator;

import role.SellerChecker;

public final class RedDotHelper {
    public static final RedDotHelper INSTANCE;
    private static transient ISurgeon $surgeonFlag;

    static {
        INSTANCE = new RedDotHelper();
    }

    public static RedDotHelper getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (RedDotHelper) surgeon.surgeon$dispatch("1", new Object[0]) : INSTANCE;
    }

    public final void queryRedDot() {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support reports that the surgeon handles id "2", the call is handed
        // to it and no request is sent.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else if (!SellerChecker.isSeller()) {
            ServiceLocator.get(NetService.class).asynConnect(new NetRequest(new RedDotQueryRequest(), String.class), new RedDotListener());
        }
    }
}
