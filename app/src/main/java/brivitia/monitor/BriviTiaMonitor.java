/*
 * Collects timing and trace data for one image search, from stage start to the first rendered
 * result, and sends it as a single report. The timestamps, response-header values and network
 * statistics live in static fields, so every caller shares one set of values. trackStageStart
 * clears them and takes the start time. trackMainRequestStart, base64LengthInfo,
 * trackMainRequestEnd and trackRenderStart then fill them in. trackStageEnd works out the elapsed
 * times and sends all of them in one map.
 */
package brivitia.monitor;

import android.taobao.windvane.export.prerender.a_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.brivitia.monitor.IQImageSearchMonitor;
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ComponentDo;
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ISHeaderProtocol;
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.InnerMapData;
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.QDataResponse;
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionBean;
import com.alibaba.wireless.monitor.ISearchSLSService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import logging.AppLog;
import logging.GlobalFlags;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import image.prerender.GridImagePrerender;

import service.ServiceLocator;

/**
 * Callers use INSTANCE, but the state is static, so one search's values stay until the next
 * trackStageStart clears them.
 */
public final class BriviTiaMonitor implements IQImageSearchMonitor {
    // Hotfix hook: when a patch supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by trackStageStart; trackStageEnd subtracts it from stageEndTime to get allCost.
     */
    public static long stageStartTime;

    /**
     * Written only by trackStageEnd, at the moment the report is built.
     */
    public static long stageEndTime;

    /**
     * Paired with requestEndTime to give the endRequest value; both are zero after a clear until
     * their track methods run.
     */
    public static long requestStartTime;

    public static long requestEndTime;

    /**
     * If trackRenderStart is not called after a clear, this stays 0 and renderCost becomes the raw
     * clock value.
     */
    public static long renderStartTime;

    /**
     * The text fields hold "null" when the source value was missing, because String.valueOf turns
     * a null object into that word; clear resets them to "".
     */
    @NotNull
    public static String serverCost = "";

    @NotNull
    public static String sRt = "";

    @NotNull
    public static String sBrt = "";

    @NotNull
    public static String eagleeyeId = "";

    @NotNull
    public static String traceId = "";

    @NotNull
    public static String serverTraceId = "";

    @NotNull
    public static String protocolType = "";

    @NotNull
    public static String binLength = "";

    @NotNull
    public static String uplinkCode = "";

    @NotNull
    public static String sendSize = "";

    @NotNull
    public static String imageAddress = "";

    /**
     * Set only through base64LengthInfo and reported as is, with no unit conversion.
     */
    public static long base64Length;

        /**
         * This field and the next three come from the mtop statistics and fall back to 0 when
         * those statistics are absent.
         */
        public static long recDataTime;

        public static long mtopTotalTime;

        public static long jsonParseTime;

        public static long firstDataTime;

        /**
         * Holds "null" when the response carries no network stats.
         */
        @NotNull
        public static String dataSpeed = "";

        public static long waitExecuteTime;

        public static long waitCallbackTime;

        /**
         * Stays "" unless the subtraction at the end of trackMainRequestEnd succeeds.
         */
        @NotNull
        public static String rtt = "";

    @NotNull
    public static final BriviTiaMonitor INSTANCE = new BriviTiaMonitor();

    /**
     * Resets the stage start, request and render timings and the response data; stageEndTime is
     * left as it is.
     */
    private final void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        stageStartTime = 0L;
        requestStartTime = 0L;
        requestEndTime = 0L;
        serverCost = "";
        sRt = "";
        eagleeyeId = "";
        traceId = "";
        protocolType = "";
        binLength = "";
        base64Length = 0L;
        renderStartTime = 0L;
        sBrt = "";
        uplinkCode = "";
        sendSize = "";
        serverTraceId = "";
        imageAddress = "";
        recDataTime = 0L;
        mtopTotalTime = 0L;
        jsonParseTime = 0L;
        firstDataTime = 0L;
        dataSpeed = "";
        waitExecuteTime = 0L;
        waitCallbackTime = 0L;
        rtt = "";
    }

    /**
     * Because trackStageStart zeroes base64Length, this call must come after the stage start to be
     * reported.
     */
    @Override
    public final void base64LengthInfo(long length) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Long.valueOf(length)});
            return;
        }
        base64Length = length;
    }

    /**
     * Copies header values, mtop statistics and response-body fields into the static state; either
     * argument may be null, and each field then takes its fallback value.
     */
    @Override
    public final void trackMainRequestEnd(@Nullable MtopResponse mtopResponse, @Nullable QDataResponse qDataResponse) {
        Map<String, List<String>> headerFields;
        List<String> list;
        MtopStatistics mtopStat;
        NetworkStats netStats;
        InnerMapData data;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, mtopResponse, qDataResponse});
            return;
        }
        try {
            requestEndTime = System.currentTimeMillis();
            rtt = "";
            // Takes the first value of the header's list; a null response, a missing header map or
            // key, or an empty list gives null, which is stored as "null".
            sRt = String.valueOf((mtopResponse == null || (headerFields = mtopResponse.getHeaderFields()) == null || (list = headerFields.get("s-rt")) == null) ? null : CollectionsKt.getOrNull(list, 0));
            Long speed = null;
            sBrt = String.valueOf((mtopResponse == null || (headerFields = mtopResponse.getHeaderFields()) == null || (list = headerFields.get("s-brt")) == null) ? null : CollectionsKt.getOrNull(list, 0));
            eagleeyeId = String.valueOf((mtopResponse == null || (headerFields = mtopResponse.getHeaderFields()) == null || (list = headerFields.get("x-eagleeye-id")) == null) ? null : CollectionsKt.getOrNull(list, 0));
            protocolType = String.valueOf((mtopResponse == null || (headerFields = mtopResponse.getHeaderFields()) == null || (list = headerFields.get("x-protocol")) == null) ? null : CollectionsKt.getOrNull(list, 0));
            binLength = String.valueOf((mtopResponse == null || (headerFields = mtopResponse.getHeaderFields()) == null || (list = headerFields.get("x-bin-length")) == null) ? null : CollectionsKt.getOrNull(list, 0));
            uplinkCode = String.valueOf((mtopResponse == null || (headerFields = mtopResponse.getHeaderFields()) == null || (list = headerFields.get("x-uplink-encode")) == null) ? null : CollectionsKt.getOrNull(list, 0));
            // The send size is boxed so that missing stats turn into null and then "null", rather
            // than 0.
            Long sendSizeValue = (mtopResponse == null || (mtopStat = mtopResponse.getMtopStat()) == null || (netStats = mtopStat.netStats) == null) ? null : Long.valueOf(netStats.sendSize);
            sendSize = String.valueOf(sendSizeValue);
            traceId = String.valueOf((qDataResponse == null || (data = qDataResponse.getData()) == null) ? null : data.getTpp_trace());
            serverCost = String.valueOf((qDataResponse == null || (data = qDataResponse.getData()) == null) ? null : data.getServerCost());
            RegionBean bean = null;
            // Only head components are searched; with no data the list is null and imageAddress
            // ends up "null".
            List<ISHeaderProtocol> headComponents = (qDataResponse == null || (data = qDataResponse.getData()) == null) ? null : data.getHeadComponents();
            if (headComponents != null) {
                Iterator<ISHeaderProtocol> iterator = headComponents.iterator();
                ISHeaderProtocol regionProtocol;
                while (true) {
                    if (!iterator.hasNext()) {
                        regionProtocol = null;
                        break;
                    }
                    ISHeaderProtocol protocol = iterator.next();
                    // Picks the first component whose type matches; TextUtils.equals lets null
                    // protocols and null types pass without throwing.
                    if (TextUtils.equals(protocol != null ? protocol.getComponentType() : null, "image_search_region_list")) {
                        regionProtocol = protocol;
                        break;
                    }
                }
                JSON componentData;
                // The component data is turned back into text and parsed as a ComponentDo; when
                // nothing matched, the text is null.
                String componentJson = (regionProtocol == null || (componentData = regionProtocol.getComponentData()) == null) ? null : componentData.toString();
                ComponentDo componentDo = JSON.parseObject(componentJson, ComponentDo.class);
                bean = componentDo != null ? componentDo.getData() : null;
            }
            imageAddress = String.valueOf(bean != null ? bean.getImageAddress() : null);
            // Unlike the other trace fields, a missing server trace id is stored as "" and not
            // "null".
            String mtopTraceId = (mtopResponse == null || (mtopStat = mtopResponse.getMtopStat()) == null) ? null : mtopStat.serverTraceId;
            if (mtopTraceId == null) {
                mtopTraceId = "";
            }
            serverTraceId = mtopTraceId;
            recDataTime = (mtopResponse == null || (mtopStat = mtopResponse.getMtopStat()) == null || (netStats = mtopStat.netStats) == null) ? 0L : netStats.recDataTime;
            mtopTotalTime = (mtopResponse == null || (mtopStat = mtopResponse.getMtopStat()) == null) ? 0L : mtopStat.totalTime;
            MtopStatistics.RbStatisticData rbStatData;
            // The parse time comes from the rb statistics data, a separate object that can be null
            // even when mtopStat is present.
            jsonParseTime = (mtopResponse == null || (mtopStat = mtopResponse.getMtopStat()) == null || (rbStatData = mtopStat.getRbStatData()) == null) ? 0L : rbStatData.jsonParseTime;
            firstDataTime = (mtopResponse == null || (mtopStat = mtopResponse.getMtopStat()) == null || (netStats = mtopStat.netStats) == null) ? 0L : netStats.firstDataTime;
            if (mtopResponse != null && (mtopStat = mtopResponse.getMtopStat()) != null && (netStats = mtopStat.netStats) != null) {
                speed = Long.valueOf(netStats.dataSpeed);
            }
            dataSpeed = String.valueOf(speed);
            waitExecuteTime = (mtopResponse == null || (mtopStat = mtopResponse.getMtopStat()) == null) ? 0L : mtopStat.waitExecuteTime;
            waitCallbackTime = (mtopResponse == null || (mtopStat = mtopResponse.getMtopStat()) == null) ? 0L : mtopStat.waitCallbackTime;
            // Time to first data minus the server's reported response time.
            rtt = String.valueOf(((int) firstDataTime) - Integer.parseInt(sRt));
        } catch (Exception e) {
            // Runs when anything in the try block throws, including parseInt when sRt is "null" or
            // not an integer. Fields assigned before the failure keep their new values, and rtt
            // stays "". For example, firstDataTime 180 and s-rt "120" give rtt "60".
            Map params = a_2.a("isFromBriviTia", "true");
            DataTrack.getInstance().customEvent("", "trackMainRequestEnd", params);
        }
    }

    @Override
    public final void trackMainRequestStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        requestStartTime = System.currentTimeMillis();
    }

    @Override
    public final void trackRenderStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        renderStartTime = System.currentTimeMillis();
    }

    @Override
    public final void trackStageEnd(@Nullable String imageSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, imageSource});
            return;
        }
        stageEndTime = System.currentTimeMillis();
        System.currentTimeMillis();
        // For example, a stage start at 1000 and an end at 3500 gives an allCost of 2500 ms.
        long allCost = stageEndTime - stageStartTime;
        LinkedHashMap params = a_2.a("isBriviTia", "true");
        params.put("uplinkCode", uplinkCode);
        params.put("sendSize", sendSize);
        params.put("serverCost", serverCost);
        params.put("s_rt", sRt);
        params.put("s_brt", sBrt);
        params.put("eagleeyeId", eagleeyeId);
        params.put("traceId", traceId);
        params.put("protocolType", protocolType);
        params.put("bin_length", binLength);
        params.put("allCost", String.valueOf(allCost));
        // Measured from the render start to the stage end, not to the moment the render finished.
        params.put("renderCost", String.valueOf(stageEndTime - renderStartTime));
        // If trackMainRequestEnd was not called, requestEndTime is 0 and this difference is
        // negative.
        params.put("endRequest", String.valueOf(requestEndTime - requestStartTime));
        params.put("severTraceId", serverTraceId);
        // A null image source is sent as "".
        params.put("queryImageSource", imageSource == null ? "" : imageSource);
        params.put("base64Length", String.valueOf(base64Length));
        params.put("imageAddress", imageAddress);
        params.put("recDataTime", String.valueOf(recDataTime));
        params.put("mtopTotalTime", String.valueOf(mtopTotalTime));
        params.put("jsonParseTime", String.valueOf(jsonParseTime));
        params.put("firstDataTime", String.valueOf(firstDataTime));
        params.put("dataSpeed", dataSpeed);
        params.put("waitExecuteTime", String.valueOf(waitExecuteTime));
        params.put("waitCallbackTime", String.valueOf(waitCallbackTime));
        // Records whether the grid prerender reports its images as cached at the time the stage
        // ends.
        params.put("prefetchPic", String.valueOf(GridImagePrerender.INSTANCE.isImagesCached()));
        params.put("rtt", rtt);
        params.put("pageType", "index");
        // Only debuggable builds show allCost in a toast and log the full map as JSON.
        if (GlobalFlags.isDebuggable()) {
            ToastUtils.showToastSafe(0, "本次可交互耗时为：" + ((String) params.get("allCost")) + " ms", true);
            AppLog.logDebug("QuickImageSearchMonitor", JSON.toJSONString(params));
        }
        // The finished map goes to the ISearchSLSService instance found through ServiceLocator,
        // under the name ImageSearchMonitor2025.
        ServiceLocator.get(ISearchSLSService.class).iR("ImageSearchMonitor2025", params);
    }

    @Override
    public final void trackStageStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Resetting here, before the new start time is taken, stops a previous search's header
        // values and lengths from reaching this stage's report.
        clear();
        stageStartTime = System.currentTimeMillis();
    }
}
