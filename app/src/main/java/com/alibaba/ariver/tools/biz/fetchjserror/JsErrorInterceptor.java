/*
 * Watches two JSAPI calls for JavaScript error reports and forwards any it finds to the tools
 * manager as operation messages, without changing the call itself. interceptJsApiCall picks a
 * parser by API name: remoteLog calls from the worker are checked for an error seedId, and
 * monitorH5Performance calls from outside the worker are checked for a "jsErrors" entry. Each
 * parser returns an ErrorInfoParseResult, and only a result flagged as holding error info is
 * passed to the matching handle method for dispatch.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.tools.RVToolsManager;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiHelper;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiInterceptResult;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiInterceptor;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class JsErrorInterceptor implements JsApiInterceptor {

    private static final String WORKER_JSERROR_JSAPI = "remoteLog";
    private static final String RENDER_JSERROR_JSAPI = "monitorH5Performance";

    @Override
    public List<String> getInterceptJsApiNameList() {
        return Arrays.asList(WORKER_JSERROR_JSAPI, RENDER_JSERROR_JSAPI);
    }

    @Override
    public JsApiInterceptResult interceptJsApiCall(NativeCallContext callContext) {
        String jsApiName = callContext.getName();
        if (WORKER_JSERROR_JSAPI.equals(jsApiName)) {
            //worker error
            ErrorInfoParseResult<JSONObject> parseResult = parseWorkerError(callContext);
            if (parseResult.containsErrorInfo) {
                handleWorkerJsError(parseResult.errorInfo);
            }
        } else if (RENDER_JSERROR_JSAPI.equals(jsApiName)) {
            //render error
            ErrorInfoParseResult<JSONArray> parseResult = parseRenderError(callContext);
            if (parseResult.containsErrorInfo) {
                handleRenderJsError(parseResult.errorInfo);
            }
        }
        // Every path returns doNothing, so reporting an error never replaces the call's own
        // result.
        return JsApiInterceptResult.doNothing();
    }

    private void handleWorkerJsError(JSONObject param) {
        final RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // The worker params are sent as the message body as they are, already a copy made in
        // parseWorkerError.
        rvToolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.WORKER_ERROR, param));
    }

    private void handleRenderJsError(JSONArray param) {
        final RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // Render errors arrive as an array, so they are wrapped under a "data" key to give the
        // message a JSONObject body.
        JSONObject wrappedParam = new JSONObject();
        wrappedParam.put("data", param);
        rvToolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.RENDER_ERROR, wrappedParam));
    }

    private static ErrorInfoParseResult<JSONObject> parseWorkerError(NativeCallContext callContext) {
        // This check is the reverse of the one in parseRenderError, which splits the two error
        // kinds by where the call came from.
        if (!JsApiHelper.callFromWorker(callContext)) {
            return ErrorInfoParseResult.noErrorInfoFound();
        }

        JSONObject callParams = callContext.getParams();
        final String seedId = JSONUtils.getString(callParams, "seedId");
        // A missing or empty seedId means the log is not an error report.
        if (TextUtils.isEmpty(seedId)) {
            return ErrorInfoParseResult.noErrorInfoFound();
        }

        //worker errors are reported with a seedId starting with 'H5_CUSTOM_ERROR'
        boolean containsWorkerError = seedId.startsWith("H5_CUSTOM_ERROR") || seedId.startsWith("H5_CUSTOM_ERROR_TINY");

        // The whole params object is cloned, so the message does not share the live call's map.
        // Example: seedId "H5_CUSTOM_ERROR_TINY" passes because it starts with "H5_CUSTOM_ERROR",
        // while seedId "H5_PERF" gives no error info.
        return containsWorkerError ? ErrorInfoParseResult.foundErrorInfo((JSONObject) callParams.clone()) : ErrorInfoParseResult.noErrorInfoFound();
    }

    private static ErrorInfoParseResult<JSONArray> parseRenderError(NativeCallContext callContext) {
        if (JsApiHelper.callFromWorker(callContext)) {
            return ErrorInfoParseResult.noErrorInfoFound();
        }

        // The expected shape is params.param.data, an array of entries; a missing or empty param
        // object or data array ends the check early.
        JSONObject dataMsg = JSONUtils.getJSONObject(callContext.getParams(), "param", null);
        if (dataMsg == null || dataMsg.size() <= 0) {
            return ErrorInfoParseResult.noErrorInfoFound();
        }

        JSONArray dataContent = JSONUtils.getJSONArray(dataMsg, "data", null);
        if (dataContent == null || dataContent.size() <= 0) {
            return ErrorInfoParseResult.noErrorInfoFound();
        }

        boolean containsRenderError = false;
        // Scans until the first entry whose name is "jsErrors" and skips null entries. Example:
        // [{name:"timing"},{name:"jsErrors"}] sets the flag at index 1.
        for(int index = 0; index < dataContent.size(); index++){
            JSONObject jsErrorContent = dataContent.getJSONObject(index);
            if(jsErrorContent != null && "jsErrors".equals(jsErrorContent.getString("name"))){
                containsRenderError = true;
                break;
            }
        }

        // When a match is found, the entire data array is cloned and reported, including entries
        // that are not jsErrors.
        return containsRenderError ? ErrorInfoParseResult.foundErrorInfo((JSONArray) dataContent.clone()) : ErrorInfoParseResult.noErrorInfoFound();
    }

    /**
     * Pairs a found flag with the parsed payload; errorInfo is null whenever containsErrorInfo is
     * false.
     */
    private static class ErrorInfoParseResult<T> {
        boolean containsErrorInfo;
        T errorInfo;

        ErrorInfoParseResult(boolean containsErrorInfo, T params) {
            this.containsErrorInfo = containsErrorInfo;
            this.errorInfo = params;
        }

        static ErrorInfoParseResult noErrorInfoFound() {
            return new ErrorInfoParseResult<>(false, null);
        }

        static <T> ErrorInfoParseResult<T> foundErrorInfo(T params) {
            return new ErrorInfoParseResult<>(true, params);
        }
    }
}
