/*
 * Turns image library lifecycle callbacks into ApmGodEye reports under the IMAGE biz type. Each
 * callback copies the supplied extra map, adds requestId and a url, and forwards it: cancellations
 * go to onException, errors to onError, and request, finish and generic events to onStage.
 */
package com.taobao.monitor.terminator.image;

import com.taobao.monitor.terminator.ApmGodEye;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.phenix.lifecycle.IPhenixLifeCycle;

import java.util.HashMap;
import java.util.Map;

public class PhenixLifeCycleImpl implements IPhenixLifeCycle {

    @Override
    public void onCancel(String requestId, String url, Map<String, Object> extra) {
        // The copy leaves the caller's map unchanged; requestId and url overwrite any same-named
        // keys from extra.
        Map<String, Object> extendedParams = new HashMap<String, Object>(extra);
        extendedParams.put("requestId", requestId);
        extendedParams.put("url", url);
        ApmGodEye.onException("IMAGE", "onCancel", "cancelled", extendedParams);
    }

    @Override
    public void onError(String requestId, String errorCode, Map<String, Object> extra) {
        Map<String, Object> extendedParams = new HashMap<String, Object>(extra);
        extendedParams.put("requestId", requestId);
        // The reported message is the resultCode found in extra, not the errorCode argument;
        // without a resultCode it is "error".
        Object object = extendedParams.get("resultCode");
        ApmGodEye.onError("IMAGE", "onError", object == null
                ? "error"
                : object.toString(), extendedParams);
    }

    @Override
    public void onEvent(String requestId, String event, Map<String, Object> extra) {
        String requestUrl = null;
        try {
            // A non-String requestUrl raises ClassCastException, which is logged and leaves the
            // url null.
            requestUrl = null == extra
                    ? null
                    : (String) (extra.get("requestUrl"));
        } catch (ClassCastException e) {
            Logger.printThrowable(e);
        }
        // The copy starts empty when extra is null.
        Map<String, Object> extendedParams = null == extra
                ? new HashMap<String, Object>()
                : new HashMap<String, Object>(extra);
        extendedParams.put("requestId", requestId);
        extendedParams.put("url", requestUrl);
        // The event name itself becomes the stage name.
        ApmGodEye.onStage("IMAGE", event, extendedParams);
    }

    @Override
    public void onFinished(String requestId, String from, Map<String, Object> extra) {
        Map<String, Object> extendedParams = new HashMap<String, Object>(extra);
        extendedParams.put("requestId", requestId);
        // For finish and request callbacks the from argument is reported as the url.
        extendedParams.put("url", from);
        ApmGodEye.onStage("IMAGE", "onFinished", extendedParams);
    }

    @Override
    public void onRequest(String requestId, String from, Map<String, Object> extra) {
        Map<String, Object> extendedParams = new HashMap<String, Object>(extra);
        extendedParams.put("requestId", requestId);
        extendedParams.put("url", from);
        ApmGodEye.onStage("IMAGE", "onRequest", extendedParams);
    }

}
