/*
 * Serves as the single completion callback for SLS log uploads. For each result it looks up the
 * callback stored for that request in the uploader's d_3 and passes the result on. Both the
 * request and the result are cast to the concrete put-log types before the lookup.
 */
package monitor;

import android.util.Log;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.taobao.message.monitor.upload.sls.LogException;
import com.taobao.taobao.message.monitor.upload.sls.core.callback.CompletedCallback;

import http.RequestBase;
import http.HttpExtras;
import log2.PutLogRequest;
import photopicker.extra.LoggerBase;

/* Forwards upload results to the callback registered for each request. */
public final class MonitorCallbackRelay implements CompletedCallback {
    /**
     * Set once in the constructor. Its d_3 supplies the per-request callback for each lookup.
     */
    public final com.taobao.taobao.message.monitor.upload.sls.a_2 slsUploader;

    @Override
    public final void onFailure(RequestBase request, LogException logException) {
        // The cast expects every request to be a PutLogRequest. Any other type throws
        // ClassCastException here.
        PutLogRequest putLogRequest = (PutLogRequest) request;
        CompletedCallback<PutLogRequest, LoggerBase> completedCallback = this.slsUploader.d_3.get(putLogRequest);
        // When no callback is registered for the request, the failure is dropped.
        if (completedCallback != null) {
            // Errors thrown by the downstream callback are logged under the MonitorManager tag and
            // swallowed, so they never reach the code that reported the result.
            try {
                completedCallback.onFailure(putLogRequest, logException);
            } catch (Exception e) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public final void onSuccess(RequestBase request, HttpExtras result) {
        PutLogRequest putLogRequest = (PutLogRequest) request;
        // The result must be a LoggerBase, or this cast throws.
        LoggerBase loggerBase = (LoggerBase) result;
        CompletedCallback<PutLogRequest, LoggerBase> completedCallback = this.slsUploader.d_3.get(putLogRequest);
        // As with failures, a success with no registered callback is dropped, and callback errors
        // are only logged.
        if (completedCallback != null) {
            try {
                completedCallback.onSuccess(putLogRequest, loggerBase);
            } catch (Exception e) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e));
            }
        }
    }

    public MonitorCallbackRelay(com.taobao.taobao.message.monitor.upload.sls.a_2 uploader) {
        this.slsUploader = uploader;
    }
}
