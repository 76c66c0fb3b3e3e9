/*
 * Swaps an app engine's native bridge for a dynamic proxy that routes calls through
 * RVToolsNativeBridgeProxy, and later swaps the saved real bridge back in.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.Proxy;

/**
 * 网桥helper。
 */
public class RVToolsBridgeHelper {

    /**
     * The bridge in place before the swap; resetNativeBridge puts it back.
     */
    private NativeBridge mRealNativeBridge;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * 替换网桥，这里的目的是为了代理网桥
     */
    public void replaceNativeBridge(App app) {
        RVEngine engine = app.getEngineProxy();
        if (engine == null) {
            return;
        }
        mRealNativeBridge = engine.getBridge();
        // Only BaseEngineImpl offers setNativeBridge; other engines keep their bridge as is,
        // though the current one is still saved.
        if (engine instanceof BaseEngineImpl) {
            ((BaseEngineImpl) engine).setNativeBridge(
                    (NativeBridge) Proxy.newProxyInstance(app.getClass().getClassLoader(),
                            new Class[]{NativeBridge.class},
                            new RVToolsNativeBridgeProxy<>(mRealNativeBridge)));
        }
    }

    /**
     * 重置网桥，使用默认网桥
     */
    public void resetNativeBridge(App app) {
        RVEngine engine = app.getEngineProxy();
        NativeBridge currNativeBridge = app.getEngineProxy().getBridge();
        // Restores the bridge only when a saved one exists and the current bridge is a dynamic
        // proxy class, so a bridge that was never swapped is left alone.
        if (mRealNativeBridge != null && Proxy.isProxyClass(currNativeBridge.getClass())) {
            if (engine instanceof BaseEngineImpl) {
                ((BaseEngineImpl) engine).setNativeBridge(mRealNativeBridge);
            }
        }
    }
}
