/*
 * Declares the scan bridge action without implementing it. A subclass supplies the scanning and
 * receives the owning App, the requested scan type string and a callback for the outcome. The
 * annotations place the call on the network executor, the lifecycle hooks do nothing, and permit
 * returns null.
 */
package com.alibaba.triver.basic.scan;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

public abstract class ScanBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * The method returns void, so any result or error reaches the page only through the callback.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public abstract void scan(@BindingNode(App.class) App app, @BindingParam(name = "type") String type, @BindingCallback BridgeCallback callback);

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
