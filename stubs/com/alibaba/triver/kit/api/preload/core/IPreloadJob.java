// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.preload.core.IPreloadJob: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The tree's PreloadScheduler runs the jobs.
package com.alibaba.triver.kit.api.preload.core;

public interface IPreloadJob<T> {
    /** The result cached for the point, or null for nothing. */
    T preLoad(java.util.Map<String, Object> params, PreloadScheduler.PointType pointType);
    /** The name the scheduler logs the job under; the class name unless a job names itself. */
    default String getJobName() { return getClass().getSimpleName(); }
    Class<T> getResultClazz();
    default Object shouldInterceptRequest(com.uc.webview.export.WebView p0, com.uc.webview.export.WebResourceRequest p1) { return null; }
    default Object onPageFinished(com.uc.webview.export.WebView p0, String p1) { return null; }
}
