/*
 * Plug-in that lists the JS API names it handles and returns a verdict for each matching call.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;

import java.util.List;

public interface JsApiInterceptor {

    List<String> getInterceptJsApiNameList();

    JsApiInterceptResult interceptJsApiCall(NativeCallContext nativeCallContext);
}
