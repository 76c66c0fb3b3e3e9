/*
 * Lets the V8 worker create a new TriverJSEngineDelegate on each call and load its bootstrap
 * script from the workerjs_v8.js asset.
 */
package com.alibaba.triver.inside.impl.v8;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.triver.triver_worker.v8worker.V8Proxy;
import com.alipay.mobile.jsengine.Delegate;

public class TriverV8Proxy implements V8Proxy {
    @Override
    public Delegate generateDelegate() {
        return new TriverJSEngineDelegate();
    }

    @Override
    public byte[] getV8JS() {
        // String.getBytes() encodes with the platform default charset, which is UTF-8 on Android.
        return IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "workerjs_v8.js").getBytes();
    }
}
