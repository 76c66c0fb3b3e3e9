/*
 * Declares what a JavaScript bridge handler offers: calling a named class method with string
 * parameters, running script, firing events, registering and looking up bridges by class name, and
 * teardown.
 */
package com.alibaba.wireless.zenlarex.web;

import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

public interface JsHandlerInterface {
    public String call(String clazz, String method, String... params);

    public void runJavaScript(StringBuilder script);

    public void fireEvent(String event, String data);

    public void callJS(int type, Object data);

    public void registeBridge(String clazz, AliWvJsInterface bridge);

    public AliWvJsInterface getBridge(String clazz);

    public void destroy();

    public AliWvContext getWvJsContext();

}
