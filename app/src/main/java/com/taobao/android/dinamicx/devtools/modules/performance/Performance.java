/*
 * Relays per-stage rendering timings from the runtime profiling collector to a devtools websocket
 * session. enable registers this object as a collector and stores the session, and disable
 * unregisters it and clears the stored state. Each timing callback becomes a plain decimal string
 * and goes to collectPipelinePerformance, which starts a fresh record at the get-template stage
 * and fills the later stages only while the template name still matches. When the render stage
 * fills the record and all seven fields are set, the record is wrapped in a renderingInfoCollected
 * event, mapped to JSON and sent as text. A record is reported only if its get-template stage
 * comes first and every other stage arrives for the same name before render.
 */
package com.taobao.android.dinamicx.devtools.modules.performance;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcEvent;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.android.dinamicx.monitor.RuntimeProfilingInfoCollector;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.math.BigDecimal;

import org.json.JSONObject;

public class Performance implements DevtoolsDomain, RuntimeProfilingInfoCollector.ICollector {

    public static final String EVENT_RENDERING_INFO_COLLECTED = "renderingInfoCollected";

    /**
     * Set by enable and cleared by disable; while it is null,
     * maybeReportThatRenderingInfoCollected sends nothing.
     */
    private SimpleSession mSessionHolder;
    /**
     * The one record being assembled, shared by all stage callbacks; each get-template stage
     * replaces it.
     */
    private RenderingPerformance mPipelinePerformance;

    private ObjectMapper mObjectMapper = new ObjectMapper();

    @DevtoolsMethod
    public JsonRpcResult enable(Context context, SimpleSession sessionHolder, JsonRpcRequest request) {
        RuntimeProfilingInfoCollector.getInstance().addCollector(this);
        mSessionHolder = sessionHolder;
        // This record has a null templateName, so isSameTemplate rejects every later stage until a
        // get-template stage starts a named record.
        mPipelinePerformance = new RenderingPerformance();

        StatusResult result = new StatusResult();
        result.status = true;
        return result;
    }

    @DevtoolsMethod
    public JsonRpcResult disable(Context context, SimpleSession sessionHolder, JsonRpcRequest request) {
        RuntimeProfilingInfoCollector.getInstance().removeCollector(this);
        mSessionHolder = null;
        // Dropping the record discards any partly collected timings.
        mPipelinePerformance = null;

        StatusResult result = new StatusResult();
        result.status = true;
        return result;
    }

    @Override
    public void onCollectPerformanceInfo(int pipelineVersion, String status, String pipelineStage, String stage, DXTemplateItem templateItem, double performance) {
        String templateName;
        if (templateItem == null) {
            templateName = null;
        } else {
            templateName = templateItem.name;
        }
        // new BigDecimal(double) holds the exact binary value, and toPlainString never uses an
        // exponent: 0.5 gives "0.5" and 2.0 gives "2".
        String plainTime = new BigDecimal(performance).toPlainString();

        collectPipelinePerformance(templateName, status, pipelineStage, plainTime);
    }

    private void collectPipelinePerformance(String templateName, String status, String pipelineStage, String performance) {
        // A null or empty name or stage is ignored, so a callback with a null templateItem never
        // changes the record.
        if (!TextUtils.isEmpty(templateName) && !TextUtils.isEmpty(pipelineStage)) {
            // only the pipeline status is handled
            if (!"Pipeline".equals(status)) {
                return;
            }
            // Stages not listed here fall through and leave the record unchanged.
            switch (pipelineStage) {
                case "Pipeline_Stage_Get_Template_Widget":
                    // Starting over here discards any unfinished record, even one for another
                    // template.
                    mPipelinePerformance = new RenderingPerformance();
                    mPipelinePerformance.templateName = templateName;
                    mPipelinePerformance.load = performance;
                    break;
                case "Pipeline_Stage_Parse_Widget":
                    // A stage for a different template returns without touching the record, so
                    // interleaved templates cannot mix their timings.
                    if (mPipelinePerformance != null && isSameTemplate(mPipelinePerformance.templateName, templateName)) {
                        mPipelinePerformance.parse = performance;
                    } else {
                        return;
                    }
                    break;
                case "Pipeline_Stage_Measure_Widget":
                    if (mPipelinePerformance != null && isSameTemplate(mPipelinePerformance.templateName, templateName)) {
                        mPipelinePerformance.measure = performance;
                    } else {
                        return;
                    }
                    break;
                case "Pipeline_Stage_Layout_Widget":
                    if (mPipelinePerformance != null && isSameTemplate(mPipelinePerformance.templateName, templateName)) {
                        mPipelinePerformance.layout = performance;
                    } else {
                        return;
                    }
                    break;
                case "Pipeline_Stage_FLatten_Widget":
                    if (mPipelinePerformance != null && isSameTemplate(mPipelinePerformance.templateName, templateName)) {
                        mPipelinePerformance.flatten = performance;
                    } else {
                        return;
                    }
                    break;
                case "Pipeline_Stage_Render_Widget":
                    if (mPipelinePerformance != null && isSameTemplate(mPipelinePerformance.templateName, templateName)) {
                        mPipelinePerformance.render = performance;
                        // Render is the only stage that triggers a report. A stage that arrives
                        // after render just overwrites its field in the record that was already
                        // sent.
                        maybeReportThatRenderingInfoCollected();
                    } else {
                        return;
                    }
                    break;
            }
        }
    }

    private void maybeReportThatRenderingInfoCollected() {
        if (mSessionHolder != null && mPipelinePerformance != null) {
            // All seven fields are required. For example, a render that arrives while flatten is
            // still null is logged and dropped instead of sent.
            if (!TextUtils.isEmpty(mPipelinePerformance.templateName)
                    && !TextUtils.isEmpty(mPipelinePerformance.load)
                    && !TextUtils.isEmpty(mPipelinePerformance.parse)
                    && !TextUtils.isEmpty(mPipelinePerformance.measure)
                    && !TextUtils.isEmpty(mPipelinePerformance.layout)
                    && !TextUtils.isEmpty(mPipelinePerformance.flatten)
                    && !TextUtils.isEmpty(mPipelinePerformance.render)
            ) {
                JsonRpcEvent<Params> event = new JsonRpcEvent<>(
                        Performance.class,
                        EVENT_RENDERING_INFO_COLLECTED,
                        new Params());
                event.params.renderingPerformance = mPipelinePerformance;
                // If the mapper returns null, nothing is sent and no error is reported.
                JSONObject json = mObjectMapper.convertValue(event, JSONObject.class);
                if (json != null) {
                    mSessionHolder.sendText(json.toString());
                }
            } else {
                // The incomplete record stays in place until the next get-template stage replaces
                // it.
                LogUtils.e("pipeline information not correct, drop it...");
            }
        }
    }

    /**
     * A null on either side counts as a mismatch, so two null names are never the same template.
     */
    private static boolean isSameTemplate(String firstTemplateName, String secondTemplateName) {
        if (firstTemplateName == null || secondTemplateName == null) {
            return false;
        }
        return firstTemplateName.equals(secondTemplateName);
    }

    @Override
    public void onCollectErrorInfo(DXError dxError, boolean expType) {

    }

    /**
     * Timings for one template, one field per pipeline stage, each kept as the plain decimal
     * string built in onCollectPerformanceInfo.
     */
    public static class RenderingPerformance {
        @JsonProperty(required = true)
        public String templateName;

        @JsonProperty(required = true)
        public String load;

        @JsonProperty(required = true)
        public String parse;

        @JsonProperty(required = true)
        public String measure;

        @JsonProperty(required = true)
        public String layout;

        @JsonProperty(required = true)
        public String flatten;

        @JsonProperty(required = true)
        public String render;
    }

    /**
     * Payload of the renderingInfoCollected event. renderingPerformance is set after the event is
     * built, just before mapping.
     */
    public static class Params implements JsonRpcResult {
        @JsonProperty(required = true)
        public RenderingPerformance renderingPerformance;
    }
}
