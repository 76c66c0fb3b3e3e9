// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.preload.core.IPreloadJob: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.preload.core;

public interface IPreloadJob<T> {
    default Object preLoad(Object p0, Object p1) { return null; }
    default String getJobName() { return null; }
    default Object getResultClazz() { return null; }
    default Object shouldInterceptRequest(com.uc.webview.export.WebView p0, com.uc.webview.export.WebResourceRequest p1) { return null; }
    default Object onPageFinished(com.uc.webview.export.WebView p0, String p1) { return null; }
}
