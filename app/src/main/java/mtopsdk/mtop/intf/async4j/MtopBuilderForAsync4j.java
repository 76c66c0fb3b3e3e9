/*
 * Builder that, when polling is enabled, puts an Async4jInterceptor between the base builder and
 * the caller's listener and marks the first request with the trade header. This way, server poll
 * replies are followed up before the caller is notified. enablePolling must be called before
 * asyncRequest, and cancelRequest acts only after such a request.
 */
package mtopsdk.mtop.intf.async4j;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * MtopSDK中Async4j RequestBuilder类。
 *
 * 提供异步请求和取消功能。
 *
 */
public class MtopBuilderForAsync4j extends MtopBuilder {

    private boolean         enablePolling;
    private Async4jInterceptor interceptor;

    public MtopBuilderForAsync4j(IMTOPDataObject mtopRequest, String ttid) {
        super(mtopRequest, ttid);
    }

    public MtopBuilderForAsync4j(MtopRequest mtopRequest, String ttid) {
        super(mtopRequest, ttid);
    }

    @Override
    public ApiID asyncRequest() {
        // intercept has to run before super.asyncRequest so that the base request reports to the
        // interceptor.
        if (enablePolling) {
            // 如果打开了Polling开关则在此次请求上添加拦截器
            // 拦截器负责添加后续Polling任务并处理相关返回结果
            intercept();
            // 为了使服务端能开启Polling流程，添加Polling头
            String key = Async4jInterceptor.ASYNC4J_HEADER_KEY;
            String value = Async4jInterceptor.ASYNC4J_REQUEST_TRADE;
            Map<String,String> headerMap = new HashMap<String, String>();
            headerMap.put(key, value);
            super.headers(headerMap);
        }
        return super.asyncRequest();
    }

    /**
     * 取消整个交易Polling过程
     */
    public void cancelRequest() {
        // Null when polling was off or asyncRequest has not run yet, in which case nothing is
        // cancelled.
        if (interceptor != null) {
            interceptor.cancelPolling();
        }
    }

    /**
     * 设置是否打开交易Polling开关
     * @param enable
     */
    public void enablePolling(boolean enable) {
        this.enablePolling = enable;
    }

    /**
     * 添加拦截器，并修改Mtop回调接口
     */
    private void intercept() {
        // A new interceptor is made on each asyncRequest call, so cancelRequest targets only the
        // latest one.
        interceptor = new Async4jInterceptor();
        interceptor.setOriginalRequest(this.request);
        interceptor.setTtid(this.mtopProp.ttid);
        // The current listener must be a DefaultMtopCallback, otherwise this cast throws.
        interceptor.setCallback((DefaultMtopCallback)this.listener);
        this.listener = interceptor;
    }

}
