/*
 * Base for bridges that JavaScript calls into native code through. Each holds the engine instance,
 * and a subclass's invoke receives the receiver object and the argument array.
 */
package com.alibaba.wireless.engine.bridge;

import com.alibaba.wireless.JSEngineInstance;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;

public abstract class BaseBridge {
    protected JSEngineInstance mJSEngineInstance;

    public BaseBridge(JSEngineInstance engineInstance){
        this.mJSEngineInstance = engineInstance;
    }

    /**
     *
     * @param iv8Object 用于调用方法的对象
     * @param v8Array 调用参数
     */
    public abstract Object invoke(V8Object iv8Object, V8Array v8Array);
}
