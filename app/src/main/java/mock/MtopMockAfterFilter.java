/*
 * Runs after each mtop response and, when MtopMockManager holds a mock rule for the request,
 * overwrites the response with the rule's content as a successful result. Stream-mode requests are
 * matched with the SSR lookup, others with the regular one. While mocking is open, a JSON
 * description of request and response is sent over the HexWork websocket on channel "mtop" or
 * "mtop_ssr". Rules marked preMock use a per-request flag in requestFlags so one pass continues
 * and the next is stopped.
 */
package mock;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.tracking.hexworkbeanch.HexWorkWebSocketUtils;
import com.taobao.message.datasdk.facade.dataCompose.c_2;

import java.nio.charset.StandardCharsets;
import java.util.List;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.StreamModeData;

public final class MtopMockAfterFilter implements IAfterFilter {
    private static transient ISurgeon $surgeonFlag = null;

    /**
     * Returns the first value of the named header as an int, or 0 when headers are absent, the
     * name is missing, its list is empty or the value is not numeric; e.g. ["35"] gives 35 and
     * ["abc"] gives 0.
     */
    public final int getHeaderInt(MtopResponse mtopResponse, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this, mtopResponse, str})).intValue();
        }
        if (mtopResponse.getHeaderFields() == null) {
            return 0;
        }
        List<String> list = mtopResponse.getHeaderFields().get(str);
        if (list == null || list.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(list.get(0));
        } catch (NumberFormatException unused) {
            return 0;
        }
    }

    /**
     * z records whether the response was mocked; z2 selects stream mode, which switches the
     * channel to "mtop_ssr", adds requestId and currentId, and sends a closing message afterwards.
     */
    public final void reportMock(MtopContext mtopContext, boolean z, boolean z2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, mtopContext, Boolean.valueOf(z), Boolean.valueOf(z2)});
            return;
        }
        try {
            MtopResponse mtopResponse = mtopContext.mtopResponse;
            String traceId = MtopReportUtils.getTraceId(mtopResponse);
            MtopNetworkProp mtopNetworkProp = mtopContext.property;
            // Falls back to "GET" when the request has no network property or no method.
            String method = (mtopNetworkProp == null || mtopNetworkProp.method == null) ? "GET" : mtopNetworkProp.method.getMethod();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("apiName", (Object) mtopContext.mtopRequest.getApiName());
            jSONObject.put("method", (Object) method);
            JSONObject jSONObject2 = new JSONObject();
            if (mtopContext.property != null && mtopContext.property.requestHeaders != null) {
                jSONObject2.put("headers", (Object) mtopContext.property.requestHeaders);
            }
            if (mtopContext.mtopRequest.getData() != null) {
                jSONObject2.put("params", (Object) mtopContext.mtopRequest.getData());
            }
            jSONObject2.put("serverTraceId", (Object) traceId);
            jSONObject.put("requestInfo", (Object) jSONObject2);
            // An empty JSON object is used when the response has no headers, so the field is
            // always present.
            jSONObject.put("responseHeader", mtopResponse.getHeaderFields() != null ? mtopResponse.getHeaderFields() : new JSONObject());
            byte[] bytedata = mtopResponse.getBytedata();
            if (bytedata != null) {
                // The body is decoded as UTF-8 text; a null body leaves the field out.
                jSONObject.put("responseBody", (Object) new String(bytedata, StandardCharsets.UTF_8));
            }
            jSONObject.put("mock", (Object) Boolean.valueOf(z));
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("serverRT", (Object) Integer.valueOf(getHeaderInt(mtopResponse, "s-rt")));
            jSONObject3.put("x-bin-length", (Object) Integer.valueOf(getHeaderInt(mtopResponse, "x-bin-length")));
            jSONObject.put("perfData", (Object) jSONObject3);
            String str = "mtop";
            if (z2) {
                jSONObject.put("requestId", (Object) traceId);
                StreamModeData streamModeData = mtopResponse.getStreamModeData();
                // The stream's current id, or "" when there is no stream data or no id.
                jSONObject.put("currentId", (Object) ((streamModeData == null || streamModeData.currentId == null) ? "" : streamModeData.currentId));
                str = "mtop_ssr";
            }
            HexWorkWebSocketUtils.getInstance().sendMessage(jSONObject, str);
            if (z2) {
                // Stream mode additionally reports a final message marking the stream as complete
                JSONObject jSONObject4 = new JSONObject();
                jSONObject4.put("apiName", (Object) mtopContext.mtopRequest.getApiName());
                jSONObject4.put("method", (Object) method);
                byte[] bytedata2 = mtopResponse.getBytedata();
                if (bytedata2 != null) {
                    jSONObject4.put("responseBody", (Object) new String(bytedata2, StandardCharsets.UTF_8));
                }
                jSONObject4.put("requestId", (Object) traceId);
                // Unlike the first message, which carries the real id or "", this one carries -1
                // together with success true.
                jSONObject4.put("currentId", -1);
                jSONObject4.put("success", (Object) true);
                HexWorkWebSocketUtils.getInstance().sendMessage(jSONObject4, "mtop_ssr");
            }
        } catch (Throwable th) {
            // Any failure while building or sending is caught here, so reporting never throws out
            // of doAfter; it is passed to c_2.c with a prefix.
            c_2.c(th, new StringBuilder("capture push error: "), "MtopMockAfterFilter");
        }
    }

    @Override // mtopsdk.framework.filter.IAfterFilter
    public final String doAfter(MtopContext mtopContext) {
        MtopMockManager.MockRule mockData;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this, mtopContext});
        }
        // Contexts without a request or response pass through untouched.
        if (mtopContext == null || mtopContext.mtopRequest == null || mtopContext.mtopResponse == null) {
            return "CONTINUE";
        }
        MtopMockManager mtopMockManager = MtopMockManager.getInstance();
        boolean isStreamMode = MtopReportUtils.isStreamMode(mtopContext);
        if (isStreamMode) {
            mockData = mtopMockManager.findSsrMock(mtopContext.mtopRequest);
        } else {
            mockData = mtopMockManager.findMock(mtopContext.mtopRequest);
        }
        // A preMock rule returns before any replacement when reflectInserted is set or a flag
        // exists for this request; with no flag recorded it falls through and is applied like a
        // normal rule.
        if (mockData != null && mockData.preMock) {
            if (mtopMockManager.reflectInserted) {
                mtopContext.mtopRequest.getApiName();
                if (mtopMockManager.isMockOpen()) {
                    reportMock(mtopContext, true, isStreamMode);
                }
                return "CONTINUE";
            }
            // FALSE: first pass of the request, let it through; TRUE: second pass, stop it
            Boolean bool = (Boolean) mtopMockManager.requestFlags.get(mtopContext.mtopRequest);
            if (Boolean.FALSE.equals(bool)) {
                mtopMockManager.requestFlags.put(mtopContext.mtopRequest, Boolean.TRUE);
                mtopContext.mtopRequest.getApiName();
                if (mtopMockManager.isMockOpen()) {
                    reportMock(mtopContext, true, isStreamMode);
                }
                return "CONTINUE";
            } else if (Boolean.TRUE.equals(bool)) {
                // Removing the entry after the stop clears this request's flag once the
                // pass-then-stop cycle ends.
                mtopMockManager.requestFlags.remove(mtopContext.mtopRequest);
                mtopContext.mtopRequest.getApiName();
                return "STOP";
            }
        }
        boolean z = mockData != null;
        if (z) {
            try {
                // The mock content becomes the body as UTF-8 bytes and the response is marked 200
                // with retCode SUCCESS before parseJsonByte re-parses the new bytes.
                byte[] bytes = mockData.mockContent.getBytes(StandardCharsets.UTF_8);
                MtopResponse mtopResponse = mtopContext.mtopResponse;
                mtopResponse.setBytedata(bytes);
                mtopResponse.setResponseCode(200);
                mtopResponse.setRetCode("SUCCESS");
                mtopResponse.setRetMsg("\u8c03\u7528\u6210\u529f");
                mtopResponse.parseJsonByte();
                mtopContext.mtopRequest.getApiName();
            } catch (Throwable th) {
                // A failed replacement is caught, so the request still continues with whatever the
                // response holds at that point.
                c_2.c(th, new StringBuilder("mock replace error: "), "MtopMockAfterFilter");
            }
        }
        // Stream-mode responses are not reported here, mocked or not.
        if (isStreamMode) {
            return "CONTINUE";
        }
        if (mtopMockManager.isMockOpen()) {
            // z tells the report whether this response was replaced.
            reportMock(mtopContext, z, false);
        }
        return "CONTINUE";
    }

    @Override // mtopsdk.framework.filter.IAfterFilter
    public final String getName() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns "hexMtopMockAfter" as the filter name unless the dispatcher supplies one.
        return InstrumentAPI.support(iSurgeon, "4") ? (String) iSurgeon.surgeon$dispatch("4", new Object[]{this}) : "hexMtopMockAfter";
    }
}
