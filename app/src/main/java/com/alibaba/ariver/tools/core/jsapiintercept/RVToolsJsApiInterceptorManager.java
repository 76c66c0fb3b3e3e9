/*
 * Interception bound to one app: install first, then register interceptors by API name. For each
 * call, check canInterceptJsApiCall before asking interceptJsApiCall for a verdict, and call
 * uninstall to undo.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVToolsJsApiInterceptorManager extends Proxiable {

    void install(App bindApp);

    void uninstall();

    boolean canInterceptJsApiCall(NativeCallContext nativeCallContext);

    JsApiInterceptResult interceptJsApiCall(NativeCallContext nativeCallContext);

    void registerJsApiInterceptor(JsApiInterceptor interceptor);

    void unregisterJsApiInterceptor(JsApiInterceptor interceptor);
}
