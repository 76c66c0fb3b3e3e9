/*
 * Holds the JSEngineInstance for subclasses, which implement invoke to handle a V8 call given its
 * receiver and argument array.
 */
package com.alibaba.wireless.engine.jsibridge;

import com.alibaba.wireless.JSEngineInstance;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;

public abstract class JSIBaseBridge {
    protected JSEngineInstance mJSEngineInstance;

    public JSIBaseBridge(JSEngineInstance engine) {
        mJSEngineInstance = engine;
    }

    public abstract Object invoke(V8Object thiz, V8Array args);
}
