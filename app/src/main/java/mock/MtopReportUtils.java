package mock;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.tracking.hexworkbeanch.HexWorkWebSocketUtils;

import java.util.List;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;

/**
 * Utility class for MTOP report.
 */
public final class MtopReportUtils {

    /**
     * 是否为流式模式请求
     */
    public static boolean isStreamMode(@Nullable MtopContext context) {
        // A null context or property counts as non-stream, so callers never need their own null
        // checks.
        if (context != null && context.property != null) {
            return context.property.streamMode;
        }
        return false;
    }

    /**
     * build request info JSONObject (headers, params, serverTraceId)
     */
    public static JSONObject buildRequestInfo(String traceId, @Nullable MtopContext mtopContext) {
        JSONObject result = new JSONObject();
        try {
            if (mtopContext != null) {
                // Non-empty network request headers win; property request headers are the
                // fallback, so at most one set is reported.
                Map<String, String> headers = null;
                // 优先 getNetworkRequest().headers
                if (mtopContext.networkRequest != null && mtopContext.networkRequest.headers != null
                        && !mtopContext.networkRequest.headers.isEmpty()) {
                    headers = mtopContext.networkRequest.headers;
                }
                // 否则使用 property.requestHeaders
                else if (mtopContext.property != null) {
                    headers = mtopContext.property.requestHeaders;
                }
                // An empty header map is left out entirely rather than written as an empty object.
                if (headers != null && !headers.isEmpty()) {
                    result.put("headers", headers);
                }
                if (mtopContext.mtopRequest != null && mtopContext.mtopRequest.getData() != null) {
                    result.put("params", mtopContext.mtopRequest.getData());
                }
            }
            // The trace id is added even when the context is null, so the result may hold only
            // serverTraceId or be empty.
            if (traceId != null) {
                result.put("serverTraceId", traceId);
            }
        } catch (Throwable t) {
            // 忽略异常
        }
        // Any failure while building returns whatever was filled so far; callers always get a
        // non-null object.
        return result;
    }

    /**
     * get mtop serverTraceId
     */
    public static String getTraceId(mtopsdk.mtop.domain.MtopResponse mtopResponse) {
        // Only the first "eagleeye-traceid" header value is used; a missing header gives "" rather
        // than null, so callers can test isEmpty safely.
        if (mtopResponse.getHeaderFields() == null) {
            return "";
        }
        String traceId = "";
        List<String> traceIds = mtopResponse.getHeaderFields().get("eagleeye-traceid");

        if (traceIds != null && !traceIds.isEmpty()) {
            traceId = traceIds.get(0);
        }
        return traceId;
    }

    /**
     * report MTOP API响应数据到 HexWork WebSocket
     *
     * @param apiName        API 名称
     * @param method         请求方法(GET/POST)
     * @param responseData   响应数据字符串
     * @param serverTraceId  链路 ID
     * @param currentId      流式分片 ID
     * @param mockResponse   是否为 mock 数据
     * @param requestInfo    请求信息（params、headers 等）
     * @param responseHeader 响应 headers
     */
    public static void reportResponse(String apiName, String method,
                                      String responseData,
                                      String serverTraceId,
                                      String currentId,
                                      boolean mockResponse,
                                      JSONObject requestInfo,
                                      Map responseHeader) {
        // Reporting is best effort: every failure, including in the socket send, is swallowed so
        // the MTOP call path is never disturbed.
        try {
            JSONObject data = new JSONObject();
            data.put("apiName", apiName);
            data.put("method", method);
            data.put("responseBody", responseData);
            // The server trace id is sent as requestId, which links chunks and the finish marker
            // of one request.
            data.put("requestId", serverTraceId);
            data.put("currentId", currentId);
            data.put("mock", mockResponse);
            if (requestInfo != null) {
                data.put("requestInfo", requestInfo);
            }
            if (responseHeader != null) {
                data.put("responseHeader", responseHeader);
            }
            HexWorkWebSocketUtils.getInstance().sendMessage(data, "mtop_ssr");
        } catch (Throwable t) {
            // 忽略上报异常
        }
    }

    /**
     * report MTOP API流式请求结束（onFinish/onError 时调用）
     */
    public static void reportFinish(String apiName, String method,
                                    String serverTraceId, boolean success) {
        try {
            JSONObject data = new JSONObject();
            data.put("apiName", apiName);
            data.put("method", method);
            data.put("requestId", serverTraceId);
            // currentId -1 marks the end of a stream, distinct from real chunk ids and the "0"
            // used for backfilled data.
            data.put("currentId", -1);
            data.put("success", success);
            HexWorkWebSocketUtils.getInstance().sendMessage(data, "mtop_ssr");
        } catch (Throwable t) {
            // 忽略上报异常
        }
    }
}
