/*
 * Records one WebView page load as a FalcoSpan trace. initSpan stores the span and arms tracing.
 * webviewEnter opens a stage, and webviewStartLoad closes it and opens a load stage. The first of
 * webviewLoadFinished, webviewLoadFailed or webviewDestroy closes the load stage, adds its own
 * stage, finishes the span and disarms tracing. The other callbacks only append releaseLog lines,
 * and keep doing so after the span is finished, as long as a span was ever set.
 */
package com.alibaba.wireless.zenlarex.monitor;

import com.taobao.analysis.v3.FalcoSpan;

import java.util.Map;

public class WVTracingImpl extends WVAbsTracing {

    /**
     * Set only by initSpan and never cleared, so later events still log to a span that is already
     * finished.
     */
    private FalcoSpan mSpan;
    
    /**
     * True only from a non-null initSpan until the first terminal event; while it is true mSpan is
     * non-null, which is why the stage methods skip the null check.
     */
    private boolean mIsAnalysisValid;
    
    @Override
    public void initWebView(String url, boolean isPHA, String webviewId) {
        
    }

    @Override
    public void webviewEnter(String url, boolean isPHA, String webviewId) {
        if(mIsAnalysisValid){
            mSpan.releaseLog("[webviewEnter]url=" +url +",isPHA=" +isPHA +",webviewId=" +webviewId);
            mSpan.customStage("webviewEnter").start(null);
        }
    }

    @Override
    public void webviewStartLoad(String url, boolean isPHA, String webviewId, boolean isPreload) {
        if(mIsAnalysisValid){
            mSpan.releaseLog("[webviewStartLoad]url=" +url +",isPHA=" +isPHA +",isPreload=" +isPreload + ",webviewId=" +webviewId);
            // Closes the webviewEnter stage opened earlier, so both methods must use the same
            // stage name.
            mSpan.customStage("webviewEnter").finish(null);
            mSpan.customStage("webviewStartLoad").start(null);
        }
    }

    @Override
    public void webviewLoadFinished(String url, String title, boolean isPHA, String webviewId, boolean isPreload) {
        if(mIsAnalysisValid){
            mSpan.releaseLog("[webviewLoadFinished]url=" +url + ",title=" + title + ",isPHA=" +isPHA +",isPreload=" +isPreload + ",webviewId=" +webviewId);
            mSpan.customStage("webviewStartLoad").finish(null);
            mSpan.customStage("webviewLoadFinished").start(null);
            mSpan.customStage("webviewLoadFinished").finish(null);
            
            // Finishing the span and clearing the flag makes this the only terminal event; a later
            // failure or destroy event then skips the stage work.
            mSpan.finish();
            mIsAnalysisValid = false;
        }
    }

    @Override
    public void webviewLoadFailed(String url, String title, String errInfo, boolean isPHA, String webviewId, boolean isPreload) {
        if(mIsAnalysisValid){
            mSpan.releaseLog("[webviewLoadFailed]url=" +url + ",title=" + title + ",errorInfo=" + errInfo + ",isPHA=" +isPHA +",isPreload=" +isPreload + ",webviewId=" +webviewId);
            mSpan.customStage("webviewStartLoad").finish(null);
            mSpan.customStage("webviewLoadFailed").start(null);
            mSpan.customStage("webviewLoadFailed").finish(null,"2");
            mSpan.finish();
            mIsAnalysisValid = false;
        }
    }

    @Override
    public void webviewLeave(String url, String title, boolean isPHA,
            boolean isPreload, String webviewId) {
        
    }

    @Override
    public void webviewDestroy(String url, String title, boolean isPHA,
            String webviewId) {
        if(mSpan == null){
            return;
        }
        mSpan.releaseLog("[webviewDestroy]url=" +url + ",title=" + title + ",webviewId=" +webviewId);
        // The destroy line is logged even after the span has finished, but stages are closed only
        // if no load result arrived first.
        if(mIsAnalysisValid){
            mSpan.customStage("webviewStartLoad").finish(null);
            mSpan.customStage("webviewDestroy").start(null);
            mSpan.customStage("webviewDestroy").finish(null,"3");
            mSpan.finish();
            mIsAnalysisValid = false;
        }
    }

    @Override
    public void callBridge(String name, String url, Map parm, String callId, String webviewId) {
        if(mSpan == null){
            return;
        }
        mSpan.releaseLog("[callBridge]url=" +url + ",bridgeName=" + name + ",bridgeId=" +callId +",webviewId=" +webviewId);
    }

    @Override
    public void bridgeCallback(String name, String url, boolean sync, Map params,
            Map result, String callId, String webviewId) {
        if(mSpan == null){
            return;
        }
        // The sync flag is the value logged under success.
        mSpan.releaseLog("[bridgeCallback]url=" +url + ",bridgeName=" + name + ",bridgeId=" +callId + ",success=" + sync + ",webviewId=" + webviewId);
    }

    @Override
    public void resumeRequest(String url, String requestId, String method, Map header, String webviewId, Map extras) {
        if(mSpan == null){
            return;
        }
        mSpan.releaseLog("[resumeRequest]url=" +url + ",requestId=" + requestId+",method="
                + method +",webviewId=" +webviewId);
    }

    @Override
    public void didCompletedSourceRequest(String url, String method,
            Map headers, String webviewId, Map extra, boolean success, String desc, String statusCode, String requestId, String resourceType, String mimeType, Map map2, Map map3, Map map4) {
        if(mSpan == null){
            return;
        }
        mSpan.releaseLog("[didCompletedSourceRequest]url=" +url + ",requestId=" + requestId+",method="
                + method +",success=" +success +",desc=" +desc + ",statusCode" +statusCode+",webviewId=" +webviewId);
    }

    @Override
    public void beginUrlIntercept(String url, String webviewId) {
        if(mSpan == null){
            return;
        }
        mSpan.releaseLog("[beginUrlIntercept]url=" +url + ",webviewId=" +webviewId);
    }

    @Override
    public void didFetchLocalResource(String url, boolean success,
            String desc, String webviewId) {
        if(mSpan == null){
            return;
        }
        mSpan.releaseLog("[didFetchLocalResource]url=" +url + ",success=" + success+",desc="
                + desc +",webviewId=" +webviewId);
    }

    @Override
    public void urlNativeRedirect(String url, String redirectUrl) {
        if(mSpan == null){
            return;
        }
        mSpan.releaseLog("[urlNativeRedirect]originUrl=" +url + ",finalUrl=" + redirectUrl);
    }

    @Override
    public void initSpan(FalcoSpan span) {
        // A null span leaves any earlier span and flag untouched; a new span re-arms tracing even
        // if an earlier span was never finished.
        if(span == null){
            return;
        }
        mSpan = span;
        mIsAnalysisValid = true;
    }

    @Override
    public FalcoSpan getSpan() {
        return mSpan;
    }

	@Override
	public void networkChanged(String netType) {
		if(mSpan == null){
			return;
		}
		mSpan.releaseLog("[networkChanged]networkType=" + netType);
	}
    
}
