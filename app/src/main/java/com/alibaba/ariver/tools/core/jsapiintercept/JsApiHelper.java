/*
 * Utility that decides, from a call context's source string, whether a JS API call came from a
 * worker.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;

public class JsApiHelper {
    private JsApiHelper() {
    }

    public static boolean callFromWorker(NativeCallContext nativeCallContext) {
        String jsApiSource = nativeCallContext.getSource();
        // Calling equals on the literal makes a null source give false.
        return "fromWork".equals(jsApiSource);
    }
}
