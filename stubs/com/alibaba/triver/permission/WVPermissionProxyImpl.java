// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.permission.WVPermissionProxyImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.permission;

public class WVPermissionProxyImpl extends com.alibaba.ariver.permission.api.proxy.EmbedWebViewJsApiPermissionProxy {
}
