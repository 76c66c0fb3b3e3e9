/*
 * Runs before each Mtop request: it merges the configured custom headers into the request, then
 * looks up a mock rule in MtopMockManager, using the stream rule list when MtopReportUtils reports
 * stream mode. A matched stream rule is answered locally by feeding its chunks and then a final
 * response to the request's listener. A matched ordinary rule marked preMock gets a built
 * MtopResponse passed to the filter manager's callback. "STOP" ends the normal path for the
 * request and "CONTINUE" lets it proceed, which is also the result when building a mock throws.
 */
package mock;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.dataCompose.c_2;
import android.taobao.windvane.jsbridge.b_2;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.framework.manager.impl.AbstractFilterManager;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.network.StreamModeData;

/**
 * Mtop 请求发起前拦截，用于 mock 返回和请求头内容
 */
public final class MtopMockBeforeFilter implements IBeforeFilter {

    @Override
    public final String getName() {
        return "hexMtopMockBefore";
    }

    @Override
    public final String doBefore(MtopContext context) {
        // Without a request there is nothing to match, so it proceeds untouched.
        if (context == null || context.mtopRequest == null) {
            return "CONTINUE";
        }
        MtopMockManager manager = MtopMockManager.getInstance();

        // 无论是否开启 mock 开关，都注入自定义请求头
        Map<String, String> customHeaders = manager.getCustomHeaders();
        // Header injection ignores the mock switch; configured values overwrite same-named
        // headers, and a request with no header map gets a copy of the configured one.
        if (customHeaders != null && !customHeaders.isEmpty() && context.property != null) {
            try {
                Map<String, String> headers = context.property.requestHeaders;
                if (headers != null) {
                    headers.putAll(customHeaders);
                } else {
                    context.property.requestHeaders = new HashMap<String, String>(customHeaders);
                }
            } catch (Throwable e) {
                c_2.c(e, new StringBuilder("inject header error: "), "MtopMockBeforeFilter");
            }
        }

        boolean isSsr = MtopReportUtils.isStreamMode(context);
        // Neither lookup checks the mock switch, and a matched stream rule is served whatever its
        // preMock flag.
        MtopMockManager.MockRule rule = isSsr ? manager.findSsrMock(context.mtopRequest) : manager.findMock(context.mtopRequest);
        if (isSsr && rule != null) {
            return executeStreamMock(context, rule);
        }
        if (rule == null || !rule.preMock) {
            // An unmocked stream request with the switch on gets its listener replaced by a proxy
            // from StreamListenerWrapper.
            if (isSsr && context.mtopListener != null && manager.isMockOpen()) {
                context.mtopListener = StreamListenerWrapper.createListenerProxy(context);
            }
            return "CONTINUE";
        }

        // 预拦截 mock：直接构造 MtopResponse 并回调，不走网络
        try {
            byte[] mockBytes = rule.mockContent.getBytes(StandardCharsets.UTF_8);

            // The mock body becomes a response with HTTP 200, a fixed success code and message,
            // and an empty header map.
            MtopResponse mtopResponse = new MtopResponse(
                    context.mtopRequest.getApiName(),
                    context.mtopRequest.getVersion(),
                    "SUCCESS",
                    "调用成功"
            );
            mtopResponse.setBytedata(mockBytes);
            mtopResponse.setResponseCode(200);
            mtopResponse.parseJsonByte();
            mtopResponse.setHeaderFields(new HashMap());

            // The response is put on the context before the callback below, which receives that
            // same context.
            context.mtopResponse = mtopResponse;

            String apiNameForLog = context.mtopRequest.getApiName();

            Mtop mtop = context.mtopInstance;
            if (mtop != null &&
                    mtop.getMtopConfig() != null &&
                    mtop.getMtopConfig().filterManager instanceof AbstractFilterManager) {

                AbstractFilterManager filterManager = (AbstractFilterManager) mtop.getMtopConfig().filterManager;
                // 未通过反射插入 mock Filter 时，为该请求记录标志
                if (!manager.reflectInserted) {
                    manager.requestFlags.put(context.mtopRequest, Boolean.FALSE);
                }

                // Only an AbstractFilterManager is driven here. Otherwise STOP is still returned
                // and no callback fires for this request.
                filterManager.callback(null, context);
            }

            return "STOP";
        } catch (Throwable e) {
            c_2.c(e, new StringBuilder("preMock build error: "), "MtopMockBeforeFilter");
            // A failure while building the mock lets the request take its normal path instead.
            return "CONTINUE";
        }
    }

    /**
     * Each mockContents entry becomes one onReceiveData call with a stream id equal to its index,
     * then one onFinish call with id -1 whose body repeats the last chunk, or "{}" when there are
     * no chunks: chunks A, B give A/0, B/1, then B/-1. Without a listener nothing can be
     * delivered, so the request continues.
     */
    private String executeStreamMock(MtopContext context, MtopMockManager.MockRule rule) {
        MtopListener listener = context.mtopListener;
        if (listener == null) {
            return "CONTINUE";
        }
        // Only reporting depends on the mock switch; delivery does not.
        boolean reportLog = MtopMockManager.getInstance().isMockOpen();
        String api = context.mtopRequest.getApiName();
        String method = "GET";
        if (context.property != null && context.property.method != null) {
            method = context.property.method.getMethod();
        }
        // One random trace id ties all chunk reports and the finish report of this request
        // together.
        String traceId = "mock-ssr-" + java.util.UUID.randomUUID().toString();
        JSONObject interceptConfig = MtopReportUtils.buildRequestInfo("", context);
        try {
            if (rule.mockContents != null && !rule.mockContents.isEmpty()) {
                for (int i = 0; i < rule.mockContents.size(); i++) {
                    String content = (String) rule.mockContents.get(i);
                    MtopResponse chunkResponse = new MtopResponse(api, context.mtopRequest.getVersion(), "SUCCESS", "调用成功");
                    chunkResponse.setBytedata(content.getBytes(StandardCharsets.UTF_8));
                    chunkResponse.setResponseCode(200);
                    chunkResponse.parseJsonByte();
                    chunkResponse.setHeaderFields(new HashMap());
                    attachStreamModeData(chunkResponse, i);
                    invokeListener(listener, new MtopFinishEvent(chunkResponse), "onReceiveData");
                    if (reportLog) {
                        MtopReportUtils.reportResponse(api, method, content, traceId, String.valueOf(i), true, interceptConfig, (Map) chunkResponse.getHeaderFields());
                    }
                }
            }

            MtopResponse finalResponse = new MtopResponse(api, context.mtopRequest.getVersion(), "SUCCESS", "调用成功");
            finalResponse.setResponseCode(200);
            byte[] finalBytes = (rule.mockContents == null || rule.mockContents.isEmpty()) ? "{}".getBytes(StandardCharsets.UTF_8) : ((String) rule.mockContents.get(rule.mockContents.size() - 1)).getBytes(StandardCharsets.UTF_8);
            finalResponse.setBytedata(finalBytes);
            finalResponse.setHeaderFields(new HashMap());

            attachStreamModeData(finalResponse, -1);
            invokeListener(listener, new MtopFinishEvent(finalResponse), "onFinish");
            if (reportLog) {
                MtopReportUtils.reportFinish(api, method, traceId, true);
            }

            int chunks = rule.mockContents != null ? rule.mockContents.size() : 0;
            return "STOP";
        } catch (Throwable throwable) {
            c_2.c(throwable, new StringBuilder("stream preMock error: "), "MtopMockBeforeFilter");
            return "CONTINUE";
        }
    }

    /**
     * Tags a response with a stream id; errors are swallowed so delivery goes on without the tag.
     */
    public final void attachStreamModeData(MtopResponse response, int id) {
        try {
            StreamModeData streamData = new StreamModeData();
            streamData.currentId = String.valueOf(id);
            response.setStreamModeData(streamData);
        } catch (Throwable throwable) {
            c_2.c(throwable, new StringBuilder("attachStreamModeData error: "), "MtopMockBeforeFilter");
        }
    }

    /**
     * Calls the first public method with this name on the listener's class, inherited ones
     * included; getMethods has no fixed order, so an overloaded name may pick any overload. The
     * event fills the first parameter, int and boolean ones get 0 and false, and all others get
     * null. A missing method is skipped, and any error, including one thrown by the listener, is
     * swallowed.
     */
    public final void invokeListener(MtopListener listener, MtopFinishEvent event, String methodName) {
        try {
            Method selected = null;
            Class<?> clazz = listener.getClass();
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(methodName)) {
                    selected = method;
                    break;
                }
            }
            if (selected == null) {
                return;
            }
            Class<?>[] types = selected.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // The event is passed without checking the parameter type; a mismatch makes invoke
                // throw into the catch below.
                if (i == 0) {
                    args[0] = event;
                    continue;
                }
                Class<?> type = types[i];
                if (type == int.class || type == Integer.class) {
                    args[i] = Integer.valueOf(0);
                } else if (type == boolean.class || type == Boolean.class) {
                    args[i] = Boolean.FALSE;
                } else {
                    args[i] = null;
                }
            }
            selected.invoke(listener, args);
        } catch (Throwable throwable) {
            c_2.c(throwable, b_2.e(methodName, " error: "), "MtopMockBeforeFilter");
        }
    }

}
