/*
 * Handles JSAPI calls for HTTP requests so the tools can replace responses with mocked data, delay
 * them to mimic a weak network, and report each request. For httpRequest and request calls with a
 * non-empty url, the mock comes from HttpRequestMockManager by exact url and the delay from
 * RVToolsWeakNetConfigManager. A copy of the params goes to RVToolsManager as an HTTP_REQUEST
 * message. test2 calls are answered with a fixed test payload.
 */
package com.alibaba.ariver.tools.biz.httpmock;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVToolsManager;
import com.alibaba.ariver.tools.biz.weaknet.RVToolsWeakNetConfigManager;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiInterceptResult;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiInterceptor;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class HttpRequestJsApiInterceptor implements JsApiInterceptor {
    private static final String HTTP_REQUEST = "httpRequest";
    private static final String REQUEST = "request";

    private static final String TEST2 = "test2";

    private static final String LOG_TAG = "RVTools:HttpRequestInterceptor";

    private RVToolsManager toolsManager;

    @Override
    public List<String> getInterceptJsApiNameList() {
        return Arrays.asList(HTTP_REQUEST, REQUEST, TEST2);
    }

    @Override
    public JsApiInterceptResult interceptJsApiCall(NativeCallContext callContext) {

        // The tools manager is fetched on the first call and kept; test depends on this having run
        // before it.
        if (toolsManager == null) {
            toolsManager = RVProxy.get(RVToolsManager.class);
        }

        String jsApiName = callContext.getName();

        JsApiInterceptResult result;
        if (TEST2.equals(jsApiName)) {
            result = test(callContext);
        } else if (TextUtils.equals(HTTP_REQUEST, jsApiName) || TextUtils.equals(REQUEST, jsApiName)) {
            String url = JSONUtils.getString(callContext.getParams(), "url");
            if (TextUtils.isEmpty(url)) {
                // Without a url, nothing is mocked, delayed or reported.
                return JsApiInterceptResult.doNothing();
            }

            result = JsApiInterceptResult.doNothing();
            // Mocking needs both a map entry and a non-null value; otherwise the result stays
            // doNothing.
            if (HttpRequestMockManager.getInstance().canInterceptHttpRequest(url)) {
                JSONObject mockedResult = HttpRequestMockManager.getInstance().interceptHttpRequest(url);
                if (mockedResult != null) {
                    RVLogger.d(LOG_TAG, "intercept url: " + url);
                    result = JsApiInterceptResult.intercept(mockedResult);
                }
            }

            // The delay is applied to whichever result was chosen above, mocked or not, and only
            // when the configured time is positive.
            if (RVToolsWeakNetConfigManager.getInstance().enableWeakNetForUrl(url)) {
                long delayTimes = RVToolsWeakNetConfigManager.getInstance().getWeakNetDelayTimes(url);
                if (delayTimes > 0) {
                    RVLogger.d(LOG_TAG, "enable weak net test for url: " + url);
                    result.setNeedReturnResultDelay(true);
                    result.setDelayTime(delayTimes);
                }
            }
            // Every request with a url is reported, whether or not it was mocked or delayed.
            toolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.HTTP_REQUEST, (JSONObject) callContext.getParams().clone()));
        } else {
            result = JsApiInterceptResult.doNothing();
        }

        return result;
    }

    /**
     * Sends the call's params, wrapped with two fixed fields, as a JSAPI_CALL message and returns
     * the same object as the intercepted result.
     */
    private JsApiInterceptResult test(NativeCallContext callContext) {
        JSONObject jb = new JSONObject();
        jb.put("age", 18);
        jb.put("size", 18);
        jb.put("originParam", callContext.getParams());

        OperationRequest operationRequest = OperationRequest.obtain(MessageType.JSAPI_CALL, jb);
        toolsManager.dispatchOperationMessage(operationRequest);
        return JsApiInterceptResult.intercept(jb);
    }


}
