// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.jsbridge.handlers.DefaultAPIHandler. The engine itself is not here.
package com.taobao.pha.core.jsbridge.handlers;

public class DefaultAPIHandler implements com.taobao.pha.core.jsbridge.IBridgeAPIHandler {
}
