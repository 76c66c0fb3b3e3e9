/*
 * Builds a fixed chain of four callback interceptors and passes one JSAPI callback result through
 * them in order. Each interceptor may replace the data, stop the chain, or add its flag bit. The
 * runner keeps the union of those bits and the delay length, so callers should query
 * needCallbackDelay, needMockResult and containsJsError only after runInterceptors has run. A
 * fresh runner is used per callback, because the flags are only ever added to and never cleared.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor;
import com.alibaba.ariver.tools.biz.injecttest.InjectTestInterceptor;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.JsApiExecuteDelayInterceptor;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockInterceptor;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * jsapi拦截器管理者
 */
@Keep
class InterceptorRunner {

    private static final String LOG_TAG = "RVTools_InterceptorRunner";

    /**
     * Head of the chain; each interceptor holds the link to the next one, and the last one's next
     * link is never set here.
     */
    private JsApiCallbackInterceptor mFirstInterceptor;

    /**
     * 触发拦截器的标记，使用的是二进制的方式，便于不同位标记的叠加
     */
    private int mFlags = 0;

    /**
     * 回调时延的时长
     */
    private long mCallbackDelayTimeInMills;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * The chain order is JS error, inject test, mock, then execute delay; an interceptor that
     * stops the chain keeps every later one from running, so this order decides which one can win.
     */
    InterceptorRunner() {
        mFirstInterceptor = new RVToolsJsErrorInterceptor();
        InjectTestInterceptor injectTestInterceptor = new InjectTestInterceptor();
        JsApiMockInterceptor jsApiMockInterceptor = new JsApiMockInterceptor();
        JsApiExecuteDelayInterceptor jsApiExecuteDelayInterceptor = new JsApiExecuteDelayInterceptor();

        mFirstInterceptor.setNextInterceptor(injectTestInterceptor);
        injectTestInterceptor.setNextInterceptor(jsApiMockInterceptor);
        jsApiMockInterceptor.setNextInterceptor(jsApiExecuteDelayInterceptor);
    }

    public static InterceptorRunner create() {
        return new InterceptorRunner();
    }

    /**
     * 执行拦截器拦截
     *
     * @param jsApiContext
     * @param jsApiCallbackData
     * @return
     */
    JSONObject runInterceptors(NativeCallContext jsApiContext, JSONObject jsApiCallbackData) {
        JsApiCallbackInterceptor interceptor = mFirstInterceptor;
        // Holds the last non-null data seen, so an interceptor that returns null falls back to
        // what it received instead of erasing the result.
        JSONObject interceptedCallData = null;
        long startTime = SystemClock.elapsedRealtime();
        while (interceptor != null) {
            if (jsApiCallbackData != null) {
                interceptedCallData = jsApiCallbackData;
            }
            jsApiCallbackData = interceptor.interceptCallback(jsApiContext, jsApiCallbackData);
            // The bit is ORed in before the delay check below, so the delay interceptor's own flag
            // is already visible to needCallbackDelay in the same pass.
            mFlags = mFlags | interceptor.getFlag().getFlagInt();
            // For example, with input {a}, if the mock interceptor returns null, the data goes
            // back to {a} and the next interceptor receives {a}.
            if (jsApiCallbackData == null) {
                jsApiCallbackData = interceptedCallData;
            }
            /**
             * 这里先简单处理，如果是延时处理的，需要获取时延因子
             */
            if (interceptor instanceof JsApiExecuteDelayInterceptor) {
                JsApiExecuteDelayInterceptor jsApiExecuteDelayInterceptor = (JsApiExecuteDelayInterceptor) interceptor;
                if (needCallbackDelay()) {
                    mCallbackDelayTimeInMills = jsApiExecuteDelayInterceptor.getDelayTimeInMills();
                }
            }
            // The break comes after the flag and delay were recorded, so the stopping interceptor
            // still counts; later interceptors add no flags.
            if (interceptor.canIntercept()) {
                RVLogger.d(LOG_TAG, "canIntercept=true , interceptor name= " + interceptor.getClass().getName() + ", jsapi name= " + jsApiContext.getName());
                break;
            }
            interceptor = interceptor.getNextInterceptor();
        }
        RVLogger.d(LOG_TAG, "runInterceptors cost " + (SystemClock.elapsedRealtime() - startTime) + "ms");
        return jsApiCallbackData;
    }

    /**
     * 是否需要回调时延
     *
     * @return
     */
    boolean needCallbackDelay() {
        // True when the ORed flags include the delay bit.
        return (mFlags & InterceptFlag.HANDLE_BY_JSAPI_DELAY.getFlagInt()) > 0;
    }

    /**
     * 获取jsapi回调时延的时长
     *
     * @return
     */
    long getCallbackDelayTimeInMills() {
        return mCallbackDelayTimeInMills;
    }

    boolean needMockResult() {
        return (mFlags & InterceptFlag.HANDLE_BY_JSAPI_MOCK.getFlagInt()) > 0;
    }

    boolean containsJsError() {
        return (mFlags & InterceptFlag.HANDLE_BY_JS_ERROR.getFlagInt()) > 0;
    }

}
