package mock;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusUpdateMapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.StreamModeData;

/**
 * 流式MTOP回调包装器 - 装饰者模式
 *
 * 包装原始 mtopListener，通过动态代理拦截回调：
 * - 在 onReceiveData 时上报 chunk
 * - 在 onFinish/onError 时上报结束标记
 * - 所有回调通过 InvocationHandler 委托给原始 listener
 */
public final class StreamListenerWrapper implements InvocationHandler {

    /**
     * Set once any non-empty chunk is sent; onFinish reads it to decide whether to backfill the
     * full response.
     */
    public boolean chunkReported = false;

    public final Object originListener;

    public final String apiName;
    public final String method;
    public final String traceId;
    public final MtopContext mtopContext;

    /**
     * All report fields are captured at construction so the callbacks do not depend on later
     * changes to the context.
     */
    public StreamListenerWrapper(MtopListener originListener, String apiName,
                                 String method, String traceId,
                                 MtopContext mtopContext) {
        this.originListener = originListener;
        this.apiName = apiName;
        this.method = method;
        this.traceId = traceId;
        this.mtopContext = mtopContext;
    }

    @SuppressWarnings("unchecked")
    public static MtopListener createListenerProxy(MtopContext context) {
        MtopListener originListener = context.mtopListener;
        if (originListener == null) {
            return null;
        }

        // 在创建时提取所有上报数据
        String apiName = context.mtopRequest != null ? context.mtopRequest.getApiName() : "";
        // GET is the default when the context carries no request method.
        String method = "GET";
        if (context.property != null && context.property.method != null) {
            method = context.property.method.getMethod();
        }
        // The trace id may still be empty here if no response exists yet; callbacks then read it
        // from each response.
        String traceId = "";
        if (context.mtopResponse != null) {
            traceId = MtopReportUtils.getTraceId(context.mtopResponse);
        }

        // 获取原始 listener 的所有接口，确保代理类实现所有接口
        Class<?>[] interfaces = collectInterfaces(originListener.getClass());
        // Interfaces inherited from superclasses are included, so MtopListener is always among
        // them.
        return (MtopListener) Proxy.newProxyInstance(
                originListener.getClass().getClassLoader(),
                interfaces,
                new StreamListenerWrapper(originListener, apiName, method, traceId, context)
        );
    }

    private static Class<?>[] collectInterfaces(Class<?> clazz) {
        Set<Class<?>> result = new LinkedHashSet<>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                result.add(i);
            }
        }
        return result.toArray(new Class<?>[0]);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        // Reporting runs before delegation, so the original listener sees every callback after the
        // report is sent.
        if ("onReceiveData".equals(methodName) && args != null && args.length >= 1) {
            reportChunk(args[0]);
        } else if ("onFinish".equals(methodName) && args != null && args.length >= 1) {
            reportFinish(args[0], true);
        } else if ("onError".equals(methodName)) {
            // onError carries no event that is read, so no backfill is possible and only a failed
            // finish is sent.
            reportFinish(null, false);
        }
        // 委托给原始 listener
        try {
            return method.invoke(originListener, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

    private void reportChunk(Object event) {
        try {
            String sessionId = traceId;
            String chunkData = "";
            String currentId = "";
            Map responseHeader = null;

            // Non-finish-event arguments are still reported, with empty data, empty id and no
            // headers.
            if (event instanceof MtopFinishEvent) {
                MtopFinishEvent finishEvent = (MtopFinishEvent) event;
                MtopResponse response = finishEvent.getMtopResponse();
                if (response != null) {
                    // 读取 bytedata 作为 chunk 数据
                    if (response.getBytedata() != null) {
                        // Chunk bytes are decoded as UTF-8; a null byte array leaves the chunk as
                        // "".
                        chunkData = new String(response.getBytedata(), StandardCharsets.UTF_8);
                    }
                    // traceId 为空时从响应头获取
                    if (sessionId.isEmpty()) {
                        sessionId = MtopReportUtils.getTraceId(response);
                    }
                    // 提取响应 headers
                    responseHeader = response.getHeaderFields();
                    // 流式分片标识符
                    StreamModeData streamModeData = response.getStreamModeData();
                    currentId = (streamModeData != null && streamModeData.currentId != null)
                            ? streamModeData.currentId : "";
                }
            }
            // 请求信息
            JSONObject requestInfo = MtopReportUtils.buildRequestInfo(sessionId, mtopContext);
            MtopReportUtils.reportResponse(apiName, method, chunkData, sessionId,
                    currentId, false, requestInfo, responseHeader);
            // Empty chunks are reported but do not count, so a stream of only empty chunks still
            // gets a backfill on finish.
            if (!chunkData.isEmpty()) {
                chunkReported = true;
            }
        } catch (Throwable t) {
            // Errors are logged instead of rethrown so that delegation to the original listener
            // still happens.
            NtfStatusUpdateMapper.logError(t, new StringBuilder("reportChunk error: "), "StreamListenerWrapper");
        }
    }

    public void reportFinish(Object event, boolean success) {
        MtopResponse response = null;
        if (event instanceof MtopFinishEvent) {
            response = ((MtopFinishEvent) event).getMtopResponse();
        }
        String sessionId = traceId;
        if (sessionId.isEmpty() && response != null) {
            sessionId = MtopReportUtils.getTraceId(response);
        }

        // 回填：未上报过 chunk 时，在 onFinish 时补发完整响应数据
        if (success && !chunkReported && response != null && response.getBytedata() != null) {
            try {
                String batchData = new String(response.getBytedata(), StandardCharsets.UTF_8);
                JSONObject requestInfo = MtopReportUtils.buildRequestInfo(sessionId, mtopContext);
                MtopReportUtils.reportResponse(apiName, method, batchData, sessionId,
                        "0", false, requestInfo, response.getHeaderFields());
            } catch (Throwable t) {
                NtfStatusUpdateMapper.logError(t, new StringBuilder("reportEnd backfill error: "), "StreamListenerWrapper");
            }
        }
        // The finish marker is always sent, after any backfill, so the end arrives last.
        MtopReportUtils.reportFinish(apiName, method, sessionId, success);
    }
}
