package app.webview;

import com.huawei.hms.kit.awareness.b.HHE;

import java.util.Map;
import java.util.concurrent.Callable;

import app.misc2.JsBridgePluginRegistry;

/**
 * Type 0 loads the JS bridge plugins into a UcJsHandler's shared map. Every other type delegates
 * to HHE.m.
 */
public final class UcConfigLoadTask implements Callable {
    public final int type;
    public final Object target;

    @Override
    public final Object call() {
        switch (type) {
            case 0:
                // The target must be a UcJsHandler when the type is 0. Anything else throws
                // ClassCastException here.
                UcJsHandler ucJsHandler = (UcJsHandler) target;
                ucJsHandler.getClass();
                Map<String, Object> loadJsBridgePlugins = JsBridgePluginRegistry.getInstance().loadJsBridgePlugins();
                // This runs on a worker thread while getBridge may be reading sharedData, a plain
                // HashMap, so both lock it. Readers wait on initFuture to see the result.
                synchronized (ucJsHandler.sharedData) {
                    ucJsHandler.sharedData.putAll(loadJsBridgePlugins);
                }
                return Boolean.TRUE;
            default:
                return HHE.m((HHE) target);
        }
    }

    public UcConfigLoadTask(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }
}
