/*
 * Extends the IWebLog callbacks with a FalcoSpan slot, so one object can both receive WebView
 * events and expose the trace it writes them to. A caller hands in a span with initSpan and reads
 * it back with getSpan. The nested Default supplies an inert version whose callbacks all do
 * nothing.
 */
package com.alibaba.wireless.zenlarex.monitor;

import com.taobao.analysis.v3.FalcoSpan;

import java.util.Map;

public abstract class WVAbsTracing implements IWebLog {
    /**
     * WVTracingImpl ignores a null span here and arms tracing on a non-null one.
     */
    public abstract void initSpan(FalcoSpan span);

    /**
     * May return null: Default always does, and WVTracingImpl does until initSpan receives a
     * non-null span.
     */
    public abstract FalcoSpan getSpan();
    
    /**
     * Inert tracer for when no tracing is wanted; it keeps no span, so initSpan drops its
     * argument.
     */
    public static class Default extends WVAbsTracing{

        @Override
        public void initSpan(FalcoSpan span) {
            
        }

        @Override
        public FalcoSpan getSpan() {
            // Callers holding a Default must handle null here, since initSpan never stores
            // anything.
            return null;
        }

        @Override
        public void initWebView(String url, boolean isPHA, String webviewId) {
            
        }

        @Override
        public void webviewEnter(String url, boolean isPHA, String webviewId) {
            
        }

        @Override
        public void webviewStartLoad(String url, boolean isPHA,
                String webviewId, boolean isPreload) {
            
        }

        @Override
        public void webviewLoadFinished(String url, String title,
                boolean isPHA, String webviewId, boolean isPreload) {
            
        }

        @Override
        public void webviewLoadFailed(String url, String title,
                String errInfo, boolean isPHA, String webviewId, boolean isPreload) {
            
        }

        @Override
        public void webviewLeave(String url, String title, boolean isBack,
                boolean isExit, String webviewId) {
            
        }

        @Override
        public void webviewDestroy(String url, String title, boolean isPHA,
                String webviewId) {
            
        }

        @Override
        public void callBridge(String name, String url, Map params,
                String callId, String webviewId) {

        }

        @Override
        public void bridgeCallback(String name, String url, boolean sync,
                Map params, Map result, String callId, String webviewId) {
            
        }

        /**
         * The fully qualified java.util.Map is the same type as the imported Map, so the signature
         * still matches IWebLog.
         */
        @Override
        public void resumeRequest(String url, String resourceType,
                String method, Map header, String host, java.util.Map extras) {
            
        }

        @Override
        public void didCompletedSourceRequest(String url, String method,
                Map headers, String requestId, Map didCompleteMsg,
                boolean success, String fromType, String errorCode,
                String host, String contentLength, String ssl, Map extra, Map header, Map secInfo2) {

        }

        @Override
        public void beginUrlIntercept(String url, String webviewId) {

        }

        @Override
        public void didFetchLocalResource(String url, boolean fromServiceWorker,
                String errorCode, String webviewId) {

        }

        @Override
        public void urlNativeRedirect(String url, String redirectUrl) {

        }

		@Override
		public void networkChanged(String netType) {
		}
    }
}
